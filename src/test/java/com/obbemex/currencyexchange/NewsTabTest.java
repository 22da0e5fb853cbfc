/*
 * Robolectric tests drive MainActivity's news tab against a local server that starts before each
 * test. They check that the tab lists five items per chosen currency and follows the From and To
 * picks. They also check that items open in WebViewActivity, that failed requests end loading,
 * that items are ordered with neighbouring repeats dropped, and that reloads reuse Volley's
 * dispatcher threads. openMain and then openNewsTab yield the RecyclerView, and rows waits for a
 * given count with loading ended before reading each row through holder. pick and reload idle the
 * main looper so each change is handled before the next wait.
 */
package com.obbemex.currencyexchange;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.obbemex.currencyexchange.newsalert.NewsNotificationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The news tab of MainActivity with the stand-in's news feed, and WebViewActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

	/**
	 * System property key that holds the server's base URL; links are checked against it, and the
	 * failure test appends "/down" to it and then restores it.
	 */
	private static final String SERVER = "currencyexchange.server";
	/**
	 * Action of the broadcast that reload sends; it has to equal the one MainActivity.updateNews
	 * sends, or the news fragment does not reload.
	 */
	private static final String NEWS_RECEIVER = "om.obbemex.currencyexchange.NEWS_RECEIVER";

	@Before
	public void network() {
		// Runs before every test, so each test finds the server up before MainActivity asks for
		// feeds.
		AppTestSupport.startServer();
	}

	@Test
	public void newsTabListsTheNewsOfFromAndToAndFollowsPicks() {
		MainActivity main = openMain();
		RecyclerView rv = openNewsTab(main);
		// The default pair is SGD to USD, so two feeds of five items give ten rows.
		assertFeeds(rows(rv, 10), "SGD", "USD");

		pick(main, R.id.layout_currency_to, "JPY");
		assertFeeds(rows(rv, 10), "SGD", "JPY");

		pick(main, R.id.layout_currency_from, "JPY");
		// With JPY on both sides only one feed is loaded, so ten rows drop to five.
		assertFeeds(rows(rv, 5), "JPY");
	}

	@Test
	public void tappedItemOpensItsLinkInWebViewAndShareSendsTheLink() throws Exception {
		MainActivity main = openMain();
		RecyclerView rv = openNewsTab(main);
		List<String[]> rows = rows(rv, 10);
		// Row 3 is kept from rows so its title can be matched against the page its link serves.
		holder(rv, 3).itemView.performClick();

		Intent open = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
		String link = open.getStringExtra(WebViewActivity.KEY_WEB_URL);
		assertTrue(link, link.startsWith(System.getProperty(SERVER) + "/article/"));
		// The page is fetched over a real connection, which ties the link in the intent to the
		// tapped row's title.
		assertTrue(fetch(link).contains("<title>" + rows.get(3)[0] + "</title>"));

		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
		// The shadow WebView records the last URL loaded, showing that the activity loads the link
		// passed in KEY_WEB_URL.
		assertEquals(link, Shadows.shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
		Shadows.shadowOf(web).clickMenuItem(R.id.item_share);
		Intent chooser = Shadows.shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backFromANotificationPageOpensTheNewsTabOfItsCurrency() {
		openMain();
		Context app = RuntimeEnvironment.getApplication();
		// Id 7 is passed so that the notification can be read back from the shadow
		// NotificationManager under the same id.
		NewsNotificationUtils.createNotification_Lollipop(app, "JPY", 7, "JPY news", "JPY gains", 1,
				System.getProperty(SERVER) + "/article/JPY/0");
		Notification notification = Shadows.shadowOf((NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
		// The content intent holds a back stack: the last intent opens the page, and the ones
		// before it are what Back returns to.
		Intent[] stack = Shadows.shadowOf(notification.contentIntent).getSavedIntents();
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, stack[stack.length - 1])
				.setup().get();

		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());
		MainActivity main = AppTestSupport.startNext(web, MainActivity.class);
		// Item 2 of the portrait pager is the news tab, the same tab that openNewsTab clicks.
		assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager_portrait)).getCurrentItem());
		AppTestSupport.waitFor(() -> main.findViewById(R.id.news_recycler_view) != null);
		// The notified currency JPY becomes the From side while the default USD stays on the To
		// side.
		assertFeeds(rows((RecyclerView) main.findViewById(R.id.news_recycler_view), 10), "JPY", "USD");
	}

	@Test
	public void failedRequestEndsLoadingAndKeepsTheRowsThatCame() throws Exception {
		MainActivity main = openMain();
		RecyclerView rv = openNewsTab(main);
		// The first load has to finish before the reload, so the counts that follow start from a
		// full list.
		rows(rv, 10);
		View progress = ((View) rv.getParent()).findViewById(R.id.my_progressBar);

		// the To feed fails (the server drops a query it cannot decode) and the From feed comes,
		// both answers in before the main thread handles them
		PreferenceManager.getDefaultSharedPreferences(main).edit()
				.putString("sp_key_currency_code_to", "%zz").commit();
		// The paused queue lets the test count the messages posted to the main thread without
		// running them.
		ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
		reload(main);
		// The queue size after reload is the baseline; polling with sleep instead of idling leaves
		// both answers unhandled until each has been posted, or until 20 seconds pass.
		int queued = queue.internalGetSize();
		long end = System.currentTimeMillis() + 20000;
		while (queue.internalGetSize() < queued + 2 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		AppTestSupport.waitFor(() -> rv.getAdapter().getItemCount() > 1 && progress.getVisibility() != View.VISIBLE);
		// Idling two seconds of looper time runs both queued answers and any delayed posts they
		// make.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFeeds(rows(rv, rv.getAdapter().getItemCount()), "SGD");

		// both fail: loading ends with the empty view
		String server = System.getProperty(SERVER);
		// Appending a path makes both feed requests fail; the finally block restores the property
		// so later tests reach the server.
		System.setProperty(SERVER, server + "/down");
		try {
			reload(main);
			AppTestSupport.waitFor(() -> progress.getVisibility() != View.VISIBLE
					&& main.getString(R.string.no_news).equals(emptyText(rv)));
		} finally {
			System.setProperty(SERVER, server);
		}
	}

	@Test
	public void listIsNewestFirstWithNeighbouringRepeatsRemoved() {
		MainActivity main = openMain();
		RecyclerView rv = openNewsTab(main);
		rows(rv, 10);
		// SGD on both sides leaves one feed, so the list settles at five rows before the
		// hand-built response replaces them.
		pick(main, R.id.layout_currency_to, "SGD");
		rows(rv, 5);

		// Calls the fragment's listener directly, with no network. Sorted by time, the items run
		// 300, 250, 200, 100, 100, 50. The three neighbours with the same link, ignoring case,
		// collapse into one row, "repeat, other case". "not a neighbour" shares link b with
		// "newest" but sits apart from it, so it stays.
		news(main).listenerA.onResponse("{\"clusters\":[{\"a\":["
				+ item("repeat, oldest", "http://news/a", 100) + "," + item("newest", "http://news/b", 300) + ","
				+ item("repeat, other case", "HTTP://NEWS/A", 100) + "," + item("repeat, newer", "http://news/a", 200)
				+ "," + item("second", "http://news/c", 250) + "," + item("not a neighbour", "http://news/b", 50)
				+ "]}]}");
		List<String> titles = new ArrayList<>();
		for (String[] row : rows(rv, 4)) {
			titles.add(row[0]);
		}
		assertEquals(Arrays.asList("newest", "second", "repeat, other case", "not a neighbour"), titles);
	}

	@Test
	public void reloadsUseTheAppsRequestThreads() {
		MainActivity main = openMain();
		RecyclerView rv = openNewsTab(main);
		rows(rv, 10);
		// Counts the NetworkDispatcher threads after the first load; three reloads must leave the
		// count unchanged.
		long threads = volleyThreads();
		for (int i = 0; i < 3; i++) {
			reload(main);
			rows(rv, 10);
		}
		assertEquals(threads, volleyThreads());
	}

	private static long volleyThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}

	/**
	 * Builds one JSON item with the title under t, the link under u and the time under tt; the
	 * other fields are fixed.
	 */
	private static String item(String title, String link, int time) {
		return "{\"t\":\"" + title + "\",\"u\":\"" + link + "\",\"sp\":\"s\",\"d\":\"d\",\"tt\":" + time
				+ ",\"s\":\"p\"}";
	}

	/** Each code's five items, rows of title, source, snippet, time; newest first, no repeats. */
	private static void assertFeeds(List<String[]> rows, String... codes) {
		// Checks the count first. Hour counts that never fall going down the list mean newest
		// first, and as many distinct titles as rows means no repeats. Each code must then own
		// exactly five rows, matched by snippet prefix and title.
		assertEquals(5 * codes.length, rows.size());
		HashSet<String> titles = new HashSet<>();
		// Starts at 0 so that the first row may show any hour count.
		int hours = 0;
		for (String[] row : rows) {
			titles.add(row[0]);
			assertEquals("Stand-in Markets Desk", row[1]);
			assertTrue(row[3], row[3].matches("\\d+ hours ago"));
			int h = Integer.parseInt(row[3].split(" ")[0]);
			assertTrue(h >= hours);
			hours = h;
		}
		assertEquals(rows.size(), titles.size());
		for (String code : codes) {
			int n = 0;
			for (String[] row : rows) {
				if (row[2].startsWith("One " + code + " bought") && row[0].contains(code)) {
					n++;
				}
			}
			assertEquals(code, 5, n);
		}
	}

	private static MainActivity openMain() {
		return AppTestSupport.launchMain();
	}

	private static RecyclerView openNewsTab(MainActivity main) {
		TabLayout tabs = (TabLayout) main.findViewById(R.id.main_tabs_portrait);
		((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
		AppTestSupport.waitFor(() -> main.findViewById(R.id.news_recycler_view) != null);
		return (RecyclerView) main.findViewById(R.id.news_recycler_view);
	}

	private static NewsRecyclerViewFragment news(MainActivity main) {
		// Returns the first attached NewsRecyclerViewFragment and fails the test when there is
		// none.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof NewsRecyclerViewFragment) {
				return (NewsRecyclerViewFragment) f;
			}
		}
		throw new AssertionError("no news fragment");
	}

	/** Picks a currency on one side as SearchCurrencyActivity returns it. */
	private static void pick(MainActivity main, int side, String code) {
		main.findViewById(side).performClick();
		// Clicking a side starts SearchCurrencyActivity for a result; the test checks that, then
		// returns the code under key_currency_code as that activity would.
		Intent search = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(SearchCurrencyActivity.class.getName(), search.getComponent().getClassName());
		Shadows.shadowOf(main).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("key_currency_code", code));
		// Idling lets MainActivity handle the result before the caller waits for rows.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sends the broadcast MainActivity.updateNews sends, and delivers it. */
	private static void reload(MainActivity main) {
		main.sendBroadcast(new Intent(NEWS_RECEIVER));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rows once n have come and loading has ended. */
	private static List<String[]> rows(RecyclerView rv, int n) {
		View progress = ((View) rv.getParent()).findViewById(R.id.my_progressBar);
		// Requiring no empty view keeps the single placeholder row from passing as one item when n
		// is 1.
		AppTestSupport.waitFor(() -> rv.getAdapter().getItemCount() == n && progress.getVisibility() != View.VISIBLE
				&& emptyText(rv) == null);
		List<String[]> rows = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			View row = holder(rv, i).itemView;
			rows.add(new String[]{text(row, R.id.tv_title), text(row, R.id.tv_news_provider),
					text(row, R.id.tv_description), text(row, R.id.tv_display_date_time)});
		}
		return rows;
	}

	private static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
		// RecyclerView binds only the rows in view, so it scrolls first and then waits until the
		// holder exists.
		rv.scrollToPosition(position);
		AppTestSupport.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
		return rv.findViewHolderForAdapterPosition(position);
	}

	/** The text of the empty view, or null when rows are shown. */
	private static String emptyText(RecyclerView rv) {
		// The empty view, when shown, is the item at position 0, so looking there tells an empty
		// list from real rows.
		RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(0);
		View empty = h == null ? null : h.itemView.findViewById(R.id.tv_empty_view);
		return empty == null ? null : ((TextView) empty).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String fetch(String url) throws Exception {
		// try-with-resources closes the stream, and the body is decoded as UTF-8.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
