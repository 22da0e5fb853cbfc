/*
 * Holds a content string, a source and a target currency code, and a chart period, with no
 * setters. It is the single parameter of LoadChartDataAsync, which reads only the currencies and
 * the period.
 */
package com.obbemex.currencyexchange.chart;

public class ChartSetHolder {
    private String content, from, to;
    private ChartPeriodType chartPeriodType;

    public ChartSetHolder(String content, String currencyFrom, String currencyTo, ChartPeriodType chartPeriodType) {
        this.content = content;
        this.from = currencyFrom;
        this.to = currencyTo;
        this.chartPeriodType = chartPeriodType;
    }

    public String getContent() {
        return content;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public ChartPeriodType getChartPeriodType() {
        return chartPeriodType;
    }
}
