package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads banner view (not served, the ad service is not rebuilt). It
 * replaces com.google.android.gms.ads.AdView with an empty view that loads and shows nothing.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    /**
     * Nothing is loading, so there is nothing to pause.
     */
    public void pause() {
    }
}
