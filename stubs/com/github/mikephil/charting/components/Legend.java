package com.github.mikephil.charting.components;

/**
 * Stand-in for the MPAndroidChart v3.0.x class of the same name (not served): when enabled, the
 * chart draws a colour box and the label of each data set in its bottom left corner.
 */
public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
