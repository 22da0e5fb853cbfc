/*
 * Runs on each rate-alarm broadcast. It starts the AutoUpdate task only when a network connection
 * exists, then starts PurgeOlderChart in every case.
 */
package com.obbemex.currencyexchange.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.obbemex.currencyexchange.asynctask.AutoUpdate;
import com.obbemex.currencyexchange.asynctask.PurgeOlderChart;
import com.obbemex.currencyexchange.utils.NetworkConnectivity;

public class UpdateExRateIntentService extends IntentService {

	public UpdateExRateIntentService() {
		super("Currency FX - Service");

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		try {
			boolean hasConnection = NetworkConnectivity.hasNetworkConnection(this);
			if (hasConnection){					
				update(this);			
			}
			
			// Runs whether or not the device is online, so the purge happens on every alarm.
			purgeOlderCharts();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void update(Context context) {
		
		AutoUpdate autoRate = new AutoUpdate(context);
		autoRate.execute();
		
	}
	
	
	private void purgeOlderCharts(){
		
		// Age handed to PurgeOlderChart; the unit is days, as the trailing comment states.
		int olderDay = 2; // 2 days ago
		PurgeOlderChart purge = new PurgeOlderChart(olderDay, getApplicationContext());
		purge.execute();
		
	}
	
	
}
