package com.obbemex.currencyexchange.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import com.obbemex.currencyexchange.AppTestSupport;
import com.obbemex.currencyexchange.MyPreferenceFragment;
import com.obbemex.currencyexchange.R;
import com.obbemex.currencyexchange.SettingFragmentActivity;
import com.obbemex.currencyexchange.SplashActivity;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.CurrencyPairObject;
import com.obbemex.currencyexchange.newsalert.NewsAlert;
import com.obbemex.currencyexchange.widget.UpdateWidgetsIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RateScheduleTest {

	private static final long MINUTE = 60000L;
	private Application app;

	@Before
	public void installAndStart() {
		AppTestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		AppTestSupport.waitFor(splash::isFinishing);
	}

	@Test
	public void firstRunSchedulesRateAlarmAndFiringItStoresNewRates() {
		long before = System.currentTimeMillis();
		runStartedServices();
		List<ScheduledAlarm> rate = alarms(BootReceiver.ACTION_UPDATE_EX_RATE);
		assertEquals(1, rate.size());
		assertEquals(15 * MINUTE, rate.get(0).interval);
		assertTrue(rate.get(0).triggerAtTime >= before + 15 * MINUTE);
		assertTrue(rate.get(0).triggerAtTime <= System.currentTimeMillis() + 15 * MINUTE);
		assertEquals(rate.get(0).triggerAtTime - 30 * MINUTE, lastAlarmTime());

		CurrencyPairObject eur = DbAdapter.getSingleInstance().fetchSinglePairData("EUR");
		eur.setRate(123.0);
		eur.update();
		alarmManager().fireAlarm(rate.get(0));
		runStartedServices();
		// AutoUpdate stores the rates, then starts the widget refresh and the price check
		AppTestSupport.waitFor(() -> Shadows.shadowOf(app).peekNextStartedService() != null);
		assertEquals(UpdateWidgetsIntentService.class.getName(), nextStartedService().getComponent().getClassName());
		assertEquals(PriceAlertIntentService.class.getName(), nextStartedService().getComponent().getClassName());
		double stored = DbAdapter.getSingleInstance().fetchSinglePairData("EUR").getRate();
		assertTrue(stored > 0.5 && stored < 2);
	}

	@Test
	public void updateSettingsRescheduleOrStopTheRateAlarm() {
		runStartedServices();
		SettingFragmentActivity settings = Robolectric.buildActivity(SettingFragmentActivity.class).setup().get();
		MyPreferenceFragment fragment = (MyPreferenceFragment) settings.getSupportFragmentManager()
				.findFragmentById(R.id.container_settings);
		long before = System.currentTimeMillis();
		((ListPreference) fragment.findPreference("sp_key_update_frequency_list")).setValue("60");
		runStartedServices();
		List<ScheduledAlarm> rate = alarms(BootReceiver.ACTION_UPDATE_EX_RATE);
		assertEquals(1, rate.size());
		assertEquals(60 * MINUTE, rate.get(0).interval);
		assertTrue(rate.get(0).triggerAtTime >= before + 60 * MINUTE);
		assertEquals(60, DbAdapter.getSingleInstance().fetchSystemObjectInfo().getUpdateFreq());

		((CheckBoxPreference) fragment.findPreference("sp_key_update_frequency_on_off")).setChecked(false);
		runStartedServices();
		assertEquals(0, alarms(BootReceiver.ACTION_UPDATE_EX_RATE).size());
		assertEquals(0, DbAdapter.getSingleInstance().fetchSystemObjectInfo().getIsAutoUpdate());
	}

	@Test
	public void bootKeepsTheRatePhaseAndRestoresEnabledNewsAlerts() {
		runStartedServices();
		long last = System.currentTimeMillis() - 20 * MINUTE;
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putLong(AlarmIntentService.KEY_ALARM_LAST_TIME, last).commit();
		new NewsAlert(0, "EUR", NewsAlert.M_HOURLY, last, 0, NewsAlert.ENABLED, 0).insert();
		new NewsAlert(0, "JPY", NewsAlert.M_HOURLY, last, 0, NewsAlert.DISABLED, 0).insert();

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		runStartedServices();

		List<ScheduledAlarm> rate = alarms(BootReceiver.ACTION_UPDATE_EX_RATE);
		assertEquals(1, rate.size());
		// 20 min after the last update with a 15 min interval: the next is 30 min after it
		assertEquals(last + 30 * MINUTE, rate.get(0).triggerAtTime);
		assertEquals(last + 15 * MINUTE, lastAlarmTime());
		List<ScheduledAlarm> parents = alarms(BootReceiver.ACTION_SET_NEWS_ALERT_SERVICE);
		List<ScheduledAlarm> children = alarms(BootReceiver.ACTION_CHECK_NEWS_SERVICE);
		assertEquals(1, parents.size());
		assertEquals(1, children.size());
		assertEquals("EUR", Shadows.shadowOf(children.get(0).operation).getSavedIntent()
				.getStringExtra("currency_code"));
	}

	private long lastAlarmTime() {
		return PreferenceManager.getDefaultSharedPreferences(app).getLong(AlarmIntentService.KEY_ALARM_LAST_TIME, 0);
	}

	private ShadowAlarmManager alarmManager() {
		return Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private List<ScheduledAlarm> alarms(String action) {
		List<ScheduledAlarm> found = new ArrayList<>();
		for (ScheduledAlarm alarm : alarmManager().getScheduledAlarms()) {
			if (action.equals(Shadows.shadowOf(alarm.operation).getSavedIntent().getAction())) {
				found.add(alarm);
			}
		}
		return found;
	}

	/** Runs the intent services the app has started, in order, as Android would. */
	@SuppressWarnings("unchecked")
	private void runStartedServices() {
		Intent intent;
		while ((intent = nextStartedService()) != null) {
			try {
				Class<?> type = Class.forName(intent.getComponent().getClassName());
				if (IntentService.class.isAssignableFrom(type)) {
					Robolectric.buildIntentService((Class<IntentService>) type, intent).create().handleIntent().destroy();
				}
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
	}

	private Intent nextStartedService() {
		AppTestSupport.waitFor(() -> true);
		return Shadows.shadowOf(app).getNextStartedService();
	}
}
