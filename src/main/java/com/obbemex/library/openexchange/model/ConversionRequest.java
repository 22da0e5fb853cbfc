package com.obbemex.library.openexchange.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "request" part of a convert answer, echoing what was asked.
 */
@SuppressWarnings("unused")
public class ConversionRequest {

    @SerializedName("query")
    private String query;

    @SerializedName("amount")
    private float amount;

    @SerializedName("from")
    private String from;

    @SerializedName("to")
    private String to;
}
