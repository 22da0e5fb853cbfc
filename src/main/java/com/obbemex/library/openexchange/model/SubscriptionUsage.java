/*
 * Carries the request counters and day counts that Gson reads from a usage reply. Each is a
 * primitive long that stays 0 when its key is absent. The class only stores values: it neither
 * computes remaining requests nor checks that the counts add up to the quota.
 */
package com.obbemex.library.openexchange.model;

import com.google.gson.annotations.SerializedName;

public class SubscriptionUsage {

    @SerializedName("requests")
    private long requests;

    /**
     * Each SerializedName annotation maps a snake-case key such as requests_quota onto a
     * camel-case field.
     */
    @SerializedName("requests_quota")
    private long requestsQuota;

    @SerializedName("requests_remaining")
    private long requestsRemaining;

    @SerializedName("days_elapsed")
    private long daysElapsed;

    @SerializedName("days_remaining")
    private long daysRemaining;

    /**
     * Declared long, so this field holds only whole numbers.
     */
    @SerializedName("daily_average")
    private long dailyAverage;

    public long getRequests() {
        return requests;
    }

    public void setRequests(long requests) {
        this.requests = requests;
    }

    public long getRequestsQuota() {
        return requestsQuota;
    }

    public void setRequestsQuota(long requestsQuota) {
        this.requestsQuota = requestsQuota;
    }

    public long getRequestsRemaining() {
        return requestsRemaining;
    }

    public void setRequestsRemaining(long requestsRemaining) {
        this.requestsRemaining = requestsRemaining;
    }

    public long getDaysElapsed() {
        return daysElapsed;
    }

    public void setDaysElapsed(long daysElapsed) {
        this.daysElapsed = daysElapsed;
    }

    public long getDaysRemaining() {
        return daysRemaining;
    }

    public void setDaysRemaining(long daysRemaining) {
        this.daysRemaining = daysRemaining;
    }

    public long getDailyAverage() {
        return dailyAverage;
    }

    public void setDailyAverage(long dailyAverage) {
        this.dailyAverage = dailyAverage;
    }
}
