/*
 * Drives MyAppWidgetProvider and its screens through Robolectric. openAppWithRates seeds the
 * database and preferences with known rates. update then binds widget ids and broadcasts the
 * update, so the provider draws into the shadow AppWidgetManager, and text, rows and rowViews read
 * what was drawn; the list rows come from a MyWidgetService bound by hand. Clicks on drawn views
 * start activities or services that Robolectric only records, so nextActivity and startedService
 * take them from the shadow application and the tests build the target themselves. Results are
 * read only after AppTestSupport.waitFor, which the helpers call even with a condition that is
 * already true.
 */
package com.obbemex.currencyexchange.widget;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.android.internal.widget.IRemoteViewsFactory;
import com.obbemex.currencyexchange.AppTestSupport;
import com.obbemex.currencyexchange.MainActivity;
import com.obbemex.currencyexchange.R;
import com.obbemex.currencyexchange.SearchCurrencyActivity;
import com.obbemex.currencyexchange.SplashActivity;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.CurrencyPairObject;
import com.obbemex.currencyexchange.model.DBObject;
import com.obbemex.currencyexchange.model.SystemObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The home-screen widget driven as a launcher drives it: a bound widget id, the broadcasts the
 * widget service sends, clicks on the drawn RemoteViews and the list rows of MyWidgetService.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private Application app;
	/**
	 * Shadow of the app's AppWidgetManager; bound ids and the views drawn for each id are read
	 * from it.
	 */
	private ShadowAppWidgetManager widgets;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		widgets = Shadows.shadowOf(AppWidgetManager.getInstance(app));
	}

	@Test
	public void addingWidgetOnFreshInstallRunsConfigureScreen() throws Exception {
		// Id 5 is bound to the provider first, as a launcher does before opening the configure
		// screen.
		widgets.bindAppWidgetId(5, provider());
		// The configure component comes from the provider's XML, so the test follows whatever
		// activity that file names.
		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.setComponent(configureScreen()).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5);
		MyAppWidgetConfigureActivity screen = Robolectric.buildActivity(MyAppWidgetConfigureActivity.class,
				configure).setup().get();
		((TextView) screen.findViewById(R.id.appwidget_text)).setText("My rates");
		screen.findViewById(R.id.add_button).performClick();

		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
		assertEquals(5, Shadows.shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		// no rate row yet: the app's default From currency and the time of drawing
		assertEquals("SGD", text(5, R.id.tv_currency_code));
		assertEquals("1", text(5, R.id.tv_exchange_amount));
		assertTrue(text(5, R.id.tv_last_update_time).startsWith("Last update: "
				+ new SimpleDateFormat("dd.MM.yyyy").format(new Date())));

		// opened again, the screen shows the saved title; leaving without Add cancels
		MyAppWidgetConfigureActivity again = Robolectric.buildActivity(MyAppWidgetConfigureActivity.class,
				configure).setup().get();
		assertEquals("My rates", ((TextView) again.findViewById(R.id.appwidget_text)).getText().toString());
		again.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(again).getResultCode());
	}

	@Test
	public void widgetShowsBaseAmountAndFavouritesConvertedInTheme() throws Exception {
		// The seeded rates make 1 USD = 0.5 EUR = 0.25 GBP, so the starred rows read 0.5000 and
		// 0.2500 at four decimals.
		openAppWithRates("USD");
		update(3);

		assertEquals("USD", text(3, R.id.tv_currency_code));
		ImageView flag = widgets.getViewFor(3).findViewById(R.id.iv_country_flag);
		assertEquals(R.drawable.flag_usd, Shadows.shadowOf(flag.getDrawable()).getCreatedFromResId());
		assertEquals("1.0000", text(3, R.id.tv_exchange_amount));
		// The seeded time, 2 Jan 2020 10:00, in the widget's date format.
		assertEquals("Last update: 02.01.2020 10:00:00", text(3, R.id.tv_last_update_time));
		assertEquals(Arrays.asList("EUR 0.5000", "GBP 0.2500"), rows(3));
		assertEquals(Color.BLACK, ((TextView) widgets.getViewFor(3).findViewById(R.id.tv_last_update_time))
				.getCurrentTextColor());

		// Theme "1" turns the footer and row text from black to white after a redraw.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sp_key_set_theme", "1").commit();
		update(3);
		assertEquals(Color.WHITE, ((TextView) widgets.getViewFor(3).findViewById(R.id.tv_last_update_time))
				.getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView) rowViews(3).get(0).findViewById(R.id.tv_currency_code))
				.getCurrentTextColor());
	}

	@Test
	public void editCurrencyPicksNewBaseAndRedraws() throws Exception {
		openAppWithRates("USD");
		update(3);
		// Tapping the base currency opens SearchCurrencyActivity carrying the widget id.
		widgets.getViewFor(3).findViewById(R.id.view_main_currency_container).performClick();
		Intent pick = nextActivity(SearchCurrencyActivity.class);
		assertEquals(3, pick.getIntExtra(MyAppWidgetProvider.KEY_WIDGET_ID, 0));

		SearchCurrencyActivity search = Robolectric.buildActivity(SearchCurrencyActivity.class, pick).setup().get();
		ListView list = search.findViewById(R.id.lv_currency_item);
		int eur = 0;
		// Scans the adapter for the EUR row's position; if EUR were missing, the loop would run
		// past the end and throw.
		while (!((DBObject) list.getAdapter().getItem(eur)).getCurrencyCode().equals("EUR")) {
			eur++;
		}
		list.performItemClick(null, eur, eur);

		assertTrue(search.isFinishing());
		assertEquals("EUR", text(3, R.id.tv_currency_code));
		// With EUR as base, EUR itself reads 1 and GBP reads 0.25 / 0.5 = 0.5.
		assertEquals(Arrays.asList("EUR 1.0000", "GBP 0.5000"), rows(3));
	}

	@Test
	public void editAmountOpensCalculatorWhoseOkSavesAndRedraws() throws Exception {
		openAppWithRates("USD");
		update(3);
		Dialog calculator = calculator(3, "1.0000");
		// The keys replace the shown 1.0000, giving 12.5.
		press(calculator, R.id.btn_1, R.id.btn_2, R.id.btn_dot, R.id.btn_5);
		ok(calculator);

		assertEquals("12.5000", text(3, R.id.tv_exchange_amount));
		// 12.5 × 0.5 = 6.25 EUR and 12.5 × 0.25 = 3.125 GBP.
		assertEquals(Arrays.asList("EUR 6.2500", "GBP 3.1250"), rows(3));
	}

	@Test
	public void okRoundsToDecimalsSettingAndSavesUnreadableAsZero() throws Exception {
		openAppWithRates("USD");
		SystemObject settings = DbAdapter.getSingleInstance().fetchSystemObjectInfo();
		// With two decimals set, the widget and calculator show 1.00.
		settings.setNumberOfDecimals(2);
		settings.update();
		update(3);

		Dialog calculator = calculator(3, "1.00");
		press(calculator, R.id.btn_2, R.id.btn_divide, R.id.btn_3, R.id.btn_equal);
		// The calculator shows 2 ÷ 3 to five decimals, and OK saves it rounded to the setting:
		// 0.67.
		assertEquals("0.66667", ((TextView) calculator.findViewById(R.id.et_cal_display)).getText().toString());
		ok(calculator);
		assertEquals("0.67", text(3, R.id.tv_exchange_amount));

		calculator = calculator(3, "0.67");
		// A lone dot is no number, so OK saves it as zero.
		press(calculator, R.id.btn_dot);
		ok(calculator);
		assertEquals("0.00", text(3, R.id.tv_exchange_amount));
	}

	@Test
	public void refreshDownloadsRatesThenRedrawsEveryWidget() throws Exception {
		openAppWithRates("USD");
		// Two widgets are drawn, so the refresh must redraw both.
		update(3, 4);

		// Offline, the tap only shows a toast and leaves the sync icon in place.
		AppTestSupport.setNetwork(false);
		widgets.getViewFor(3).findViewById(R.id.iv_sync).performClick();
		AppTestSupport.waitFor(() -> true);
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, widgets.getViewFor(3).findViewById(R.id.iv_sync).getVisibility());

		AppTestSupport.setNetwork(true);
		widgets.getViewFor(3).findViewById(R.id.iv_sync).performClick();
		AppTestSupport.waitFor(() -> true);
		assertEquals("Refresh...", ShadowToast.getTextOfLatestToast());
		// Online, the sync icon gives way to the progress bar until the redraw service runs.
		assertEquals(View.GONE, widgets.getViewFor(3).findViewById(R.id.iv_sync).getVisibility());
		assertEquals(View.VISIBLE, widgets.getViewFor(3).findViewById(R.id.pb_widget_updating).getVisibility());

		Intent[] redraw = new Intent[1];
		// Polls the recorded services until the redraw service appears; the array holds the intent
		// because a lambda cannot assign a local variable.
		AppTestSupport.waitFor(() -> (redraw[0] = startedService(UpdateWidgetsIntentService.class)) != null);
		// Robolectric records started services without running them, so the service is run here
		// with the recorded intent.
		Robolectric.buildIntentService(UpdateWidgetsIntentService.class, redraw[0]).create().handleIntent();
		for (int id : new int[] {3, 4}) {
			assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.iv_sync).getVisibility());
			assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.pb_widget_updating).getVisibility());
			// Once fresh rates are drawn, neither the seeded 2020 time nor the seeded EUR row
			// remains.
			assertFalse(text(id, R.id.tv_last_update_time).contains("2020"));
			assertFalse(rows(id).contains("EUR 0.5000"));
		}
	}

	@Test
	public void rowTapOpensMainScreenWithThatCurrency() throws Exception {
		openAppWithRates("USD");
		update(3);
		// Rows come in the order EUR, GBP, so position 1 is GBP.
		tapRow(3, 1); // GBP
		Intent open = nextActivity(MainActivity.class);
		assertTrue(open.getBooleanExtra("KEY_IS_WIDGET_ACTIONS", false));

		MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		// The main screen converts from the tapped currency to the widget's base.
		assertEquals("GBP", ((TextView) main.findViewById(R.id.tv_currency_name_from)).getText().toString());
		assertEquals("USD", ((TextView) main.findViewById(R.id.tv_currency_name_to)).getText().toString());
	}

	@Test
	public void eachWidgetKeepsItsOwnSettingsUntilDeleted() throws Exception {
		openAppWithRates("USD");
		update(3);
		// a later From currency of the app goes to new widgets only
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sp_key_currency_code_from", "GBP").commit();
		// The amount is stored with a comma but still reads 2.5000.
		WidgetUtils.setAmountFrom(app, "2,5", 3);
		update(3, 4);
		assertEquals("USD", text(3, R.id.tv_currency_code));
		assertEquals("2.5000", text(3, R.id.tv_exchange_amount));
		assertEquals("GBP", text(4, R.id.tv_currency_code));
		assertEquals("1.0000", text(4, R.id.tv_exchange_amount));

		// Deleting widget 3 must remove all its keys from the widget preferences file, leaving
		// only the three keys of widget 4.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(provider())
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 3));
		AppTestSupport.waitFor(() -> true);
		assertEquals(new HashSet<>(Arrays.asList("appwidget_4", "appwidget_amount_4", "appwidget_currency_code_4")),
				app.getSharedPreferences("com.obbemex.currencyexchange10.widget.MyAppWidget", 0).getAll().keySet());
	}

	private ComponentName provider() {
		return new ComponentName(app, MyAppWidgetProvider.class);
	}

	/** The configure activity named in the provider info, read as the widget service reads it. */
	private ComponentName configureScreen() throws Exception {
		// The provider's meta-data holds the resource id of its appwidget-provider XML.
		int info = app.getPackageManager().getReceiverInfo(provider(), PackageManager.GET_META_DATA)
				.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
		XmlResourceParser parser = app.getResources().getXml(info);
		// Skips to the first start tag, the root element that carries the configure attribute.
		while (parser.next() != XmlResourceParser.START_TAG) {
		}
		String name = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
		// The test fails here if the provider XML names no configure activity.
		assertNotNull(name);
		return new ComponentName(app.getPackageName(), name);
	}

	/**
	 * First start (database and rates), EUR and GBP starred, the converter's From currency, and
	 * rates of 2 Jan 2020 10:00 (local): 1 USD = 0.5 EUR = 0.25 GBP.
	 */
	private void openAppWithRates(String from) {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash screen does the first-start work. Its started activity is taken from the
		// queue so that later nextActivity calls see only what the widget starts.
		AppTestSupport.waitFor(splash::isFinishing);
		Shadows.shadowOf(splash).getNextStartedActivity();
		for (String code : new String[] {"EUR", "GBP"}) {
			DBObject dbo = DbAdapter.getSingleInstance().fetchSingleDboData(code);
			dbo.setFavorite(1);
			dbo.update();
		}
		// Months count from 0 in GregorianCalendar, so 0 is January.
		long time = new GregorianCalendar(2020, 0, 2, 10, 0).getTimeInMillis();
		String[][] rates = {{"USD", "1"}, {"EUR", "0.5"}, {"GBP", "0.25"}};
		for (String[] rate : rates) {
			CurrencyPairObject pair = DbAdapter.getSingleInstance().fetchSinglePairData(rate[0]);
			// Each rate and the seeded time are written onto the existing pair row by its id.
			DbAdapter.getSingleInstance().updateCurrencyPair(pair.getId(), rate[0], Double.valueOf(rate[1]), time);
		}
		// New widgets take this as their base currency.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sp_key_currency_code_from", from).commit();
	}

	/** Binds the ids to the provider and sends the update broadcast the widget service sends. */
	private void update(int... ids) {
		for (int id : ids) {
			// Ids are bound before the broadcast so the provider has them.
			widgets.bindAppWidgetId(id, provider());
		}
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider())
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
		AppTestSupport.waitFor(() -> true);
	}

	private String text(int widgetId, int viewId) {
		return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
	}

	/** The list rows, as the launcher gets them from the service bound with the widget's intent. */
	private List<View> rowViews(int widgetId) throws RemoteException {
		ListView list = widgets.getViewFor(widgetId).findViewById(R.id.lv_favorites);
		// The intent the widget gave its list adapter, taken through a private method of the
		// adapter.
		Intent bound = ReflectionHelpers.callInstanceMethod(list.getAdapter(), "getRemoteViewsServiceIntent");
		// The binder returned by the service is the factory a launcher would talk to.
		IRemoteViewsFactory factory = (IRemoteViewsFactory) Robolectric.buildService(MyWidgetService.class, bound)
				.create().get().onBind(bound);
		// onDataSetChanged comes first, as it would from a launcher, so the factory has loaded its
		// rows before getCount.
		factory.onDataSetChanged();
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < factory.getCount(); i++) {
			FrameLayout row = new FrameLayout(app);
			// Each row's RemoteViews is applied into its own FrameLayout so that findViewById
			// works on it.
			row.addView(factory.getViewAt(i).apply(app, row));
			rows.add(row);
		}
		return rows;
	}

	/** Shows the service's rows in the widget's list, as the launcher does, and taps one. */
	private void tapRow(int widgetId, int position) throws RemoteException {
		ListView list = widgets.getViewFor(widgetId).findViewById(R.id.lv_favorites);
		List<View> rows = rowViews(widgetId);
		// The adapter hands back the prebuilt rows, so clicks reach the same views the factory
		// made.
		list.setAdapter(new ArrayAdapter<View>(app, 0, rows) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return rows.get(position);
			}
		});
		// Measuring and laying out the list creates its children; before that, getChildAt gives
		// null.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	private List<String> rows(int widgetId) throws RemoteException {
		List<String> rows = new ArrayList<>();
		for (View row : rowViews(widgetId)) {
			// Each row becomes "code amount", for example "EUR 0.5000".
			rows.add(((TextView) row.findViewById(R.id.tv_currency_code)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tv_exchange_result)).getText());
		}
		return rows;
	}

	private Intent nextActivity(Class<?> type) {
		// Lets pending work run before taking the intent. The assertion fails when the next
		// recorded activity is of another type, and with no recorded activity getComponent throws.
		AppTestSupport.waitFor(() -> true);
		Intent next = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	private Intent startedService(Class<?> type) {
		Intent next;
		// Takes recorded services one by one, dropping those of other types, and gives null once
		// none are left, so the caller polls.
		while ((next = Shadows.shadowOf(app).getNextStartedService()) != null) {
			if (next.getComponent().getClassName().equals(type.getName())) {
				return next;
			}
		}
		return null;
	}

	/** Taps the widget's amount and returns the calculator of the screen it opens. */
	private Dialog calculator(int widgetId, String shown) {
		widgets.getViewFor(widgetId).findViewById(R.id.tv_exchange_amount).performClick();
		Intent input = nextActivity(WidgetInputActivity.class);
		assertEquals(widgetId, input.getIntExtra(MyAppWidgetProvider.KEY_WIDGET_ID, 0));
		// WidgetInputActivity shows the calculator as a dialog, which is taken as the latest
		// dialog shown.
		Robolectric.buildActivity(WidgetInputActivity.class, input).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(shown, ((TextView) dialog.findViewById(R.id.et_cal_display)).getText().toString());
		return dialog;
	}

	private void press(Dialog calculator, int... keys) {
		for (int key : keys) {
			calculator.findViewById(key).performClick();
		}
	}

	private void ok(Dialog calculator) {
		((AlertDialog) calculator).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(() -> true);
	}
}
