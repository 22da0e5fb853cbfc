/*
 * Drives the price alert feature end to end under Robolectric. Each test boots the app through
 * AppTestSupport's local server and splash screen, then works the alert list, its edit dialog, the
 * calculator dialog behind each target field and PriceAlertIntentService. Results are read back
 * from the DbAdapter singleton and the shadow NotificationManager. Helpers play the user's
 * actions: the drawer entry, dialog buttons, calculator keys, a pick in SearchCurrencyActivity and
 * a row swipe. stored(id) finds alerts by id, so the tests count on alerts stored in order getting
 * ids 1, 2 and 3.
 */
package com.obbemex.currencyexchange.pricealert;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obbemex.currencyexchange.AppTestSupport;
import com.obbemex.currencyexchange.Converter;
import com.obbemex.currencyexchange.MainActivity;
import com.obbemex.currencyexchange.R;
import com.obbemex.currencyexchange.SearchCurrencyActivity;
import com.obbemex.currencyexchange.SplashActivity;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.DBObject;
import com.obbemex.currencyexchange.newsalert.NewsAlert;
import com.obbemex.currencyexchange.newsalert.NewsAlertIntentService;
import com.obbemex.currencyexchange.newsalert.NewsAlertUtils;
import com.obbemex.currencyexchange.service.PriceAlertIntentService;
import com.obbemex.currencyexchange.utils.MyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PriceAlertTest {

	@Test
	public void drawerListsAlertsAndFabAddsOneWithCalculatorTarget() {
		MainActivity main = main();
		String from = text(main, R.id.tv_currency_name_from);
		String to = text(main, R.id.tv_currency_name_to);
		PriceAlertActivity list = openList(main);
		RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerView);
		// With no alerts, the RecyclerView holds a single placeholder row, so child 0 carries the
		// empty text.
		assertEquals("No items yet", text(rv.getChildAt(0), R.id.tv_empty_view));

		list.findViewById(R.id.fab).performClick();
		AlertDialog edit = latestDialog();
		assertEquals(from, text(edit, R.id.tv_currency_name_from));
		assertEquals(to, text(edit, R.id.tv_currency_name_to));
		assertEquals(shown(from, to), text(edit, R.id.et_upper_target));
		// OK starts disabled while the field shows only the prefilled rate; entering a target
		// through the calculator enables it, which tap asserts.
		assertFalse(edit.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());

		target(edit, R.id.et_upper_target, "25");
		// The dialog writes the keyed 25 back with four decimals.
		assertEquals("25.0000", text(edit, R.id.et_upper_target));
		tap(edit, DialogInterface.BUTTON_POSITIVE);

		assertEquals(1, rv.getChildCount());
		assertEquals(from + " / " + to, text(rv.getChildAt(0), R.id.tv_two_currencies));
		assertEquals("25.0000", text(rv.getChildAt(0), R.id.tv_upper_price));
		// Only the upper target was entered, so the lower column shows a dash and only the upper
		// side is stored as active.
		assertEquals("-", text(rv.getChildAt(0), R.id.tv_lower_price));
		PriceAlert stored = DbAdapter.getSingleInstance().fetchListPriceAlert().get(0);
		assertTrue(stored.isServiceOn() && stored.isActivateUpperPrice() && !stored.isActivateLowerPrice());
	}

	@Test
	public void tapOnRowEditsOrRemovesAndSwipeDeletes() {
		MainActivity main = main();
		// Alert 1 has upper 2 and lower 0.5, both on; alert 2 has upper 300 and lower 100, with
		// only the upper side on.
		store("USD", "EUR", 2, 0.5, true, true);
		store("GBP", "JPY", 300, 100, true, false);
		PriceAlertActivity list = openList(main);
		RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerView);
		assertEquals(2, rv.getChildCount());
		// The newer alert is listed first: row 0 is alert 2 (GBP/JPY) and row 1 is alert 1
		// (USD/EUR).
		assertEquals("GBP / JPY", text(rv.getChildAt(0), R.id.tv_two_currencies));
		assertEquals("-", text(rv.getChildAt(0), R.id.tv_lower_price));

		rv.getChildAt(0).performClick();
		AlertDialog edit = latestDialog();
		// Opening an existing row gives a dialog whose negative button removes the alert instead
		// of cancelling.
		assertEquals("Remove alert", edit.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		target(edit, R.id.et_lower_target, "0.8");
		tap(edit, DialogInterface.BUTTON_POSITIVE);
		assertEquals("0.8000", text(rv.getChildAt(0), R.id.tv_lower_price));
		// Entering a lower target also switches on the lower side of the existing alert; 0.8 is
		// compared exactly as stored.
		assertTrue(stored(2).isActivateLowerPrice() && stored(2).getLowerTargetPrice() == 0.8);

		rv.getChildAt(1).performClick();
		// Removing row 1 deletes alert 1 from the table, so stored(1) returns null and the list
		// keeps one row.
		tap(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertNull(stored(1));
		assertEquals(1, rv.getChildCount());

		swipe(rv, rv.getChildAt(0));
		// The swipe deletes asynchronously, so the test waits until the table is empty before
		// checking that the placeholder is back.
		AppTestSupport.waitFor(() -> DbAdapter.getSingleInstance().fetchListPriceAlert().isEmpty());
		assertEquals("No items yet", text(rv.getChildAt(0), R.id.tv_empty_view));
	}

	@Test
	public void reopenedAlertWithLowerAboveTheActiveUpperCanBeSetAndCalculatedFrom() {
		MainActivity main = main();
		// The stored lower target, 300, is above the active upper target, 100, with the lower side
		// off; the reopened dialog must still allow OK.
		store("GBP", "JPY", 100, 300, true, false);
		RecyclerView rv = (RecyclerView) openList(main).findViewById(R.id.recyclerView);
		rv.getChildAt(0).performClick();
		AlertDialog edit = latestDialog();
		assertTrue(edit.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
		// the calculator opens on the target, which a percent then takes as its left operand
		edit.findViewById(R.id.et_upper_target).performClick();
		// With 100 as the left operand, 10% gives 100 × 10% = 10, shown with the calculator's five
		// decimals.
		assertEquals("10.00000", press(latestDialog(), "10%"));
	}

	@Test
	public void aMissingAlertTableListsNoAlerts() {
		main();
		// Once the table is dropped, fetching alerts yields an empty list instead of failing.
		DbAdapter.getSingleInstance().deleteSingleTable(PriceAlert.TABLE_NAME);
		assertTrue(DbAdapter.getSingleInstance().fetchListPriceAlert().isEmpty());
	}

	@Test
	public void mainAddAlertMenuAddsPriceAlertForCurrentPair() {
		MainActivity main = main();
		String from = text(main, R.id.tv_currency_name_from);
		// The add-alert menu opens a chooser dialog; its price alert entry opens the same edit
		// dialog for the pair on the main screen.
		Shadows.shadowOf(main).clickMenuItem(R.id.item_add_alert);
		latestDialog().findViewById(R.id.action_add_price_alert).performClick();
		AlertDialog edit = latestDialog();
		assertEquals(from, text(edit, R.id.tv_currency_name_from));
		// Only a lower target is entered, so only the lower side is stored as active.
		target(edit, R.id.et_lower_target, "0.001");
		tap(edit, DialogInterface.BUTTON_POSITIVE);

		List<PriceAlert> stored = DbAdapter.getSingleInstance().fetchListPriceAlert();
		assertEquals(1, stored.size());
		assertEquals(from, stored.get(0).getCurrencyCodeFrom());
		assertTrue(stored.get(0).isActivateLowerPrice() && !stored.get(0).isActivateUpperPrice());
	}

	@Test
	public void currenciesArePickedThroughSearchOrSwapped() {
		MainActivity main = main();
		PriceAlertActivity list = openList(main);
		list.findViewById(R.id.fab).performClick();
		AlertDialog edit = latestDialog();
		String to = text(edit, R.id.tv_currency_name_to);

		// Tapping the currency row starts SearchCurrencyActivity for a result; pick plays that
		// screen and delivers the result to the list activity, which updates the open dialog.
		edit.findViewById(R.id.layout_currency_from).performClick();
		pick(list, "JPY", PriceAlertActivity.REQ_CURRENCY_CODE_FROM);
		assertEquals("JPY", text(edit, R.id.tv_currency_name_from));
		// A new from currency refills the upper target with the new pair's rate.
		assertEquals(shown("JPY", to), text(edit, R.id.et_upper_target));

		edit.findViewById(R.id.layout_currency_to).performClick();
		pick(list, "GBP", PriceAlertActivity.REQ_CURRENCY_CODE_TO);
		assertEquals("GBP", text(edit, R.id.tv_currency_name_to));
		assertEquals(shown("JPY", "GBP"), text(edit, R.id.et_lower_target));

		// Swap exchanges both codes and refills the target with the rate of the reversed pair.
		edit.findViewById(R.id.layout_swap_exchange).performClick();
		assertEquals("GBP", text(edit, R.id.tv_currency_name_from));
		assertEquals("JPY", text(edit, R.id.tv_currency_name_to));
		assertEquals(shown("GBP", "JPY"), text(edit, R.id.et_upper_target));
	}

	@Test
	public void rateUpdateNotifiesReachedAlertAndTapOpensItsPair() {
		MainActivity main = main();
		String from = text(main, R.id.tv_currency_name_from);
		String to = text(main, R.id.tv_currency_name_to);
		// Alert 1 is the reversed pair with its upper target at half the current rate, so it is
		// already reached. Alert 2's targets are twice and half its rate, so the rate lies between
		// them and nothing fires.
		store(to, from, rate(to, from) / 2, 0, true, false);
		store(from, to, rate(from, to) * 2, rate(from, to) / 2, true, true);

		// Refresh starts a rate update, which starts the price check; the test captures that
		// intent and runs the service itself.
		Shadows.shadowOf(main).clickMenuItem(R.id.item_refresh);
		Intent check = nextPriceCheck();
		run(PriceAlertIntentService.class, check);

		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, Shadows.shadowOf(nm).getAllNotifications().size());
		// Price notifications are tagged price_alert and use the alert id as their id, here 1.
		Notification n = Shadows.shadowOf(nm).getNotification("price_alert", 1);
		assertNotNull(n);
		assertTrue(stored(1).isTriggeredUpperPrice());
		assertFalse(stored(2).isTriggeredUpperPrice() || stored(2).isTriggeredLowerPrice());

		// The content intent opens MainActivity on the alert's pair, so the reversed pair appears
		// as from and to.
		Intent tap = Shadows.shadowOf(n.contentIntent).getSavedIntent();
		MainActivity opened = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
		assertEquals(to, text(opened, R.id.tv_currency_name_from));
		assertEquals(from, text(opened, R.id.tv_currency_name_to));
	}

	@Test
	public void priceAndNewsNotificationsWithTheSameRowIdBothStay() {
		MainActivity main = main();
		NewsAlert news = NewsAlertUtils.getDefaultNewsAlert("EUR");
		news.insert();
		// An upper target of 0.0001 for USD/EUR is reached by the stored rate, giving the second
		// notification.
		store("USD", "EUR", 0.0001, 0, true, false);

		run(NewsAlertIntentService.class, new Intent(main, NewsAlertIntentService.class).putExtra("currency_code", "EUR"));
		run(PriceAlertIntentService.class, new Intent(main, PriceAlertIntentService.class));

		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(2, Shadows.shadowOf(nm).getAllNotifications().size());
		// The news notification has no tag and the price one is tagged, so sharing id 1 does not
		// replace either.
		assertNotNull(Shadows.shadowOf(nm).getNotification(null, 1));
		assertNotNull(Shadows.shadowOf(nm).getNotification("price_alert", 1));
	}

	@Test
	public void upperAndLowerTargetsTriggerOnceInclusiveAndOnlyWhenActive() {
		MainActivity main = main();
		double r = rate("USD", "EUR");
		store("USD", "EUR", r, 0, true, false);            // 1: upper equal to the rate
		store("USD", "EUR", r / 2, r, false, true);        // 2: lower equal, upper reached but off
		store("USD", "EUR", r * 1.1, r * 0.9, true, true); // 3: rate between the targets
		run(PriceAlertIntentService.class, new Intent(main, PriceAlertIntentService.class));

		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// A target equal to the rate counts as reached, while alert 2's reached but inactive upper
		// side is ignored, so exactly alerts 1 and 2 notify.
		assertEquals(2, Shadows.shadowOf(nm).getAllNotifications().size());
		assertNotNull(Shadows.shadowOf(nm).getNotification("price_alert", 1));
		assertNotNull(Shadows.shadowOf(nm).getNotification("price_alert", 2));
		assertTrue(stored(1).isTriggeredUpperPrice() && !stored(1).isTriggeredLowerPrice());
		assertTrue(stored(2).isTriggeredLowerPrice() && !stored(2).isTriggeredUpperPrice());
		assertFalse(stored(3).isTriggeredUpperPrice() || stored(3).isTriggeredLowerPrice());

		// After the notifications are cleared, a second check posts none, because each alert fires
		// only once per side.
		nm.cancelAll();
		run(PriceAlertIntentService.class, new Intent(main, PriceAlertIntentService.class));
		assertEquals(0, Shadows.shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void calculatorArithmeticAndOkWithAppDecimals() {
		MainActivity main = main();
		PriceAlertActivity list = openList(main);
		list.findViewById(R.id.fab).performClick();
		AlertDialog edit = latestDialog();
		edit.findViewById(R.id.et_upper_target).performClick();
		AlertDialog calc = latestDialog();
		// C clears before each sum, = evaluates, and results show five decimals.
		assertEquals("15.00000", press(calc, "C12+3="));
		// 2+3x4 gives 20, not 14, so operators apply left to right without precedence.
		assertEquals("20.00000", press(calc, "C2+3x4="));
		assertEquals("6.00000", press(calc, "C10-4="));
		assertEquals("2.50000", press(calc, "C5/2="));
		// 5+= reuses the left operand: 5 + 5 = 10.
		assertEquals("10.00000", press(calc, "C5+="));
		// 200+15% takes 15% of 200 = 30 and shows it without pressing =.
		assertEquals("30.00000", press(calc, "C200+15%"));
		// The second dot is ignored and typed input is not padded, so the keys 1.2.5 show 1.25.
		assertEquals("1.25", press(calc, "C1.2.5"));
		press(calc, "C7M");
		// M stored 7 earlier, and R recalls it here: 2 + 7 = 9.
		assertEquals("9.00000", press(calc, "C2+R="));
		tap(calc, DialogInterface.BUTTON_POSITIVE);
		// OK writes the result into the target field with four decimals instead of the
		// calculator's five.
		assertEquals("9.0000", text(edit, R.id.et_upper_target));
	}

	@Before
	public void freshDatabase() {
	}

	// --- helpers ---

	private static MainActivity main() {
		AppTestSupport.startServer();
		SplashActivity splash = AppTestSupport.launch();
		MainActivity main = AppTestSupport.startNext(splash, MainActivity.class);
		// nextPriceCheck consumes the started-service queue up to that intent, so later lookups
		// see only newer starts.
		nextPriceCheck(); // the rate update that MainActivity starts has stored its rates
		return main;
	}

	private static PriceAlertActivity openList(MainActivity main) {
		NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
		// The drawer's price alert entry is triggered through its menu; startNext then takes the
		// activity it started.
		nav.getMenu().performIdentifierAction(R.id.action_price_alert, 0);
		return AppTestSupport.startNext(main, PriceAlertActivity.class);
	}

	private static void store(String from, String to, double upper, double lower, boolean upperOn, boolean lowerOn) {
		// Id 0 is passed for a new row and a random UUID for each alert. The overall on flag is
		// the OR of the two side flags, matching an alert saved from the dialog in the first test.
		new PriceAlert(0, UUID.randomUUID().toString(), from, to, upperOn || lowerOn, upper, lower,
				upperOn, lowerOn, false, false, 0).insert();
	}

	/**
	 * A linear search by id; it returns null for a removed alert, which the remove step relies on.
	 */
	private static PriceAlert stored(int id) {
		for (PriceAlert a : DbAdapter.getSingleInstance().fetchListPriceAlert()) {
			if (a.getId() == id) {
				return a;
			}
		}
		return null;
	}

	private static double rate(String from, String to) {
		// getExchangeRateAutoCheck(a, b) gives units of a per one b, so passing (to, from) gives
		// units of to per one from; for example, with EUR 0.5 and JPY 150 per USD, rate("EUR",
		// "JPY") is 300.
		return new Converter().getExchangeRateAutoCheck(to, from, RuntimeEnvironment.getApplication());
	}

	private static String shown(String from, String to) {
		// Formats the rate with the app's decimals setting, as the edit dialog prefills its target
		// fields.
		return MyUtils.numberOfDecimals(rate(from, to));
	}

	private static String text(Object in, int id) {
		// A View, Dialog or Activity is accepted; anything else is cast to Activity and throws.
		View v = in instanceof View ? ((View) in).findViewById(id)
				: in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((Activity) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static AlertDialog latestDialog() {
		idle();
		// Returns the most recently shown dialog, so callers must fetch it right after the action
		// that opens it.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void idle() {
		// The condition is already true, so this does only the waiting that waitFor does before
		// its first check.
		AppTestSupport.waitFor(() -> true);
	}

	/** Taps a target field of the edit dialog, keys the value into the calculator and presses OK. */
	private static void target(AlertDialog edit, int field, String keys) {
		edit.findViewById(field).performClick();
		AlertDialog calc = latestDialog();
		press(calc, keys);
		tap(calc, DialogInterface.BUTTON_POSITIVE);
	}

	/** Taps a dialog button; a user cannot tap a disabled one. */
	private static void tap(AlertDialog dialog, int which) {
		assertTrue(dialog.getButton(which).isEnabled());
		dialog.getButton(which).performClick();
		idle();
	}

	/** Presses calculator keys: digits, '.', + - x / % =, C (clear), M (M+), R (MR); returns the display. */
	private static String press(AlertDialog calc, String keys) {
		// order and ids run in parallel: a key's index in order picks its button id, so both must
		// change together. A character not in order gives index -1 and an exception.
		String order = "0123456789.+-x/%=CMR";
		int[] ids = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6,
				R.id.btn_7, R.id.btn_8, R.id.btn_9, R.id.btn_dot, R.id.btn_plus, R.id.btn_minus,
				R.id.btn_multiply, R.id.btn_divide, R.id.btn_percent, R.id.btn_equal, R.id.btn_clearall,
				R.id.btn_mplus, R.id.btn_mr};
		for (char c : keys.toCharArray()) {
			calc.findViewById(ids[order.indexOf(c)]).performClick();
		}
		return text(calc, R.id.et_cal_display);
	}

	/** Plays SearchCurrencyActivity for the request the dialog started: the user taps the code's row. */
	private static void pick(PriceAlertActivity list, String code, int requestCode) {
		// Takes the next activity the list started for a result and checks it is the request the
		// dialog made.
		ShadowActivity.IntentForResult req = Shadows.shadowOf(list).getNextStartedActivityForResult();
		assertEquals(requestCode, req.requestCode);
		SearchCurrencyActivity search = Robolectric.buildActivity(SearchCurrencyActivity.class, req.intent).setup().get();
		ListView lv = (ListView) search.findViewById(R.id.lv_currency_item);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (((DBObject) lv.getAdapter().getItem(i)).currencyCode.equals(code)) {
				Shadows.shadowOf(lv).performItemClick(i);
				break;
			}
		}
		// The row click must finish the search screen; its result code and intent are then handed
		// to the list activity, as the framework would. A code not in the list leaves the screen
		// open and fails here.
		assertTrue(search.isFinishing());
		Shadows.shadowOf(list).receiveResult(req.intent, Shadows.shadowOf(search).getResultCode(),
				Shadows.shadowOf(search).getResultIntent());
	}

	/** Waits for the app to start the price check service and returns its intent. */
	private static Intent nextPriceCheck() {
		// A one-element array lets the lambda pass the matching intent out.
		Intent[] found = new Intent[1];
		AppTestSupport.waitFor(() -> {
			Intent i;
			// Consumes started services in order, dropping any that are not the price check, until
			// one matches or the queue is empty; waitFor then retries.
			while ((i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				if (i.getComponent().getClassName().equals(PriceAlertIntentService.class.getName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Runs an IntentService as Android would and waits until it stops itself. */
	private static <S extends android.app.Service> void run(Class<S> type, Intent intent) {
		// startCommand passes flags 0 and start id 1; the wait ends once the service stops itself.
		ServiceController<S> c = Robolectric.buildService(type, intent).create().startCommand(0, 1);
		AppTestSupport.waitFor(() -> Shadows.shadowOf(c.get()).isStoppedBySelf());
	}

	/** Swipes the row to the right with the finger, as a user would. */
	private static void swipe(RecyclerView rv, View row) {
		long down = SystemClock.uptimeMillis();
		// The finger goes down 5 px from the left at the row's vertical centre and moves right in
		// ten 10 ms steps of 9% of the width each; for a 480 px list the last x is 5 + 432 = 437.
		float y = row.getTop() + row.getHeight() / 2f;
		rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, y, 0));
		float x = 5;
		for (int i = 1; i <= 10; i++) {
			x = 5 + rv.getWidth() * 0.09f * i;
			rv.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		rv.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, y, 0));
	}
}
