package com.github.mikephil.charting.data;

/**
 * Stand-in for the MPAndroidChart v3.0.x class of the same name (not served). The app only tests
 * for it with instanceof and never builds one; this stand-in draws no candles.
 */
public class CandleEntry extends Entry {

    public CandleEntry(float x, float y) {
        super(x, y);
    }
}
