/*
 * Helpers for currency news alerts. An int frequency code is first mapped to an AlertFreq value by
 * convertFrequencyToType, and both the millisecond interval and the display label are taken from
 * that value, so an unknown code is treated as daily by each. Other helpers format a start time as
 * 12-hour text, look up a flag drawable by currency code, test for metal codes, and build a
 * default daily alert starting at 8 am.
 */
package com.obbemex.currencyexchange.newsalert;

import android.content.Context;

import com.obbemex.currencyexchange.Constants;
import com.obbemex.currencyexchange.R;

import java.util.Calendar;
import java.util.Date;

public class NewsAlertUtils {


    /**
     * Returns the repeat period in milliseconds for a frequency code. For example, M_HOURLY_6 maps
     * to HOURLY_6, which gives 6 × 3,600,000 = 21,600,000. An unrecognised code becomes DAILY,
     * which gives 86,400,000.
     */
    public static long convertFrequencyToLongInterval(int frequency) {

        long interval = 0L;

        NewsAlert.AlertFreq alertFreq = convertFrequencyToType(frequency);

        switch (alertFreq) {

            case HOURLY:
                interval = 3600000L;
                break;

            case HOURLY_12:
                interval = 43200000L;
                break;
            case HOURLY_6:
                interval = 21600000L;
                break;
            case HOURLY_3:
                interval = 10800000L;
                break;
            case DAILY:
                interval = 86400000L;
                break;

            case MIN_30:
                interval = 1800000L;
                break;
            case MIN_15:
                interval = 900000L;
                break;

            case TEST:
                interval = 10000L;
                break;

            default:
                interval = 86400000L;
                break;
        }

        return interval;
    }


    /**
     * Any code outside the seven listed constants falls back to DAILY instead of failing, so
     * callers always get a non-null value.
     */
    public static NewsAlert.AlertFreq convertFrequencyToType(int frequency) {
        NewsAlert.AlertFreq alertFreq;
        switch (frequency) {
            case NewsAlert.M_HOURLY:
                alertFreq = NewsAlert.AlertFreq.HOURLY;
                break;
            case NewsAlert.M_DAILY:
                alertFreq = NewsAlert.AlertFreq.DAILY;
                break;
            case NewsAlert.M_HOURLY_12:
                alertFreq = NewsAlert.AlertFreq.HOURLY_12;
                break;
            case NewsAlert.M_HOURLY_6:
                alertFreq = NewsAlert.AlertFreq.HOURLY_6;
                break;
            case NewsAlert.M_HOURLY_3:
                alertFreq = NewsAlert.AlertFreq.HOURLY_3;
                break;
            case NewsAlert.M_MIN_30:
                alertFreq = NewsAlert.AlertFreq.MIN_30;
                break;
            case NewsAlert.M_MIN_15:
                alertFreq = NewsAlert.AlertFreq.MIN_15;
                break;

            default:
                alertFreq = NewsAlert.AlertFreq.DAILY;
                break;
        }
        return alertFreq;
    }


    public static boolean isFrequencyDaily(int frequency) {
        return NewsAlert.M_DAILY == frequency;
    }

    /**
     * Gives the localized label for a frequency code. The code goes through convertFrequencyToType
     * first, so an unknown code shows the daily label.
     */
    public static String intervalToString(Context context, int interval) {

        String sResult = "-";
        NewsAlert.AlertFreq alertFreq = NewsAlertUtils.convertFrequencyToType(interval);

        switch (alertFreq) {
            case HOURLY:
                sResult = context.getResources().getString(R.string.hourly);
                break;
            case DAILY:
                sResult = context.getResources().getString(R.string.daily);
                break;

            case HOURLY_12:
                sResult = context.getResources().getString(R.string.hourly_12);
                break;
            case HOURLY_6:
                sResult = context.getResources().getString(R.string.hourly_6);
                break;
            case HOURLY_3:
                sResult = context.getResources().getString(R.string.hourly_3);
                break;
            case MIN_30:
                sResult = context.getResources().getString(R.string.minutes_30);
                break;
            case MIN_15:
                sResult = context.getResources().getString(R.string.minutes_15);
                break;
        }

        return sResult;
    }

    /**
     * Builds a drawable name from the lower-cased code, so "EUR" gives "flag_eur", and resolves it
     * at run time. getIdentifier returns 0 when no such drawable exists, and a null code throws
     * here.
     */
    public static int getFlagResourcesId(Context context, String currencyCode) {
        String sFileName = "flag_" + currencyCode.toLowerCase();
        int resId = context.getResources().getIdentifier(sFileName, "drawable", context.getPackageName());
        return resId;
    }


    /**
     * Formats a millisecond timestamp as 12-hour local time. Hours past 12 are reduced by 12
     * without zero padding, so 9:07 gives "09:07 am", 14:05 gives "2:05 pm", and 12:30 stays
     * "12:30 pm".
     */
    public static String startTimeToString(long startTime) {

        Date date = new Date(startTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        String sHour = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
        String sMinute = minute < 10 ? "0" + minute : "" + minute;
        String sAm_Pm = hourOfDay < 12 ? "am" : "pm";
        if (hourOfDay > 12)
            sHour = String.valueOf((hourOfDay - 12));

        // always formatted as 12 hours with am/pm
        boolean is24Hour = false;

        if (!is24Hour)
            sMinute += " " + sAm_Pm;
        else
            sMinute = minute < 10 ? "0" + minute : "" + minute;

        String sStartTime = sHour + ":" + sMinute;
        return sStartTime;
    }


    /**
     * Compares case-insensitively against Constants.listMetal and stops at the first match. A null
     * code matches nothing, so the result is false.
     */
    public static boolean isMetalCurrency(String currencyCode) {
        boolean isMetal = false;
        for (String metal : Constants.listMetal) {
            if (metal.equalsIgnoreCase(currencyCode)) {
                isMetal = true;
                break;
            }
        }
        return isMetal;
    }


    /**
     * Only the hour and minute are overwritten, so the start time keeps today's date and the
     * current seconds and milliseconds. It can therefore already lie in the past.
     */
    public static NewsAlert getDefaultNewsAlert(String currencyCode) {

        NewsAlert newsAlert = new NewsAlert();
        newsAlert.setCurrencyCode(currencyCode);

        // Set its default start time to 8 am.
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        newsAlert.setStartTime(calendar.getTime().getTime());
        newsAlert.setAlertFrequency(NewsAlert.M_DAILY);
        newsAlert.setIsEnabled(NewsAlert.ENABLED);

        return newsAlert;
    }


}
