/*
 * Refreshes all stored exchange rates on demand, from the app or from a widget. Unless started
 * from a widget, it shows a progress dialog while doInBackground fetches every currency pair and
 * updates rates through the configured provider; exceptions are printed and leave the result
 * false. On success it broadcasts a chart-refresh ACTION_MAIN intent and starts the price-alert
 * service. Widget calls also start the widget-update service, whether or not the update worked.
 */
package com.obbemex.currencyexchange.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.obbemex.currencyexchange.Constants;
import com.obbemex.currencyexchange.R;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.SimpleCurrencyPair;
import com.obbemex.currencyexchange.service.PriceAlertIntentService;
import com.obbemex.currencyexchange.utils.DatabaseManager;
import com.obbemex.currencyexchange.utils.MyUtils;
import com.obbemex.currencyexchange.widget.UpdateWidgetsIntentService;

import java.util.List;

public class InstantUpdate extends AsyncTask<Void, Void, Boolean> {

    private Context mCtx;
    private ProgressDialog pDialog;
    /**
     * When true, no dialog is shown and the widget-update service is started after the task
     * finishes.
     */
    private boolean isWidgetCall =false;

    public InstantUpdate(Context c, boolean isCall) {
        mCtx = c;
        isWidgetCall = isCall;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // A ProgressDialog needs a context that can show windows, so widget calls skip it.
        if(!isWidgetCall) {
            pDialog = new ProgressDialog(mCtx);
            pDialog.setMessage(mCtx.getResources().getString(R.string.updating) + "...");
            pDialog.show();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        boolean b = false;

        try {
            if(!isCancelled()) {
                DatabaseManager dm = new DatabaseManager(mCtx);
                List<SimpleCurrencyPair> listFull = DbAdapter.getSingleInstance().
                        fetchListOfSimpleCurrenciesPair();

                Constants.API_PROVIDER provider = Constants.getApiProvider();

                switch (provider) {
                    case YAHOO:
                        b = dm.updateExchangeRatesFromYahoo(listFull);
                        break;
                    // XIGNITE is routed to the Open Exchange updater here as well.
                    case XIGNITE:
                        b = dm.updateExchangeRateFromOpenExchange(mCtx, listFull);
                        break;
                    case OPEN_EXCHANGE:
                        b = dm.updateExchangeRateFromOpenExchange(mCtx, listFull);
                        break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // pDialog is null for widget calls, hence the check.
        if(pDialog != null) {
            pDialog.dismiss();
        }

        if (result) {
            setResult();
        }

        if(isWidgetCall) {
            Intent intent = new Intent(mCtx, UpdateWidgetsIntentService.class);
            mCtx.startService(intent);
        }

    }

    private void setResult() {

        MyUtils.dateFormater(false, System.currentTimeMillis());

        // Unlike AutoUpdate, success here does not start the widget service; that happens only for
        // widget calls in onPostExecute.
        Intent iMain = new Intent(Intent.ACTION_MAIN);
        iMain.putExtra("key_is_update_chart", true);
        mCtx.sendBroadcast(iMain);

        Intent intentPrice = new Intent(mCtx, PriceAlertIntentService.class);
        mCtx.startService(intentPrice);
    }
}
