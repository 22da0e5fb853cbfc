/*
 * Formats and parses numbers with a DecimalFormat for Locale.getDefault(), and picks a date
 * pattern for each chart period. Because the default locale is read on every call, separators
 * follow whatever Locale.setDefault last set. For example, formatNumber(1234.5, 2) gives
 * "1,234.50" under a US locale and "1.234,50" under a German one.
 */
package com.obbemex.currencyexchange.chart;

import android.content.Context;

import java.text.DecimalFormat;
import java.util.Locale;

public class FormatUtils {

	private static final String widget_time_format ="hh:mm a";
	private static final String widget_date_time_format ="dd MMM hh:mm a";
	private static final String chartDateFormat ="dd/MM/yyyy - hh:mm a";

	/**
	 * Minimum and maximum fraction digits are both set to decimal, so the output always has
	 * exactly that many. DecimalFormat rounds half-even by default, so formatNumber(0.125, 2)
	 * gives "0.12".
	 */
	public static String formatNumber (double number, int decimal) {
		Locale locale =Locale.getDefault();
	    DecimalFormat formatter = (DecimalFormat)DecimalFormat.getNumberInstance(locale);
	    formatter.setMaximumFractionDigits(decimal);
	    formatter.setMinimumFractionDigits(decimal);
	    return formatter.format(number);
	 }

	/**
	 * Allows at most two fraction digits and sets no minimum, so 5.0 gives "5" and 1.234 gives
	 * "1.23".
	 */
	public static String formatNumberPercentage (double number, int decimal) {
		Locale locale =Locale.getDefault();
	    DecimalFormat formatter = (DecimalFormat)DecimalFormat.getNumberInstance(locale);
	    formatter.setMaximumFractionDigits(2);
	    return formatter.format(number);
	 }

	/**
	 * Fixes the fraction digits to exactly decimal, the same way formatNumber does.
	 */
	public static String formatNumberPercentageFixed (double number, int decimal) {
		Locale locale =Locale.getDefault();
		DecimalFormat formatter = (DecimalFormat)DecimalFormat.getNumberInstance(locale);
		formatter.setMaximumFractionDigits(decimal);
		formatter.setMinimumFractionDigits(decimal);
		return formatter.format(number);
	 }



	/**
	 * Parsing follows the default locale, so "1,5" reads as 1.5 under a German locale. The result
	 * is a Long for whole values and a Double otherwise.
	 */
	public static Number valueParser(int decimals, String sValue) {
		Number number =0;
		
		try {
			Locale locale =Locale.getDefault();
		    DecimalFormat formatter = (DecimalFormat)DecimalFormat.getNumberInstance(locale);
		    formatter.setMaximumFractionDigits(decimals);
		    formatter.setMinimumFractionDigits(decimals);
		    number = formatter.parse(sValue);
		} catch (Exception e) {
			// Unparsable or null input yields the integer 0, so a parse failure cannot be told
			// apart from a real zero.
			number =0;
			e.printStackTrace();
		} 
		return number;
	}

    /**
     * Returns a pattern string rather than a formatter. One day shows time only, five days to
     * three months show day/month, and one year and all time show the full date. A null period
     * throws NullPointerException at the switch.
     */
    public static String getDateTimeFormat(Context ctx, ChartPeriodType chartPeriodType) {
        String datePattern = "dd/MM/yyyy";

        switch (chartPeriodType) {
            case ONE_DAY:
                datePattern = "hh:mm a";
                break;
            case FIVE_DAYS:
                datePattern = "dd/MM";
                break;
            case ONE_MONTH:
                datePattern = "dd/MM";
                break;
            case THREE_MONTHS:
                datePattern = "dd/MM";
                break;
            case ONE_YEAR:
                datePattern = "dd/MM/yyyy";
                break;
            case ALL_DAYS:
                datePattern = "dd/MM/yyyy";
                break;
            default:
                datePattern = "dd/MM/yyyy";
                break;
        }
        return datePattern;
    }

}
