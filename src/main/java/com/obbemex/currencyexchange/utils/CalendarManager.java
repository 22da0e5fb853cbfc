/*
 * Turns Unix timestamps in seconds into Dates, formatted date strings, and "time ago" texts. Each
 * method multiplies seconds by 1000 after widening to long and works with Calendars in the GMT
 * zone. Both pastTime overloads split now minus start into days, hours, minutes and seconds using
 * the remainder at each step. The one-argument overload falls back to convertNewsTime's full date
 * once a day has passed. The two-argument overload always prints the breakdown after a title.
 * convertToTime also calls the two-argument pastTime, which logs the breakdown.
 */
package com.obbemex.currencyexchange.utils;

import android.util.Log;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarManager {

	/** Id of the GMT time zone */
	public static final String LOCATION_ID = "GMT";

	/** Convert unix time to a date string */
	public static String convertNewsTime(
			int iTime
			) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(LOCATION_ID));
		String s = "";

		try {
			// Casting to long before multiplying avoids int overflow. For example, 1,500,000,000 s
			// times 1000 exceeds the int range.
			Date newsDate = new Date((long) iTime * 1000l);

			calendar.setTime(newsDate);

			Date calendarDate = calendar.getTime();
			// The GMT calendar returns the same instant it was given. The formatter uses its own
			// default time zone and the default locale, so the printed day follows the device's
			// zone.
			DateFormat df = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
			s = df.format(calendarDate);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return s;
	}

	public static long convertToTime(
			String strDate, 
			int iTime,
			String title) {

		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(LOCATION_ID));
		String s = "";
		long millis = 0;

		try {
			Date newsDate = new Date((long) iTime * 1000l);
			calendar.setTime(newsDate);
			pastTime(iTime, title);
			Date calendarDate = calendar.getTime();
			DateFormat df = DateFormat.getDateInstance(DateFormat.FULL, 
					Locale.getDefault());
			s = df.format(calendarDate);
			Log.d("TimeStamp: ", "pubDate: " + s);
			// On success this equals iTime times 1000. If any step throws, the method returns 0.
			millis = calendar.getTimeInMillis();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return millis;
	}

	public static String pastTime(
			int startTime
			){

		Calendar nowCal = Calendar.getInstance(TimeZone.getTimeZone(LOCATION_ID));
		Date startDate = new Date((long) startTime * 1000l);
		Calendar startCal = Calendar.getInstance(TimeZone.getTimeZone(LOCATION_ID));
		startCal.setTime(startDate);

		// If startTime lies in the future, the difference is negative. Division then truncates
		// toward zero, giving zero or negative parts, and elapsedDays is not above 0.
		long differenceDate  = nowCal.getTimeInMillis() - startCal.getTimeInMillis();

		//milliseconds
		long different = differenceDate;

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		long elapsedDays = different / daysInMilli;
		different = different % daysInMilli;

		long elapsedHours = different / hoursInMilli;
		different = different % hoursInMilli;

		long elapsedMinutes = different / minutesInMilli;
		different = different % minutesInMilli;

		long elapsedSeconds = different / secondsInMilli;

		String diff = "";

		// Example: a start 90,000 s ago gives elapsedDays 1, so a full date is returned. A start
		// 7,200 s ago gives " 2 hours ago".
		if(elapsedDays > 0) {
			diff = convertNewsTime(startTime);

		} else {
			diff = String.format(" %d hours", elapsedHours) + " ago";
		}

		return diff;
	}

	public static String pastTime(
			int startTime, String title
			){

		Calendar nowCal = Calendar.getInstance(TimeZone.getTimeZone(LOCATION_ID));
		Date startDate = new Date((long) startTime * 1000l);
		Calendar startCal = Calendar.getInstance(TimeZone.getTimeZone(LOCATION_ID));
		startCal.setTime(startDate);

		long differenceDate  = nowCal.getTimeInMillis() - startCal.getTimeInMillis();

		//milliseconds
		long different = differenceDate;

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		long elapsedDays = different / daysInMilli;
		different = different % daysInMilli;

		long elapsedHours = different / hoursInMilli;
		different = different % hoursInMilli;

		long elapsedMinutes = different / minutesInMilli;
		different = different % minutesInMilli;

		long elapsedSeconds = different / secondsInMilli;

		// The full breakdown, including seconds, goes to standard output. The returned text leaves
		// out the seconds.
		System.out.printf(
				"differenceDate: %d days, %d hours, %d minutes, %d seconds%n",
				elapsedDays,
				elapsedHours, 
				elapsedMinutes, 
				elapsedSeconds);

		String diff = "";

		// Example: a start 93,780 s ago splits into 1 day, 2 hours and 3 minutes, giving "title: 1
		// days, 2 hour(s), 3 minute(s)".
		if(elapsedDays > 0) {
			diff = title 
					+ ": "
					+ String.format("%d days, %d hour(s), %d minute(s)", 
							elapsedDays,
							elapsedHours, 
							elapsedMinutes);

		} else {

			diff = title 
					+ ": "
					+ String.format(" %d hour(s), %d minute(s)", 
							elapsedHours, 
							elapsedMinutes);
		}
		Log.d("TimeStamp: ", "diff: " + diff);
		return diff;
	}

	public static Date convertToDate(int date) {
		return new Date((long) date * 1000l);
	}

	/**
	 * Here the multiplication is already done in long, so no cast is needed.
	 */
	public static Date convertToDate(long date) {
		return new Date(date * 1000l);
	}
}
