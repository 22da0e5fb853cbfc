/*
 * Shows the app's settings screen. Each setting's starting value is loaded from the SystemObject
 * record fetched through DbAdapter, and every later change is written back to that record.
 * onCreate fills the preferences first and only then registers the change listener, so the initial
 * setValue and setChecked calls do not reach the change handlers; onDestroy unregisters it.
 * onSharedPreferenceChanged dispatches on the key and calls so.update(). It then tells other parts
 * of the app to refresh through a broadcast, a widget service, a background task or an activity
 * restart. Clicks on the share and privacy-policy entries launch outside activities.
 */
package com.obbemex.currencyexchange;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.support.v4.preference.PreferenceFragment;

import com.obbemex.currencyexchange.asynctask.LanguageUpdateTask;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.LanguageObject;
import com.obbemex.currencyexchange.model.SystemObject;
import com.obbemex.currencyexchange.utils.AppLanguages;
import com.obbemex.currencyexchange.widget.UpdateWidgetsIntentService;

import java.util.List;

/**
 * Acts as both the change listener for the default SharedPreferences and the click listener for
 * several entries, so both callbacks dispatch on the preference key.
 */
public class MyPreferenceFragment extends PreferenceFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

	private Preference pPrivacyPolicy;
	private Preference prefsShareTheApp;
	private PreferenceCategory cateAboutAPP;

	/**
	 * Row of app-wide settings read once in onCreate. Each change handler mutates it and calls
	 * update() to persist it, so it must be set before the listener is registered.
	 */
	private SystemObject so;
	private ListPreference prefsDecimal;
	private ListPreference prefsLanguage;
	private CheckBoxPreference prefsTimeFormat;
	/**
	 * Default SharedPreferences; the time-format and auto-update branches read from this field
	 * instead of the prefs argument of the callback.
	 */
	private SharedPreferences sp;
	private ListPreference updateFreq;

	private CheckBoxPreference autoUpdateOnOff;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

		pPrivacyPolicy = getPreferenceManager().findPreference(
				"sp_privacy_policy");
		pPrivacyPolicy.setOnPreferenceClickListener(this);

		// Setting activity is on create.
		sp.edit().putBoolean("sp_key_is_setting_activity_on_create", true)
				.commit();

		// Every value shown below comes from this record, not from what SharedPreferences already
		// holds, so setValue and setChecked overwrite the stored preference with the database
		// value. The flag written just above stays true while this happens, and the language
		// branch of onSharedPreferenceChanged skips its work while it is true.
		so = DbAdapter.getSingleInstance().fetchSystemObjectInfo();

		// * Number of decimal display
		prefsDecimal = (ListPreference) getPreferenceManager().findPreference(
				"sp_key_decimal");
		// Example: 2 decimals is stored as the string "2", and its summary is the third entry of
		// sp_decimal_entries.
		int decimals = so.getNumberOfDecimals();
		String strDecimals = String.valueOf(decimals);
		prefsDecimal.setValue(strDecimals);
		prefsDecimal.setSummary(getDecimalSummary(decimals));
		prefsDecimal.setOnPreferenceClickListener(this);

		// Time format.
		prefsTimeFormat = (CheckBoxPreference) getPreferenceManager()
				.findPreference("sp_key_time_format");
		int timeFormat = so.getTimeFormat();
		// A stored 1 checks the box (24-hour); any other value, such as 0, leaves it unchecked.
		boolean isNotAMPM = (timeFormat == 1) ? true : false;
		prefsTimeFormat.setChecked(isNotAMPM);

		// Language.
		prefsLanguage = (ListPreference) getPreferenceManager()
				.findPreference("sp_key_language");
		int languageNumber = so.getLanguage();
		// getLanguage turns the stored number back into the list value and falls back to "0" when
		// the number is not one of the known languages.
		prefsLanguage.setValue(getLanguage(languageNumber));
		prefsLanguage.setOnPreferenceClickListener(this);

		prefsShareTheApp = getPreferenceManager().findPreference(
				"sp_key_share_the_app");
		prefsShareTheApp.setOnPreferenceClickListener(this);

		// Update frequency Summary.
		updateFreq = (ListPreference) getPreferenceManager().findPreference(
				"sp_key_update_frequency_list");

		int freq = so.getUpdateFreq();
		String sFreq = String.valueOf(freq);
		updateFreq.setValue(sFreq);
		// Example: a stored 60 gives the value "60" and the sixth frequency entry as summary; a
		// value not handled by the switch falls back to the fourth entry.
		updateFreq.setSummary(getFrequency(freq));

		// Auto update Off/On.
		autoUpdateOnOff = (CheckBoxPreference) getPreferenceManager()
				.findPreference("sp_key_update_frequency_on_off");
		int autoUpdate = so.getIsAutoUpdate();
		// 1 means on; any other stored value leaves the box unchecked.
		boolean isAutoUpdate = (autoUpdate == 1) ? true : false;
		autoUpdateOnOff.setChecked(isAutoUpdate);

		// Setting activity is not on create.
		sp.edit().putBoolean("sp_key_is_setting_activity_on_create", false)
				.commit();

		// Registered only after all values above are set, so loading them does not trigger the
		// change handlers.
		sp.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {

		// Returning true reports the click as handled for every key, including keys that no branch
		// matches.
		String key = preference.getKey();

		if (key.equalsIgnoreCase("sp_key_other_apps")) {

		} else if (key.equalsIgnoreCase("sp_key_share_the_app")) {
			shareTheApp();
		} else if (key.equals("sp_privacy_policy")) {
			goPrivacyPolicyPage();
		}
		return true;
	}

	private void goPrivacyPolicyPage() {
		try {
			// First targets one specific browser activity by component name. If it is not
			// installed, startActivity throws ActivityNotFoundException, and the catch opens the
			// same address with a plain ACTION_VIEW so the system picks a handler.
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setComponent(ComponentName.unflattenFromString("com.android.chrome/com.android.chrome.Main"));
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			i.setData(Uri.parse("http://www.appmaker.example/privacy-policy"));
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appmaker.example/privacy-policy"));
			startActivity(i);
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Each branch converts the new value to the int form SystemObject stores, saves it with
		// so.update(), then refreshes what depends on it; keys that no branch matches are ignored.
		if (key.equalsIgnoreCase("sp_key_decimal")) {

			// List values are stored as strings, so they are parsed back; "4" is used only when
			// the key has no value.
			String strDecimal = prefs.getString("sp_key_decimal", "4");
			int iDecimal = Integer.valueOf(strDecimal);

			prefsDecimal.setSummary(getDecimalSummary(iDecimal));
			so.setNumberOfDecimals(iDecimal);
			so.update();

			// Update main activity
			updateMainActivity();
			// Update My Widgets
			refreshWidgets();

		} else if (key.equalsIgnoreCase("sp_key_time_format")) {
			// Reads from the field sp rather than the prefs argument; the listener is registered
			// on sp, so both refer to the same preferences.
			boolean isNotAMPM = sp.getBoolean("sp_key_time_format", true);
			// isNotAMPM = false => use AM/PM: value = 0
			// isNotAMPM = true => use 24-hour format: value = 1
			int timeFormat = (isNotAMPM) ? 1 : 0;
			so.setTimeFormat(timeFormat);
			so.update();
			// Update main activity
			updateMainActivity();
			// Update My Widgets
			refreshWidgets();

		} else if (key.equalsIgnoreCase("sp_key_language")) {
			// if this activity is on create => no need to update language.
			boolean isOnCreating = sp.getBoolean(
					"sp_key_is_setting_activity_on_create", false);
			// While onCreate is still loading values the flag is true, and the language is neither
			// saved nor reapplied. Otherwise the new number is saved before LanguageUpdateTask is
			// started with the hosting activity.
			if (isOnCreating == false) {
				String strLanguageNumber = prefs.getString("sp_key_language",
						"0");
				int languageNumber = Integer.parseInt(strLanguageNumber);
				so.setLanguage(languageNumber);
				so.update();
				LanguageUpdateTask task = new LanguageUpdateTask(getActivity());
				task.execute();
			}
		} else if (key.equalsIgnoreCase("sp_key_update_frequency_list")) {

			// Example: choosing "30" saves 30, shows the fifth frequency entry as summary and then
			// sends the broadcast from updateAlarmService.
			String sFreq = prefs.getString("sp_key_update_frequency_list", "15");
			int iFreq = Integer.parseInt(sFreq);

			updateFreq.setSummary(getFrequency(iFreq));
			so.setUpdateFreq(iFreq);
			so.update();

			// update alarm service
			updateAlarmService();

		} else if (key.equalsIgnoreCase("sp_key_update_frequency_on_off")) {

			boolean isAutoUpdate = sp.getBoolean(
					"sp_key_update_frequency_on_off", true);

			// auto update = 1 : if On.
			// auto update = 0 : if Off.
			int iAutoUpdate = (isAutoUpdate) ? 1 : 0;

			// Stored as 1 for on and 0 for off; the saved frequency is left as it was.
			so.setIsAutoUpdate(iAutoUpdate);
			so.update();

			// update alarm service
			updateAlarmService();
		} else if (key.equalsIgnoreCase("sp_key_set_theme")) {
			// A theme change restarts MainActivity. The current activity is finished first, the
			// new one gets KEY_UPDATE_LANG set to true, and CLEAR_TOP removes activities above an
			// existing MainActivity.
			Intent i = new Intent(getActivity(), MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("KEY_UPDATE_LANG", true);
			getActivity().finish();
			startActivity(i);
		}
	}

	private void refreshWidgets() {

		// Update from outside activity.
		Intent intent = new Intent(getActivity(),
				UpdateWidgetsIntentService.class);
		// Starts UpdateWidgetsIntentService with no extras; it is called only after the decimal
		// and time-format changes.
		getActivity().startService(intent);
	}

	private void updateAlarmService() {
		Intent intent = new Intent(
				"com.obbemex.currencyexchange10.intent.action.BootReceiver");
		// Sends an implicit broadcast with this custom action and no extras, only after the new
		// frequency or auto-update value has been saved.
		getActivity().sendBroadcast(intent);
	}

	private String getFrequency(int freq) {
		String[] ls = getResources().getStringArray(
				R.array.sp_update_frequency_list_entries);
		String s = ls[0]; // default
								// 1|5|10|15|30|60|180|360|720|1440 mins
		String sFreq;
		// Maps minutes to the index of the matching entry, for example 1440 to ls[9]. Any other
		// value, such as 45, gets ls[3], so the entries array must have at least ten items.
		switch (freq) {
		case 1:
			sFreq = ls[0];
			break;
		case 5:
			sFreq = ls[1];
			break;
		case 10:
			sFreq = ls[2];
			break;
		case 15:
			sFreq = ls[3];
			break;
		case 30:
			sFreq = ls[4];
			break;
		case 60:
			sFreq = ls[5];
			break;
		case 180:
			sFreq = ls[6];
			break;
		case 360:
			sFreq = ls[7];
			break;
		case 720:
			sFreq = ls[8];
			break;
		case 1440:
			sFreq = ls[9];
			break;
		default:
			sFreq = ls[3];
			break;
		}
		return sFreq;
	}

	/**
	 * Get language by number.
	 */
	public static String getLanguage(int languageNumber) {
		AppLanguages appLanguages = new AppLanguages();
		List<LanguageObject> languages = appLanguages.getLanguages();
		// Stays 0 unless languageNumber appears among the numbers from AppLanguages, so an unknown
		// number such as 99 gives "0".
		int langNum = 0;

		for (LanguageObject language : languages) {
			int number = language.getNumber();
			if (languageNumber == number) {
				langNum = number;
				break;
			}
		}
		String sLang = "0";
		try {
			sLang = String.valueOf(langNum);
		} catch (Exception e) {
		}
		return sLang;
	}

	private String getDecimalSummary(int numberOfDecimals) {

		String[] ls = getResources().getStringArray(R.array.sp_decimal_entries);
		// Numbers 0 to 5 pick the entry at the same index; anything else, such as 8 or -1, keeps
		// ls[4].
		String summary = ls[4]; // default

		switch (numberOfDecimals) {
		case 0:
			summary = ls[0];
			break;
		case 1:
			summary = ls[1];
			break;
		case 2:
			summary = ls[2];
			break;
		case 3:
			summary = ls[3];
			break;
		case 4:
			summary = ls[4];
			break;
		case 5:
			summary = ls[5];
			break;
		}
		return summary;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration at the end of onCreate.
		sp.unregisterOnSharedPreferenceChangeListener(this);
	}

	private void shareTheApp() {
		try {
			Resources rs = getResources();
			String appName = rs.getString(R.string.app_name);
			// The shared text is a line break, the recommendation and two line breaks, followed by
			// the store link and two more line breaks when Constants.mStore matches a case; the
			// default case adds no link.
			String recommandData = "\n" + rs.getString(R.string.recommand_this_app) + "\n\n";

			// Checking store, to get app's URL
			String storeUrl;
			switch (Constants.mStore) {
			case PLAY:
				// Only this case builds the link from the running package name; the other two use
				// fixed addresses.
				storeUrl = "https://play.google.com/store/apps/details?id="
						+ getActivity().getPackageName();
				recommandData += storeUrl + "\n\n";
				break;

			case SAMSUNG:
				storeUrl = "http://apps.samsung.com/mercury/topApps/topAppsDetail.as?productId=SAMSUNG_PRODUCT_ID&listYN=Y";
				recommandData += storeUrl + "\n\n";
				break;
				
			case AMAZON:
				storeUrl = "http://www.amazon.com/s/ref=mas_dl?_encoding=UTF8&field-brandtextbin=EXAMPLE%20PUBLISHER&url=search-alias%3Dmobile-apps";
				recommandData += storeUrl + "\n\n";
				break;

			default:
				break;
			}

			String chooserTitle = rs.getString(R.string.share_by);

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
			shareIntent.putExtra(Intent.EXTRA_TEXT, recommandData);

			// Shown in a chooser titled with share_by; any exception in this method is swallowed,
			// so a failure shows nothing.
			startActivity(Intent.createChooser(shareIntent, chooserTitle));
		} catch (Exception ex) {

		}
	}

	private void updateMainActivity() {
		// Broadcasts a bare ACTION_MAIN intent with no component or extras after the decimal or
		// time-format change has been saved.
		Intent i = new Intent(Intent.ACTION_MAIN);
		getActivity().sendBroadcast(i);
	}
}
