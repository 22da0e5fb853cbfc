/*
 * Wraps orientation requests on an Activity. It can pin the screen to its current orientation,
 * hand it back to the sensor, force portrait or landscape, and test the configuration's
 * orientation. unlockOrientation undoes a lock by returning control to the sensor.
 */
package com.obbemex.currencyexchange.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

public class OrientationUtils {

	public static void unlockOrientation(Activity mContext){
		mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}
	
	/**
	 * Only a landscape configuration pins landscape; portrait and any other value, such as
	 * undefined or square, pin portrait.
	 */
	public static void lockOrientation(Activity mContext){
		int currentOrientation = mContext.getResources().getConfiguration().orientation;
	    int tempOrientation = mContext.getRequestedOrientation();
	          
	    if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE)  
	    	mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    else  
	    	mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}
	
	public static void setOrientationPortrait(Activity mContext){
		mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	public static void setOrientationLandscape(Activity mContext){
		mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/**
	 * Returns one of the Configuration.ORIENTATION_ constants, not an ActivityInfo screen
	 * orientation.
	 */
	public static int getCurrentOrientation(Activity mContext){
		int currentOrientation = mContext.getResources().getConfiguration().orientation;
		return currentOrientation;
	}
	
	public static boolean isLandscape(Activity mContext){
		boolean result = false;
		int currentOrientation = mContext.getResources().getConfiguration().orientation;
		if(currentOrientation == Configuration.ORIENTATION_LANDSCAPE)
			result = true;
		return result;
	}
	
	/**
	 * isLandscape and isPortrait can both return false when the orientation is neither landscape
	 * nor portrait.
	 */
	public static boolean isPortrait(Activity mContext){
		boolean result = false;
		int currentOrientation = mContext.getResources().getConfiguration().orientation;
		if(currentOrientation == Configuration.ORIENTATION_PORTRAIT)
			result = true;
		return result;
	}
}
