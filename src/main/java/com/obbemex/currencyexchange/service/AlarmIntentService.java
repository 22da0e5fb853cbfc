/*
 * Schedules the app's repeating alarms on AlarmManager, in response to commands that BootReceiver
 * sends with an action string under KEY_ACTION. One alarm broadcasts ACTION_UPDATE_EX_RATE at the
 * user's update interval, and a stored last-run time keeps it in step across reboots. Each news
 * alert gets a daily parent alarm and a child alarm. The parent comes back through BootReceiver as
 * ACTION_SET_NEWS_ALARM and re-arms itself and its child, while the child fires
 * ACTION_CHECK_NEWS_SERVICE at the alert's own frequency. Alarms are told apart by request code
 * and intent action, so every set, probe and cancel path must rebuild the same intent to reach the
 * same alarm.
 */
package com.obbemex.currencyexchange.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.newsalert.NewsAlert;
import com.obbemex.currencyexchange.newsalert.NewsAlertUtils;
import com.obbemex.currencyexchange.utils.ConvertMinsToSeconds;

import java.util.Calendar;
import java.util.List;

public class AlarmIntentService extends IntentService {

	private static final String TAG = "AlarmIS";

	private final int REQUEST_CODE_PI_LITE = 987656789;
	/**
	 * Request code shared by startRepeatingAlarm and stopAlarm; both use it with the same action,
	 * so the cancel finds the alarm that was set.
	 */
	private final int REQUEST_CODE_PI_PRO = 987656790;

	public static final String ACTION_ON_BOOT_COMPLETED = "on_device_boot_completed";
	public static final String ACTION_CHANGE_AUTO_UPDATE_SETS = "on_changed_auto_update_settings";
	
	public static final String ACTION_SET_NEWS_ALARM = "set_news_alarm";
	public static final String ACTION_REMOVE_NEWS_ALARM = "remove_news_alarm";

	/**
	 * Extra key under which every command to this service carries its action; BootReceiver writes
	 * it.
	 */
	public static final String KEY_ACTION = "KEY_DATA";
	/**
	 * Preference key for the rate alarm's phase anchor: a past time from which later alarms fall a
	 * whole number of intervals apart.
	 */
	public static final String KEY_ALARM_LAST_TIME = "alarm_last_time";

	private SharedPreferences sp;
	/**
	 * True only while handling a boot command. getNextAlarmTime reads it to restore the stored
	 * phase instead of starting a fresh one. Both rate-alarm commands set it before it is read.
	 */
	private boolean isOnRebootDeviceReceiver;
	private final static int interval24Hour = 86400000; // 24 hours in milliseconds
	/**
	 * Offsets added to an alert id to form its parent request code (60000 + id) and its child
	 * request code (10000 + id).
	 */
	private static final int PRE_FIX_PID_PARENT = 60000;
	private static final int PRE_FIX_PID_CHILD = 10000;

	public AlarmIntentService() {
		super("Currency FX - Service");

	}

