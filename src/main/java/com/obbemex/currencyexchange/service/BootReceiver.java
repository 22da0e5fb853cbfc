/*
 * Receives the app's boot and alarm broadcasts and turns each one into a start of the service that
 * handles it. Boot and settings-change broadcasts become AlarmIntentService commands, and the rate
 * alarm starts UpdateExRateIntentService. A news parent alarm goes back to AlarmIntentService to
 * re-arm itself, and a news child alarm goes to NewsAlertIntentService with its extras.
 */
package com.obbemex.currencyexchange.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obbemex.currencyexchange.newsalert.NewsAlertIntentService;

public class BootReceiver extends BroadcastReceiver {

	private static final String ACTION_BOOT_COMPLETE = "android.intent.action.BOOT_COMPLETED";
	/**
	 * Custom action routed exactly like a real boot, restoring the same alarms.
	 */
	public static final String ACTION_BOOT_1ST_TIME = "com.obbemex.currencyexchange10.intent.action.ACTION_BOOT_1ST_TIME";
	public static final String ACTION_UPDATE_EX_RATE = "com.obbemex.currencyexchange10.intent.action.UPDATE_EX_RATE";
	
	public static final String ACTION_SET_NEWS_ALERT_SERVICE = "com.obbemex.currencyexchange10.intent.action.SET_NEWS_ALERT";
	public static final String ACTION_CHECK_NEWS_SERVICE = "com.obbemex.currencyexchange10.intent.action.CHECK_NEWS_SERVICE";
	
	/**
	 * Sent when auto-update settings change; it reschedules only the rate alarm.
	 */
	public static final String ACTION_ON_SETTING_CHANGED = "com.obbemex.currencyexchange10.intent.action.BootReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {

		try {

			String strAction = intent.getAction();
			// Broadcasts without an action are ignored. The matching below ignores case.
			if (strAction == null || strAction.length() == 0) {
				return;
			}

			/*****************
			 * on device boot, restart the rate update alarm and the news alarms
			 */
			if (strAction.equalsIgnoreCase(ACTION_BOOT_COMPLETE) || strAction.equalsIgnoreCase(ACTION_BOOT_1ST_TIME)) {
				
				startIntentService(context, AlarmIntentService.ACTION_ON_BOOT_COMPLETED);
				
			} else if (strAction.equalsIgnoreCase(ACTION_ON_SETTING_CHANGED)) {
				
				startIntentService(context, AlarmIntentService.ACTION_CHANGE_AUTO_UPDATE_SETS);
				
			} else if (strAction.equalsIgnoreCase(ACTION_UPDATE_EX_RATE)) {
				
				// Broadcast by the rate alarm that AlarmIntentService sets.
				startUpdateEXRateService(context);
				
				
			} else if (strAction.equalsIgnoreCase(ACTION_SET_NEWS_ALERT_SERVICE)) {
				
				// From a parent news alarm: its extras go back to AlarmIntentService together with
				// the set-alarm command.
				startAlarmService_NEWS_ALERT(context, intent,  AlarmIntentService.ACTION_SET_NEWS_ALARM);
				
			} else if (strAction.equalsIgnoreCase(ACTION_CHECK_NEWS_SERVICE)) {
				
				// From a child news alarm.
				startNewsAlertIntentService(context, intent);
				
			}
			
		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	private void startUpdateEXRateService(Context context) {
		Intent updateIntent = new Intent(context, UpdateExRateIntentService.class);
		context.startService(updateIntent);
		
	}

	private void startIntentService(Context context, String action) {
		
		// Only KEY_ACTION is sent; AlarmIntentService reads everything else from preferences and
		// the database.
		Intent updateIntent = new Intent(context, AlarmIntentService.class);
		Bundle bundle = new Bundle();
		bundle.putString(AlarmIntentService.KEY_ACTION, action);
		updateIntent.putExtras(bundle);
		context.startService(updateIntent);
		
	}

	/*** News Alarm Service **/
	private void startAlarmService_NEWS_ALERT(Context context, Intent intent, String action) {
		Bundle bundle = intent.getExtras();
		// A broadcast without extras leaves bundle null, so this call throws and onReceive catches
		// it.
		String currencyCode = bundle.getString("currency_code");
		Log.i("BootReceiver", "startAlarmService_NEWS_ALERT: " + currencyCode);
		// The copy gets KEY_ACTION added next to the alarm's id, currency_code and is_parent,
		// which onActionSetNewsAlert reads.
		Bundle bundleCopy = (Bundle) bundle.clone();
		bundleCopy.putString(AlarmIntentService.KEY_ACTION, action);
		Intent updateIntent = new Intent(context, AlarmIntentService.class);
		updateIntent.putExtras(bundleCopy);
		context.startService(updateIntent);
	}

	private void startNewsAlertIntentService(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Bundle bundleCopy = (Bundle) bundle.clone();
		Intent newsIntent = new Intent(context, NewsAlertIntentService.class);
		newsIntent.putExtras(bundleCopy);
		context.startService(newsIntent);
	}
	

}
