/*
 * Downloads a chart image for a currency pair and period, saves it as a PNG on external storage,
 * then broadcasts a per-period action. execute takes two strings, the pair and then the period,
 * and their concatenation names the file under CurrencyEx/chart. The constructor casts the context
 * to MainActivity, so it must be one. onPostExecute broadcasts whatever the result, and getAction
 * also clears that period's progress-bar flag in preferences.
 */
package com.obbemex.currencyexchange.asynctask;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.obbemex.currencyexchange.Constants;
import com.obbemex.currencyexchange.MainActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ChartLoaderAsyncTask extends AsyncTask<String, String, Boolean> {

    private String fileName;
    private MainActivity mCtx;
    private Bitmap bmChart = null;
    /**
     * Index 0 to 5 into Constants.ACTIONS, one per chart period; any other value gives an empty
     * action string and clears no flag.
     */
    private int action;
    private SharedPreferences sp;

    public ChartLoaderAsyncTask(Context c, int action) {
        mCtx =(MainActivity) c;
        this.action = action;
        sp = PreferenceManager.getDefaultSharedPreferences(mCtx);
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params){
        String pair = params[0];
        String period = params[1];
        // For example, pair "EURUSD" and period "1d" give the file name "EURUSD1d", saved as
        // EURUSD1d.png.
        fileName = params[0] + params[1];

        bmChart = downloadChart(pair, period);

        // The download runs before this check, so the network call happens even when storage is
        // not mounted.
        boolean isExternalExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);

        // True only when storage is mounted, a bitmap was decoded, and the saved file exists
        // afterwards.
        return isExternalExist ? bmChart != null ?
                setupChart(bmChart, fileName) : false : false;

    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The broadcast is sent on failure too, so receivers are notified even when no file was
        // written.
        Intent i = new Intent(getAction(action));
        mCtx.sendBroadcast(i);
    }

    private boolean setupChart(Bitmap chart, String fileName) {
        boolean b = false;

        // The directory is not created here; if it is missing, FileOutputStream throws
        // FileNotFoundException and this returns false.
        File fileDir = new File(Environment
                .getExternalStorageDirectory() + "/CurrencyEx/chart");

        File fChart = new File(fileDir, "/" + fileName + ".png");

        try {
            OutputStream outStream = new FileOutputStream(fChart);
            // PNG is lossless, so the quality value 100 has no effect.
            chart.compress(Bitmap.CompressFormat.PNG, 100, outStream);

            outStream.flush();
            outStream.close();
        } catch (FileNotFoundException e) {
            return b;
        } catch (IOException e) {
            return b;
        }

        // Success is judged by the file existing afterwards, not by the return value of compress.
        b = isChartExisting(fileName);

        return b;
    }

    private boolean isChartExisting(String fileName) {
        File file = new File(Environment
                .getExternalStorageDirectory() + "/CurrencyEx/chart/" + fileName + ".png");
        return file.exists();
    }

    private Bitmap downloadChart(String currencyPair, String time) {

        // %3d is the URL-encoded '=', so the symbol sent is the pair followed by =X, and t carries
        // the period.
        String mChartUrl = "http://chart.finance.yahoo.com/z?" + "s=" + currencyPair + "%3dX" + "&t=" + time;
        HttpURLConnection urlConnection = null;
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // A sample size of 1 decodes the image at full resolution.
        bmOptions.inSampleSize = 1;

        try {
            URL url = new URL(mChartUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            // A non-200 response falls through to return null; decodeStream also returns null for
            // data it cannot decode.
            if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                Bitmap bmRate = BitmapFactory.decodeStream(in, null, bmOptions);
                in.close();
                return bmRate;
            }
        } catch (final Exception e) {
            return null;
        } finally {
            urlConnection.disconnect();
        }
        return null;
    }

    /**
     * Each case commits its flag synchronously, and this runs from onPostExecute on the UI thread.
     */
    private String getAction(int action) {
        String mAction = "";
        switch (action) {
            case 0:
                mAction = Constants.ACTIONS[0];
                sp.edit().putBoolean("sp_key_progress_bar_1d", false).commit();
                break;
            case 1:
                mAction = Constants.ACTIONS[1];
                sp.edit().putBoolean("sp_key_progress_bar_5d", false).commit();
                break;
            case 2:
                mAction = Constants.ACTIONS[2];
                sp.edit().putBoolean("sp_key_progress_bar_1m", false).commit();
                break;
            case 3:
                mAction = Constants.ACTIONS[3];
                sp.edit().putBoolean("sp_key_progress_bar_3M", false).commit();
                break;
            case 4:
                mAction = Constants.ACTIONS[4];
                sp.edit().putBoolean("sp_key_progress_bar_1y", false).commit();
                break;
            case 5:
                mAction = Constants.ACTIONS[5];
                sp.edit().putBoolean("sp_key_progress_bar_5y", false).commit();
                break;
        }

        return mAction;
    }

}
