package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads interstitial (not served, the ad service is not rebuilt). It
 * replaces com.google.android.gms.ads.InterstitialAd: it keeps its ad unit id and loads and shows
 * nothing.
 */
public class InterstitialAd {
    private final Context context;
    private String adUnitId;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