	@Override
	protected void onHandleIntent(Intent intent) {

		try {
			// Loaded for each command because getDelay, getAutoUpdate and the last-alarm-time
			// helpers all read this field.
			this.sp = PreferenceManager.getDefaultSharedPreferences(this);
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String action = bundle.getString(KEY_ACTION);
				// If the bundle has no action string, this call throws and the catch below drops
				// the command.
				if (action.equalsIgnoreCase(ACTION_ON_BOOT_COMPLETED)) {
					this.isOnRebootDeviceReceiver = true;
					onChangeAutoUpdateSettings();
					setNewsAlerts_BOOT_COMPLETED();
					
				}else if(action.equalsIgnoreCase(ACTION_CHANGE_AUTO_UPDATE_SETS)){
					this.isOnRebootDeviceReceiver = false;
					onChangeAutoUpdateSettings();
					
				} else if (action.equalsIgnoreCase(ACTION_SET_NEWS_ALARM)) {
					onActionSetNewsAlert(bundle);
					
				} else if (action.equalsIgnoreCase(ACTION_REMOVE_NEWS_ALARM)) {
					onActionCancelNewsAlert(bundle);
				}
			}
		} catch (Exception e) {
			// Any failure only prints its stack trace, so a command can end with nothing
			// scheduled.
			e.printStackTrace();
		}
	}

	private void onChangeAutoUpdateSettings() {

		// Auto update on starts the rate alarm, and on is the default when the preference is
		// unset; off cancels the alarm.
		if (getAutoUpdate() == 1) {
			startAlarm();
		} else {
			stopAlarm();
		}
	}

	
	/******************** 
	 * onHandleIntent
	 *             -->onChangeAutoUpdateSettings()  
	 *                 --> getAutoUpdate() == 1 --> startAlarm()
	 *                                     else --> stopAlarm()
	 * _setNewsAlerts_BOOT_COMPLETED()
	 *                --> setAlarm_NEWS_PARENT()
	 *                      --> setAlarm_NEWS_CHILD() 
	 * _onActionSetNewsAlert(bundle)   
	 *                ---> is_parent --> setAlarm_NEWS_PARENT()  /  setAlarm_NEWS_CHILD()  
	 *                                                                          
	 ***********************/
	
	/*******************************
	 * Set news alarm service
	 ******************************/
	private void onActionSetNewsAlert(Bundle bundle) {
		// The id and currency_code come from the extras that BootReceiver forwards. An id with no
		// stored alert schedules nothing.
		int id = bundle.getInt("id");
		NewsAlert newsAlert = DbAdapter.getSingleInstance().fetchNewsAlert(id);
		if (newsAlert != null) {
			String currencyCode = bundle.getString("currency_code");
			long startTime = newsAlert.getStartTime();
			Log.i(TAG, "onActionSetNewsAlert: Code: " + currencyCode);
			Log.i(TAG, "onActionSetNewsAlert: startTime: " + String.valueOf(startTime));
			int alertFrequency = newsAlert.getAlertFrequency();
			AlarmManager alarmManage = (AlarmManager) this.getSystemService(ALARM_SERVICE);
			boolean isParentAlarm = bundle.getBoolean("is_parent");
			// A parent alarm re-arms itself on the 24-hour cycle together with its child;
			// otherwise only the child is set, at the interval derived from the alert's frequency.
			if (isParentAlarm) {

				setAlarm_NEWS_PARENT(alarmManage, id, currencyCode, startTime, interval24Hour);

			} else {

				long lFreq = NewsAlertUtils.convertFrequencyToLongInterval(alertFrequency);
				setAlarm_NEWS_CHILD(alarmManage, id, currencyCode, startTime, lFreq);

			}
		}
	}

	private void setAlarm_NEWS_PARENT(AlarmManager alarmManage, int id, String currencyCode, long startTime, long intervalL) {

		// Probe with FLAG_NO_CREATE: getBroadcast returns null when no PendingIntent matches this
		// request code and intent, which tells whether the parent alarm is set. Extras take no
		// part in the match.
		int alterId = PRE_FIX_PID_PARENT + id;
		Intent intentTest = getIntentNewsParent(id, currencyCode);
		PendingIntent senderTest = PendingIntent.getBroadcast(this, alterId, intentTest, PendingIntent.FLAG_NO_CREATE);

		boolean isAlarmUP = senderTest != null;
		// FLAG_CANCEL_CURRENT voids the existing PendingIntent, so the one created next carries
		// the current extras. With flag 0 alone, the old one would be returned with its old
		// extras.
		if (isAlarmUP) {
			boolean isCancel = true;
			PendingIntent pi = getPendingIntentNewsParent(id, currencyCode, isCancel);
			AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
			alarmManager.cancel(pi);
		}

		boolean isCancel = false;
		PendingIntent pi = getPendingIntentNewsParent(id, currencyCode, isCancel);
		AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);

		long nextStartTime = getNextStartTime_PARENT(startTime, intervalL);
		Log.i(TAG, "nextStartTime: parent " + String.valueOf(nextStartTime));

		// Inexact repeating lets the system shift and batch delivery, so the daily parent fires
		// near nextStartTime rather than exactly at it.
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, nextStartTime, intervalL, pi);

		// The alert is read again for its current frequency. Whenever the parent is set, the child
		// is re-armed from the alert's original start time.
		NewsAlert newsAlert = DbAdapter.getSingleInstance().fetchNewsAlert(id);
		int frequency = newsAlert.getAlertFrequency();
		long childInterval = NewsAlertUtils.convertFrequencyToLongInterval(frequency);

		setAlarm_NEWS_CHILD(alarmManage, id, currencyCode, startTime, childInterval);

	}

	/**
	 * A start time not before now is returned unchanged. A past one moves to the first later time
	 * a whole number of intervals after it. Example with a 24h interval: start 08:00 two days
	 * back, now 10:00, difference 50h, remainder 2h, result now + 22h = 08:00 tomorrow. An exact
	 * multiple gives now + interval, never now.
	 */
	private long getNextStartTime_PARENT(long startTime, long interval) {
		Calendar cNow = Calendar.getInstance();
		Calendar cStartTime = Calendar.getInstance();
		cStartTime.setTimeInMillis(startTime);
		if (cStartTime.before(cNow)) {
			long lNow = cNow.getTimeInMillis();
			long lStartTime = cStartTime.getTimeInMillis();
			long lMod = (lNow - lStartTime) % interval;
			startTime = lNow + (interval - lMod);
		}
		return startTime;
	}

	/**
	 * The result always lies after now and keeps the start time's phase; a future start is first
	 * moved back one day. Example with a one-hour interval: start 09:30 today, now 08:10. It
	 * becomes 09:30 yesterday, the difference is 22h40m, the remainder 40m, and the result is
	 * 08:10 + 20m = 08:30, earlier than the start time itself.
	 */
	private long getNextStartTime_CHILD(long startTime, long interval) {
		Calendar cNow = Calendar.getInstance();
		Calendar cStartTime = Calendar.getInstance();
		cStartTime.setTimeInMillis(startTime);
		long lNow = cNow.getTimeInMillis();
		long lStartTime;
		if (cStartTime.before(cNow)) {
			lStartTime = cStartTime.getTimeInMillis();
			Log.d(TAG, "cStartTime is before now");
			
		} else {
			
			// start time is in the future: shift it back by one day
			lStartTime = cStartTime.getTimeInMillis() - interval24Hour;
			
		}

		long lMod = (lNow - lStartTime) % interval;
		long nextStartTime = lNow + (interval - lMod);
		
		return nextStartTime;
	}

	/**
	 * isCancel picks FLAG_CANCEL_CURRENT, which voids any matching PendingIntent before making a
	 * new one; flag 0 returns an existing match as it is.
	 */
	private PendingIntent getPendingIntentNewsParent(int id, String currencyCode, boolean isCancel) {
		Intent intent = getIntentNewsParent(id, currencyCode);
		int uniquePendingIntentId = PRE_FIX_PID_PARENT + id;
		PendingIntent pi = PendingIntent.getBroadcast(this, uniquePendingIntentId, intent, isCancel ? PendingIntent.FLAG_CANCEL_CURRENT : 0);
		return pi;
	}

	/**
	 * is_parent true tells onActionSetNewsAlert, once BootReceiver forwards the broadcast, to
	 * re-arm the whole pair.
	 */
	private Intent getIntentNewsParent(int id, String currencyCode) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_parent", true);
		bundle.putInt("id", id);
		bundle.putString("currency_code", currencyCode);

		Intent intent = new Intent(BootReceiver.ACTION_SET_NEWS_ALERT_SERVICE);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * The same probe, cancel and set sequence as the parent uses, on request code 10000 + id.
	 */
	private void setAlarm_NEWS_CHILD(AlarmManager alarmManage, int id, String currencyCode, long startTime, long intervalL) {

		int alterId = PRE_FIX_PID_CHILD + id;
		Intent intentTest = getIntentNewsChild(id, currencyCode);
		PendingIntent senderTest = PendingIntent.getBroadcast(this, alterId, intentTest, PendingIntent.FLAG_NO_CREATE);

		boolean isAlarmUP = senderTest != null;
		if (isAlarmUP) {
			boolean isCancel = true;
			PendingIntent pi = getPendingIntentNewsChild(id, currencyCode, isCancel);
			AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
			alarmManager.cancel(pi);
		}

		boolean isCancel = false;
		PendingIntent pi = getPendingIntentNewsChild(id, currencyCode, isCancel);
		long nextStartTime = getNextStartTime_CHILD(startTime, intervalL);

		AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, nextStartTime, intervalL, pi);
	}

	private PendingIntent getPendingIntentNewsChild(int id, String currencyCode, boolean isCancel) {
		Intent intent = getIntentNewsChild(id, currencyCode);
		int uniquePendingIntentId = id + PRE_FIX_PID_CHILD;
		PendingIntent pi = PendingIntent.getBroadcast(this, uniquePendingIntentId, intent, isCancel ? PendingIntent.FLAG_CANCEL_CURRENT : 0);
		return pi;
	}

	/**
	 * Carries no is_parent flag, and BootReceiver sends its action to NewsAlertIntentService
	 * rather than back to this service.
	 */
	private Intent getIntentNewsChild(int id, String currencyCode) {
		Bundle bundle = new Bundle();
		bundle.putString("currency_code", currencyCode);
		bundle.putInt("id", id);
		Intent intent = new Intent(BootReceiver.ACTION_CHECK_NEWS_SERVICE);
		intent.putExtras(bundle);
		return intent;
	}

	/*************************
	 * end of News alarm service  
	 */
	
	private void startAlarm() {
		
		// Cancel and then set, so only one rate alarm is scheduled under REQUEST_CODE_PI_PRO.
		stopAlarm();
		
		long triggerTime = getNextAlarmTime();	
		long interval = getDelay();		
		startRepeatingAlarm(triggerTime, interval);
		
	}

	/**
	 * Outside boot, the next alarm is now + interval, and the stored last time is now - interval.
	 * After boot, the stored last time keeps the phase. Example with a 15 min interval: last
	 * 10:00, now 10:20. The remainder is 5, so the next alarm is 10:30 and 10:15 is stored.
	 */
	private long getNextAlarmTime() {
		
		long startTime = 0;
		long nextTriggerTime = 0;
		long currentTime = System.currentTimeMillis();
		long interval = getDelay();
		
		// A settings change restarts the phase: the anchor is stored one interval back and the
		// next alarm is set one interval ahead.
		if (!this.isOnRebootDeviceReceiver){
			
			startTime = currentTime - interval;
			setLastAlarmTime(startTime);
			
			long nextAlarmTime = currentTime + interval;
			nextTriggerTime = nextAlarmTime;
			
		} else {
			
			startTime = getLastAlarmTime();
			// With no anchor stored, the default 0 leads to the same fresh start.
			if (startTime == 0){
				
				startTime = currentTime - interval;
				setLastAlarmTime(startTime);
				
				long nextAlarmTime = currentTime + interval;
				nextTriggerTime = nextAlarmTime;
				
			} else {
				
				/*******************
				 * get next trigger time based on previous trigger time that keeps ITs last trigger time 
				 ********************/
				
				long offsetTime = currentTime - startTime;
				// The remainder is how far now lies past the last phase-aligned tick. The anchor
				// moves to that tick, so it stays within one interval of now.
				long timeMod = offsetTime % interval;
				
				long nextAlarmTime = currentTime + (interval - timeMod);
				nextTriggerTime = nextAlarmTime;
				
				startTime = currentTime - timeMod;
				setLastAlarmTime(startTime);
				
				/**********
	               if (nextTriggerTime is == Now) {  add_interval() }  
	            ***********/
				if (nextTriggerTime == currentTime) {
					
					nextAlarmTime = currentTime + interval;
					nextTriggerTime = nextAlarmTime;
					
				}
				
			}
		}	
		
		return nextTriggerTime;
	}

	
	private long getLastAlarmTime() {
		
		long alarmLastStartedTime = this.sp.getLong(KEY_ALARM_LAST_TIME, 0);
		
		return alarmLastStartedTime;
	}

	private void setLastAlarmTime(long startTime) {
		
		 // commit writes synchronously, which is acceptable here because onHandleIntent runs on
		 // the service's worker thread.
		 this.sp.edit().putLong(KEY_ALARM_LAST_TIME, startTime).commit();
		 
	}

	private void stopAlarm() {

		// Must match startRepeatingAlarm's action and request code, or the cancel finds nothing.
		Intent intent = new Intent(BootReceiver.ACTION_UPDATE_EX_RATE);
		PendingIntent sender = PendingIntent.getBroadcast(this, REQUEST_CODE_PI_PRO, intent, 0);

		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(sender);

	}

	private void startRepeatingAlarm(long triggerTime, long interval) {

		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(BootReceiver.ACTION_UPDATE_EX_RATE);
		PendingIntent pi = PendingIntent.getBroadcast(this, REQUEST_CODE_PI_PRO, intent, 0);
		// Exact repeating, waking the device; each delivery broadcasts ACTION_UPDATE_EX_RATE to
		// BootReceiver.
		am.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, interval, pi);

	}

	private long getDelay() {
		// The frequency is stored as a string of minutes, defaulting to "15". A non-numeric value
		// throws NumberFormatException, which onHandleIntent catches. The converted value serves
		// as both the alarm interval and the phase step.
		String sFreq = this.sp.getString("sp_key_update_frequency_list", "15");
		int iFreq = Integer.parseInt(sFreq);
		return ConvertMinsToSeconds.convert(iFreq);

	}

	private int getAutoUpdate() {

		boolean isAutoUpdate = sp.getBoolean("sp_key_update_frequency_on_off", true);
		return isAutoUpdate ? 1 : 0;
	}

	/*******************************
	 * Restore enabled news alarms after boot
	 ******************************/
	private void setNewsAlerts_BOOT_COMPLETED() {

		// Only enabled alerts are restored. Each one gets a parent alarm, and setting the parent
		// also sets its child.
		List<NewsAlert> list = DbAdapter.getSingleInstance().fetchNewsAlertList_BY_ENABLED();

		if (list.isEmpty()) {
			Log.d(TAG, "List is empty, has no record activated");
			return;
		}

		Log.d(TAG, "List size: " + list.size() + ", has activated size : " + list.size());

		AlarmManager alarmManage = (AlarmManager) this.getSystemService(ALARM_SERVICE);

		for (NewsAlert newsAlert : list) {
			int id = newsAlert.getId();
			String currencyCode = newsAlert.getCurrencyCode();
			long startTime = newsAlert.getStartTime();
			setAlarm_NEWS_PARENT(alarmManage, id, currencyCode, startTime, interval24Hour);
		}

	}
	
	/*****************************************
	 * set alarm of News Alert Key Actions
	 ******************************************/
	
	/**********
	 * cancel news alert
	 *************/
	private void onActionCancelNewsAlert(Bundle bundle) {
		
		// Cancels the parent and the child alarm of one alert, each only if its probe finds it.
		if (bundle != null) {
			
			int alertId = bundle.getInt("id");
			String currencyCode = bundle.getString("currency_code");
			
			AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
			
			boolean isAlarmUP = false;
			
			/***************
			 * Parent
			 ****************/
			// test exist
			int parentAlterId = PRE_FIX_PID_PARENT + alertId;
			// The probe carries parentAlterId as its id extra, but extras are not part of
			// PendingIntent matching, so it still finds the alarm set for alertId.
			Intent intentTestParent = getIntentNewsParent(parentAlterId, currencyCode);
			PendingIntent senderTestParent = PendingIntent.getBroadcast(this, parentAlterId, intentTestParent, PendingIntent.FLAG_NO_CREATE);
			
			 isAlarmUP = senderTestParent != null;
			if (isAlarmUP) {
				boolean isCancel = true;
				// FLAG_CANCEL_CURRENT replaces the PendingIntent, and AlarmManager.cancel removes
				// any alarm matching it.
				PendingIntent piParent = getPendingIntentNewsParent(alertId, currencyCode, isCancel);
				AlarmManager parentAlarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
				parentAlarmManager.cancel(piParent);
			}
			
			/****************
			 * Child
			 ****************/
			// test exist
			int childAlterId = PRE_FIX_PID_CHILD + alertId;
			// As with the parent, the id extra here differs from alertId but does not affect the
			// match.
			Intent intentTestChild = getIntentNewsChild(childAlterId, currencyCode);
			PendingIntent senderTestChild = PendingIntent.getBroadcast(this, childAlterId, intentTestChild, PendingIntent.FLAG_NO_CREATE);
			
			isAlarmUP = senderTestChild != null;
			if (isAlarmUP) {
				boolean isCancel = true;
				PendingIntent piChild = getPendingIntentNewsChild(alertId, currencyCode, isCancel);
				AlarmManager childAlarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
				childAlarmManager.cancel(piChild);
				
			}
			
		}
	}
	
}
