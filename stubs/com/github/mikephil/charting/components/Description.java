package com.github.mikephil.charting.components;

/**
 * Stand-in for the MPAndroidChart v3.0.x class of the same name (not served): a text the chart
 * draws in its bottom right corner; empty text draws nothing.
 */
public class Description {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
