/*
 * Abstract base for the chart fragments, each drawing one currency pair's price history for one
 * chart period. updateChart chooses between a cached file and a network pull. Both paths end in
 * drawChart, through offlineCallback or callbackOnline, and fresh downloads are also saved. xData
 * and yData are filled in place because markerView and iAxisValueFormatter hold the same xData
 * list. Subclasses must set chartPeriodType before onResume or initLineChart run, and the host
 * activity must implement ChartPositionCallback.
 */
package com.obbemex.currencyexchange;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;
import com.obbemex.currencyexchange.chart.BroadcastUtils;
import com.obbemex.currencyexchange.chart.ChartFileBuilder;
import com.obbemex.currencyexchange.chart.ChartPeriodType;
import com.obbemex.currencyexchange.chart.ChartPositionCallback;
import com.obbemex.currencyexchange.chart.ChartSetHolder;
import com.obbemex.currencyexchange.chart.ExpiringChecker;
import com.obbemex.currencyexchange.chart.FormatUtils;
import com.obbemex.currencyexchange.chart.HistTradeRecord;
import com.obbemex.currencyexchange.chart.LoadChartDataAsync;
import com.obbemex.currencyexchange.chart.MyMarkerView;
import com.obbemex.currencyexchange.chart.PullChartHelper;
import com.obbemex.currencyexchange.chart.SaveChartDataAsync;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.SystemObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class MyBaseFragment extends Fragment implements View.OnClickListener{
    protected SharedPreferences sp;
    protected ProgressBar pb;
    protected LineChart chart;
    protected int decimals;
    /**
     * Holds the formatted time labels, one per record, at the same index as the chart entry; it is
     * reassigned only in onViewCreated, so the marker and the axis formatter see every refill.
     */
    protected List<String> xData;
    protected List<HistTradeRecord> yData;
    protected ChartPeriodType chartPeriodType;
    protected ImageView ivChart;
    protected MyMarkerView markerView;
    protected Button btnActionView;
    protected ChartPositionCallback chartPositionCallback;


    @Override
    public void onClick(View v) {
        // Defaults to true when the flag was never written. It is cleared before launching so
        // further taps are ignored, and it stays false while LandscapeChartViewActivity is
        // resumed, since that activity's onResume clears it too.
        boolean isClickable = sp.getBoolean("key_chart_onclick", true);
        if (v.getId() == R.id.btn_action_view && isClickable) {
            Intent i = new Intent(getActivity(), LandscapeChartViewActivity.class);
            // The period's custom value becomes the landscape activity's starting chart position.
            i.putExtra("key_tab_index", chartPeriodType.getCustomValue());
            sp.edit().putBoolean("key_chart_onclick", false).commit();
            startActivity(i);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chart_spec_v, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        xData = new ArrayList<>();
        yData = new ArrayList<>();

        // The decimal count comes from the stored SystemObject and is handed to the marker in
        // initLineChart, so onViewCreated must run before that method.
        SystemObject so = DbAdapter.getSingleInstance().fetchSystemObjectInfo();
        decimals = so.getNumberOfDecimals();


        pb = (ProgressBar) view.findViewById(R.id.progress_bar);
        btnActionView = (Button) view.findViewById(R.id.btn_action_view);
        btnActionView.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ChartPositionCallback makes this cast throw
        // ClassCastException.
        chartPositionCallback = (ChartPositionCallback)context;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(chartPositionCallback!=null){
            // Only the fragment whose period matches the host's current position refreshes, so
            // hidden tabs neither load nor download when resumed.
            if(chartPositionCallback.getChartPosition() == chartPeriodType.getCustomValue()){
                updateChart();
            }
        }
    }

    protected void showProgressbar() {
        pb.setVisibility(View.VISIBLE);
    }

    protected void hideProgressbar() {
        pb.setVisibility(View.GONE);
    }


    /**
     * X values are the entry indexes set in drawChart, so each label is xData at that index. The
     * first and last labels are blanked: with 5 points, only indexes 1 to 3 are labelled. An index
     * outside xData throws inside the try and yields an empty label.
     */
    protected IAxisValueFormatter iAxisValueFormatter = new IAxisValueFormatter() {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            String sValue = "";
            try {

                int index = Float.valueOf(value).intValue();
                if(index == 0){
                    sValue = "";
                } else if(index == xData.size()-1){
                    sValue = "";
                } else {
                    sValue = xData.get(index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sValue;
        }
    };

   /**
    * The highlight and the marker show only while a finger is down: ACTION_DOWN or
    * ACTION_HOVER_MOVE turns them on, ACTION_UP turns them off, and the event then goes to the
    * chart. If the chart has no data yet, getLineData fails, the exception is caught, and false is
    * returned without forwarding the event.
    */
   protected View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            boolean result = false;
            if (event.getAction() == MotionEvent.ACTION_UP) {
                try {
                    chart.setDrawMarkers(false);
                    chart.getLineData().setHighlightEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    return result;
                }
            } else if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_HOVER_MOVE){
                try {
                    chart.setDrawMarkers(true);
                    chart.getLineData().setHighlightEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    return result;
                }

            }
            result = chart.onTouchEvent(event);
            return result;
        }
    };


    /**
     * Needs the chart view from the inflated layout, decimals from onViewCreated, and
     * chartPeriodType. Scaling and pinch zoom are off, while touch stays on for the marker.
     */
    protected void initLineChart(View view) {
        chart = (LineChart) view.findViewById(R.id.chart);
        chart.setNoDataText("");

        markerView = new MyMarkerView(getActivity(), R.layout.line_chart_marker_view);
        markerView.setDecimals(decimals);
        markerView.setChartView(chart);
        markerView.setXData(xData);
        chart.setMarker(markerView);
        chart.setOnTouchListener(onTouchListener);

        chart.setScaleEnabled(false);

        chart.setPinchZoom(false);
        chart.setTouchEnabled(true);

        int textColor = ContextCompat.getColor(getActivity(), R.color.textColorPrimary);
        chart.getXAxis().setTextColor(textColor);
        chart.getAxisRight().setTextColor(textColor);


        chart.getLegend().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.enableGridDashedLine(10, 10, 0);
        xAxis.setPosition(XAxis.XAxisPosition.TOP_INSIDE);

        int chartGridColor = ContextCompat.getColor(getActivity(), R.color.dividerColorLight);
        xAxis.setGridColor(chartGridColor);
        xAxis.setValueFormatter(iAxisValueFormatter);
        xAxis.setAvoidFirstLastClipping(true);

        // Values are labelled only on the right axis, drawn inside the chart area.
        chart.getAxisLeft().setEnabled(false);
        YAxis yAxisRight = chart.getAxisRight();
        yAxisRight.enableGridDashedLine(10, 10, 0);
        yAxisRight.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        yAxisRight.setGridColor(chartGridColor);

        int xLabelCount;
        int yLabelCount;
        // ONE_DAY gets 6 x labels, FIVE_DAYS 5, and ONE_MONTH and every other period 4, all with 3
        // y labels. Force is false, so the library may adjust the count to reach round intervals.
        switch (chartPeriodType) {
            case ONE_DAY:
                xLabelCount = 6;
                xAxis.setLabelCount(xLabelCount, false);

                yLabelCount = 3;
                yAxisRight.setLabelCount(yLabelCount, false);
                break;
            case FIVE_DAYS:
                xLabelCount = 5;
                yLabelCount = 3;

                xAxis.setLabelCount(xLabelCount, false);
                yAxisRight.setLabelCount(yLabelCount, false);
                break;
            case ONE_MONTH:
                xLabelCount = 4;
                xAxis.setLabelCount(xLabelCount, false);

                yLabelCount = 3;
                yAxisRight.setLabelCount(yLabelCount, false);
                break;
            default:
                xLabelCount = 4;
                xAxis.setLabelCount(xLabelCount, false);

                yLabelCount = 3;
                yAxisRight.setLabelCount(yLabelCount, false);
                break;
        }


    }

    public abstract String getChartName();


    /**
     * Replaces the chart content with the records. Each record's time is formatted into xData with
     * the period's pattern from FormatUtils, and its last price becomes the entry at x = index.
     * Any exception while building the data set is printed and leaves the chart as it was, with
     * the progress bar already hidden.
     */
    protected void drawChart(List<HistTradeRecord> list) {
        pb.setVisibility(View.GONE);

        // Cleared in place rather than replaced, so the lists shared with markerView and the axis
        // formatter stay the same objects.
        yData.clear();
        xData.clear();

        for (HistTradeRecord record : list) {
            yData.add(record);
        }

        String format = FormatUtils.getDateTimeFormat(getContext(), chartPeriodType);
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        long time;
        for (HistTradeRecord record : list) {
            time = record.getTime();
            xData.add(dateFormat.format(time));
        }



        try {
            String currencyCode_F = sp.getString("sp_key_currency_code_from", "SGD");
            String currencyCode_T = sp.getString("sp_key_currency_code_to", "USD");

            Description description = new Description();
            String sDescription = currencyCode_F + "/" + currencyCode_T;
            // The description text is left empty so no caption is drawn; the pair appears only in
            // the marker header, for example "SGD/USD: $" with the default codes.
            description.setText("");

            String header = sDescription + ": $";
            markerView.setHeader(header);

            chart.setDescription(description);


            List<Entry> lineValues = new ArrayList<>();
            Entry entry;
            for (int i = 0; i < list.size(); i++) {
                entry = new Entry(i, list.get(i).getLast());
                lineValues.add(entry);
            }

            String chartLabel = "";
            LineDataSet lineDataSet = new LineDataSet(lineValues, chartLabel);
            lineDataSet.setDrawValues(false);
            lineDataSet.setDrawCircles(false);

            int outlineColor = ContextCompat.getColor(getActivity(), R.color.chart_outline);
            lineDataSet.setColor(outlineColor);
            lineDataSet.setCircleColor(outlineColor);
            lineDataSet.setDrawFilled(true);
            // Drawable fills are used only on API 18 and above; older versions get a solid fill in
            // the outline colour.
            if (Utils.getSDKInt() >= 18) {
                lineDataSet.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.chart_gradient));

            } else {
                lineDataSet.setFillColor(outlineColor);
            }

            lineDataSet.setHighlightEnabled(true);
            int darkYellow = ContextCompat.getColor(getActivity(), R.color.c4);
            lineDataSet.setHighLightColor(darkYellow);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(lineDataSet); // add the datasets

            // create a data object with the datasets
            LineData lineData = new LineData(dataSets);

            // set data
            chart.setData(lineData);

            chart.getAxisRight();


            chart.invalidate();


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * A non-empty download is saved before it is drawn, and an empty or null result leaves a blank
     * chart. On error only the progress bar is hidden, so the chart stays cleared from
     * downloadOnlineChart.
     */
    protected PullChartHelper.Callback callbackOnline = new PullChartHelper.Callback() {
        @Override
        public void result(List<HistTradeRecord> result) {
            try {
                if (result != null && result.size() != 0) {
                    save(result);
                    drawChart(result);
                } else {
                    //no chart
                    hideProgressbar();
                    notChart();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void error(Exception error) {
            try {
                hideProgressbar();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Serialises the records with Gson and passes them, with the current pair and period, to
     * SaveChartDataAsync started with execute; failures are only printed.
     */
    protected void save(List<HistTradeRecord> list) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(list, List.class);
            String currencyCode_F = sp.getString("sp_key_currency_code_from", "SGD");
            String currencyCode_T = sp.getString("sp_key_currency_code_to", "USD");

            ChartSetHolder chartSetHolder = new ChartSetHolder(json, currencyCode_F, currencyCode_T, chartPeriodType);
            SaveChartDataAsync async = new SaveChartDataAsync(getActivity());
            async.execute(chartSetHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void downloadOnlineChart() {
        // Clearing first removes the old line while the pull runs, so a failed pull leaves an
        // empty chart rather than stale data.
        chart.setNoDataText("");
        chart.clear();

        String currencyCode_F = sp.getString("sp_key_currency_code_from", "SGD");
        String currencyCode_T = sp.getString("sp_key_currency_code_to", "USD");

        PullChartHelper pullChartHelper = new PullChartHelper(getContext(), chartPeriodType, currencyCode_F, currencyCode_T);
        pullChartHelper.setCallback(callbackOnline);
        pullChartHelper.pull();
    }

    /**
     * Data read from storage is drawn but not saved again; in either period branch, a null or
     * empty list ends in notChart.
     */
    protected LoadChartDataAsync.Callback offlineCallback = new LoadChartDataAsync.Callback() {
        @Override
        public void result(List<HistTradeRecord> list) {
            try{
                if(chartPeriodType == ChartPeriodType.ONE_DAY){
                    if(list != null && list.size()>0){
                        drawChart(list);
                    } else {
                        //clear
                        notChart();
                    }
                } else {
                    if(list != null && list.size()>0){
                        drawChart(list);
                    } else {
                        //clear
                        notChart();
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    protected void loadChartFromStorage() {
        String currencyCode_F = sp.getString("sp_key_currency_code_from", "SGD");
        String currencyCode_T = sp.getString("sp_key_currency_code_to", "USD");
        LoadChartDataAsync loadChartDataAsync = new LoadChartDataAsync(getActivity());
        loadChartDataAsync.setCallback(offlineCallback);

        // The holder carries no JSON here, only the pair and period that identify the stored set.
        ChartSetHolder chartSetHolder = new ChartSetHolder(null, currencyCode_F, currencyCode_T, chartPeriodType);
        loadChartDataAsync.execute(chartSetHolder);

    }


    /**
     * Leaves an empty chart with no placeholder text and hides the progress bar; it is used when a
     * source returned nothing.
     */
    private void notChart() {
        chart.clear();
        chart.setNoDataText("");
        hideProgressbar();
        chart.invalidate();
    }

    /**
     * Uses the cached file when it exists and ExpiringChecker reports it unexpired for this
     * period; otherwise it downloads. If build gives a file that does not exist, reverseBuild is
     * tried; a null file, or one that is still missing, leads to a download.
     */
    protected void updateChart() {
        showProgressbar();

        String currencyCode_F = sp.getString("sp_key_currency_code_from", "SGD");
        String currencyCode_T = sp.getString("sp_key_currency_code_to", "USD");

        ChartFileBuilder builder = new ChartFileBuilder(getActivity(), chartPeriodType, currencyCode_F, currencyCode_T);
        File file = builder.build();
        if (file != null && !file.exists()) {
            file = builder.reverseBuild();
        }

        if (file != null && file.exists()) {
            boolean isExpired = ExpiringChecker.isExpiredChart(chartPeriodType, file);
            if (isExpired) {
                //download online
                downloadOnlineChart();
            } else {
                //load chart from storage
                loadChartFromStorage();
            }
        } else {
            //download online
            downloadOnlineChart();
        }
    }

    protected String getAction(int position) {
        return BroadcastUtils.getAction(position);
    }

    /**
     * Each period has its own broadcast action from BroadcastUtils, so a broadcast refreshes only
     * the fragment whose period value produced that action.
     */
    protected void updateCallingByBroadcasting(Intent intent) {
        if (intent.getAction().equals(getAction(chartPeriodType.getCustomValue()))) {
            updateChart();
        }
    }
}
