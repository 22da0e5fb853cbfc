/*
 * Tests the periodic exchange rate alarm. Setup starts the local server and the splash screen, and
 * each test runs the services that startup queued. The tests then read the alarms armed for
 * BootReceiver's actions from the shadow AlarmManager, and the last alarm time AlarmIntentService
 * keeps in the default shared preferences. Cases cover the first schedule and its firing, the
 * update frequency and on/off settings, and a reboot. The reboot must keep the schedule's phase
 * and re-arm only enabled news alerts.
 */
package com.obbemex.currencyexchange.service;

import android.app.AlarmManager;
import android.app.Application;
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
		// Launching the splash screen queues the startup services that each test runs.
		SplashActivity splash = AppTestSupport.launch();
	}

	@Test
	public void firstRunSchedulesRateAlarmAndFiringItStoresNewRates() {
		long before = System.currentTimeMillis();
		AppTestSupport.runStartedServices();
		List<ScheduledAlarm> rate = AppTestSupport.alarms(BootReceiver.ACTION_UPDATE_EX_RATE);
		assertEquals(1, rate.size());
		// The default interval is 15 minutes, and the first trigger is one interval after the
		// current time, bounded by readings taken before and after.
		assertEquals(15 * MINUTE, rate.get(0).interval);
		assertTrue(rate.get(0).triggerAtTime >= before + 15 * MINUTE);
		assertTrue(rate.get(0).triggerAtTime <= System.currentTimeMillis() + 15 * MINUTE);
		// The stored last time is 30 minutes before the trigger, which is one interval before the
		// current time.
		assertEquals(rate.get(0).triggerAtTime - 30 * MINUTE, lastAlarmTime());

		CurrencyPairObject eur = DbAdapter.getSingleInstance().fetchSinglePairData("EUR");
		// EUR is set to 123, so the final check can tell that the fired update replaced it.
		eur.setRate(123.0);
		eur.update();
		// fireAlarm sends the alarm's PendingIntent; running the started services then performs
		// the update.
		alarmManager().fireAlarm(rate.get(0));
		AppTestSupport.runStartedServices();
		// AutoUpdate stores the rates, then starts the widget refresh and the price check
		AppTestSupport.waitFor(() -> Shadows.shadowOf(app).peekNextStartedService() != null);
		// getNextStartedService consumes the queue, so these two asserts fix the exact start
		// order.
		assertEquals(UpdateWidgetsIntentService.class.getName(), Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(PriceAlertIntentService.class.getName(), Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
		double stored = DbAdapter.getSingleInstance().fetchSinglePairData("EUR").getRate();
		assertTrue(stored > 0.5 && stored < 2);
	}

	@Test
	public void updateSettingsRescheduleOrStopTheRateAlarm() {
		AppTestSupport.runStartedServices();
		SettingFragmentActivity settings = Robolectric.buildActivity(SettingFragmentActivity.class).setup().get();
		MyPreferenceFragment fragment = (MyPreferenceFragment) settings.getSupportFragmentManager()
				.findFragmentById(R.id.container_settings);
		long before = System.currentTimeMillis();
		((ListPreference) fragment.findPreference("sp_key_update_frequency_list")).setValue("60");
		AppTestSupport.runStartedServices();
		List<ScheduledAlarm> rate = AppTestSupport.alarms(BootReceiver.ACTION_UPDATE_EX_RATE);
		assertEquals(1, rate.size());
		assertEquals(60 * MINUTE, rate.get(0).interval);
		assertTrue(rate.get(0).triggerAtTime >= before + 60 * MINUTE);
		assertEquals(60, DbAdapter.getSingleInstance().fetchSystemObjectInfo().getUpdateFreq());

		((CheckBoxPreference) fragment.findPreference("sp_key_update_frequency_on_off")).setChecked(false);
		AppTestSupport.runStartedServices();
		assertEquals(0, AppTestSupport.alarms(BootReceiver.ACTION_UPDATE_EX_RATE).size());
		assertEquals(0, DbAdapter.getSingleInstance().fetchSystemObjectInfo().getIsAutoUpdate());
	}

	@Test
	public void bootKeepsTheRatePhaseAndRestoresEnabledNewsAlerts() {
		AppTestSupport.runStartedServices();
		long last = System.currentTimeMillis() - 20 * MINUTE;
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putLong(AlarmIntentService.KEY_ALARM_LAST_TIME, last).commit();
		// One enabled and one disabled hourly news alert; only the enabled EUR one should be
		// re-armed.
		new NewsAlert(0, "EUR", NewsAlert.M_HOURLY, last, 0, NewsAlert.ENABLED, 0).insert();
		new NewsAlert(0, "JPY", NewsAlert.M_HOURLY, last, 0, NewsAlert.DISABLED, 0).insert();

		// BOOT_COMPLETED reaches BootReceiver, which re-arms the alarms through the services it
		// starts.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppTestSupport.runStartedServices();

		List<ScheduledAlarm> rate = AppTestSupport.alarms(BootReceiver.ACTION_UPDATE_EX_RATE);
		assertEquals(1, rate.size());
		// 20 min after the last update with a 15 min interval: the next is 30 min after it
		assertEquals(last + 30 * MINUTE, rate.get(0).triggerAtTime);
		// Slots fall at last, last + 15 and last + 30; the current time is last + 20, so the
		// stored time moves to last + 15, the most recent slot passed.
		assertEquals(last + 15 * MINUTE, lastAlarmTime());
		List<ScheduledAlarm> parents = AppTestSupport.alarms(BootReceiver.ACTION_SET_NEWS_ALERT_SERVICE);
		List<ScheduledAlarm> children = AppTestSupport.alarms(BootReceiver.ACTION_CHECK_NEWS_SERVICE);
		assertEquals(1, parents.size());
		// Each enabled news alert gets one parent alarm and one child alarm, and the child carries
		// the alert's currency code.
		assertEquals(1, children.size());
		assertEquals("EUR", Shadows.shadowOf(children.get(0).operation).getSavedIntent()
				.getStringExtra("currency_code"));
	}

	private long lastAlarmTime() {
		// Returns 0 when no alarm time has been written.
		return PreferenceManager.getDefaultSharedPreferences(app).getLong(AlarmIntentService.KEY_ALARM_LAST_TIME, 0);
	}

	private ShadowAlarmManager alarmManager() {
		return Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}
}
