/*
 * Shows the chart for the ALL_DAYS period on top of MyBaseFragment. It sets the period type before
 * calling the inherited initLineChart. Between onStart and onStop, it listens for the broadcast
 * action built from that period and passes each intent to updateCallingByBroadcasting.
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

public class FiveYearsChartFragment extends MyBaseFragment {
	
	private FiveYearsReceiver receiver; // broadcasting receiver
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Set before initLineChart is called and before onStart registers the receiver, whose
		// action is built from this value.
		chartPeriodType = ChartPeriodType.ALL_DAYS;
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
		// Registered in onStart and removed in onStop, so broadcasts sent while the fragment is
		// stopped are not received.
		filter.addAction(getAction(chartPeriodType.getCustomValue()));
		receiver = new FiveYearsReceiver();
		getActivity().registerReceiver(receiver, filter);
	}

	private void mUnRegisterBroadCast() {
		getActivity().unregisterReceiver(receiver);
	}
	
	private class FiveYearsReceiver extends BroadcastReceiver {
		@Override 
		public void onReceive(Context context, Intent intent) {
			updateCallingByBroadcasting(intent);
		}
	}
	
	@Override
	public String getChartName() {
		// Index 5 is where Converter.editPrefs stores name5y; the default is used until that has
		// been written.
		return sp.getString(Constants.KEY_FILE_NAMES[5], "usdsgd1d");
	}

	private boolean getIsShowProgressBar() {
		return sp.getBoolean("sp_key_progress_bar_5y", false);
	}
}
