/*
 * Draws a chart marker with two text rows for the highlighted point. The second row is the header
 * followed by the point's y value, rounded to the set number of decimals. The first row is the
 * label that xData holds at the point's x index. The setters only store values that refreshContent
 * reads on each redraw, so they must be called before a point is highlighted. getOffset places the
 * marker centred above the point.
 */
package com.obbemex.currencyexchange.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.obbemex.currencyexchange.R;

import java.util.List;
import java.util.Locale;

public class MyMarkerView extends MarkerView {
    private TextView tvContent_ROW_1;
    private TextView tvContent_ROW_2;

    /**
     * "%1$s" inserts its single argument unchanged, so the format call passes the FormatUtils
     * result through as is.
     */
    private static final String PATTERN = "%1$s";

    private int decimals;
    private String header;
    private List<String> xData;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        tvContent_ROW_1 = (TextView) findViewById(R.id.tv_content_row_1);
        tvContent_ROW_2 = (TextView) findViewById(R.id.tv_content_row_2);
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    public void setXData(List<String> xData) {
        this.xData = xData;
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
        } else {
            final String value = String.format(Locale.getDefault(), PATTERN,
                    FormatUtils.formatNumber(highlight.getY(), this.decimals));
            final String content = header + value;
            tvContent_ROW_2.setText(content);

            // The x position is truncated to a list index, so x 3.7 reads xData.get(3). If the
            // index is past the end of the list, row 1 keeps its previous text.
            final Float x = new Float(highlight.getX());
            if (xData != null) {
                final int mapX = x.intValue();
                if (xData.size() > mapX) {
                    final String row1 = xData.get(mapX);
                    tvContent_ROW_1.setText(row1);
                }
            }
        }

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moves the marker left by half its width and up by its full height, so its bottom centre
        // sits on the point. For example, a width of 121 and height of 60 gives (-60, -60) after
        // integer division.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
