/*
 * Runs each main-screen job through the real activities. open() launches the app and starts
 * MainActivity, then waits until a rate row other than USD has a fetch time at or after the start.
 * Tests work the calculator dialog through calc() and ok(), the currency picker through
 * openSearch(), type(), choose() and pick(), and the swap slide through swap(). Expected text is
 * built from rate(), which divides the stored rows, and from fmt(), so the asserts follow whatever
 * rates the server sent.
 */
package com.obbemex.currencyexchange;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.CurrencyPairObject;
import com.obbemex.currencyexchange.model.DBObject;
import com.obbemex.currencyexchange.model.SystemObject;
import com.obbemex.currencyexchange.utils.MyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's jobs, tried from the started app with rates from the stand-in server. Expected
 * numbers come from the rate rows the app stored (units per USD) and the decimals setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough to show three favourites
public class ConverterScreenTest {

	/**
	 * Replaced each time start() builds the main screen again, as the swap test does after
	 * destroying it.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void open() {
		AppTestSupport.startServer();
		SplashActivity splash = AppTestSupport.launch();
		// MainActivity is built from the intent the splash started.
		start(shadowOf(splash).getNextStartedActivity());
	}

	/** Starts the main screen and waits for the rate fetch it makes on a fresh launch. */
	private void start(Intent intent) {
		// Taken before setup, so a fetch made during setup also counts.
		long started = System.currentTimeMillis();
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		main = controller.get();
		AppTestSupport.waitFor(() -> fetchedSince(started));
	}

	@Test
	public void calculatorAmountConvertsFromAndToOnTwoPairs() {
		// A fresh launch opens on SGD to USD.
		assertPair("SGD", "USD");
		ok(calc(R.id.et_currency_amount_from, "C 1 2 . 5"));
		// The From field shows four decimals here.
		assertEquals("12.5000", text(R.id.et_currency_amount_from));
		assertEquals(fmt(12.5 * rate("SGD", "USD"), 4), text(R.id.et_currency_amount_to));
		// Typing into the To field converts back the other way, with the USD-to-SGD rate.
		ok(calc(R.id.et_currency_amount_to, "C 8 0"));
		assertEquals("80.0000", text(R.id.et_currency_amount_to));
		assertEquals(fmt(80 * rate("USD", "SGD"), 4), text(R.id.et_currency_amount_from));

		pick(R.id.layout_currency_from, "eur", "EUR");
		pick(R.id.layout_currency_to, "jpy", "JPY");
		// 3 x 4 = gives 12, and OK then puts it in the From field.
		ok(calc(R.id.et_currency_amount_from, "C 3 x 4 ="));
		assertEquals("12.0000", text(R.id.et_currency_amount_from));
		assertEquals(fmt(12 * rate("EUR", "JPY"), 4), text(R.id.et_currency_amount_to));
		ok(calc(R.id.et_currency_amount_to, "C 5 0 0 0"));
		assertEquals(fmt(5000 * rate("JPY", "EUR"), 4), text(R.id.et_currency_amount_from));

		// an operator alone leaves the amount as it was; a cleared entry puts in 0
		String shown = text(R.id.et_currency_amount_from);
		ok(calc(R.id.et_currency_amount_from, "x"));
		assertEquals(shown, text(R.id.et_currency_amount_from));
		assertEquals(fmt(Double.parseDouble(shown) * rate("EUR", "JPY"), 4), text(R.id.et_currency_amount_to));
		ok(calc(R.id.et_currency_amount_from, "C"));
		assertEquals("0.0000", text(R.id.et_currency_amount_from));
		assertEquals("0.0000", text(R.id.et_currency_amount_to));
	}

