/*
 * Checks the background tasks that build and refresh the rate store. Creating the database yields
 * 175 currencies with XDR last, default settings and a stored list version. Downloading rates
 * gives every currency a positive rate, with USD at exactly 1. The rate-update broadcast leads to
 * UpdateExRateIntentService, which overwrites a stale rate and then starts the widget update
 * service. Tests call createDatabase before downloadRates, since the rate checks walk the currency
 * rows the first one creates.
 */
package com.obbemex.currencyexchange.asynctask;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.obbemex.currencyexchange.AppTestSupport;
import com.obbemex.currencyexchange.Constants;
import com.obbemex.currencyexchange.R;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.CurrencyPairObject;
import com.obbemex.currencyexchange.model.DBObject;
import com.obbemex.currencyexchange.model.SystemObject;
import com.obbemex.currencyexchange.service.BootReceiver;
import com.obbemex.currencyexchange.service.UpdateExRateIntentService;
import com.obbemex.currencyexchange.widget.UpdateWidgetsIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RateTasksTest {

	private Application app;

	@Before
	public void freshInstall() {
		AppTestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void createDatabaseTaskFillsFreshDatabase() {
		AppTestSupport.createDatabase();

		List<DBObject> all = DbAdapter.getSingleInstance().fetchDBObjectListAll();
		assertEquals(175, all.size());
		DBObject eur = DbAdapter.getSingleInstance().fetchSingleDboData("EUR");
		assertEquals("EUR", eur.getCurrencyName());
		assertEquals("Euro", eur.getCurrencyFullName());
		assertEquals(R.drawable.flag_eur, eur.getFlag_id());
		// Index 174 is the last of the 175 rows, so the list comes back with XDR last.
		assertEquals("XDR", all.get(174).getCurrencyCode());

		SystemObject so = DbAdapter.getSingleInstance().fetchSystemObjectInfo();
		assertEquals(4, so.getNumberOfDecimals());
		assertEquals(1, so.getTimeFormat());
		assertEquals(0, so.getLanguage());
		assertEquals(1, so.getIsAutoUpdate());
		assertEquals(15, so.getUpdateFreq());
		// -1 as the default makes the check fail if the task never wrote the version key.
		assertEquals(Constants.CURRENCIES_CODE_V1, PreferenceManager.getDefaultSharedPreferences(app)
				.getInt(Constants.KEY_SP_CURRENCIES_CODE_V1, -1));
	}

	@Test
	public void backupRateStoresRateForEveryCurrency() {
		AppTestSupport.createDatabase();
		AppTestSupport.downloadRates();

		for (DBObject dbo : DbAdapter.getSingleInstance().fetchDBObjectListAll()) {
			CurrencyPairObject pair = DbAdapter.getSingleInstance().fetchSinglePairData(dbo.getCurrencyCode());
			// The currency code is the assertion message, so a failure names the first currency
			// without a usable rate.
			assertNotNull(dbo.getCurrencyCode(), pair);
			assertTrue(dbo.getCurrencyCode(), pair.getRate() > 0);
		}
		assertEquals(1, DbAdapter.getSingleInstance().fetchSinglePairData("USD").getRate(), 0);
		assertEquals(Constants.CURRENCIES_RATE_V1, PreferenceManager.getDefaultSharedPreferences(app)
				.getInt(Constants.KEY_SP_CURRENCIES_RATE_V1, -1));
	}

	@Test
	public void rateAlarmStoresNewRates() {
		AppTestSupport.createDatabase();
		AppTestSupport.downloadRates();
		CurrencyPairObject eur = DbAdapter.getSingleInstance().fetchSinglePairData("EUR");
		// 99 lies far outside the 0.5 to 2 band checked at the end, so only a rate stored by the
		// service can pass.
		eur.setRate(99);
		eur.update();

		app.sendBroadcast(new Intent(BootReceiver.ACTION_UPDATE_EX_RATE));
		AppTestSupport.waitFor(() -> true);
		Intent service = Shadows.shadowOf(app).getNextStartedService();
		assertEquals(UpdateExRateIntentService.class.getName(), service.getComponent().getClassName());
		// Robolectric only records the service start, so the test builds the service from that
		// recorded intent and runs handleIntent itself.
		Robolectric.buildIntentService(UpdateExRateIntentService.class, service).create().handleIntent();

		// AutoUpdate hands on to the widgets once the rates are stored
		Intent[] next = new Intent[1];
		// A one-element array holds the result because the lambda can assign only through an
		// effectively final reference; polling ends once the follow-up start appears.
		AppTestSupport.waitFor(() -> (next[0] = Shadows.shadowOf(app).getNextStartedService()) != null);
		assertEquals(UpdateWidgetsIntentService.class.getName(), next[0].getComponent().getClassName());
		double rate = DbAdapter.getSingleInstance().fetchSinglePairData("EUR").getRate();
		assertTrue("EUR " + rate, rate > 0.5 && rate < 2);
	}
}
