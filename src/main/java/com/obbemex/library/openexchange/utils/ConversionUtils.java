/*
 * Small helpers that join strings with commas, turn a boolean into 1 or 0, and scale seconds to
 * milliseconds.
 */
package com.obbemex.library.openexchange.utils;

import android.text.TextUtils;

import java.util.List;

public class ConversionUtils {

    public static final String COMMA_SEPERATED = ",";
    public static final long SECOND_TO_MILLISECONDS = 1000l;
    public static String toCommaSeparatedValue(List<String> values) {
        return TextUtils.join(COMMA_SEPERATED, values);
    }

    public static int toInteger(boolean value) {
        return value ? 1 : 0;
    }

    public static long secondsToMilliseconds(long timeInSeconds){
        // Plain multiplication, so 1500 seconds gives 1,500,000 milliseconds.
        return SECOND_TO_MILLISECONDS * timeInSeconds;
    }
}
