/*
 * Holds the timestamp and rate that Gson reads from a conversion reply's meta object, and exposes
 * the timestamp in milliseconds.
 */
package com.obbemex.library.openexchange.model;

import com.google.gson.annotations.SerializedName;
import com.obbemex.library.openexchange.utils.ConversionUtils;

public class ConversionMeta {

    @SerializedName("timestamp")
    public long timeStamp;
    @SerializedName("rate")
    public float rate;

    /**
     * The field holds seconds, so a stored 1500 is returned as 1,500,000; setTimeStamp stores its
     * argument without converting it.
     */
    public long getTimeStamp(){
        return ConversionUtils.secondsToMilliseconds(timeStamp);
    }

    public void setTimeStamp(long timeStamp){
        this.timeStamp = timeStamp;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }
}
