/*
 * Shows the one-day exchange-rate line chart. Once the view exists it sets the period to ONE_DAY
 * and builds the chart through the base class. While started, it listens for the broadcast action
 * the base class derives from that period and passes each received intent to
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

public class OneDayChartFragment extends MyBaseFragment {

    @SuppressWarnings("unused")
    private static final String TAG = OneDayChartFragment.class.getSimpleName();

    protected OneDayReceiver receiver;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The period must be set before initLineChart. Fragment lifecycle runs this before
        // onStart, so the broadcast filter built there also reads ONE_DAY.
        chartPeriodType = ChartPeriodType.ONE_DAY;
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
        // A new receiver is created on each start, and the field holds the instance that onStop
        // hands to unregisterReceiver.
        receiver = new OneDayReceiver();
        getActivity().registerReceiver(receiver, filter);
    }

    private void mUnRegisterBroadCast() {
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public String getChartName() {
        // The period's custom value indexes the file-name key table. When nothing is stored under
        // that key, the fixed default is returned.
        return sp.getString(Constants.KEY_FILE_NAMES[chartPeriodType.getCustomValue()], "usdsgd1d");
    }

    private class OneDayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateCallingByBroadcasting(intent);
        }
    }
}
