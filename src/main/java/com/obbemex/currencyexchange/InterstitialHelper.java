/*
 * Keeps a launch counter in the default SharedPreferences that cycles through 1, 2 and 3, and
 * reports when it sits at 3.
 */
package com.obbemex.currencyexchange;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class InterstitialHelper {

	private static final String KEY_NEWS_LAUNCH_COUNT = "key_news_launch_count";

	/**
	 * From an unset counter the stored values run 1, 2, 3, 1, 2, 3; each step is committed
	 * synchronously.
	 */
	public static void update(Context context) {
		SharedPreferences sp = getSharedPreferences(context);
		int iCount = sp.getInt(KEY_NEWS_LAUNCH_COUNT, 0);
				
		if (iCount == 3) {
			iCount = 1;
		} else {
			iCount++;
		}
		
		sp.edit().putInt(KEY_NEWS_LAUNCH_COUNT, iCount).commit();
	}

	/**
	 * There is no lower bound: from 0 the count goes to -1, and update then needs four calls to
	 * reach 3. From 3 it drops to 2, so one update brings it back to 3.
	 */
	public static void decreaseCount(Context context) {
		SharedPreferences sp = getSharedPreferences(context);
		int iCount = sp.getInt(KEY_NEWS_LAUNCH_COUNT, 0);

		iCount--;
		
		sp.edit().putInt(KEY_NEWS_LAUNCH_COUNT,iCount).commit();
	}

	/**
	 * True only while the stored count is exactly 3, so it turns false again after the next
	 * update.
	 */
	public static boolean isTarget(Context context) {
		SharedPreferences sp = getSharedPreferences(context);
		int iCount = sp.getInt(KEY_NEWS_LAUNCH_COUNT, 0);
		if (iCount == 3) {
			return true;
		} 
		return false;
	}
	
	public static SharedPreferences getSharedPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
}
