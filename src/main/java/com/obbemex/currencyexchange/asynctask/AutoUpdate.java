/*
 * Refreshes all stored exchange rates in the background. doInBackground reads every currency pair
 * from the database and passes the list to a DatabaseManager method chosen by the configured API
 * provider; any exception is swallowed and leaves the result false. Only on success does
 * onPostExecute broadcast a chart-refresh ACTION_MAIN intent and start the widget-update and
 * price-alert services.
 */
package com.obbemex.currencyexchange.asynctask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.obbemex.currencyexchange.Constants;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.SimpleCurrencyPair;
import com.obbemex.currencyexchange.service.PriceAlertIntentService;
import com.obbemex.currencyexchange.utils.DatabaseManager;
import com.obbemex.currencyexchange.widget.UpdateWidgetsIntentService;

import java.util.List;

public class AutoUpdate extends AsyncTask<Void, Void, Boolean> {

    private Context mCtx;

    public AutoUpdate(Context c) {
        mCtx = c;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean b = false;

        try {
            if(!isCancelled()) {
                List<SimpleCurrencyPair> listFull = DbAdapter.getSingleInstance().
                        fetchListOfSimpleCurrenciesPair();

                DatabaseManager dm = new DatabaseManager(mCtx);

                Constants.API_PROVIDER provider = Constants.getApiProvider();

                // Only YAHOO and OPEN_EXCHANGE are handled here; any other provider leaves b
                // false, so nothing is broadcast or started.
                switch (provider) {
                    case YAHOO:
                        b = dm.updateExchangeRatesFromYahoo(listFull);
                        break;
                    case OPEN_EXCHANGE:
                        b = dm.updateExchangeRateFromOpenExchange(mCtx, listFull);
                        break;
                }

            }
        } catch (Exception e) {

        }

        return b;
    }

    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            setResult();
        }
    }

    private void setResult() {


        // onPostExecute runs on the UI thread, so these broadcasts and service starts happen
        // there; the extra key_is_update_chart is set to true.
        Intent iMain = new Intent(Intent.ACTION_MAIN);
        iMain.putExtra("key_is_update_chart", true);
        mCtx.sendBroadcast(iMain);


        Intent intentWidget = new Intent(mCtx, UpdateWidgetsIntentService.class);
        mCtx.startService(intentWidget);

        Intent intentPrice = new Intent(mCtx, PriceAlertIntentService.class);
        mCtx.startService(intentPrice);
    }
}
