/*
 * Shows the line chart for the three-month period and refreshes it when a matching broadcast
 * arrives. onViewCreated fixes the period and builds the chart. onStart and onStop register and
 * unregister a receiver whose action comes from that period. Each broadcast that arrives is passed
 * to updateCallingByBroadcasting in the base fragment.
 */
package com.obbemex.currencyexchange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.obbemex.currencyexchange.chart.ChartPeriodType;

public class ThreeMonthsChartFragment extends MyBaseFragment {

    private ThreeMonthsReceiver receiver;

    public ThreeMonthsChartFragment() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set before initLineChart and before onStart, because mRegisterBroadCast builds the
        // intent action from this value.
        chartPeriodType = ChartPeriodType.THREE_MONTHS;

        initLineChart(view);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered in onStart and removed in onStop, so chart updates arrive only while the
        // fragment is started.
        mRegisterBroadCast();
    }

    @Override
    public void onStop() {
        super.onStop();

        mUnRegisterBroadCast();
    }

    /**
     * A new receiver is created on each start. The field then holds the instance that the matching
     * onStop unregisters.
     */
    private void mRegisterBroadCast() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(getAction(chartPeriodType.getCustomValue()));

        receiver = new ThreeMonthsReceiver();
        getActivity().registerReceiver(receiver, filter);
    }

    private void mUnRegisterBroadCast(){
        // Must pair with a prior mRegisterBroadCast on the same activity; unregistering a receiver
        // that was never registered throws.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public String getChartName() {

        // Reads the chart file name stored under the fourth key, and falls back to "usdsgd1d" when
        // no preference has been saved.
        return sp.getString(Constants.KEY_FILE_NAMES[3], "usdsgd1d");
    }

    private boolean getIsShowProgressBar() {
        return sp.getBoolean("sp_key_progress_bar_3M", false);
    }

    private class ThreeMonthsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateCallingByBroadcasting(intent);

        }
    }
}
