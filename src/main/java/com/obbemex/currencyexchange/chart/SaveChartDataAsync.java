/*
 * Writes a chart's text content to the file that ChartFileBuilder chooses for its period and
 * currency pair. The work runs on the AsyncTask background thread, and the outcome goes to an
 * optional callback on the main thread. The context is held only through a WeakReference. The
 * result is false when any holder field is null, when no file is built, or when writing throws.
 */
package com.obbemex.currencyexchange.chart;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.lang.ref.WeakReference;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.FileUtils;

public class SaveChartDataAsync extends AsyncTask<ChartSetHolder, Void, Boolean> {
    private static final String TAG = SaveChartDataAsync.class.getSimpleName();

    private WeakReference<Context> contextWeakReference;
    private Callback callback;

    public interface Callback{
        void result(boolean success);
    }

    public SaveChartDataAsync(Context context) {
        contextWeakReference = new WeakReference<Context>(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(ChartSetHolder... params) {
        boolean success = false;

        // execute must be passed at least one holder. Only the first is read, and an empty call
        // fails here, outside the try.
        ChartSetHolder holder = params[0];
        String content = holder.getContent();
        String from = holder.getFrom();
        String to = holder.getTo();
        ChartPeriodType chartPeriodType = holder.getChartPeriodType();

        Context context = contextWeakReference.get();

        // If any of content, from, to or the period type is null, no file is touched and the
        // result is false.
        if (content != null && from != null && to != null && chartPeriodType != null && content != null) {
            try {
                final ChartFileBuilder chartFileBuilder = new ChartFileBuilder(context, chartPeriodType, from, to);
                final File file = chartFileBuilder.build();

                if (file != null && file != null) {
                    boolean fileisAvailable = chartFileBuilder.getFile().exists();
                    long lastModified = chartFileBuilder.getFile().lastModified();

                    // writeStringToFile replaces any existing content of the file, encoding it as
                    // UTF-8.
                    FileUtils.writeStringToFile(file, content, Charsets.toCharset("UTF-8"));
                }

                // False when build() returned null and nothing was written.
                success = file != null;
            } catch (Exception ex) {
                // Any exception from building or writing the file is logged and reported as false.
                ex.printStackTrace();
                success = false;
            }
        }

        return success;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        // onPostExecute runs on the main thread. Without a callback the result is dropped.
        if (callback != null)
            callback.result(aBoolean);
    }
}