	@Test
	public void pickingCurrenciesFiltersStarsAndRefreshesScreen() {
		// Filtered by yen, the picker lists only one row, JPY.
		SearchCurrencyActivity search = openSearch(R.id.layout_currency_from);
		type(search, "yen");
		ListView list = search.findViewById(R.id.lv_currency_item);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		assertEquals("JPY", name(row));
		// Ticking its star marks JPY as a favourite in the database at once.
		row.findViewById(R.id.cb_favorite).performClick();
		assertEquals(1, DbAdapter.getSingleInstance().fetchSingleDboData("JPY").getFavorite());
		choose(search, 0);

		assertPair("JPY", "USD");
		assertEquals("1 JPY = " + fmt(rate("JPY", "USD"), 4) + " USD", text(R.id.tv_one_from));
		assertEquals(fmt(rate("JPY", "USD"), 4), text(R.id.et_currency_amount_to));
		// The one-day chart file name follows the new pair and period: JPY, USD and 1d.
		assertEquals("JPYUSD1d", sp().getString(Constants.KEY_FILE_NAMES[0], ""));
		AppTestSupport.waitFor(() -> favourites().equals(map("JPY", "1.0000")));

		// the favourite now comes first, and its star unmarks it; a second pick on the To side
		search = openSearch(R.id.layout_currency_to);
		ListView all = search.findViewById(R.id.lv_currency_item);
		AppTestSupport.waitFor(() -> all.getChildCount() > 0);
		// With JPY now a favourite, it is the first row of the unfiltered list.
		assertEquals("JPY", name(all.getChildAt(0)));
		all.getChildAt(0).findViewById(R.id.cb_favorite).performClick();
		assertEquals(0, DbAdapter.getSingleInstance().fetchSingleDboData("JPY").getFavorite());
		type(search, "gbp");
		choose(search, 0);
		assertPair("JPY", "GBP");
		// The To line reads one To unit in From, so it uses the GBP-to-JPY rate.
		assertEquals("1 GBP = " + fmt(rate("GBP", "JPY"), 4) + " JPY", text(R.id.tv_one_to));
		assertEquals(fmt(rate("JPY", "GBP"), 4), text(R.id.et_currency_amount_to));
		// Slot 5 of the chart file names now holds JPY, GBP and 5y.
		assertEquals("JPYGBP5y", sp().getString(Constants.KEY_FILE_NAMES[5], ""));
		// Once JPY is unstarred it leaves the favourites tab.
		AppTestSupport.waitFor(() -> favourites().isEmpty());
	}

	@Test
	public void swapExchangesCurrenciesFlagsAndAmountsAndSavesThem() {
		ok(calc(R.id.et_currency_amount_from, "C 2 0"));
		swap();
		assertPair("USD", "SGD");
		// From keeps 20, and To is computed again with the new rate.
		assertEquals("20.0000", text(R.id.et_currency_amount_from));
		assertEquals(fmt(20 * rate("USD", "SGD"), 4), text(R.id.et_currency_amount_to));
		// the flag views slide across each other and stay there
		assertEquals(R.drawable.flag_usd, flag(R.id.iv_flag_to));
		assertEquals(R.drawable.flag_sgd, flag(R.id.iv_flag_from));
		// The flag views keep their layout places, with From on the left.
		int left = main.findViewById(R.id.iv_flag_from).getLeft(), right = main.findViewById(R.id.iv_flag_to).getLeft();
		assertTrue(left < right);
		// The drawn positions are swapped: the To flag is drawn at the From flag's left, and the
		// From flag at the To flag's left.
		assertEquals(left, drawnLeft(R.id.iv_flag_to), 0);
		assertEquals(right, drawnLeft(R.id.iv_flag_from), 0);
		// The swapped From code is saved at once.
		assertEquals("USD", sp().getString("sp_key_currency_code_from", ""));

		pick(R.id.layout_currency_to, "gbp", "GBP");
		// After a swap the view ids no longer match the sides. iv_flag_to is drawn on the left and
		// shows the From currency, USD, while iv_flag_from shows the new To currency, GBP.
		assertEquals(R.drawable.flag_usd, flag(R.id.iv_flag_to));
		assertEquals(R.drawable.flag_gbp, flag(R.id.iv_flag_from));
		swap();
		assertPair("GBP", "USD");
		// A second swap slides iv_flag_from back to its own left.
		assertEquals(left, drawnLeft(R.id.iv_flag_from), 0);
		assertEquals(fmt(20 * rate("GBP", "USD"), 4), text(R.id.et_currency_amount_to));
		// tv_one_to reads one To unit in From: 1 USD in GBP.
		assertEquals("1 USD = " + fmt(rate("USD", "GBP"), 4) + " GBP", text(R.id.tv_one_to));

		swap();
		// A third swap gives USD/GBP; then the screen is destroyed and started again from a plain
		// intent.
		controller.pause().stop().destroy();
		start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// The pair comes back from saved settings, and the fresh views show USD on iv_flag_from
		// again.
		assertPair("USD", "GBP");
		assertEquals(R.drawable.flag_usd, flag(R.id.iv_flag_from));
	}

