package com.obbemex.currencyexchange.rater;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import com.obbemex.currencyexchange.R;
import com.obbemex.library.appstore.Store;

/**
 * Asks for a rating once the app has been launched LAUNCHES_UNTIL_PROMPT times and
 * DAYS_UNTIL_PROMPT days have passed since the first counted launch. "Rate" opens the app's store
 * page; "Rate" and "No, thanks" stop the prompts for good; "Later" starts counting again.
 */
public class AppRater {

    public enum VERSION {VERSION_PRO, VERSION_LITE}

    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final int LAUNCHES_UNTIL_PROMPT = 7;

    private static final String PREFS_NAME = "apprater";
    private static final String KEY_DONT_SHOW_AGAIN = "dontshowagain";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_DATE_FIRST_LAUNCH = "date_firstlaunch";

    /**
     * Called on every launch of the main screen. The context must be an activity, since the
     * prompt is a dialog.
     */
    public static void app_launched(Context context, VERSION version) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_DONT_SHOW_AGAIN, false)) {
            return;
        }

        long launchCount = prefs.getLong(KEY_LAUNCH_COUNT, 0) + 1;
        long dateFirstLaunch = prefs.getLong(KEY_DATE_FIRST_LAUNCH, 0);
        if (dateFirstLaunch == 0) {
            dateFirstLaunch = System.currentTimeMillis();
        }
        prefs.edit()
                .putLong(KEY_LAUNCH_COUNT, launchCount)
                .putLong(KEY_DATE_FIRST_LAUNCH, dateFirstLaunch)
                .commit();

        long daysMillis = DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000;
        if (launchCount >= LAUNCHES_UNTIL_PROMPT && System.currentTimeMillis() >= dateFirstLaunch + daysMillis) {
            showRateDialog(context, version, prefs);
        }
    }

    private static void showRateDialog(final Context context, final VERSION version, final SharedPreferences prefs) {
        String appName = context.getString(R.string.app_name);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Rate " + appName);
        builder.setMessage("If you enjoy using " + appName + ", please take a moment to rate it. Thanks for your support!");

        builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).commit();
                startStorePage(context, version);
            }
        });

        builder.setNeutralButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Counting starts over, so the next prompt comes after as many launches and days
                // again.
                prefs.edit()
                        .putLong(KEY_LAUNCH_COUNT, 0)
                        .putLong(KEY_DATE_FIRST_LAUNCH, System.currentTimeMillis())
                        .commit();
            }
        });

        builder.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).commit();
            }
        });

        builder.create().show();
    }

    /**
     * Opens the running app's page in the store MyApplication set up, through a Store built for
     * the given version.
     */
    private static void startStorePage(Context context, VERSION version) {
        try {
            Store.VERSION storeVersion = (version == VERSION.VERSION_PRO) ? Store.VERSION.PRO : Store.VERSION.LITE;
            Store.get(storeVersion, Store.get().getStore()).startProduct(context, context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
