/*
 * Drives news alerts end to end: creating one from the drawer list or the main menu, the time
 * picker, the list row, the enable switch and delete, the alarms each enabled alert gets, and the
 * notification a news check posts. An alert is stored and fetched by currency code. Saving,
 * toggling or deleting one starts services, and AppTestSupport.runStartedServices must be called
 * before the scheduled alarms reflect the change. The daily parent alarm keeps the time of day,
 * while the child checks news at the alert's frequency and notifies items newer than its last
 * publication time.
 */
package com.obbemex.currencyexchange.newsalert;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obbemex.currencyexchange.AppTestSupport;
import com.obbemex.currencyexchange.Constants;
import com.obbemex.currencyexchange.MainActivity;
import com.obbemex.currencyexchange.R;
import com.obbemex.currencyexchange.SplashActivity;
import com.obbemex.currencyexchange.WebViewActivity;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.NewsObject;
import com.obbemex.currencyexchange.parser.JSONParser;
import com.obbemex.currencyexchange.service.BootReceiver;
import com.obbemex.currencyexchange.utils.HttpURLConnectionManager;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewsAlertTest {

	private static final long HOUR = 3600000L;
	private Application app;
	private SplashActivity splash;

	@Before
	public void installAndStart() {
		AppTestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		splash = AppTestSupport.launch();
		// Runs the services the splash's launch started, so their work is done before each test
		// acts.
		AppTestSupport.runStartedServices();
	}

	@Test
	public void drawerListsAlertsAndSavingOneSchedulesItsAlarms() {
		MainActivity main = AppTestSupport.startNext(splash, MainActivity.class);
		((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.action_news_alert, 0);
		NewsAlertActivity list = AppTestSupport.startNext(main, NewsAlertActivity.class);
		assertEquals("No items yet", text(row(list), R.id.tv_empty_view));

		list.findViewById(R.id.fab).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The code preselected in the dialog is read back so the later database lookup uses the
		// same currency.
		String code = text(dialog.getWindow().getDecorView(), R.id.tv_currency_code);
		dialog.findViewById(R.id.view_action_start_time).performClick();
		AppTestSupport.waitFor(() -> true);
		TimePickerDialog picker = (TimePickerDialog) list.getFragmentManager().findFragmentByTag("Timepickerdialog");
		RadialPickerLayout radial = (RadialPickerLayout) picker.getDialog().findViewById(R.id.time_picker);
		// The picker is found by its tag, and a new alert's start time defaults to 8 o'clock.
		assertEquals(8, radial.getHours());
		radial.setTime(21, 30);
		picker.getDialog().findViewById(R.id.ok).performClick();
		// The picker's 21:30 appears as "9:30 pm" with no leading zero, while a dialog opened on a
		// default time shows "08:00 am" (second test), so the two paths format hours differently.
		assertEquals("9:30 pm", text(dialog.getWindow().getDecorView(), R.id.tv_start_time));
		((Spinner) dialog.findViewById(R.id.sp_alert_freq)).setSelection(0);
		AppTestSupport.waitFor(() -> true);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(() -> true);

		NewsAlert saved = DbAdapter.getSingleInstance().fetchNewsAlert(code);
		// Spinner position 0 is the hourly frequency.
		assertEquals(NewsAlert.M_HOURLY, saved.getAlertFrequency());
		assertTrue(saved.isEnabled());
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(saved.getStartTime());
		assertEquals(21, start.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, start.get(Calendar.MINUTE));
		assertEquals(code, text(row(list), R.id.tv_currency_code));

		// Taken before the services run, so it is a lower bound for every trigger time they
		// schedule.
		long now = System.currentTimeMillis();
		AppTestSupport.runStartedServices();
		// the daily parent keeps the chosen time of day; the child repeats hourly from it
		ScheduledAlarm parent = single(BootReceiver.ACTION_SET_NEWS_ALERT_SERVICE);
		ScheduledAlarm child = single(BootReceiver.ACTION_CHECK_NEWS_SERVICE);
		// The parent repeats daily at a whole number of days from the saved start, within the next
		// 24 hours: with a 21:30 start and now at 14:10, it fires at 21:30 today.
		assertEquals(24 * HOUR, parent.interval);
		assertEquals(0, (parent.triggerAtTime - saved.getStartTime()) % (24 * HOUR));
		assertTrue(parent.triggerAtTime > now && parent.triggerAtTime <= now + 24 * HOUR);
		// The child repeats hourly on the start's minute, so with now at 14:10 it fires at 14:30;
		// the upper bound reads the clock again, since time has passed since now.
		assertEquals(HOUR, child.interval);
		assertEquals(0, (child.triggerAtTime - saved.getStartTime()) % HOUR);
		assertTrue(child.triggerAtTime > now && child.triggerAtTime <= System.currentTimeMillis() + HOUR);
	}

	@Test
	public void mainMenuDialogSavesTheEightOClockItShowsForACurrencyWithoutAlert() {
		MainActivity main = AppTestSupport.startNext(splash, MainActivity.class);
		String from = text(main.getWindow().getDecorView(), R.id.tv_currency_name_from);
		Calendar ten = Calendar.getInstance();
		ten.set(Calendar.HOUR_OF_DAY, 10);
		ten.set(Calendar.MINUTE, 0);
		// An existing hourly alert at 10:00 for the main screen's from currency makes the menu
		// dialog open in Update mode showing that time.
		new NewsAlert(0, from, NewsAlert.M_HOURLY, ten.getTimeInMillis(), 0, NewsAlert.ENABLED, 0).insert();

		ShadowActivity shadowMain = Shadows.shadowOf(main);
		shadowMain.clickMenuItem(R.id.item_add_alert);
		ShadowDialog.getLatestDialog().findViewById(R.id.action_add_news_alert).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		View view = dialog.getWindow().getDecorView();
		assertEquals("10:00 am", text(view, R.id.tv_start_time));
		assertEquals("Update", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

		dialog.findViewById(R.id.action_change_currency).performClick();
		ShadowActivity.IntentForResult pick = shadowMain.getNextStartedActivityForResult();
		assertEquals(MainActivity.REQ_CURRENCY_CODE_NEWS, pick.requestCode);
		// Returning JPY, which has no alert, switches the dialog to a new alert: the default 08:00
		// and a Set button.
		shadowMain.receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
				.putExtra("key_currency_code", "JPY").putExtra("key_currency_full_name", "Japanese Yen"));
		assertEquals("08:00 am", text(view, R.id.tv_start_time));
		assertEquals("Set", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		AppTestSupport.waitFor(() -> true);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(() -> true);

		NewsAlert jpy = DbAdapter.getSingleInstance().fetchNewsAlert("JPY");
		assertEquals(NewsAlert.M_DAILY, jpy.getAlertFrequency());
		Calendar saved = Calendar.getInstance();
		saved.setTimeInMillis(jpy.getStartTime());
		assertEquals(8, saved.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, saved.get(Calendar.MINUTE));
		// JPY is saved daily at 8:00, the defaults shown, and the from currency keeps its 10:00
		// start, so changing the currency in the dialog leaves the first alert untouched.
		assertEquals(ten.getTimeInMillis(), DbAdapter.getSingleInstance().fetchNewsAlert(from).getStartTime());
	}

	@Test
	public void rowSwitchAndRemoveTakeTheAlertAndItsAlarmsAway() {
		NewsAlertActivity list = addAlertFromList();
		View row = row(list);
		row.findViewById(R.id.sw_enabled).performClick();
		AppTestSupport.waitFor(() -> true);
		assertEquals(NewsAlert.DISABLED, DbAdapter.getSingleInstance().fetchNewsAlert("USD").getIsEnabled());
		AppTestSupport.runStartedServices();
		// After the disable, running the started services must leave neither the parent alarm nor
		// the child alarm.
		assertEquals(0, AppTestSupport.alarms(BootReceiver.ACTION_SET_NEWS_ALERT_SERVICE).size() + AppTestSupport.alarms(BootReceiver.ACTION_CHECK_NEWS_SERVICE).size());

		row(list).findViewById(R.id.sw_enabled).performClick();
		AppTestSupport.waitFor(() -> true);
		AppTestSupport.runStartedServices();
		single(BootReceiver.ACTION_SET_NEWS_ALERT_SERVICE);
		single(BootReceiver.ACTION_CHECK_NEWS_SERVICE);

		row(list).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Update", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppTestSupport.waitFor(() -> true);
		// The negative button of the Update dialog deletes the alert, so fetchNewsAlert returns
		// null and the list falls back to its empty view.
		assertNull(DbAdapter.getSingleInstance().fetchNewsAlert("USD"));
		assertEquals("No items yet", text(row(list), R.id.tv_empty_view));
		AppTestSupport.runStartedServices();
		assertEquals(0, AppTestSupport.alarms(BootReceiver.ACTION_SET_NEWS_ALERT_SERVICE).size() + AppTestSupport.alarms(BootReceiver.ACTION_CHECK_NEWS_SERVICE).size());
	}

	@Test
	public void firedAlarmNotifiesTheNewestItemAndTheTapOpensIt() {
		addAlertFromList();
		// The parent must fire and its service must run before the child alarm exists to be fired.
		alarmManager().fireAlarm(single(BootReceiver.ACTION_SET_NEWS_ALERT_SERVICE));
		AppTestSupport.runStartedServices();
		alarmManager().fireAlarm(single(BootReceiver.ACTION_CHECK_NEWS_SERVICE));
		AppTestSupport.runStartedServices();

		NewsObject newest = newestItem("USD");
		List<Notification> posted = notifications();
		assertEquals(1, posted.size());
		assertEquals(newest.getTitle(), posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// number counts the items notified: 5 here, where the stored time starts at 0, against 1
		// in the next test, where only the newest item is newer.
		assertEquals(5, posted.get(0).number);
		assertEquals(newest.getPubDate(), DbAdapter.getSingleInstance().fetchNewsAlert("USD").getLastNewsPubTime());

		try {
			// send declares a checked exception; wrapping it in an AssertionError fails the test
			// with the cause kept.
			posted.get(0).contentIntent.send();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		AppTestSupport.waitFor(() -> true);
		Intent open = Shadows.shadowOf(app).getNextStartedActivity();
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
		// The intent started by the tap builds a WebViewActivity, whose web view must load the
		// newest item's link.
		assertEquals(newest.getLink(), Shadows.shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void onlyItemsNewerThanTheLastTimeOfAnEnabledAlertAreNotified() {
		int newest = newestItem("EUR").getPubDate();
		new NewsAlert(0, "EUR", NewsAlert.M_DAILY, 0, newest, NewsAlert.ENABLED, 0).insert();
		checkNews("EUR");
		// With the stored time equal to the newest item's, no item is newer, so the check posts
		// nothing.
		assertEquals(0, notifications().size());

		NewsAlert alert = DbAdapter.getSingleInstance().fetchNewsAlert("EUR");
		// One below the newest pubDate makes exactly that item new: one notification numbered 1,
		// and the stored time moves back up to the newest.
		alert.setLastNewsPubTime(newest - 1);
		alert.update();
		checkNews("EUR");
		assertEquals(1, notifications().size());
		assertEquals(1, notifications().get(0).number);
		assertEquals(newest, DbAdapter.getSingleInstance().fetchNewsAlert("EUR").getLastNewsPubTime());

		notificationManager().cancelAll();
		alert.setLastNewsPubTime(0);
		alert.setIsEnabled(NewsAlert.DISABLED);
		alert.update();
		// Disabled, the alert gets no notification even though a stored time of 0 would count
		// every item as new.
		checkNews("EUR");
		assertEquals(0, notifications().size());
		assertTrue(alert.delete());
	}

	/** Sends the broadcast the child alarm sends and runs what it starts. */
	private void checkNews(String code) {
		// The alert must already exist, since fetchNewsAlert returns null for an unknown code and
		// getId would then fail.
		NewsAlert alert = DbAdapter.getSingleInstance().fetchNewsAlert(code);
		app.sendBroadcast(new Intent(BootReceiver.ACTION_CHECK_NEWS_SERVICE)
				.putExtra("currency_code", code).putExtra("id", alert.getId()));
		AppTestSupport.runStartedServices();
	}

	/** Opens the news alerts as the drawer does (no extras: USD) and sets the default alert. */
	private NewsAlertActivity addAlertFromList() {
		NewsAlertActivity list = Robolectric.buildActivity(NewsAlertActivity.class).setup().get();
		list.findViewById(R.id.fab).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(() -> true);
		// Running the services leaves the parent and child alarms in place for callers to fire or
		// count.
		AppTestSupport.runStartedServices();
		return list;
	}

	private static NewsObject newestItem(String code) {
		// Reads the same feed the app reads for the code and keeps the item with the highest
		// pubDate; on a tie the earlier item stays, and an empty feed gives null.
		NewsObject newest = null;
		for (NewsObject item : JSONParser.toList(HttpURLConnectionManager.getData(Constants.getGoogleNewsAPI(code)))) {
			if (newest == null || item.getPubDate() > newest.getPubDate()) {
				newest = item;
			}
		}
		return newest;
	}

	private static View row(Activity list) {
		// The first child is read fresh on each call, so a row replaced after a change is never
		// held stale; it is the only alert row or, with none, the empty view.
		AppTestSupport.waitFor(() -> true);
		return ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private NotificationManager notificationManager() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private List<Notification> notifications() {
		return Shadows.shadowOf(notificationManager()).getAllNotifications();
	}

	private ShadowAlarmManager alarmManager() {
		return Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private ScheduledAlarm single(String action) {
		// A duplicate or a missing alarm for the action fails here.
		List<ScheduledAlarm> found = AppTestSupport.alarms(action);
		assertEquals(1, found.size());
		return found.get(0);
	}
}
