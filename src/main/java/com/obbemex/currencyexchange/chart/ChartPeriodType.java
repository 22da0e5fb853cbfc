/*
 * Chart time ranges, each carrying a fixed integer from 0 to 5 that ChartFileBuilder writes into
 * cache file names.
 */
package com.obbemex.currencyexchange.chart;

public enum ChartPeriodType {
    ONE_DAY(0), FIVE_DAYS(1), ONE_MONTH(2), THREE_MONTHS(3), ONE_YEAR(4), ALL_DAYS(5);

    int customValue;

    ChartPeriodType(int customValue) {
        this.customValue = customValue;
    }

    public int getCustomValue() {
        return customValue;
    }
}
