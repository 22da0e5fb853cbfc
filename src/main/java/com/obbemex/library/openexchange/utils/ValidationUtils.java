/*
 * Argument checks that throw IllegalArgumentException on bad input. Currency codes must be
 * non-empty and exactly three characters long, amounts must be positive, date pairs must be
 * non-zero and in order, and objects must be non-null. The boolean helpers isValidCurrency and
 * isNull support the throwing ensure methods.
 */
package com.obbemex.library.openexchange.utils;

import android.text.TextUtils;

import java.util.List;

public class ValidationUtils {

    public static final int CURRENCY_LENGTH = 3;

    public static boolean isValidCurrency(String currency){
        // Only the length is checked, so any three characters pass, such as "usd" or "12a".
        return !isNull(currency) && currency.length() == CURRENCY_LENGTH;
    }

    public static boolean isNull(String value){
        return TextUtils.isEmpty(value);
    }

    public static void ensureValidCurrencyValue(float value) {
        // Zero is rejected along with negative values, so 0.0 throws.
        if(value <= 0)
            throw new IllegalArgumentException("value cannot be empty or contain negative value");
    }

    public static void ensureValidCurrency(String currency) {
        if(!ValidationUtils.isValidCurrency(currency))
            throw new IllegalArgumentException("Currency must be valid,"+ CURRENCY_LENGTH +" Characters long");
    }

    /**
     * The value check runs first, so a zero date is reported even when the range is also reversed;
     * equal dates pass both checks.
     */
    public static void ensureValidDate(long startDate, long endDate) {
        ensureValidDateValue(startDate, endDate);
        ensureValidDateRange(startDate, endDate);
    }

    private static void ensureValidDateValue(long startDate, long endDate) {
        if(startDate == 0 || endDate == 0)
            throw new IllegalArgumentException("Start or End Date cannot be 0l");
    }

    private static void ensureValidDateRange(long startDate, long endDate) {
        if(startDate > endDate)
            throw new IllegalArgumentException("Start Date must be bigger than End Date");
    }

    public static void ensureNotNull(Object object) {
        if(object == null)
            throw new IllegalArgumentException("Argument cannot be null");
    }

    public static void ensureValidCurrencyList(List<String> symbols) {
        // Stops at the first invalid code; an empty list passes.
        for(String value : symbols)
            if(!isValidCurrency(value))
                throw new IllegalArgumentException("Currency must be valid, "+ ValidationUtils.CURRENCY_LENGTH +" Characters long");
    }
}
