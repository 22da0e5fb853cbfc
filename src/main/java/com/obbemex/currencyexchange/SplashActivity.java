/*
 * Runs startup work before the main screen. It starts purging older charts, makes sure an internal
 * directory exists, then chooses a path from stored settings. With the database created and the
 * rate version equal to CURRENCIES_RATE_V1, it opens MainActivity after 700 ms. With the database
 * created but another version, it downloads rates first. Without a database, it builds one and on
 * success downloads rates too. Failures show a toast and finish instead of moving on, and the
 * progress dialog is shared across these steps.
 */
package com.obbemex.currencyexchange;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.obbemex.currencyexchange.asynctask.BackupRate;
import com.obbemex.currencyexchange.asynctask.CreateDatabaseTask;
import com.obbemex.currencyexchange.asynctask.PurgeOlderChart;
import com.obbemex.currencyexchange.interfaces.DatabaseCreatingListener;
import com.obbemex.currencyexchange.interfaces.DownloadingDefExchangeRateListener;
import com.obbemex.currencyexchange.utils.AppSettingsHelper;
import com.obbemex.currencyexchange.utils.DeviceUtil;
import com.obbemex.currencyexchange.utils.NetworkConnectivity;
import com.obbemex.currencyexchange.utils.OrientationUtils;
import com.obbemex.currencyexchange.utils.StoreImagesHelper;

public class SplashActivity extends AppCompatActivity {
    private ProgressDialog pd;
    private SharedPreferences sp;
    private CreateDatabaseTask task;
    private Handler mHandler = new Handler();

    /**
     * Kept as a field so the delayed callback can hand start to runOnUiThread.
     */
    private Runnable startActivity = new Runnable() {
        @Override
        public void run() {
            start();
        }
    };
    
    private DatabaseCreatingListener listener = new DatabaseCreatingListener() {
        @Override
        public void isDoneAll(boolean isDoneAll) {
            // Successful database creation continues straight into the rate download. On failure
            // the app shows a generic platform string, dismisses the dialog and finishes.
            if (isDoneAll) {
                downloadExchangeRate();
            } else {
                Toast.makeText(SplashActivity.this, getResources().getString(android.R.string.unknownName),
                        Toast.LENGTH_LONG).show();
                pd.dismiss();
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        sp = PreferenceManager.getDefaultSharedPreferences(this);

        int iRateVersion = AppSettingsHelper.getRateVersion(sp);
        // When the stored rate version is not CURRENCIES_RATE_V1, the screen is locked to its
        // current orientation before the creation or download work begins.
        if (iRateVersion != Constants.CURRENCIES_RATE_V1) {
            if (DeviceUtil.isPortrait(this)) {
                OrientationUtils.setOrientationPortrait(this);
            } else {
                OrientationUtils.setOrientationLandscape(this);
            }
        }

        pd = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while creation or download runs.
        pd.setCancelable(false);
        task = new CreateDatabaseTask(this, listener);

        // Purging is started before check so it is under way alongside whichever path check picks.
        purgeOlderCharts();
        check();
    }

    private void check() {
        isCreateFolder();

        boolean isDatabaseCreated = AppSettingsHelper.isDatabaseCreated(sp);
        if (isDatabaseCreated) {
            int iRateVersion = AppSettingsHelper.getRateVersion(sp);
            if (iRateVersion == Constants.CURRENCIES_RATE_V1) {
                startMainActivity();
            } else {
                downloadExchangeRate();
            }
        } else {
            createNewDatabase();
        }
    }

    private void startMainActivity() {
        isFirstServiceCreated();
        // Waits 700 ms, then runs start on the UI thread. The first-run broadcast is sent before
        // the delay.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(startActivity);
            }
        }, 700);
    }

    private void start() {
        // The dialog is shown only on the creation and download paths, so a direct start may find
        // it absent or hidden.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }

        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    private boolean isFirstServiceCreated() {
        // The broadcast goes out only while the flag is false. The flag is committed right after,
        // so later launches skip it.
        boolean isCreated = sp.getBoolean("sp_key_is_1st_service_created", false);
        if (!isCreated) {
            Intent intent = new Intent("com.obbemex.currencyexchange10.intent.action.ACTION_BOOT_1ST_TIME");
            sendBroadcast(intent);
            sp.edit().putBoolean("sp_key_is_1st_service_created", true).commit();
        }
        return true;
    }

    private void createNewDatabase() {
        pd.setMessage(getResources().getString(R.string.creating_database) + "...");
        pd.show();
        task.execute();
    }

    private void downloadExchangeRate() {
        // Without a network connection the app toasts and finishes without showing the dialog. A
        // failed download also toasts, dismisses the dialog and finishes.
        boolean hasInternetConnection = NetworkConnectivity.hasNetworkConnection(this);
        if (hasInternetConnection) {
            DownloadingDefExchangeRateListener listener = new DownloadingDefExchangeRateListener() {
                @Override
                public void isAllDone(boolean isAllDone) {
                    if (isAllDone) {
                        startMainActivity();
                    } else {
                        Toast.makeText(SplashActivity.this,
                                SplashActivity.this.getResources().getString(R.string.no_internet_connection),
                                Toast.LENGTH_LONG).show();
                        pd.dismiss();
                        finish();
                    }
                }
            };
            pd.setMessage(getResources().getString(R.string.downloading_exchange_rates) + "...");
            pd.show();
            BackupRate br = new BackupRate(this, listener);
            br.execute();
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet_connection),
                    Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void isCreateFolder() {
        StoreImagesHelper.newInstance().createInternalDirectory(this);
    }

    private void purgeOlderCharts() {
        // Age threshold handed to PurgeOlderChart.
        int olderDay = 2;
        PurgeOlderChart purge = new PurgeOlderChart(olderDay, this);
        purge.execute();
    }

}
