/*
 * One historical rate point: last holds the rate as a float and time holds a long timestamp. Gson
 * fills these fields by name when LoadChartDataAsync reads a chart file, and the field names match
 * KEY_LAST and KEY_TIME. The nested ChartPeriodType repeats the top-level enum's constants but is
 * a separate type.
 */
package com.obbemex.currencyexchange.chart;

public class HistTradeRecord {
    public static final String KEY_LAST = "last";
    public static final String KEY_TIME = "time";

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

    public float last;
    public long time;

    public HistTradeRecord() {
    }

    public HistTradeRecord(float last, long time) {
        this.last = last;
        this.time = time;
    }

    public float getLast() {
        return last;
    }

    public long getTime() {
        return time;
    }

    public void setLast(float last) {
        this.last = last;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
