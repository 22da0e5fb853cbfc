/*
 * Fetches a URL's body as text over HttpURLConnection and reports connectivity through the Android
 * ConnectivityManager. getData works on its own, apart from the three connectivity checks.
 * haveNetworkConnection accepts a connected network of any type, while the Wi-Fi and mobile checks
 * look at a single entry and match it by its type name. All methods are static and keep no state.
 */
package com.obbemex.currencyexchange.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpURLConnectionManager {
	
	/**
	 * Returns null on any exception, including an HTTP error status, where getInputStream throws,
	 * so callers cannot tell failures apart. Each line is rejoined with "\n", so a body of
	 * "a\r\nb" comes back as "a\nb\n" and always ends in a newline when it is not empty. No
	 * timeouts are set, and the stream is decoded with the platform default charset.
	 */
	public static String getData(final String strUrl) {
		String response = null;
		HttpURLConnection con = null;
		BufferedReader in = null;
		try {
			URL url = new URL(strUrl);
			con = (HttpURLConnection) url.openConnection();
			StringBuilder contentBuf = new StringBuilder();
            
            in = new BufferedReader(new InputStreamReader(con.getInputStream()));

            String sLine = "";
            while ((sLine = in.readLine()) != null) {
                contentBuf.append(sLine + "\n");
            }
            response = contentBuf.toString();
			
		} catch (Exception e) {
		}
		finally
		{
			// Runs whether or not the read succeeded; the null checks cover a failure that
			// happened before the reader or the connection was created.
			if(in!=null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
					// a failed close discards the response
					response = null;
				}
			}
			if(con!=null){
				con.disconnect();
			}
		}
		
		return response;
	}
	
	public static boolean haveNetworkConnection(final Context cxt) {
		ConnectivityManager cm = (ConnectivityManager) cxt
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null manager or a null info array yields false rather than an exception.
		if (cm != null) {
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			if (netInfo != null) {
				for (int i = 0; i < netInfo.length; i++) {
					if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	//Wifi connection, only the first network is checked
	public static boolean hasWifiNetworkConnected(final Context cxt){
		boolean hasConnectedWifi = false;
		
		ConnectivityManager cm =
		        (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo [] netInfo = cm.getAllNetworkInfo();
		if (netInfo.length > 0) {
		    NetworkInfo ni = netInfo[0];
		    if (ni.getTypeName().equalsIgnoreCase("WIFI"))
		        if (ni.isConnected())
		        	hasConnectedWifi = true;
		}
		
		return hasConnectedWifi;
	}
	
	//check mobile connection, only the first network is checked
	public static boolean hasMobileNetworkConnected(final Context cxt){
		boolean hasConnectedMobile = false;
		
		ConnectivityManager cm =
		        (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo [] netInfo = cm.getAllNetworkInfo();
		if (netInfo.length > 0) {
		    NetworkInfo ni = netInfo[0];
		    if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
		        if (ni.isConnected())
		        	hasConnectedMobile = true;
		}
		
		return hasConnectedMobile;
	}
	
}
