/*
 * Gson fills these fields from a JSON error body through the no-argument constructor. The
 * four-argument constructor builds the same shape by hand and always sets error to true. Only
 * status, message and description can be read back, because error has no getter.
 */
package com.obbemex.library.openexchange.model;

import com.google.gson.annotations.SerializedName;

/**
 * Error body, e.g. {"error":true,"status":401,"message":"missing_app_id","description":"..."}.
 */
public class ApiError {

    @SerializedName("error")
    private boolean error;

    @SerializedName("status")
    private int status;

    /**
     * One of the OpenExchangeErrorCode names.
     */
    @SerializedName("message")
    private String message;

    @SerializedName("description")
    private String description;

    public ApiError() {
    }

    public ApiError(int status, String message, String description) {
        this.error = true;
        this.status = status;
        this.message = message;
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }
}
