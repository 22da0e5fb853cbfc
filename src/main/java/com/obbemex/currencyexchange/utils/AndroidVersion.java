/*
 * Compares the running device's Build.VERSION.SDK_INT against fixed API ranges: 10 to 15, exactly
 * 8 or 9, 14 onward, and 11 onward. The ranges overlap, so a caller that tests several of them
 * must choose the order of its checks. For example, API 14 passes both isIcs and isApi10To15.
 */
package com.obbemex.currencyexchange.utils;

import android.os.Build;

public class AndroidVersion {
	
	public static boolean isApi10To15() {
		boolean isApi10To15 = false;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 &&
		   Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) 
		{
			isApi10To15 = true;
		}
		return isApi10To15;
	}
	
	public static boolean isApi8To9() {
		
		boolean isApi8To9 = false;
		if(Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO ||
		   Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD) 
		{
			isApi8To9 = true;
		}
		return isApi8To9;
	}
	
	public static boolean isIcs() {
		boolean isIcs = false;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
		{
			isIcs = true;
		}
		return isIcs;
	}
	
	public static boolean isApi_11_Onward() {
		boolean isApi11_Onward = false;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			isApi11_Onward = true;
		}
		return isApi11_Onward;
	}
	
}
