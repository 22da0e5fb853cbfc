/*
 * Helpers for the auto-update flag and for the repeating alarms that drive price updates. The flag
 * is kept both in default shared preferences and in the database system object: syncAutoUpdateFlag
 * copies the preference value into the database, and isAutoUpdate reads only the database copy.
 * Two set/cancel pairs schedule repeating wall-clock alarms, one firing a service and one a
 * broadcast. Each cancel must use the same action and request code as its set in order to find the
 * pending intent.
 */
package com.obbemex.currencyexchange.pricealert;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.SystemObject;

public class PriceAlertUtils {

    public static final int INTENT_REQUEST_CODE = 987630000;

    /**
     * Check this flag from database, not preferences XML file.
     */
    public static boolean isAutoUpdate(Context context) {
        // Each call fetches the system object again. A value of 1 means on and any other value
        // means off.
        SystemObject so = getSystemObject();
        int isAutoUpdate = so.getIsAutoUpdate();
        return isAutoUpdate == 1;
    }

    public static boolean isAutoUpdateOnPreferences(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        boolean bDefaultValue = true;
        // A preference that has never been saved counts as on.
        boolean isAutoUpdate = sp.getBoolean("sp_key_update_frequency_on_off", bDefaultValue);
        return isAutoUpdate;
    }

    public static void syncAutoUpdateFlag(Context context) {
        boolean isAutoUpdate = isAutoUpdateOnPreferences(context);
        int iAutoUpdate = isAutoUpdate ? 1 : 0;
        SystemObject so = getSystemObject();
        so.setIsAutoUpdate(iAutoUpdate);
        // Writes the copied flag back to the database.
        so.update();
    }

    public static SystemObject getSystemObject() {
        SystemObject so = DbAdapter.getSingleInstance().fetchSystemObjectInfo();
        return so;
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static AlarmManager getAlarmManager(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        return am;
    }

    public static void setRepeatAlarm2(Context context, String strAction, int requestCode, long interval) {
        // The first firing comes one interval from now and then repeats every interval. For
        // example, an interval of 60000 ms fires at now+60s, now+120s and so on. RTC_WAKEUP wakes
        // the device when it fires.
        long triggerTime = System.currentTimeMillis() + interval;

        Intent intent = new Intent(strAction);
        // A pending intent with the same action and request code is reused, and setRepeating with
        // it replaces the earlier schedule instead of adding a second one.
        PendingIntent pi = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = getAlarmManager(context);
        am.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, interval, pi);
    }

    public static void cancelRepeatAlarm2(Context context, String strAction, int requestCode) {
        Intent intent = new Intent(strAction);
        // Pending intents match on the action and the request code, so this finds the one made by
        // setRepeatAlarm2 for the same pair.
        PendingIntent pi = PendingIntent.getService(context, requestCode, intent, 0);
        AlarmManager am = getAlarmManager(context);
        am.cancel(pi);
    }

    public static void setRepeatAlarm(Context context, String strAction, int requestCode, long interval) {
        long triggerTime = System.currentTimeMillis() + interval;

        Intent intent = new Intent(strAction);
        // Broadcast form of setRepeatAlarm2; it pairs with cancelRepeatAlarm in the same way.
        PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = getAlarmManager(context);
        am.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, interval, pi);
    }

    public static void cancelRepeatAlarm(Context context, String strAction, int requestCode) {
        Intent intent = new Intent(strAction);
        PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = getAlarmManager(context);
        am.cancel(pi);
    }

    public static long getPriceUpdateInterval(Context context) {
        SystemObject so = getSystemObject();
        // Returns the stored update frequency as held in the database, widened to long, with no
        // unit conversion here.
        int freq = so.getUpdateFreq();
        return freq;
    }
}
