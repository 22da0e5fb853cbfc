/*
 * Reports connectivity by type name from the ConnectivityManager's network list; one method checks
 * every network, and the other checks only the first entry.
 */
package com.obbemex.currencyexchange.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConnectivity {
	
	public static boolean hasNetworkConnection(Context cxt)
	{
		boolean hasConnectedWifi = false;
		boolean hasConnectedMobile = false;
		
		ConnectivityManager cm =
		        (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo [] netInfo = cm.getAllNetworkInfo();
		// Only networks typed WIFI or MOBILE count, so a connected network of any other type, such
		// as Ethernet, leaves the result false. The loop visits every entry and does not stop at
		// the first match.
		for (NetworkInfo ni : netInfo) {
		    if (ni.getTypeName().equalsIgnoreCase("WIFI"))
		        if (ni.isConnected())
		        	hasConnectedWifi = true;
		    if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
		        if (ni.isConnected())
		        	hasConnectedMobile = true;
		}
		return hasConnectedWifi || hasConnectedMobile;
	}

	// only the first network is checked
	public static boolean hasMobileNetworkConnected(Context cxt) {
		boolean hasConnectedMobile = false;

		ConnectivityManager cm = 
		(ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo[] netInfo = cm.getAllNetworkInfo();

		if (netInfo.length > 0) {
		NetworkInfo ni = netInfo[0];

		if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
		if (ni.isConnected()) {
			hasConnectedMobile = true;
		}
		}
}
		return hasConnectedMobile;
	}

}
