/*
 * Gson maps the usage body onto a tree. The top holds a numeric status and a Data, and Data holds
 * the app id, a status string, a Plan and the usage counts. Plan holds name, quota, update
 * frequency and features. No class here has getters, and quota stays a string.
 */
package com.obbemex.library.openexchange.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of usage.json: the app id's plan and its request counts.
 */
@SuppressWarnings("unused")
public class UsageResult {

    @SerializedName("status")
    private int status;

    @SerializedName("data")
    private Data data;

    public static class Data {

        @SerializedName("app_id")
        private String appId;

        @SerializedName("status")
        private String status;

        @SerializedName("plan")
        private Plan plan;

        @SerializedName("usage")
        private SubscriptionUsage usage;
    }

    public static class Plan {

        @SerializedName("name")
        private String name;

        @SerializedName("quota")
        private String quota;

        @SerializedName("update_frequency")
        private String updateFrequency;

        @SerializedName("features")
        private SubscriptionFeatures features;
    }
}
