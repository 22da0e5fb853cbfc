/*
 * Flags that Gson reads from a subscription reply, telling which request features are enabled:
 * base choice, symbols filtering, experimental data, time series and conversion. Each flag is a
 * primitive boolean, so a key missing from the reply reads as false.
 */
package com.obbemex.library.openexchange.model;

import com.google.gson.annotations.SerializedName;

public class SubscriptionFeatures {

    @SerializedName("base")
    private boolean base;

    @SerializedName("symbols")
    private boolean symbols;

    @SerializedName("exprimental")
    private boolean exprimental;

    /**
     * The hyphenated key cannot be a Java field name, so the annotation maps it onto timeSeries.
     */
    @SerializedName("time-series")
    private boolean timeSeries;

    @SerializedName("convert")
    private boolean convert;

    public boolean isBase() {
        return base;
    }

    public void setBase(boolean base) {
        this.base = base;
    }

    public boolean isSymbols() {
        return symbols;
    }

    public void setSymbols(boolean symbols) {
        this.symbols = symbols;
    }

    public boolean isExprimental() {
        return exprimental;
    }

    public void setExprimental(boolean exprimental) {
        this.exprimental = exprimental;
    }

    public boolean isTimeSeries() {
        return timeSeries;
    }

    public void setTimeSeries(boolean timeSeries) {
        this.timeSeries = timeSeries;
    }

    public boolean isConvert() {
        return convert;
    }

    public void setConvert(boolean convert) {
        this.convert = convert;
    }
}
