/*
 * Loads a cached chart history for a currency pair and period from its JSON file on a background
 * thread and hands the list to a callback on the UI thread. If the pair's file is missing, it
 * reads the reversed pair's file and inverts every rate. The result is null when the context is
 * gone, an input is null, neither file exists, or reading or parsing fails. The context is held
 * through a WeakReference.
 */
package com.obbemex.currencyexchange.chart;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.FileUtils;

public class LoadChartDataAsync extends AsyncTask<ChartSetHolder, Void, List<HistTradeRecord>> {

    private static final String TAG = LoadChartDataAsync.class.getSimpleName();
    /**
     * The anonymous TypeToken keeps the generic element type so Gson builds HistTradeRecord
     * objects, not maps.
     */
    private static Type HIST_CHART_TYPE  = new TypeToken<List<HistTradeRecord>>(){}.getType();

    private WeakReference<Context> contextWeakReference;
    private Callback callback;

    public LoadChartDataAsync(Context context) {
        contextWeakReference = new WeakReference<Context>(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected List<HistTradeRecord> doInBackground(ChartSetHolder... params) {
        // Only the first holder is used, and calling with no parameters throws.
        ChartSetHolder holder = params[0];
        String from = holder.getFrom();
        String to = holder.getTo();
        ChartPeriodType chartPeriodType = holder.getChartPeriodType();
        Context context = contextWeakReference.get();
        List<HistTradeRecord> list = null;
        if (context == null || from == null || to == null || chartPeriodType == null) {
            return null;
        }

        ChartFileBuilder chartFileBuilder = new ChartFileBuilder(context, chartPeriodType, from, to);
        File file = chartFileBuilder.build();
        boolean isReverse = false;
        // fall back to the inverse pair's file and invert its rates
        if(file != null && !file.exists()){
            file = chartFileBuilder.reverseBuild();
            if (file == null || !file.exists()) {
                return null;
            } else {
                isReverse = true;
            }
        }

        try {
            String json = FileUtils.readFileToString(file, Charsets.toCharset("UTF-8"));
            Gson gson = new Gson();
            // An empty file makes Gson return null. The result stays null, either directly or
            // through the exception the reverse loop throws.
            list = gson.fromJson(json, HIST_CHART_TYPE);
            if(isReverse){
                for (HistTradeRecord record : list){
                    // A stored EUR_USD rate of 1.25 becomes 0.8 for USD to EUR. A stored 0 becomes
                    // Infinity.
                    record.setLast(1f/record.getLast());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<HistTradeRecord> histTradeRecords) {
        super.onPostExecute(histTradeRecords);
        // The result is dropped if no callback was set before the task finished.
        if (callback != null) {
            callback.result(histTradeRecords);
        }
    }

    public interface Callback {
        void result(List<HistTradeRecord> histTradeRecords);
    }
}
