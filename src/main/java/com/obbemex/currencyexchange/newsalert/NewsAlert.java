/*
 * Holds one per-currency news alert as mutable public fields, together with the column names of
 * the table that stores it. load copies the current row of a Cursor the caller has already
 * positioned into the fields. update, insert and delete pass the fields to the DbAdapter singleton
 * and turn its returned value into a success flag. The enabled state is stored as an int column
 * value, and the two isEnabled accessors convert it to and from a boolean. insert and update pass
 * the current clock time as their last argument, not the modeTime field.
 */
package com.obbemex.currencyexchange.newsalert;

import android.database.Cursor;

import com.obbemex.currencyexchange.database.DbAdapter;

public class NewsAlert {

    public static final String TABLE_NAME = "newsalerts";

    public static final String ID = "id";
    public static final String CURRENCY_CODE = "currency_code";
    public static final String IS_ENABLE = "is_enabled";
    public static final String LAST_NEWS_PUB_TIME = "last_news_pub_time";
    public static final String ALERT_FREQUENCY = "alert_frequency";
    public static final String START_TIME = "start_time";
    public static final String MODE_TIME = "mode_time";

    /**
     * Same seven columns that load reads; load finds each one by name through getColumnIndex, so
     * it does not rely on this order.
     */
    public static final String[] PROJECTION = {NewsAlert.ID, NewsAlert.CURRENCY_CODE, NewsAlert.ALERT_FREQUENCY,
            NewsAlert.START_TIME, NewsAlert.LAST_NEWS_PUB_TIME, NewsAlert.IS_ENABLE, NewsAlert.MODE_TIME};

    /**
     * Bundle key, not a column: the activity puts true under it in the extras it sends to the
     * alarm service.
     */
    public static final String KEY_IS_PARENT = "is_parent";

    public static final int DISABLED = 0;
    public static final int ENABLED = 1;

    /**
     * String forms of the flag values, usable as SQL selection arguments, e.g. "1" for ENABLED.
     */
    public static final String DB_SEL_ARG_DISABLED = String.valueOf(DISABLED);
    public static final String DB_SEL_ARG_ENABLED = String.valueOf(ENABLED);

    public int id;
    public String currencyCode;
    public long startTime;

    /**
     * Defaults to the moment the object is created; the activity's add and edit callbacks set it
     * to 0 before saving.
     */
    public long lastNewsPubTime = System.currentTimeMillis();

    public int alertFrequency;
    public int isEnabled;

    public long modeTime;

    /**
     * Values 0 to 6 equal the ordinals of the first seven AlertFreq constants, e.g. M_HOURLY_3 = 4
     * = HOURLY_3.ordinal(); TEST, ordinal 7, has no matching constant.
     */
    public static final int M_HOURLY = 0;
    public static final int M_DAILY = 1;
    public static final int M_HOURLY_12 = 2;
    public static final int M_HOURLY_6 = 3;
    public static final int M_HOURLY_3 = 4;
    public static final int M_MIN_30 = 5;
    public static final int M_MIN_15 = 6;

    public enum AlertFreq {
        HOURLY, DAILY, HOURLY_12, HOURLY_6, HOURLY_3, MIN_30, MIN_15, TEST
    }

    public NewsAlert() {
    }

    public NewsAlert(int id, String currencyCode, int  alertFrequency, long startTime, long lastNewsPubTime, int isEnabled,
                     long modeTime) {
        this.id = id;
        this.currencyCode = currencyCode;
        this.alertFrequency = alertFrequency;
        this.startTime = startTime;
        this.lastNewsPubTime = lastNewsPubTime;
        this.isEnabled = isEnabled;
        this.modeTime = modeTime;
    }

    public int getId() {
        return id;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getLastNewsPubTime() {
        return lastNewsPubTime;
    }

    public int getIsEnabled() {
        return isEnabled;
    }

    public int getAlertFrequency() {
        return alertFrequency;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getModeTime() {
        return modeTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setAlertFrequency(int alertFrequency) {
        this.alertFrequency = alertFrequency;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setLastNewsPubTime(long lastNewsPubTime) {
        this.lastNewsPubTime = lastNewsPubTime;
    }

    public void setIsEnabled(int isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setModeTime(long modeTime) {
        this.modeTime = modeTime;
    }

    /**
     * Only a stored value of exactly ENABLED (1) counts as enabled, so any other value, such as 2,
     * reads as false.
     */
    public boolean isEnabled() {
        int status = getIsEnabled();
        if (status == ENABLED)
            return true;
        else
            return false;
    }

    public void setIsEnabled(boolean isEnable) {
        if (isEnable)
            this.isEnabled = ENABLED;
        else
            this.isEnabled = DISABLED;

    }

    /**
     * Any exception, for example from a missing column, is printed and swallowed. Fields assigned
     * before the failure keep their new values and the rest stay unchanged, so the object can end
     * up half loaded.
     */
    public void load(Cursor cursor) {
        try {
            this.id = cursor.getInt(cursor.getColumnIndex(ID));
            this.currencyCode = cursor.getString(cursor.getColumnIndex(CURRENCY_CODE));
            this.alertFrequency = cursor.getInt(cursor.getColumnIndex(ALERT_FREQUENCY));
            this.startTime = cursor.getLong(cursor.getColumnIndex(START_TIME));
            this.lastNewsPubTime = cursor.getLong(cursor.getColumnIndex(LAST_NEWS_PUB_TIME));
            this.isEnabled = cursor.getInt(cursor.getColumnIndex(IS_ENABLE));
            this.modeTime = cursor.getLong(cursor.getColumnIndex(MODE_TIME));

        }  catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The row is chosen by id. The call reports failure only when the adapter returns -1.
     */
    public boolean update() {
        long time = System.currentTimeMillis();
        long retId = DbAdapter.getSingleInstance().updateNewsAlert(id, currencyCode, alertFrequency,
                startTime, lastNewsPubTime, isEnabled, time);
        return retId != -1;
    }

    public boolean insert() {
        long time = System.currentTimeMillis();
        long retId = DbAdapter.getSingleInstance().insertNewsAlert(currencyCode, alertFrequency,
                startTime, lastNewsPubTime, isEnabled, time);
        return retId != -1;
    }

    /**
     * Any result of 0 or more counts as success, so a return of 0 still yields true.
     */
    public boolean delete() {
        long retId = DbAdapter.getSingleInstance().deleteNewsAlert(this.id);
        return retId > -1;
    }


}