	@Test
	public void refreshFetchesNewRatesAndShowsTheirTime() {
		// Taken before the click, so only a fetch started by the click can satisfy the wait.
		long before = System.currentTimeMillis();
		main.findViewById(R.id.iv_update_exchange_rate_action).performClick();
		AppTestSupport.waitFor(() -> row("SGD").getModeTime() >= before);
		assertRatesShown("SGD", "USD", before);

		// USD, the base, is not asked for, yet its time is the one shown
		pick(R.id.layout_currency_to, "chf", "CHF");
		pick(R.id.layout_currency_from, "usd", "USD");
		long again = System.currentTimeMillis();
		shadowOf(main).clickMenuItem(R.id.item_refresh);
		// CHF is watched because USD is the From side here.
		AppTestSupport.waitFor(() -> row("CHF").getModeTime() >= again);
		assertRatesShown("USD", "CHF", again);
	}

	@Test
	public void failedRefreshClosesItsProgressDialog() throws Exception {
		// The server is stopped so that the refresh fails.
		AppTestSupport.setServerUp(false);
		try {
			shadowOf(main).clickMenuItem(R.id.item_refresh);
			Dialog progress = ShadowDialog.getLatestDialog();
			// The progress dialog opens at once and must close again after the failure.
			assertTrue(progress.isShowing());
			AppTestSupport.waitFor(() -> !progress.isShowing());
		} finally {
			// Restarted on the same port whatever happens, since every test in the JVM shares the
			// server.
			AppTestSupport.setServerUp(true);
		}
	}

