package com.obbemex.library.openexchange.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Body of latest.json and historical/{date}.json: rates of one base unit in each currency.
 */
@SuppressWarnings("unused")
public class CurrenciesResult {

    @SerializedName("disclaimer")
    private String disclaimer;

    @SerializedName("license")
    private String license;

    /**
     * Seconds since the Unix epoch, as sent.
     */
    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("base")
    private String base;

    @SerializedName("rates")
    private Map<String, Float> rates;

    public Map<String, Float> getRates() {
        return rates;
    }
}
