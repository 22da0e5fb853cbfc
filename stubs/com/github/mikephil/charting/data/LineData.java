package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for the MPAndroidChart v3.0.x class of the same name (not served): the data sets one
 * LineChart draws.
 */
public class LineData {
    private List<ILineDataSet> dataSets;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    public void setHighlightEnabled(boolean enabled) {
        for (ILineDataSet set : dataSets) {
            set.setHighlightEnabled(enabled);
        }
    }
}
