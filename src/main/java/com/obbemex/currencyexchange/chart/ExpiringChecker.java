/*
 * Decides whether a cached chart file is stale by comparing its last-modified time with a maximum
 * age for its period. The ages are one minute for one and five days, five minutes for one and
 * three months, and 720 minutes (twelve hours) for one year and all time. The nested enum pairs
 * each age with a period name that the switch maps from ChartPeriodType.
 */
package com.obbemex.currencyexchange.chart;

import java.io.File;

/**
 * Checking given Object is expired
 */
public class ExpiringChecker {

	private static long RATE_EXPIRE_LONG = 60 * 1000L;

    private static long CHART_EXPIRE_ONE_DAY_LONG = 60 * 1000L;
    private static long CHART_EXPIRE_FIVE_DAY_LONG = 60 * 1000L;
    private static long CHART_EXPIRE_ONE_MONTH_LONG = 5 * 60 * 1000L;
    private static long CHART_EXPIRE_THREE_MONTH_LONG = 5 * 60 * 1000L;
    public static long CHART_EXPIRE_ONE_YEAR_LONG = 720 * 60 * 1000L;
    /**
     * This copies the one-year value when the class is initialized, so reassigning
     * CHART_EXPIRE_ONE_YEAR_LONG later does not change it.
     */
    public static long CHART_EXPIRE_All_TIME_LONG = CHART_EXPIRE_ONE_YEAR_LONG;

	/**
	 * checking given chart time is expired
	 */
	public static boolean isExpiredChart(ChartPeriodType chartPeriodType, File sourceFile) {
        long lastMod;
        boolean isExpiring = true;
        // A null or missing file always counts as expired, so the caller refetches.
        if (sourceFile == null || !sourceFile.exists()) {
            isExpiring = true;
        } else {
            lastMod = sourceFile.lastModified();

            long duePeriod = 0;
            // A null period throws NullPointerException here, but only when the file exists.
            switch (chartPeriodType) {
                case ONE_DAY:
                    duePeriod = ChartExpiredTimePeriod.ONE_DAY.getDuePeriod();
                    break;
                case FIVE_DAYS:
                    duePeriod = ChartExpiredTimePeriod.FIVE_DAY.getDuePeriod();
                    break;
                case ONE_MONTH:
                    duePeriod = ChartExpiredTimePeriod.ONE_MONTH.getDuePeriod();
                    break;
                case THREE_MONTHS:
                    duePeriod = ChartExpiredTimePeriod.THREE_MONTH.getDuePeriod();
                    break;
                case ONE_YEAR:
                    duePeriod = ChartExpiredTimePeriod.ONE_YEAR.getDuePeriod();
                    break;
                case ALL_DAYS:
                    duePeriod = ChartExpiredTimePeriod.All_TIME.getDuePeriod();
                    break;
            }
            long now = System.currentTimeMillis();

            long theDueTime = now - duePeriod;

            // For example, with ONE_MONTH the due time is now minus 300000 ms, so a file modified
            // six minutes ago is expired and one modified four minutes ago is not. A file exactly
            // at the due time is expired, because the comparison is strict.
            isExpiring = !(lastMod > theDueTime);
        }
        return isExpiring;
    }

    /**
     * Each constant reads the outer static fields when this enum is first initialized. Assigning
     * the public fields after that point does not change the ages used.
     */
    public enum ChartExpiredTimePeriod {
        ONE_DAY(CHART_EXPIRE_ONE_DAY_LONG),
        FIVE_DAY(CHART_EXPIRE_FIVE_DAY_LONG),
        ONE_MONTH(CHART_EXPIRE_ONE_MONTH_LONG),
        THREE_MONTH(CHART_EXPIRE_THREE_MONTH_LONG),
        ONE_YEAR(CHART_EXPIRE_ONE_YEAR_LONG),
        All_TIME(CHART_EXPIRE_All_TIME_LONG);

        long duePeriod;

        ChartExpiredTimePeriod(long duePeriod) {
            this.duePeriod = duePeriod;
        }

        public long getDuePeriod() {
            return duePeriod;
        }
    }
}
