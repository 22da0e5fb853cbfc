/*
 * Turns a chart period and a currency pair into a request URL. The intraday periods (one and five
 * days) use the template with a 5 interval, and the longer periods use the template without one.
 * Both templates take the source code, target code and a period code, in that order.
 */
package com.obbemex.currencyexchange.chart;

import java.util.Locale;

public class UrlBuilder {
    private ChartPeriodType type;
    private String currencyFrom;
    private String currencyTo;

    private String API_MINUTES = com.obbemex.currencyexchange.Constants.onServer("https://rates-service.example/fcharts?pair=%s_%s&interval=5&period=%s");
    private String API_DAYS =  com.obbemex.currencyexchange.Constants.onServer("https://rates-service.example/fcharts?pair=%s_%s&period=%s");

    public UrlBuilder(ChartPeriodType type, String currencyFrom, String currencyTo) {
        this.type = type;
        this.currencyFrom = currencyFrom;
        this.currencyTo = currencyTo;
    }

    public String build() {
        String url = null;
        // For example, FIVE_DAYS with EUR and USD fills the minutes template with pair EUR_USD and
        // period 5D. Locale.US keeps formatting independent of the device language.
        switch (type) {
            case ONE_DAY:
                url = String.format(Locale.US, API_MINUTES, currencyFrom, currencyTo, "1D");
                break;
            case FIVE_DAYS:
                url = String.format(Locale.US, API_MINUTES, currencyFrom, currencyTo, "5D");
                break;
            case ONE_MONTH:
                url = String.format(Locale.US, API_DAYS, currencyFrom, currencyTo, "1M");
                break;
            case THREE_MONTHS:
                url = String.format(Locale.US, API_DAYS, currencyFrom, currencyTo, "3M");
                break;
            case ONE_YEAR:
                url = String.format(Locale.US, API_DAYS, currencyFrom, currencyTo, "12M");
                break;
            case ALL_DAYS:
                url = String.format(Locale.US, API_DAYS, currencyFrom, currencyTo, "60M");
                break;
            // Any period type not listed above falls back to the one-month day template.
            default:
                url = String.format(Locale.US, API_DAYS, currencyFrom, currencyTo, "1M");
                break;
        }

        return url;
    }

}
