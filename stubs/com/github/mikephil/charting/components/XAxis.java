package com.github.mikephil.charting.components;

/**
 * Stand-in for the MPAndroidChart v3.0.x class of the same name (not served): the axis of the x
 * values, labelled along the top of the chart.
 */
public class XAxis extends AxisBase {

    /**
     * TOP puts the labels above the plot area, TOP_INSIDE just inside its top edge.
     */
    public enum XAxisPosition {
        TOP, TOP_INSIDE
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private boolean avoidFirstLastClipping;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    /**
     * When true, labels near the left and right edges are moved inward so they are not cut.
     */
    public void setAvoidFirstLastClipping(boolean enabled) {
        this.avoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }
}
