package com.github.mikephil.charting.highlight;

/**
 * Stand-in for the MPAndroidChart v3.0.x class of the same name (not served): the data point the
 * finger is on, in data units.
 */
public class Highlight {
    private float x;
    private float y;

    public Highlight(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
