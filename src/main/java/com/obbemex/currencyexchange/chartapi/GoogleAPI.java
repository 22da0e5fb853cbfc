/*
 * Holds chart URL templates in a read-only list, one per period in the order 1D, 5d, 1M, 3M, 1Y,
 * 5Y, so the list index selects the period. Each template is formatted with the source code as
 * argument 1 and the target code as argument 2. The %1$2s form pads a value shorter than two
 * characters with leading spaces.
 */
package com.obbemex.currencyexchange.chartapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleAPI {
    private final static String GOOGLE_CHART_API = "https://www.google.com/finance/getchart?q=%1$2s%2$2s";
    private final static String FROM_CRR_CODE = "%1$2s";
    private final static String TO_CRR_CODE = "%2$2s";

    /**
     * The list is an anonymous ArrayList filled by instance initializers and then wrapped as
     * unmodifiable, so calling add or remove on it throws UnsupportedOperationException.
     */
    public static final List<String> CHART_API_LIST = Collections.unmodifiableList(
            new ArrayList<String>() {
                {add("https://www.google.com/finance/getchart?q=%1$2s%2$2s&p=1D&i=240");}
                {add("https://www.google.com/finance/getchart?q=%1$2s%2$2s&p=5d");}
                {add("https://www.google.com/finance/getchart?q=%1$2s%2$2s&p=1M");}
                {add("https://www.google.com/finance/getchart?q=%1$2s%2$2s&p=3M");}
                {add("https://www.google.com/finance/getchart?q=%1$2s%2$2s&p=1Y");}
                {add("https://www.google.com/finance/getchart?q=%1$2s%2$2s&p=5Y");}
            });
}
