/*
 * Maps a whole conversion reply through Gson: a disclaimer and license text, the echoed request, a
 * ConversionMeta with timestamp and rate, and the converted amount. The getters and setters only
 * read or write fields, so nothing is checked or transformed here. The seconds-to-milliseconds
 * step happens inside ConversionMeta.
 */
package com.obbemex.library.openexchange.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ConversionResult {

    @SerializedName("disclaimer")
    private String disclaimer;

    @SerializedName("license")
    private String license;

    @SerializedName("request")
    private ConversionRequest request;

    @SerializedName("meta")
    private ConversionMeta meta;

    /**
     * A primitive float, so a reply without this key leaves it at 0 rather than null.
     */
    @SerializedName("response")
    private float response;

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public ConversionRequest getRequest() {
        return request;
    }

    public void setRequest(ConversionRequest request) {
        this.request = request;
    }

    public ConversionMeta getMeta() {
        return meta;
    }

    public void setMeta(ConversionMeta meta) {
        this.meta = meta;
    }

    public float getResponse() {
        return response;
    }

    public void setResponse(float response) {
        this.response = response;
    }
}
