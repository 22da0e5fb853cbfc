package com.github.mikephil.charting.components;

/**
 * Stand-in for the MPAndroidChart v3.0.x class of the same name (not served): a value axis on the
 * left or right side of the chart.
 */
public class YAxis extends AxisBase {

    /**
     * OUTSIDE_CHART puts the labels beside the plot area, INSIDE_CHART over it, above each grid
     * line.
     */
    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return position;
    }
}
