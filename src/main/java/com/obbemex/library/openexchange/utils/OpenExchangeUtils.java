/*
 * Formats an epoch-millisecond time as a year-month-day string, using one shared SimpleDateFormat
 * in the default time zone.
 */
package com.obbemex.library.openexchange.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OpenExchangeUtils {

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private static SimpleDateFormat sDateFormatter = new SimpleDateFormat(DATE_FORMAT);

    public static String toStringDate(long timeInMilliseconds){
        return sDateFormatter.format(new Date(timeInMilliseconds));
    }
}
