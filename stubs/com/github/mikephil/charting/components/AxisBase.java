package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Locale;

/**
 * Stand-in for the MPAndroidChart v3.0.x class of the same name (not served): what an axis draws
 * (labels, grid lines and their colours) and at which values.
 */
public abstract class AxisBase {
    private boolean enabled = true;
    private int textColor = Color.BLACK;
    private int gridColor = Color.LTGRAY;
    private DashPathEffect gridDashPathEffect;
    private int labelCount = 6;
    private boolean forceLabels;
    private IAxisValueFormatter valueFormatter;
    // distance between two labels, from the last computeLabelValues; the default formatter
    // shows as many decimals as it needs
    private float step = 1;

    private final IAxisValueFormatter defaultFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            int decimals = step >= 1 ? 0 : (int) Math.ceil(-Math.log10(step));
            return String.format(Locale.getDefault(), "%." + decimals + "f", value);
        }
    };

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    /**
     * Grid lines are drawn as dashes of lineLength pixels with gaps of spaceLength pixels.
     */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }

    public void setLabelCount(int count, boolean force) {
        this.labelCount = count;
        this.forceLabels = force;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter != null ? valueFormatter : defaultFormatter;
    }

    /**
     * The values that get a label and a grid line, for data from min to max. Forced: exactly
     * labelCount values from min to max. Otherwise the multiples of a round step (1, 2 or 5 times
     * a power of ten) near (max - min) / labelCount that lie between min and max.
     */
    public float[] computeLabelValues(float min, float max) {
        if (max <= min || labelCount < 2) {
            return new float[]{min};
        }
        if (forceLabels) {
            step = (max - min) / (labelCount - 1);
            float[] values = new float[labelCount];
            for (int i = 0; i < labelCount; i++) {
                values[i] = min + i * step;
            }
            return values;
        }
        double raw = (max - min) / labelCount;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double r = raw / magnitude;
        double s = (r < 1.5 ? 1 : r < 3.5 ? 2 : r < 7.5 ? 5 : 10) * magnitude;
        step = (float) s;
        double first = Math.ceil(min / s) * s;
        int n = (int) Math.floor((max - first) / s) + 1;
        float[] values = new float[Math.max(n, 0)];
        for (int i = 0; i < values.length; i++) {
            values[i] = (float) (first + i * s);
        }
        return values;
    }
}
