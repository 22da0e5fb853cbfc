/*
 * Drives the app with Robolectric from the launcher to MainActivity and checks the charts against
 * a local server and the chart cache files. launch() builds the main screen, and clickTab() plus
 * frames() press a period tab and draw frames so the pager slides. awaitChart() polls page(),
 * which finds the resumed chart fragment inside the first ChartsContentFragment that still has a
 * view. values() reads the drawn entries, and read() and write() treat a cache file as a Gson
 * array of HistTradeRecord.
 */
package com.obbemex.currencyexchange;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.obbemex.currencyexchange.adapters.MainCatalogAdapter;
import com.obbemex.currencyexchange.chart.ChartFileBuilder;
import com.obbemex.currencyexchange.chart.ChartPeriodType;
import com.obbemex.currencyexchange.chart.FormatUtils;
import com.obbemex.currencyexchange.chart.HistTradeRecord;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The chart jobs as a user meets them: the chart tab of MainActivity with its six period tabs, the
 * chart cache, the marker, the landscape chart screen and the landscape main screen. History comes
 * from the stand-in server's fcharts endpoint. The tests that show a screen also write its PNG to
 * target/ (native graphics).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChartTabTest {

	/**
	 * Millisecond units, so record times and spans compare directly; DAY is 86,400,000.
	 */
	private static final long MINUTE = 60 * 1000L;
	private static final long DAY = 24 * 60 * MINUTE;

	/**
	 * Each test gets a connected Wi-Fi network again; AppTestSupport starts the server itself only
	 * once per JVM.
	 */
	@Before
	public void network() {
		AppTestSupport.startServer();
	}

	@Test
	public void eachPeriodTabLoadsThatPeriodOfThePair() throws IOException {
		MainActivity main = launch().get();
		// span in days and point step of each tab, 1D..5Y
		long[] days = {1, 5, 30, 91, 365, 1826};
		long[] steps = {5 * MINUTE, 5 * MINUTE, DAY, DAY, DAY, DAY};
		// A regex for the second x label of each tab: 1D shows a clock time such as 09:35 AM, 5D
		// to 3M show two two-digit fields, and 1Y and 5Y add a four-digit year.
		String[] labels = {"\\d\\d:\\d\\d [AP]M", "\\d\\d/\\d\\d", "\\d\\d/\\d\\d", "\\d\\d/\\d\\d",
				"\\d\\d/\\d\\d/\\d{4}", "\\d\\d/\\d\\d/\\d{4}"};
		for (int p = 0; p < 6; p++) {
			// Tab 0 is the one selected at launch, so it needs no click.
			if (p > 0) {
				clickTab(main, p);
			}
			MyBaseFragment chart = awaitChart(main, p);
			assertEquals(p, main.getChartPosition());
			List<HistTradeRecord> records = chart.yData;
			// The records must span exactly the tab's days from first to last; for 1Y that is 365
			// × 86,400,000 = 31,536,000,000 ms.
			assertEquals(days[p] * DAY, records.get(records.size() - 1).getTime() - records.get(0).getTime());
			// Only the first gap is checked, as the tab's point step.
			assertEquals(steps[p], records.get(1).getTime() - records.get(0).getTime());
			assertEquals(records.size(), values(chart).size());
			assertTrue(chart.xData.get(1), chart.xData.get(1).matches(labels[p]));
			if (p == 0 || p == 4) {
				png(main, "chart-tab-SGD-USD-" + (p == 0 ? "1D" : "1Y"));
			}
		}
	}

	@Test
	public void freshCacheIsReadAndStaleCacheDownloadedAgain() throws IOException {
		MainActivity main = launch().get();
		MyBaseFragment chart = awaitChart(main, 0);
		File file = new ChartFileBuilder(main, ChartPeriodType.ONE_DAY, "SGD", "USD").build();
		// read() gives an empty list until the downloaded cache file is complete, so this waits
		// for the first download to be saved in full.
		AppTestSupport.waitFor(() -> read(file).size() == chart.yData.size());

		// Three records written just now, so the file counts as current.
		write(file, 2f, 4f, 5f);
		// Leaving for tab 1 and coming back to tab 0 makes the one-day chart load again, this time
		// from the file.
		clickTab(main, 1);
		awaitChart(main, 1);
		clickTab(main, 0);
		AppTestSupport.waitFor(() -> values(chart).equals(Arrays.asList(2f, 4f, 5f)));

		// older than the one-day chart's minute: downloaded and saved again
		file.setLastModified(System.currentTimeMillis() - 2 * MINUTE);
		clickTab(main, 1);
		clickTab(main, 0);
		// More than 200 points means the server series came back, and a file holding the same
		// count shows it was saved over the three records.
		AppTestSupport.waitFor(() -> values(chart).size() > 200 && read(file).size() == values(chart).size());
	}

	@Test
	public void swapRedrawsFromTheReversePairsCacheInverted() throws IOException {
		MainActivity main = launch().get();
		MyBaseFragment chart = awaitChart(main, 0);
		File file = new ChartFileBuilder(main, ChartPeriodType.ONE_DAY, "SGD", "USD").build();
		AppTestSupport.waitFor(() -> read(file).size() == chart.yData.size());
		write(file, 2f, 4f, 5f);

		main.findViewById(R.id.layout_swap_exchange).performClick();
		// Each cached SGD/USD value is inverted: 1/2, 1/4 and 1/5 give 0.5, 0.25 and 0.2.
		AppTestSupport.waitFor(() -> values(chart).equals(Arrays.asList(0.5f, 0.25f, 0.2f)));
		// The reverse pair gets no cache file of its own.
		assertFalse(new ChartFileBuilder(main, ChartPeriodType.ONE_DAY, "USD", "SGD").build().exists());
		assertEquals("USD", ((TextView) main.findViewById(R.id.tv_currency_name_from)).getText().toString());
	}

	@Test
	public void currencyPickRedrawsTheChartForTheNewPair() throws IOException {
		MainActivity main = launch().get();
		MyBaseFragment chart = awaitChart(main, 0);
		List<Float> before = values(chart);

		main.findViewById(R.id.layout_currency_to).performClick();
		// The click starts the currency picker for a result; the picker is never run, and its
		// answer is delivered directly below.
		Intent pick = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(SearchCurrencyActivity.class.getName(), pick.getComponent().getClassName());
		Intent result = new Intent().putExtra("key_currency_code", "EUR");
		Shadows.shadowOf(main).receiveResult(pick, Activity.RESULT_OK, result);

		File file = new ChartFileBuilder(main, ChartPeriodType.ONE_DAY, "SGD", "EUR").build();
		// Waits until the chart differs from the SGD/USD line and equals the last values stored in
		// the new SGD/EUR cache file.
		AppTestSupport.waitFor(() -> !values(chart).equals(before) && values(chart).equals(lasts(read(file))));
		frames(main);
		png(main, "chart-tab-SGD-EUR-1D");
	}

	@Test
	public void touchShowsTheMarkerWithDateAndValueAndLiftingHidesIt() throws IOException {
		MainActivity main = launch().get();
		MyBaseFragment chart = awaitChart(main, 0);
		// Drawing frames gives the chart a size, so half its width is a real x position.
		frames(main);
		int x = chart.chart.getWidth() / 2;
		// A press at the middle of the chart, at half its height, brings up the marker.
		touch(chart.chart, MotionEvent.ACTION_DOWN, x);
		png(main, "chart-marker");

		TextView date = (TextView) chart.markerView.findViewById(R.id.tv_content_row_1);
		TextView value = (TextView) chart.markerView.findViewById(R.id.tv_content_row_2);
		// The marker's first row must be one of the x labels, and its index picks the value that
		// the second row shows.
		int index = chart.xData.indexOf(date.getText().toString());
		assertTrue(date.getText().toString(), index > 0);
		assertEquals("SGD/USD: $" + FormatUtils.formatNumber(
				values(chart).get(index), chart.decimals), value.getText().toString());
		// Highlighting is on while the finger is down and off after it lifts.
		assertTrue(chart.chart.getLineData().getDataSets().get(0).isHighlightEnabled());

		touch(chart.chart, MotionEvent.ACTION_UP, x);
		assertFalse(chart.chart.getLineData().getDataSets().get(0).isHighlightEnabled());
	}

	@Test
	public void fullScreenButtonOpensLandscapeChartThatKeepsItsPeriodAndCloses() throws IOException {
		MainActivity main = launch().get();
		clickTab(main, 4);
		MyBaseFragment oneYear = awaitChart(main, 4);
		oneYear.btnActionView.performClick();
		Intent open = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(LandscapeChartViewActivity.class.getName(), open.getComponent().getClassName());
		// A second click on the same button starts nothing more.
		oneYear.btnActionView.performClick();
		assertNull(Shadows.shadowOf(main).getNextStartedActivity());

		RuntimeEnvironment.setQualifiers("+land");
		ActivityController<LandscapeChartViewActivity> controller =
				Robolectric.buildActivity(LandscapeChartViewActivity.class, open).setup();
		LandscapeChartViewActivity land = controller.get();
		// The landscape screen opens on the period the portrait chart was showing.
		assertEquals(4, land.getChartPosition());
		awaitChart(land, 4);
		png(land, "landscape-1Y");

		clickTab(land, 5);
		awaitChart(land, 5);
		// Recreating, as a configuration change does, must keep the period chosen on this screen.
		controller.recreate();
		land = controller.get();
		assertEquals(5, land.getChartPosition());
		awaitChart(land, 5);
		png(land, "landscape-5Y-recreated");

		land.findViewById(R.id.iv_chart_h).performClick();
		assertTrue(land.isFinishing());
	}

	@Test
	public void chartTabComesBackOnItsPeriodAfterThePagerDropsIt() throws IOException {
		MainActivity main = launch().get();
		clickTab(main, 3);
		awaitChart(main, 3);
		TabLayout mainTabs = (TabLayout) main.findViewById(R.id.main_tabs_portrait);
		// Moving to main tab 2 makes the pager drop the chart page's view, so charts() finds
		// nothing.
		mainTabs.getTabAt(2).select();
		frames(main);
		assertNull(charts(main));

		mainTabs.getTabAt(0).select();
		frames(main);
		// Back on main tab 0, the chart page is rebuilt on period 3 and not on the first tab.
		MyBaseFragment chart = awaitChart(main, 3);
		assertTrue(chart.chart.isAttachedToWindow());
		assertTrue(isInside(chart.chart, main.findViewById(R.id.viewpager_portrait)));
		png(main, "chart-tab-back-3M");
	}

	@Test
	public void rotatedMainScreenShowsTheChartBesideTheFavouritesOnItsPeriod() throws IOException {
		ActivityController<MainActivity> controller = launch();
		clickTab(controller.get(), 4);
		awaitChart(controller.get(), 4);

		RuntimeEnvironment.setQualifiers("+land");
		controller.recreate();
		MainActivity main = controller.get();
		MyBaseFragment chart = awaitChart(main, 4);
		// In landscape the chart sits in its own container beside the pager.
		assertTrue(isInside(chart.chart, main.findViewById(R.id.chart_tabs_container_tablet_land)));
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_land);
		assertTrue(((MainCatalogAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())
				instanceof FavoriteRecyclerViewFragment);
		png(main, "main-landscape-1Y");
	}

	// --- helpers ---

	/** Starts the app from the launcher, as on a fresh install, on to MainActivity. */
	private static ActivityController<MainActivity> launch() {
		SplashActivity splash = AppTestSupport.launch();
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// MainActivity is built from the intent the splash started, not from a fresh one.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
		// the drawer opens by itself on the first start; shut it (its slide runs only while drawn)
		((DrawerLayout) controller.get().findViewById(R.id.drawer)).closeDrawer(GravityCompat.START, false);
		return controller;
	}

	/**
	 * The first ChartsContentFragment that still has a view; null once the pager has dropped it.
	 */
	private static ChartsContentFragment charts(FragmentActivity activity) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof ChartsContentFragment && f.getView() != null) {
				return (ChartsContentFragment) f;
			}
		}
		return null;
	}

	private static MyBaseFragment page(FragmentActivity activity, int position) {
		ChartsContentFragment charts = charts(activity);
		if (charts != null) {
			for (Fragment f : charts.getChildFragmentManager().getFragments()) {
				// Only a resumed page counts, matched by its period's custom value, which equals
				// the tab position.
				if (f instanceof MyBaseFragment && f.isResumed()
						&& ((MyBaseFragment) f).chartPeriodType.getCustomValue() == position) {
					return (MyBaseFragment) f;
				}
			}
		}
		return null;
	}

	/** Waits until the chart of that period has its line drawn and its spinner gone. */
	private static MyBaseFragment awaitChart(FragmentActivity activity, int position) {
		AppTestSupport.waitFor(() -> {
			MyBaseFragment f = page(activity, position);
			// Ready means a page exists, its line data is set and its progress bar is gone.
			return f != null && f.chart.getLineData() != null && f.pb.getVisibility() == View.GONE;
		});
		return page(activity, position);
	}

	private static void clickTab(FragmentActivity activity, int position) {
		// The TabLayout's first child is its strip of tab views; clicking one selects that period.
		TabLayout tabs = (TabLayout) charts(activity).getView().findViewById(R.id.charts_tabs);
		((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
		frames(activity);
	}

	/** Draws the window for a second of frames, which is what moves a pager's slide on. */
	private static void frames(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		// Sixty frames of 16 ms move the clock about 960 ms, with a full draw after each step.
		for (int i = 0; i < 60; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			decor.draw(canvas);
		}
	}

	private static List<Float> values(MyBaseFragment f) {
		List<Float> values = new ArrayList<>();
		// Empty while no line is drawn; otherwise the y value of each entry in the first data set.
		if (f.chart.getLineData() != null) {
			for (Entry e : f.chart.getLineData().getDataSets().get(0).getEntries()) {
				values.add(e.getY());
			}
		}
		return values;
	}

	/** The records of a chart file; none while it is missing or still being written. */
	private static List<HistTradeRecord> read(File file) {
		// Any failure to read or parse gives an empty list, so callers can poll until the file is
		// complete.
		try {
			return Arrays.asList(new Gson().fromJson(FileUtils.readFileToString(file, StandardCharsets.UTF_8),
					HistTradeRecord[].class));
		} catch (IOException | RuntimeException e) {
			return new ArrayList<>();
		}
	}

	private static List<Float> lasts(List<HistTradeRecord> records) {
		List<Float> lasts = new ArrayList<>();
		for (HistTradeRecord r : records) {
			lasts.add(r.getLast());
		}
		return lasts;
	}

	private static void write(File file, float... lasts) throws IOException {
		List<HistTradeRecord> records = new ArrayList<>();
		for (int i = 0; i < lasts.length; i++) {
			// The times end 5 minutes before now and go back in 5-minute steps; three values get
			// now minus 15, 10 and 5 minutes.
			records.add(new HistTradeRecord(lasts[i], System.currentTimeMillis() - (lasts.length - i) * 5 * MINUTE));
		}
		FileUtils.writeStringToFile(file, new Gson().toJson(records), StandardCharsets.UTF_8);
	}

	private static void touch(View view, int action, float x) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same, and y is the vertical middle of the view.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
	}

	private static boolean isInside(View view, View ancestor) {
		// Walks up the parents until a parent is no longer a View, such as the window's root.
		for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
			if (v == ancestor) {
				return true;
			}
		}
		return false;
	}

	/** Lays out and draws the whole window, as the screen shows it, into target/NAME.png. */
	private static void png(Activity activity, String name) throws IOException {
		View decor = activity.getWindow().getDecorView();
		// Measures and lays out at the current size with exact specs before drawing, so the image
		// matches the window as laid out.
		decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, decor.getWidth(), decor.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and PNG output ignores the quality of
		// 100.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
