/*
 * A View that draws the chart data set by set and recomputes the data bounds on every draw. The
 * library's LineChart extends its chart base classes, while this one extends View directly. It
 * also offers only the constructor with attributes, not the one taking just a Context.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for the MPAndroidChart v3.0.x LineChart (not served): a small view that draws each data
 * set as a line scaled to its bounds, with axis labels and grid lines, and while a finger is down
 * highlights the nearest entry and shows the marker there. It does not zoom or scroll.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private String noDataText = "No chart data";
    private LineData data;
    private MarkerView marker;
    private boolean drawMarkers = true;
    private boolean touchEnabled = true;
    // kept for callers; this chart has no zoom
    private boolean scaleEnabled = true;
    private boolean pinchZoom;

    private ILineDataSet highlightedSet;
    private Entry highlightedEntry;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final RectF content = new RectF();
    private float minX, maxX, minY, maxY;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    public void setData(LineData data) {
        this.data = data;
        highlightedEntry = null;
        invalidate();
    }

    public LineData getLineData() {
        return data;
    }

    public void clear() {
        data = null;
        highlightedEntry = null;
        invalidate();
    }

    /**
     * Shown in the middle while there is no data; empty shows nothing.
     */
    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setDrawMarkers(boolean enabled) {
        this.drawMarkers = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    /**
     * Only stored and never read here, while in the library this flag and setScaleEnabled switch
     * zoom gestures on.
     */
    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    /**
     * Down and move highlight the entry nearest the finger; up and cancel remove the highlight.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                highlightNearest(event.getX());
                break;
            // Lifting the finger clears the highlight here; in the library, a tap's highlight
            // stays after the finger lifts.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                highlightedEntry = null;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void highlightNearest(float touchX) {
        if (content.width() <= 0) {
            return;
        }
        float x = minX + (touchX - content.left) / content.width() * (maxX - minX);
        highlightedEntry = null;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                if (highlightedEntry == null
                        || Math.abs(e.getX() - x) < Math.abs(highlightedEntry.getX() - x)) {
                    highlightedEntry = e;
                    highlightedSet = set;
                }
            }
        }
    }

    /**
     * Finds the data bounds, with a tenth of the y range added above and below. False when there
     * are no entries.
     */
    private boolean computeRange() {
        boolean any = false;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                if (!any) {
                    minX = maxX = e.getX();
                    minY = maxY = e.getY();
                    any = true;
                }
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (maxX == minX) {
            maxX = minX + 1;
        }
        float range = maxY - minY;
        if (range == 0) {
            range = minY != 0 ? Math.abs(minY) / 100 : 1;
        }
        minY -= range / 10;
        maxY += range / 10;
        return any;
    }

    private float px(float x) {
        return content.left + (x - minX) / (maxX - minX) * content.width();
    }

    private float py(float y) {
        return content.bottom - (y - minY) / (maxY - minY) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setPathEffect(null);
        if (data == null || !computeRange()) {
            if (noDataText != null && noDataText.length() > 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.GRAY);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
                paint.setTextAlign(Paint.Align.LEFT);
            }
            return;
        }
        float pad = 4 * density;
        float textHeight = paint.getFontSpacing();
        content.set(pad, pad, getWidth() - pad, getHeight() - pad);
        if (xAxis.isEnabled() && xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
            content.top += textHeight;
        }
        if (legend.isEnabled() || description.getText().length() > 0) {
            content.bottom -= textHeight;
        }
        content.left += outsideLabelWidth(axisLeft, pad);
        content.right -= outsideLabelWidth(axisRight, pad);

        drawXAxis(canvas, pad, textHeight);
        drawYAxis(canvas, axisLeft, false, pad, textHeight);
        drawYAxis(canvas, axisRight, true, pad, textHeight);
        for (ILineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set);
        }
        drawHighlight(canvas);
        drawLegendAndDescription(canvas, pad);
    }

    private float outsideLabelWidth(YAxis axis, float pad) {
        if (!axis.isEnabled() || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0;
        }
        float width = 0;
        for (float v : axis.computeLabelValues(minY, maxY)) {
            width = Math.max(width, paint.measureText(axis.getValueFormatter().getFormattedValue(v, axis)));
        }
        return width + pad;
    }

    private void setGridPaint(int color, android.graphics.PathEffect effect) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density / 2);
        paint.setColor(color);
        paint.setPathEffect(effect);
    }

    private void setTextPaint(int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setPathEffect(null);
    }

    private void drawXAxis(Canvas canvas, float pad, float textHeight) {
        if (!xAxis.isEnabled()) {
            return;
        }
        float[] values = xAxis.computeLabelValues(minX, maxX);
        setGridPaint(xAxis.getGridColor(), xAxis.getGridDashPathEffect());
        for (float v : values) {
            canvas.drawLine(px(v), content.top, px(v), content.bottom, paint);
        }
        setTextPaint(xAxis.getTextColor());
        float y = xAxis.getPosition() == XAxis.XAxisPosition.TOP
                ? content.top - pad / 2 : content.top + textHeight;
        for (float v : values) {
            String label = xAxis.getValueFormatter().getFormattedValue(v, xAxis);
            float w = paint.measureText(label);
            float x = px(v) - w / 2;
            if (xAxis.isAvoidFirstLastClippingEnabled()) {
                x = Math.max(0, Math.min(x, getWidth() - w));
            }
            canvas.drawText(label, x, y, paint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean right, float pad, float textHeight) {
        if (!axis.isEnabled()) {
            return;
        }
        float[] values = axis.computeLabelValues(minY, maxY);
        setGridPaint(axis.getGridColor(), axis.getGridDashPathEffect());
        for (float v : values) {
            canvas.drawLine(content.left, py(v), content.right, py(v), paint);
        }
        setTextPaint(axis.getTextColor());
        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        for (float v : values) {
            String label = axis.getValueFormatter().getFormattedValue(v, axis);
            float w = paint.measureText(label);
            float x;
            float y;
            if (inside) {
                x = right ? content.right - w - pad : content.left + pad;
                y = py(v) - pad / 2;
            } else {
                x = right ? content.right + pad : content.left - pad - w;
                y = py(v) + textHeight / 3;
            }
            canvas.drawText(label, x, y, paint);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        Path line = new Path();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            if (i == 0) {
                line.moveTo(px(e.getX()), py(e.getY()));
            } else {
                line.lineTo(px(e.getX()), py(e.getY()));
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(px(entries.get(entries.size() - 1).getX()), content.bottom);
            fill.lineTo(px(entries.get(0).getX()), content.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                setTextPaint(set.getFillColor());
                // Fill alpha is fixed at 85 here, where the library uses the set's own fill alpha.
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
        }
        setGridPaint(set.getColor(), null);
        // Line width is fixed at 1.5 dp, where the library uses the set's line width.
        paint.setStrokeWidth(1.5f * density);
        canvas.drawPath(line, paint);

        if (set.isDrawCirclesEnabled()) {
            setTextPaint(set.getCircleColor());
            for (Entry e : entries) {
                // Circle radius is fixed at 3 dp, where the library uses the set's circle radius.
                canvas.drawCircle(px(e.getX()), py(e.getY()), 3 * density, paint);
            }
        }
        if (set.isDrawValuesEnabled()) {
            setTextPaint(set.getColor());
            for (Entry e : entries) {
                // Values are drawn as raw float text, where the library formats them with the
                // set's value formatter.
                canvas.drawText(String.valueOf(e.getY()), px(e.getX()), py(e.getY()) - 5 * density, paint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlightedEntry == null || !highlightedSet.isHighlightEnabled()) {
            return;
        }
        float x = px(highlightedEntry.getX());
        float y = py(highlightedEntry.getY());
        setGridPaint(highlightedSet.getHighLightColor(), null);
        paint.setStrokeWidth(density);
        canvas.drawLine(x, content.top, x, content.bottom, paint);
        canvas.drawLine(content.left, y, content.right, y, paint);
        if (drawMarkers && marker != null) {
            marker.refreshContent(highlightedEntry, new Highlight(highlightedEntry.getX(), highlightedEntry.getY()));
            marker.draw(canvas, x, y);
        }
    }

    private void drawLegendAndDescription(Canvas canvas, float pad) {
        float baseline = getHeight() - pad;
        if (legend.isEnabled()) {
            float x = content.left;
            float box = paint.getTextSize() * 0.7f;
            for (ILineDataSet set : data.getDataSets()) {
                setTextPaint(set.getColor());
                canvas.drawRect(x, baseline - box, x + box, baseline, paint);
                x += box + pad;
                setTextPaint(Color.DKGRAY);
                canvas.drawText(set.getLabel(), x, baseline, paint);
                x += paint.measureText(set.getLabel()) + 2 * pad;
            }
        }
        String text = description.getText();
        if (text.length() > 0) {
            setTextPaint(Color.DKGRAY);
            canvas.drawText(text, getWidth() - pad - paint.measureText(text), baseline, paint);
        }
    }
}
