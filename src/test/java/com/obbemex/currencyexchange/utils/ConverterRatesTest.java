/*
 * Checks cross rates worked out from stored rows, and what the converter's data set shows when a
 * rate is missing. With EUR 0.5, JPY 150 and GHS 12.5 per USD, JPY per EUR is 150 / 0.5 = 300, and
 * GHS per EUR is 12.5 / 0.5 = 25. getRateFromDatabase(a, b) returns units of a per one b.
 */
package com.obbemex.currencyexchange.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.obbemex.currencyexchange.Converter;
import com.obbemex.currencyexchange.model.CurrencyPairObject;
import com.obbemex.currencyexchange.model.DataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The cross rate the converter rests on: rows hold units per USD. */
@RunWith(RobolectricTestRunner.class)
public class ConverterRatesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void database() {
		new DatabaseManager(context).create();
		store("EUR", 0.5);
		store("JPY", 150);
		store("GHS", 12.5);
	}

	@Test
	public void crossRateIsTheFirstCodesUnitsPerOneOfTheSecond() {
		assertEquals(300, GetExchangeRate.getRateFromDatabase("JPY", "EUR"), 0);
		// kept to float precision
		assertEquals((float) (0.5 / 150), GetExchangeRate.getRateFromDatabase("EUR", "JPY"), 0);
		// a replaced code (GHC) is priced by its successor's row (GHS)
		assertEquals(25, new Converter().getExchangeRateAutoCheck("GHC", "EUR", context), 0);
	}

	@Test
	public void missingRowGivesZeroAndTheScreenRepeatsTheAmount() {
		// A missing row on either side gives 0, while the same code on both sides gives 1,
		// although CHF has no row.
		assertEquals(0, GetExchangeRate.getRateFromDatabase("EUR", "CHF"), 0);
		assertEquals(0, GetExchangeRate.getRateFromDatabase("CHF", "EUR"), 0);
		assertEquals(1, GetExchangeRate.getRateFromDatabase("CHF", "CHF"), 0);

		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("sp_key_currency_code_from", "EUR")
				.putString("sp_key_currency_code_to", "CHF").putString("sp_key_currency_amount_f", "2,5").commit();
		DataSet set = new Converter(context).getDataSet();
		// The saved amount "2,5" is read as 2.5; with a zero rate, the to amount repeats the from
		// amount.
		assertEquals("2.5000", set.getAmount_String_F());
		assertEquals("2.5000", set.getAmount_String_T());
		// With the rate missing, the from-side line shows a rate of 1 and the to-side line shows
		// 0.
		assertEquals("1 EUR = 1.0000 CHF", set.getSingleExchangeResult_F());
		assertEquals("1 CHF = 0.0000 EUR", set.getSingleExchangeResult_T());
	}

	private static void store(String code, double rate) {
		// Inserts one row holding the currency code and its units per USD.
		CurrencyPairObject pair = new CurrencyPairObject();
		pair.setCurrencyPair(code);
		pair.setRate(rate);
		pair.insert();
	}
}
