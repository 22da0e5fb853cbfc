/*
 * Robolectric tests of the rates the app keeps in its database: cross rates read back from the
 * stored rows, the one-time removal of repeated currency rows, the OpenExchange update for
 * replaced and unserved codes, and the currency list shipped as an asset. Before each test the
 * server is started and the application is taken from Robolectric. Most tests then call
 * AppTestSupport.createDatabase before any download. The duplicate test inserts its extra row
 * between those two calls because the correction runs during the download. All reads go through
 * the shared DbAdapter singleton, often via the rate and idsOf helpers.
 */
package com.obbemex.currencyexchange.utils;

import android.app.Application;
import android.preference.PreferenceManager;

import com.obbemex.currencyexchange.AppTestSupport;
import com.obbemex.currencyexchange.Constants;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.CurrencyPairObject;
import com.obbemex.currencyexchange.model.DBObject;
import com.obbemex.currencyexchange.model.SimpleCurrencyPair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExchangeDataTest {

	private Application app;

	@Before
	public void freshInstall() {
		AppTestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void getExchangeRateGivesCrossRateOfStoredRates() {
		AppTestSupport.createDatabase();
		AppTestSupport.downloadRates();
		double jpy = rate("JPY");
		double eur = rate("EUR");

		// yen per euro, about 152 / 0.92
		double cross = GetExchangeRate.getRateFromDatabase("JPY", "EUR");
		// The zero tolerance means getRateFromDatabase must return exactly the quotient of the two
		// stored rates rounded to float, not the double quotient.
		assertEquals((float) (jpy / eur), cross, 0);
		assertTrue("JPY per EUR " + cross, cross > 150 && cross < 180);
		// The same code on both sides gives exactly 1, and a code with no stored pair gives 0
		// instead of failing.
		assertEquals(1, GetExchangeRate.getRateFromDatabase("EUR", "EUR"), 0);
		assertEquals(0, GetExchangeRate.getRateFromDatabase("XYZ", "EUR"), 0);
	}

	@Test
	public void codeCorrectionRemovesRepeatedCodesOnce() {
		AppTestSupport.createDatabase();
		// The id of the first EUR row is kept so the check below can tell that this row, not the
		// copy, survives.
		int eurId = DbAdapter.getSingleInstance().fetchSingleDboData("EUR").getId();
		// A second EUR row gives the correction a repeat to remove.
		new DBObject(0, "EUR", "EUR", "Euro", null, 0, 0, 0).insert();

		AppTestSupport.downloadRates();
		// Exactly one EUR row is left, and it has the original id.
		assertEquals(Arrays.asList(eurId), idsOf("EUR"));
		// The row count after correction; a leftover copy would raise it.
		assertEquals(175, DbAdapter.getSingleInstance().fetchDBObjectListAll().size());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app)
				.getBoolean(Constants.KEY_SP_IS_DONE_CURRENCIES_CODE_V1_CORRECTION, false));

		// recorded as done, so a later start leaves the rows alone
		new DBObject(0, "EUR", "EUR", "Euro", null, 0, 0, 0).insert();
		AppTestSupport.downloadRates();
		// The flag checked above makes the second download skip the correction, so both EUR rows
		// stay.
		assertEquals(2, idsOf("EUR").size());
		// The extra row is deleted again, and the assertion requires the delete to report success.
		assertTrue(DbAdapter.getSingleInstance().fetchSingleDboData("EUR").delete());
	}

	@Test
	public void replacedCodesTakeSuccessorRateAndMissingCodesComeFromQuotes() {
		AppTestSupport.createDatabase();
		List<SimpleCurrencyPair> list = new ArrayList<SimpleCurrencyPair>();
		for (String code : new String[]{"GHC", "ZWD", "ECS", "EUR"}) {
			SimpleCurrencyPair pair = new SimpleCurrencyPair();
			pair.setCurrencyCode(code);
			pair.setPair("USD" + code);
			list.add(pair);
		}

		// The update must report success for this list of four pairs.
		assertTrue(new DatabaseManager(app).updateExchangeRateFromOpenExchange(app, list));

		TreeSet<String> stored = new TreeSet<String>();
		for (CurrencyPairObject pair : DbAdapter.getSingleInstance().fetchCurrencyPair()) {
			stored.add(pair.getCurrencyPair());
		}
		// Besides the four codes asked for, USD and the successors GHS and ZWL are stored, seven
		// in all.
		assertEquals(new TreeSet<String>(Arrays.asList("ECS", "EUR", "GHC", "GHS", "USD", "ZWD", "ZWL")), stored);
		// GHC is asked as GHS (about 14 a dollar, not the old cedi's 140500) and stored under both
		assertEquals(rate("GHS"), rate("GHC"), 0);
		assertTrue("GHC " + rate("GHC"), rate("GHC") < 20);
		// ZWD is treated like GHC: it holds exactly the rate stored for ZWL.
		assertEquals(rate("ZWL"), rate("ZWD"), 0);
		// ECS is not served by OpenExchange: its plain-text quote is stored (pegged at 25000)
		assertEquals(25000, rate("ECS"), 0);
	}

	@Test
	public void currencyAssetListsTheAppendedCodes() {
		// No database is created here; the list comes straight from the asset file.
		List<SimpleCurrencyPair> list = DbAdapter.getSingleInstance()
				.convertCsvFileToCurrencyPairList(app, "new_currencies_v1.csv");

		List<String> codes = new ArrayList<String>();
		for (SimpleCurrencyPair pair : list) {
			codes.add(pair.getCurrencyCode());
			// Every row's pair is USD followed by its own code.
			assertEquals("USD" + pair.getCurrencyCode(), pair.getPair());
		}
		// List equality checks order too, so the codes must come back in the order of the file, 22
		// in all.
		assertEquals(Arrays.asList("AFN", "AMD", "AOA", "AZN", "BAM", "BTC", "CDF", "CLF", "CNH", "GEL", "GHS",
				"KGS", "LTC", "MGA", "MXV", "MZN", "RSD", "SRD", "TJS", "TMT", "UZS", "XDR"), codes);
	}

	private static double rate(String code) {
		return DbAdapter.getSingleInstance().fetchSinglePairData(code).getRate();
	}

	/**
	 * Ids of every stored row with this code, in the order fetchDBObjectListAll gives them; the
	 * list is empty when there is none.
	 */
	private static List<Integer> idsOf(String code) {
		List<Integer> ids = new ArrayList<Integer>();
		for (DBObject dbo : DbAdapter.getSingleInstance().fetchDBObjectListAll()) {
			if (dbo.getCurrencyCode().equals(code)) {
				ids.add(dbo.getId());
			}
		}
		return ids;
	}
}
