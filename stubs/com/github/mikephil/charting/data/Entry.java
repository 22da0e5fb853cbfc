package com.github.mikephil.charting.data;

/**
 * Stand-in for the MPAndroidChart v3.0.x class of the same name (not served): one chart point,
 * x and y in data units.
 */
public class Entry {
    private float x;
    private float y;

    public Entry(float x, float y) {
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