	@Test
	public void favouritesShowSavedAmountAndATapMakesFromCurrency() {
		pick(R.id.layout_currency_to, "eur", "EUR");
		// A long press on an amount field adds its currency as a favourite through a dialog; EUR,
		// JPY and SGD are added here.
		addFavourite(R.id.et_currency_amount_to);
		pick(R.id.layout_currency_to, "jpy", "JPY");
		addFavourite(R.id.et_currency_amount_to);
		addFavourite(R.id.et_currency_amount_from);
		// From is SGD with 25, so each favourite shows 25 SGD in its own currency.
		ok(calc(R.id.et_currency_amount_from, "C 2 5"));

		TabLayout tabs = main.findViewById(R.id.main_tabs_portrait);
		((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
		AppTestSupport.waitFor(() -> favourites().size() == 3);
		// Map equality ignores order, so only each currency's amount is checked.
		assertEquals(map("EUR", fmt(25 * rate("SGD", "EUR"), 4), "JPY", fmt(25 * rate("SGD", "JPY"), 4),
				"SGD", "25.0000"), favourites());

		// Tapping the first row, EUR, makes EUR the From currency; To stays JPY and the amount
		// stays 25.
		favouritesView().getChildAt(0).performClick();
		AppTestSupport.waitFor(() -> text(R.id.tv_currency_name_from).equals("EUR"));
		assertPair("EUR", "JPY");
		assertEquals("25.0000", text(R.id.et_currency_amount_from));
		assertEquals(fmt(25 * rate("EUR", "JPY"), 4), text(R.id.et_currency_amount_to));
		// The favourites list then recomputes from 25 EUR.
		AppTestSupport.waitFor(() -> "25.0000".equals(favourites().get("EUR")));
		assertEquals(map("EUR", "25.0000", "JPY", fmt(25 * rate("EUR", "JPY"), 4),
				"SGD", fmt(25 * rate("EUR", "SGD"), 4)), favourites());
	}

	@Test
	public void calculatorOperatorsPercentMemoryAndClear() {
		// Each case starts with C and is judged on the dialog's display: results of an operation
		// show five decimals, and typed digits show as typed.
		String[][] cases = {
				{"C 2 + 3 x 4 =", "20.00000"}, // evaluated left to right
				{"C 1 0 - 3 =", "7.00000"},
				{"C 7 / 2 =", "3.50000"},
				{"C 2 0 0 x 1 5 %", "30.00000"}, // percent of the running result
				{"C 5 + =", "10.00000"}, // '=' with no new input reuses the result
				{"C 4 M+ C 1 + MR =", "5.00000"},
				{"C 0 0 7", "7"},
				{"C . 5 .", "0.5"}, // one separator
		};
		for (String[] c : cases) {
			Dialog d = calc(R.id.et_currency_amount_from, c[0]);
			assertEquals(c[0], c[1], ((TextView) d.findViewById(R.id.et_cal_display)).getText().toString());
			// The dialog is dismissed, not confirmed, so the amount fields stay unchanged between
			// cases.
			d.dismiss();
		}
	}

	@Test
	public void calculatorUsesTheLanguagesSeparatorAndTheDecimalsSetting() {
		SystemObject so = DbAdapter.getSingleInstance().fetchSystemObjectInfo();
		so.setLanguage(15); // German
		so.setNumberOfDecimals(2);
		so.update();
		// Cycles the activity through pause, stop, restart, start and resume without recreating
		// it; the asserts below show the new language and decimals are in effect afterwards.
		controller.pause().stop().restart().start().resume();
		AppTestSupport.waitFor(() -> true);

		Dialog d = calc(R.id.et_currency_amount_from, "C 1 . 5 x 2 =");
		// The separator key now shows a comma.
		assertEquals(",", ((TextView) d.findViewById(R.id.btn_dot)).getText().toString());
		// The display still shows five decimals; only the amount fields use the setting of 2.
		assertEquals("3,00000", ((TextView) d.findViewById(R.id.et_cal_display)).getText().toString());
		ok(d);
		assertEquals("3,00", text(R.id.et_currency_amount_from));
		assertEquals(fmt(Locale.GERMAN, 3 * rate("SGD", "USD"), 2), text(R.id.et_currency_amount_to));
		ok(calc(R.id.et_currency_amount_to, "C 4 . 2 5"));
		assertEquals("4,25", text(R.id.et_currency_amount_to));
		assertEquals(fmt(Locale.GERMAN, 4.25 * rate("USD", "SGD"), 2), text(R.id.et_currency_amount_from));
	}

	// ---- helpers ----

	private static final int[] KEYS = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5,
			R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};

	/** Taps the amount field and then the calculator keys given, e.g. "C 1 2 . 5". */
	private Dialog calc(int field, String keys) {
		main.findViewById(field).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		for (String k : keys.split(" ")) {
			int id;
			switch (k) {
				case "C": id = R.id.btn_clearall; break;
				case ".": id = R.id.btn_dot; break;
				case "+": id = R.id.btn_plus; break;
				case "-": id = R.id.btn_minus; break;
				case "x": id = R.id.btn_multiply; break;
				case "/": id = R.id.btn_divide; break;
				case "%": id = R.id.btn_percent; break;
				case "=": id = R.id.btn_equal; break;
				case "M+": id = R.id.btn_mplus; break;
				case "MR": id = R.id.btn_mr; break;
				default: id = KEYS[Integer.parseInt(k)];
			}
			d.findViewById(id).performClick();
		}
		return d;
	}

	private void ok(Dialog d) {
		((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A condition that is already true skips waitFor's loop, so this only idles the main
		// looper and runs what is due now.
		AppTestSupport.waitFor(() -> true);
	}

	private SearchCurrencyActivity openSearch(int side) {
		main.findViewById(side).performClick();
		// Peeking leaves the request queued, so choose() can take it later.
		Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(SearchCurrencyActivity.class, request).setup().get();
	}

	private void type(SearchCurrencyActivity search, String term) {
		((TextView) search.findViewById(R.id.et_search_term)).setText(term);
		ListView list = search.findViewById(R.id.lv_currency_item);
		// the filter runs on a worker thread; wait until its rows are laid out
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() < 20 && list.getChildCount() > 0
				&& name(list.getChildAt(0)).equals(((DBObject) list.getAdapter().getItem(0)).getCurrencyName()));
	}

	private static String name(View row) {
		return ((TextView) row.findViewById(R.id.tv_currency_name)).getText().toString();
	}

	/** Taps a row of the picker and hands its result back to the main screen, as Android does. */
	private void choose(SearchCurrencyActivity search, int position) {
		shadowOf((ListView) search.findViewById(R.id.lv_currency_item)).performItemClick(position);
		assertTrue(search.isFinishing());
		// Takes the request that openSearch() peeked, then hands back the picker's result code and
		// data.
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		AppTestSupport.waitFor(() -> true);
	}

	private void pick(int side, String term, String code) {
		SearchCurrencyActivity search = openSearch(side);
		type(search, term);
		ListView list = search.findViewById(R.id.lv_currency_item);
		// Searches the adapter's items, not only the laid-out rows, for the exact code.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((DBObject) list.getAdapter().getItem(i)).getCurrencyCode().equals(code)) {
				choose(search, i);
				return;
			}
		}
		throw new AssertionError(code + " not listed for " + term);
	}

