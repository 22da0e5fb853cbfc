/*
 * Shows the one-month exchange-rate line chart. Once the view exists it sets the period to
 * ONE_MONTH and builds the chart through the base class. Between onStart and onStop it listens for
 * the broadcast action derived from that period and forwards each intent to
 * updateCallingByBroadcasting.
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

public class OneMonthChartFragment extends MyBaseFragment {

    private OneMonthReceiver receiver;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setting the period here, before initLineChart and before onStart in the fragment
        // lifecycle, means both the chart and the filter use ONE_MONTH.
        chartPeriodType = ChartPeriodType.ONE_MONTH;
        initLineChart(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        mRegisterBroadCast();
    }

    @Override
    public void onStop() {
        super.onStop();
        mUnRegisterBroadCast();
    }

    private void mRegisterBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(getAction(chartPeriodType.getCustomValue()));
        // Each start registers a fresh receiver, and onStop unregisters that same instance.
        receiver = new OneMonthReceiver();
        getActivity().registerReceiver(receiver, filter);
    }

    private void mUnRegisterBroadCast() {
        getActivity().unregisterReceiver(receiver);
    }

    private boolean getIsShowProgressBar() {
        return sp.getBoolean("sp_key_progress_bar_1m", false);
    }

    @Override
    public String getChartName() {
        // The key is taken from fixed index 2 of the file-name key table. When nothing is stored
        // under it, the default name is returned.
        return sp.getString(Constants.KEY_FILE_NAMES[2], "usdsgd1d");
    }

    private class OneMonthReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateCallingByBroadcasting(intent);
        }
    }

}
