/*
 * Robolectric tests open the settings screen from MainActivity's drawer and check what each
 * setting changes. They cover number and time formats on the main screen and on a placed widget,
 * the rate alarm's interval and switch, the share and privacy pages, language, theme, and the
 * remove-ads store link. The app starts IntentServices rather than running them, so runStarted
 * drains the started services and runs those of one class after each change. clickPreference
 * clicks a preference's list row, and choose then pick select an entry in either a framework or a
 * support dialog. The default Locale is captured per instance and restored after each test.
 */
package com.obbemex.currencyexchange;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.DBObject;
import com.obbemex.currencyexchange.model.SystemObject;
import com.obbemex.currencyexchange.service.AlarmIntentService;
import com.obbemex.currencyexchange.widget.MyAppWidgetProvider;
import com.obbemex.currencyexchange.widget.UpdateWidgetsIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Captured when the test instance is built, before any test changes the default.
	 */
	private final Locale locale = Locale.getDefault();
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Restores the default Locale that the language tests change, so every test starts from
		// the same locale.
		Locale.setDefault(locale);
	}

	@Test
	public void decimalsAndTimeFormatReformatMainScreenAndWidget() {
		MainActivity main = startMain();
		int widget = placeWidget();
		MyPreferenceFragment settings = openSettings(main);
		// Drains the earlier refreshes, so the later runStarted handles only the refresh that the
		// settings changes start.
		runStarted(UpdateWidgetsIntentService.class); // refreshes asked for before the change
		TextView amount = main.findViewById(R.id.et_currency_amount_to);
		TextView time = main.findViewById(R.id.tv_time_format);
		// By default the amount shows four decimals and the time uses a 24-hour clock with
		// seconds.
		assertTrue(amount.getText().toString().matches("\\d+\\.\\d{4}"));
		assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));

		// Entry 2 of the decimal list gives two decimals, and the main screen is reformatted
		// without a restart.
		choose(settings, "sp_key_decimal", 2);
		assertTrue(amount.getText().toString(), amount.getText().toString().matches("\\d+\\.\\d{2}"));
		// The time format preference is a toggle, so one click switches to a 12-hour clock with AM
		// or PM.
		clickPreference(settings, "sp_key_time_format");
		assertTrue(time.getText().toString(), time.getText().toString().matches("\\d\\d:\\d\\d [AP]M"));

		runStarted(UpdateWidgetsIntentService.class);
		TextView widgetTime = widgetView(widget).findViewById(R.id.tv_last_update_time);
		assertTrue(widgetTime.getText().toString(), widgetTime.getText().toString().matches(".* \\d\\d:\\d\\d [AP]M"));
	}

	@Test
	public void updateFrequencyAndSwitchRescheduleRateAlarm() {
		MyPreferenceFragment settings = openSettings(startMain());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		runStarted(AlarmIntentService.class); // the first run's alarm, every 15 minutes
		assertEquals(900000L, Shadows.shadowOf(alarms).getScheduledAlarms().get(0).getIntervalMs());

		choose(settings, "sp_key_update_frequency_list", 5);
		runStarted(AlarmIntentService.class);
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = Shadows.shadowOf(alarms).getScheduledAlarms();
		assertEquals(1, scheduled.size());
		// Entry 5 of the frequency list gives 3600000 ms, one hour, and the one alarm is
		// rescheduled at that interval.
		assertEquals(3600000L, scheduled.get(0).getIntervalMs());
		long untilFirst = scheduled.get(0).getTriggerAtMs() - System.currentTimeMillis();
		// The first trigger is about an hour away; the ten-second window covers time spent between
		// scheduling and this line.
		assertTrue(untilFirst > 3590000L && untilFirst <= 3600000L);
		assertEquals("com.obbemex.currencyexchange10.intent.action.UPDATE_EX_RATE",
				Shadows.shadowOf(scheduled.get(0).operation).getSavedIntent().getAction());

		// Turning the switch off and running the service leaves no alarm scheduled.
		clickPreference(settings, "sp_key_update_frequency_on_off");
		runStarted(AlarmIntentService.class);
		assertTrue(Shadows.shadowOf(alarms).getScheduledAlarms().isEmpty());
	}

	@Test
	public void shareAndPrivacyPolicyOpenTheirPages() {
		MyPreferenceFragment settings = openSettings(startMain());

		clickPreference(settings, "sp_key_share_the_app");
		Intent chooser = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
				.contains("https://play.google.com/store/apps/details?id=com.obbemex.currencyexchange\n"));

		clickPreference(settings, "sp_privacy_policy");
		Intent chrome = Shadows.shadowOf(app).getNextStartedActivity();
		// The first click names a fixed browser package in the intent's component.
		assertEquals("com.android.chrome", chrome.getComponent().getPackageName());
		assertEquals("http://www.appmaker.example/privacy-policy", chrome.getDataString());

		// without Chrome, any browser opens the page
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appmaker.example/privacy-policy"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "org.example.browser";
		browser.activityInfo.name = "org.example.browser.Main";
		Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);
		// With checkActivities on, starting an intent that nothing resolves throws, so the
		// fixed-package intent fails. The app then sends a plain view intent with no component,
		// which the registered browser resolves.
		Shadows.shadowOf(app).checkActivities(true);
		clickPreference(settings, "sp_privacy_policy");
		Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertNull(opened.getComponent());
		assertEquals("http://www.appmaker.example/privacy-policy", opened.getDataString());
	}

	@Test
	public void languageChangeRewritesNamesAndReopensSettings() {
		MainActivity main = startMain();
		MyPreferenceFragment settings = openSettings(main);
		SettingFragmentActivity screen = (SettingFragmentActivity) settings.getActivity();
		// Overwrites the stored name so the test can see the language change rewrite currency
		// names.
		DBObject usd = currency("USD");
		usd.setCurrencyFullName("stale");
		usd.update();

		choose(settings, "sp_key_language", 15); // Deutsch
		// The settings screen finishes itself so that it is reopened under the new language.
		AppTestSupport.waitFor(screen::isFinishing);

		assertEquals("US Dollar", currency("USD").getCurrencyFullName());
		assertEquals(15, DbAdapter.getSingleInstance().fetchSystemObjectInfo().getLanguage());
		MainActivity restarted = AppTestSupport.startNext(screen, MainActivity.class);
		assertEquals("de", restarted.getResources().getConfiguration().locale.getLanguage());
		TextView amount = restarted.findViewById(R.id.et_currency_amount_to);
		// A comma as the decimal separator shows the German number format on the restarted main
		// screen.
		assertTrue(amount.getText().toString(), amount.getText().toString().matches("\\d+,\\d{4}"));
		SettingFragmentActivity reopened = AppTestSupport.startNext(restarted, SettingFragmentActivity.class);
		MyPreferenceFragment again = (MyPreferenceFragment) reopened.getSupportFragmentManager()
				.findFragmentById(R.id.container_settings);
		// The reopened screen's list keeps entry 15, stored as a string.
		assertEquals("15", ((android.preference.ListPreference) again.findPreference("sp_key_language")).getValue());
	}

	@Test
	public void unknownStoredLanguageIsResetAndNoLanguageForcesEnglish() {
		// Stores 99 as the language in both the system row and the preference; it is not an entry
		// of the list, and a configuration change resets both to 0.
		new SystemObject(4, 1, 99, 1, 15).insert();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sp_key_language", "99").commit();
		app.onConfigurationChanged(new Configuration());
		assertEquals(0, DbAdapter.getSingleInstance().fetchSystemObjectInfo().getLanguage());
		assertEquals("0", PreferenceManager.getDefaultSharedPreferences(app).getString("sp_key_language", null));

		// With language 0 and German as the default locale, the app still forces English on both
		// the resources and the default Locale.
		Locale.setDefault(Locale.GERMAN);
		app.onConfigurationChanged(new Configuration());
		assertEquals("en", app.getResources().getConfiguration().locale.getLanguage());
		assertEquals("en", Locale.getDefault().getLanguage());
	}

	@Test
	public void darkThemeRestartsMainScreenSettingsAndWidgetDark() {
		MainActivity main = startMain();
		int widget = placeWidget();
		drawer(main, R.id.action_set_theme);
		pick(1); // Dark
		AppTestSupport.waitFor(main::isFinishing);

		MainActivity dark = AppTestSupport.startNext(main, MainActivity.class);
		assertEquals(R.style.AppThemeDark, dark.getThemeResId());
		drawer(dark, R.id.action_more_settings);
		assertEquals(R.style.AppThemeDark_Settings,
				AppTestSupport.startNext(dark, SettingFragmentActivity.class).getThemeResId());
		// Sends the update broadcast straight to the provider for the placed widget id, as the
		// system would.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.setComponent(new ComponentName(app, MyAppWidgetProvider.class))
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widget}));
		AppTestSupport.waitFor(() -> true);
		TextView loading = widgetView(widget).findViewById(R.id.tv_loading);
		// White loading text marks the dark widget layout.
		assertEquals(Color.WHITE, loading.getCurrentTextColor());
	}

	@Test
	public void removeAdsOpensTheStorePage() {
		MainActivity main = startMain();
		drawer(main, R.id.action_remove_ads);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(() -> true);

		Intent store = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.obbemex.currencyexchange10", store.getDataString());
		// The dialog is closed once the store page opens.
		assertFalse(dialog.isShowing());
	}

	private MainActivity startMain() {
		// Every test that opens MainActivity starts the server first, so the rates and screens can
		// load.
		AppTestSupport.startServer();
		return AppTestSupport.launchMain();
	}

	private void drawer(MainActivity main, int item) {
		NavigationView nav = main.findViewById(R.id.nav_view);
		// performIdentifierAction runs the item's selection as a tap in the drawer would.
		nav.getMenu().performIdentifierAction(item, 0);
		AppTestSupport.waitFor(() -> true);
	}

	private MyPreferenceFragment openSettings(MainActivity main) {
		drawer(main, R.id.action_more_settings);
		SettingFragmentActivity settings = AppTestSupport.startNext(main, SettingFragmentActivity.class);
		AppTestSupport.waitFor(() -> true);
		return (MyPreferenceFragment) settings.getSupportFragmentManager().findFragmentById(R.id.container_settings);
	}

	/** Clicks the preference's row in the settings list. */
	private void clickPreference(MyPreferenceFragment settings, String key) {
		ListView list = settings.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			// Rows are matched by identity against the Preference object; a key with no row fails
			// the test with that key.
			if (list.getItemAtPosition(i) == settings.findPreference(key)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				AppTestSupport.waitFor(() -> true);
				return;
			}
		}
		throw new AssertionError(key);
	}

	private void choose(MyPreferenceFragment settings, String key, int entry) {
		clickPreference(settings, key);
		pick(entry);
	}

	/**
	 * Clicks an entry of the dialog shown last. A ListPreference closes its dialog through a post
	 * on the dialog's window, which Robolectric never attaches, so the dismissal is done here.
	 */
	private void pick(int entry) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Handles both the framework AlertDialog and the support AlertDialog, since the settings
		// and the drawer's dialogs may be either type.
		ListView list = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView()
				: ((android.support.v7.app.AlertDialog) dialog).getListView();
		list.performItemClick(list.getAdapter().getView(entry, null, list), entry, entry);
		if (dialog instanceof AlertDialog && dialog.isShowing()) {
			dialog.dismiss();
		}
		AppTestSupport.waitFor(() -> true);
	}

	/** Runs, as Android would, the services of the given class that the app has started. */
	private void runStarted(Class<? extends IntentService> service) {
		Intent started;
		// Takes each started service in order, so services of other classes are removed from the
		// queue without running.
		while ((started = Shadows.shadowOf(app).getNextStartedService()) != null) {
			if (started.getComponent().getClassName().equals(service.getName())) {
				Robolectric.buildIntentService(service, started).create().handleIntent();
			}
		}
	}

	private int placeWidget() {
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		// Recreating the views on every update keeps getViewFor showing the layout from the latest
		// update.
		Shadows.shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true);
		return Shadows.shadowOf(manager).createWidget(MyAppWidgetProvider.class, R.layout.my_app_widget_layout);
	}

	private android.view.View widgetView(int widget) {
		return Shadows.shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget);
	}

	private DBObject currency(String code) {
		// Linear search over every stored currency; a code with no match fails the test.
		for (DBObject currency : DbAdapter.getSingleInstance().fetchDBObjectListAll()) {
			if (currency.getCurrencyCode().equals(code)) {
				return currency;
			}
		}
		throw new AssertionError(code);
	}
}
