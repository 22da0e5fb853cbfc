package com.github.mikephil.charting.utils;

/**
 * Stand-in for the MPAndroidChart v3.0.x class of the same name (not served): a point in pixels.
 */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
