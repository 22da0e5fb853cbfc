package com.obbemex.currencyexchange.utils;

import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.SystemObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** How MyUtils writes amounts: the decimals setting and the language's separator. */
@RunWith(RobolectricTestRunner.class)
public class ConverterDecimalsTest {

	@Before
	public void database() {
		new DatabaseManager(RuntimeEnvironment.getApplication()).create();
	}

	@Test
	public void decimalsSettingRoundsHalfUpWithoutGrouping() {
		assertEquals("1234.5678", MyUtils.numberOfDecimals(1234.5678)); // default 4
		set(0, 0);
		assertEquals("1235", MyUtils.numberOfDecimals(1234.5678));
		assertEquals("3", MyUtils.numberOfDecimals(2.5));
		set(2, 0);
		assertEquals("0.13", MyUtils.numberOfDecimals(0.125));
		assertEquals("1234567.89", MyUtils.numberOfDecimals(1234567.891));
		set(5, 0);
		assertEquals("0.00100", MyUtils.numberOfDecimals(0.001));
		set(9, 0); // beyond the choices: 5
		assertEquals("1.50000", MyUtils.numberOfDecimals(1.5));
		// the calculator asks for its own count, whatever the setting
		assertEquals("0.001", MyUtils.convertNumberOfString(0.001, 3));
	}

	@Test
	public void languageChoosesTheDecimalSeparator() {
		set(2, 15); // German
		assertEquals("1234,57", MyUtils.numberOfDecimals(1234.5678));
		assertEquals("0,001", MyUtils.convertNumberOfString(0.001, 3));
		set(2, 12); // Arabic keeps English digits
		assertEquals("1234.57", MyUtils.numberOfDecimals(1234.5678));
		set(2, 13); // Simplified Chinese
		assertEquals("1234.57", MyUtils.numberOfDecimals(1234.5678));
		set(2, 99); // not a language of the list: English
		assertEquals("1234.57", MyUtils.convertNumberOfString(1234.5678, 2));
	}

	private static void set(int decimals, int language) {
		SystemObject so = DbAdapter.getSingleInstance().fetchSystemObjectInfo();
		so.setNumberOfDecimals(decimals);
		so.setLanguage(language);
		so.update();
	}
}
