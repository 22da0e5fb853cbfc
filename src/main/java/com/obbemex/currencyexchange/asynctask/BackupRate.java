/*
 * Makes sure exchange rates have been downloaded, choosing a path from flags in the default
 * SharedPreferences. Currencies are removed first if the code-correction flag is unset. The task
 * returns early when rates are already marked downloaded or when the stored rate version equals
 * CURRENCIES_RATE_V1. Otherwise it downloads rates, either for pairs built from
 * new_currencies_v1.csv or for pairs already in the database, and records the V1 rate version on
 * success. The listener receives isAllDone with the result on the UI thread.
 */
package com.obbemex.currencyexchange.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.obbemex.currencyexchange.Constants;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.interfaces.DownloadingDefExchangeRateListener;
import com.obbemex.currencyexchange.model.SimpleCurrencyPair;
import com.obbemex.currencyexchange.utils.AppSettingsHelper;
import com.obbemex.currencyexchange.utils.DatabaseManager;

import java.util.List;

public class BackupRate extends AsyncTask<Void, Void, Boolean> {

    private Context mCtx;
    private ProgressDialog pDialog;
    private SharedPreferences sp;
    private DownloadingDefExchangeRateListener mListener;

    public BackupRate(Context c, DownloadingDefExchangeRateListener listener) {
        mCtx = c;
        sp = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        boolean b = false;
        DatabaseManager dm = new DatabaseManager(mCtx);

        // This check runs before the rate checks, so currencies are removed even when an early
        // return follows.
        boolean isDoneCurrenciesCodeCollection = AppSettingsHelper.isDoneCurrenciesCodeCorrection(sp);
        if(!isDoneCurrenciesCodeCollection) {
            dm.removeCurrencies();
        }

        boolean isDoneDownloadRateV2 = AppSettingsHelper.isExchangeRateDownloaded(sp);
        if(isDoneDownloadRateV2) {
            return true;

        } else {

            boolean isDefaultRateCreated = sp.getBoolean(
                    "sp_key_is_backup_rate_downloaded", false);
            // The key sp_key_is_backup_rate_downloaded is read here but never written in this
            // class.
            if(isDefaultRateCreated) {

                int iRateVersion = AppSettingsHelper.getRateVersion(sp);

                // For example, a stored version equal to CURRENCIES_RATE_V1 returns true without
                // any network call.
                if(iRateVersion == Constants.CURRENCIES_RATE_V1) {
                    return true;
                } else if(iRateVersion != Constants.CURRENCIES_RATE_V1) {
                    String strCsvFileName = "new_currencies_v1.csv";
                    List<SimpleCurrencyPair> listFull = DbAdapter.getSingleInstance().
                            convertCsvFileToCurrencyPairList(mCtx, strCsvFileName);

                    Constants.API_PROVIDER provider = Constants.getApiProvider();

                    // On this branch XIGNITE uses the Open Exchange updater, whereas the branch
                    // below calls the Xignite updater.
                    switch (provider) {
                        case YAHOO:
                            b = dm.updateExchangeRatesFromYahoo(listFull);
                            break;
                        case XIGNITE:
                            b = dm.updateExchangeRateFromOpenExchange(mCtx, listFull);
                            break;
                        case OPEN_EXCHANGE:
                            b = dm.updateExchangeRateFromOpenExchange(mCtx, listFull);
                            break;
                    }

                    // The version is written only on success, so a failed download leaves it unset
                    // and this branch runs again next time.
                    if(b) {
                        sp.edit().putInt(Constants.KEY_SP_CURRENCIES_RATE_V1,
                                Constants.CURRENCIES_RATE_V1).commit();
                    }
                }

            } else {

                List<SimpleCurrencyPair> listFull = DbAdapter.getSingleInstance().
                        fetchListOfSimpleCurrenciesPair();

                Constants.API_PROVIDER provider = Constants.getApiProvider();

                switch (provider) {
                    case YAHOO:
                        b = dm.updateExchangeRatesFromYahoo(listFull);
                        break;
                    case XIGNITE:
                        b = dm.updateExchangeRatesFromXignite(listFull);
                        break;
                    case OPEN_EXCHANGE:
                        b = dm.updateExchangeRateFromOpenExchange(mCtx, listFull);
                        break;
                }

                if(b) {
                    sp.edit().putInt(Constants.KEY_SP_CURRENCIES_RATE_V1,
                            Constants.CURRENCIES_RATE_V1).commit();
                }
            }

        }

        return b;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Both outcomes reach the listener; with a null listener the result is dropped.
        if (result) {
            if(mListener != null) {
                mListener.isAllDone(true);
            }
        } else {
            if(mListener != null) {
                mListener.isAllDone(false);
            }
        }
    }
}
