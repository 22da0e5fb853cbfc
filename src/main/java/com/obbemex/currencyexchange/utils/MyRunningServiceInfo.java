/*
 * Checks whether a service with the given fully qualified class name is among those the
 * ActivityManager reports as running.
 */
package com.obbemex.currencyexchange.utils;

import android.app.ActivityManager;
import android.content.Context;

public class MyRunningServiceInfo {
	
	public static boolean isServiceRunning(Context context, String serviceName) {
		final ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		// Integer.MAX_VALUE requests every running service instead of a capped list.
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (service.service.getClassName().equals(serviceName)) {
				return true;
			}
		}
		return false;
	}

}
