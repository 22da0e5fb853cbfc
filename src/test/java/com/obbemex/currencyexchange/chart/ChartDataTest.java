/*
 * The pull tests route PullChartHelper's two callbacks into the result and errors lists and wait
 * on those lists, since the callbacks can arrive after pull returns. The period tests index
 * parallel arrays by getCustomValue, so the values must run 0 to 5 in the order 1D, 5D, 1M, 3M,
 * 12M, 60M.
 */
package com.obbemex.currencyexchange.chart;

import com.obbemex.currencyexchange.AppTestSupport;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules under the chart tab: PullChartHelper's reading of the fcharts array, how long
 * ExpiringChecker keeps each period's cached file, and the URL UrlBuilder asks for each period.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartDataTest {

	private static final long MINUTE = 60 * 1000L;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final List<HistTradeRecord> result = new ArrayList<>();
	private final List<Object> errors = new ArrayList<>();

	@Before
	public void network() {
		AppTestSupport.startServer();
	}

	@Test
	public void pullReadsEachTimeAndPriceOfTheServersArrayInOrder() throws Exception {
		// The test fetches the same URL itself, so it compares the parsed records with the
		// server's raw array without depending on what that data is.
		String url = new UrlBuilder(ChartPeriodType.ONE_MONTH, "EUR", "JPY").build();
		JSONArray raw;
		try (InputStream in = new URL(url).openStream()) {
			raw = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}

		pull(ChartPeriodType.ONE_MONTH, "EUR", "JPY");
		AppTestSupport.waitFor(() -> !result.isEmpty());
		assertTrue(errors.isEmpty());
		assertEquals(raw.length(), result.size());
		for (int i = 0; i < raw.length(); i++) {
			// Each element is a [time, price] pair: the time must match exactly, and the price
			// must match after narrowing to float, with zero tolerance.
			assertEquals(raw.getJSONArray(i).getLong(0), result.get(i).getTime());
			assertEquals((float) raw.getJSONArray(i).getDouble(1), result.get(i).getLast(), 0f);
		}
	}

	@Test
	public void emptyArrayForAnUnknownPairIsReportedAsErrorWithoutException() {
		pull(ChartPeriodType.ONE_DAY, "QQQ", "USD");
		AppTestSupport.waitFor(() -> !errors.isEmpty());
		// An empty array is reported as error(null): there is no exception object, and no result
		// is delivered.
		assertNull(errors.get(0));
		assertTrue(result.isEmpty());
	}

	@Test
	public void cachedFileStaysFreshForItsPeriodsTimeOnly() throws Exception {
		// One minute for 1D and 5D, five minutes for 1M and 3M, and 720 minutes (12 hours) for 12M
		// and 60M.
		long[] limits = {MINUTE, MINUTE, 5 * MINUTE, 5 * MINUTE, 720 * MINUTE, 720 * MINUTE};
		File file = folder.newFile();
		for (ChartPeriodType type : ChartPeriodType.values()) {
			long limit = limits[type.getCustomValue()];
			// Setting the age ten seconds inside and then ten seconds beyond the limit checks the
			// boundary from both sides: for ONE_DAY, a file 50 seconds old is fresh and one 70
			// seconds old is expired.
			file.setLastModified(System.currentTimeMillis() - limit + 10000);
			assertFalse(type.name(), ExpiringChecker.isExpiredChart(type, file));
			file.setLastModified(System.currentTimeMillis() - limit - 10000);
			assertTrue(type.name(), ExpiringChecker.isExpiredChart(type, file));
		}
		// A cache file that does not exist counts as expired.
		assertTrue(ExpiringChecker.isExpiredChart(ChartPeriodType.ONE_YEAR, new File(folder.getRoot(), "none.json")));
	}

	@Test
	public void urlAsksTheChartServerForEachPeriod() {
		String server = System.getProperty("currencyexchange.server");
		String[] queries = {"interval=5&period=1D", "interval=5&period=5D", "period=1M", "period=3M",
				"period=12M", "period=60M"};
		for (ChartPeriodType type : ChartPeriodType.values()) {
			// The pair is joined with an underscore, first currency first, after the server base
			// read from the system property.
			assertEquals(server + "/fcharts?pair=GBP_CHF&" + queries[type.getCustomValue()],
					new UrlBuilder(type, "GBP", "CHF").build());
		}
	}

	private void pull(ChartPeriodType type, String from, String to) {
		PullChartHelper helper = new PullChartHelper(RuntimeEnvironment.getApplication(), type, from, to);
		helper.setCallback(new PullChartHelper.Callback() {
			@Override
			public void result(List<HistTradeRecord> list) {
				result.addAll(list);
			}

			@Override
			public void error(Exception ex) {
				errors.add(ex);
			}
		});
		helper.pull();
	}
}
