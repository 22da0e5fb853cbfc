/*
 * Creates the local currency database once and adds the extra currencies from
 * new_currencies_v1.csv. Progress is tracked by two preference entries: sp_key_is_database_created
 * and the currency-code version stored under KEY_SP_CURRENCIES_CODE_V1. If the version already
 * equals CURRENCIES_CODE_V1, the task returns true at once. If the database exists, it only adds
 * the CSV currencies; otherwise it creates the database first. Success writes the version and
 * failure resets it to -1, so the next run retries. The listener receives isDoneAll with the
 * result.
 */
package com.obbemex.currencyexchange.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.obbemex.currencyexchange.Constants;
import com.obbemex.currencyexchange.interfaces.DatabaseCreatingListener;
import com.obbemex.currencyexchange.utils.AppSettingsHelper;
import com.obbemex.currencyexchange.utils.DatabaseManager;

public class CreateDatabaseTask extends AsyncTask<Void, Void, Boolean> {

    private ProgressDialog pDialog;
    private Context mCtx;
    private DatabaseManager mDatabaseManager;
    private DatabaseCreatingListener mListener;
    private SharedPreferences sp;
    private boolean isDatabaseCreated;

    public CreateDatabaseTask(Context c, DatabaseCreatingListener listener) {
        mCtx = c;
        sp = PreferenceManager.getDefaultSharedPreferences(mCtx);
        mDatabaseManager = new DatabaseManager(mCtx);
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        // -1 is the default when no version has been stored.
        int iCurrenciesV1 = sp.getInt(Constants.KEY_SP_CURRENCIES_CODE_V1, -1);
        if(iCurrenciesV1 == Constants.CURRENCIES_CODE_V1) {
            return true;
        } else {
            isDatabaseCreated = sp.getBoolean("sp_key_is_database_created", false);

            if(isDatabaseCreated) {

                // AppSettingsHelper.isDatabaseCreated is a separate check from the flag read
                // above; when it is true, the task ends without reading the CSV.
                boolean isCurrenciesCodeV1Created = AppSettingsHelper.isDatabaseCreated(sp);
                if(isCurrenciesCodeV1Created) {
                    return true;
                } else if (iCurrenciesV1 != Constants.CURRENCIES_CODE_V1) {
                    String strCsvFileName = "new_currencies_v1.csv";
                    if(mDatabaseManager.createAdditionalCurrencies(strCsvFileName)) {
                        sp.edit().putInt(Constants.KEY_SP_CURRENCIES_CODE_V1, Constants.CURRENCIES_CODE_V1).commit();
                        return true;
                    } else {
                        sp.edit().putInt(Constants.KEY_SP_CURRENCIES_CODE_V1, -1).commit();
                        return false;
                    }
                }
            } else {
                // If create() fails, nothing is stored and the method falls through to false.
                if(mDatabaseManager.create()) {
                    sp.edit().putBoolean("sp_key_is_database_created", true).commit();

                    iCurrenciesV1 = sp.getInt(Constants.KEY_SP_CURRENCIES_CODE_V1, -1);
                    if(iCurrenciesV1 != Constants.CURRENCIES_CODE_V1) {
                        String strCsvFileName = "new_currencies_v1.csv";
                        if(mDatabaseManager.createAdditionalCurrencies(strCsvFileName)) {
                            sp.edit().putInt(Constants.KEY_SP_CURRENCIES_CODE_V1, Constants.CURRENCIES_CODE_V1).commit();
                            return true;
                        } else {
                            sp.edit().putInt(Constants.KEY_SP_CURRENCIES_CODE_V1, -1).commit();
                            return false;
                        }
                    }
                }
            }
        }

        // Reached, for example, when create() returns false.
        return false;
    }

    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            if(mListener != null) {
                mListener.isDoneAll(true);
            }
        } else {
            if(mListener != null) {
                mListener.isDoneAll(false);
            }
        }
    }
}
