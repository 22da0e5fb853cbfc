/*
 * On each broadcast, starts a rate auto-update when the device has a network connection, then
 * always starts a purge of older charts. Both jobs run as separate background tasks.
 */
package com.obbemex.currencyexchange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obbemex.currencyexchange.asynctask.AutoUpdate;
import com.obbemex.currencyexchange.asynctask.PurgeOlderChart;
import com.obbemex.currencyexchange.utils.NetworkConnectivity;

public class UpdatesReceiver extends BroadcastReceiver {

	private AutoUpdate autoRate = null;

	public UpdatesReceiver() {
		super();
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {

		boolean hasConnection = NetworkConnectivity.hasNetworkConnection(ctx);
		if (hasConnection) {
			// When this receiver instance already started an update, that task is cancelled with
			// interruption before a fresh one is started.
			if (autoRate == null) {
				autoRate = new AutoUpdate(ctx);
				autoRate.execute();
			} else {
				autoRate.cancel(true);
				autoRate = null;
				autoRate = new AutoUpdate(ctx);
				autoRate.execute();
			}
		}

		// Runs whether or not there is a connection, because purging only touches stored data.
		purgeOlderCharts(ctx);

	}

	private void purgeOlderCharts(Context context) {
		// Charts older than two days are removed.
		int olderDay = 2;
		PurgeOlderChart purge = new PurgeOlderChart(olderDay, context);
		purge.execute();
	}
}
