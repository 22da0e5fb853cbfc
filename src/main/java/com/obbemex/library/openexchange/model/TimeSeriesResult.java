package com.obbemex.library.openexchange.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Body of time-series.json: for each date ("yyyy-MM-dd") the rates of one base unit.
 */
@SuppressWarnings("unused")
public class TimeSeriesResult {

    @SerializedName("disclaimer")
    private String disclaimer;

    @SerializedName("license")
    private String license;

    @SerializedName("start_date")
    private String startDate;

    @SerializedName("end_date")
    private String endDate;

    @SerializedName("base")
    private String base;

    @SerializedName("rates")
    private Map<String, Map<String, Float>> rates;
}