	private void swap() {
		main.findViewById(R.id.layout_swap_exchange).performClick();
		View flag = main.findViewById(R.id.iv_flag_to);
		// Waits until the To flag's slide has ended.
		AppTestSupport.waitFor(() -> flag.getAnimation() != null && flag.getAnimation().hasEnded());
	}

	/** Where the flag is drawn once its slide has ended. */
	private float drawnLeft(int id) {
		View v = main.findViewById(id);
		Transformation t = new Transformation();
		// Samples the slide 1000 ms after its start and adds the x translation to the layout left;
		// a left of 40 with a translation of 200 gives 240.
		v.getAnimation().getTransformation(v.getAnimation().getStartTime() + 1000, t);
		float[] m = new float[9];
		t.getMatrix().getValues(m);
		return v.getLeft() + m[Matrix.MTRANS_X];
	}

	private void addFavourite(int field) {
		// The long press opens the add dialog, which ok() confirms.
		main.findViewById(field).performLongClick();
		ok(ShadowDialog.getLatestDialog());
	}

	private void assertPair(String from, String to) {
		assertEquals(from, text(R.id.tv_currency_name_from));
		assertEquals(to, text(R.id.tv_currency_name_to));
		// The one-unit line uses four decimals.
		assertEquals("1 " + from + " = " + fmt(rate(from, to), 4) + " " + to, text(R.id.tv_one_from));
	}

	private void assertRatesShown(String from, String to, long fetched) {
		assertPair(from, to);
		assertEquals(fmt(rate(from, to), 4), text(R.id.et_currency_amount_to));
		long time = row(from).getModeTime();
		assertTrue(time >= fetched);
		// The date and time lines come from the From row's fetch time.
		assertEquals(MyUtils.dateFormater(true, time), text(R.id.tv_date_format));
		assertEquals(MyUtils.dateFormater(false, time), text(R.id.tv_time_format));
		// No dialog may be left open after a refresh.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	/** Rows of the favourites tab as shown: currency to converted amount. */
	private Map<String, String> favourites() {
		RecyclerView rv = favouritesView();
		Map<String, String> shown = new LinkedHashMap<>();
		// Only laid-out rows are read, and a child without tv_currency_name is skipped.
		for (int i = 0; i < rv.getChildCount(); i++) {
			View v = rv.getChildAt(i);
			TextView name = v.findViewById(R.id.tv_currency_name);
			if (name != null) {
				shown.put(name.getText().toString(), ((TextView) v.findViewById(R.id.tv_exchange_result)).getText().toString());
			}
		}
		return shown;
	}

	/** The favourites page's list (the chart page's list has the same id). */
	private RecyclerView favouritesView() {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof FavoriteRecyclerViewFragment) {
				return f.getView().findViewById(R.id.favorites_recycler_view);
			}
		}
		throw new AssertionError("no favourites page");
	}

	private static Map<String, String> map(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		// Reads the arguments as key and value pairs in order; an odd count throws.
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	private static boolean fetchedSince(long time) {
		for (CurrencyPairObject p : DbAdapter.getSingleInstance().fetchCurrencyPair()) {
			// The USD row does not count, so only another currency's row proves a fetch.
			if (p.getModeTime() >= time && !p.getCurrencyPair().equals("USD")) {
				return true;
			}
		}
		return false;
	}

	private static CurrencyPairObject row(String code) {
		return DbAdapter.getSingleInstance().fetchSinglePairData(code);
	}

	/** 1 from in to, from the stored units per USD, kept to float precision as the app keeps it. */
	private static double rate(String from, String to) {
		// Rows hold units per USD, so to divided by from gives the rate. With SGD at 1.35 and USD
		// at 1, rate(SGD, USD) is 1/1.35, about 0.7407. Equal codes give exactly 1 without reading
		// the database.
		return from.equals(to) ? 1 : (float) (row(to).getRate() / row(from).getRate());
	}

	private static String fmt(double value, int decimals) {
		return fmt(Locale.ENGLISH, value, decimals);
	}

	private static String fmt(Locale locale, double value, int decimals) {
		// For example, fmt(0.74074, 4) gives 0.7407, and Locale.GERMAN writes a comma instead of
		// the point.
		return String.format(locale, "%." + decimals + "f", value);
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private int flag(int id) {
		// The drawable resource the flag image was created from.
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static SharedPreferences sp() {
		// The app's default preferences file, where the pair codes and chart file names are saved.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}
}
