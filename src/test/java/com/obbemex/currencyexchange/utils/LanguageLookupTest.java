/*
 * Tests how the selectable languages depend on the Android API level, how filterLanguages drops
 * chosen languages, and how MyUtils formats numbers from the language and decimals stored in the
 * SystemObject row. The API level is changed by writing Build.VERSION.SDK_INT through reflection.
 * For that reason reset runs before and after every test to put back the level captured in sdk.
 * Without it, a lowered level would leak into later tests in the same run.
 */
package com.obbemex.currencyexchange.utils;

import android.os.Build;

import com.obbemex.currencyexchange.MyPreferenceFragment;
import com.obbemex.currencyexchange.model.LanguageObject;
import com.obbemex.currencyexchange.model.SystemObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LanguageLookupTest {

	/**
	 * Read when the test instance is built, before any test body changes the field.
	 */
	private final int sdk = Build.VERSION.SDK_INT;

	@Before
	@After
	public void reset() {
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
	}

	@Test
	public void languageListFollowsApiLevel() {
		// At the default level 24 languages are offered; getLanguage gives 13 back as "13" but 24
		// as "0".
		assertEquals(24, numbers(new AppLanguages().getLanguages()).size());
		assertEquals("13", MyPreferenceFragment.getLanguage(13));
		assertEquals("0", MyPreferenceFragment.getLanguage(24));

		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 10);
		AppLanguages gingerbread = new AppLanguages();
		// The list is fetched twice from one object; the count of 23 below shows that a second
		// call does not add rows again.
		gingerbread.getLanguages();
		List<Integer> api10 = numbers(gingerbread.getLanguages());
		assertEquals(23, api10.size());
		// At level 10 language 16 is gone while 12 stays; at level 9 both are gone.
		assertFalse(api10.contains(16));
		assertTrue(api10.contains(12));

		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 9);
		List<Integer> api9 = numbers(new AppLanguages().getLanguages());
		assertEquals(22, api9.size());
		assertFalse(api9.contains(16) || api9.contains(12));
		// A language not offered at level 9, such as 16, gives "0".
		assertEquals("0", MyPreferenceFragment.getLanguage(16));
	}

	@Test
	public void filteringRemovesNeighbouringLanguages() {
		AppLanguages languages = new AppLanguages();
		// Arabic (12) and Simplified Chinese (13) are next to each other in the list
		List<Integer> left = numbers(languages.filterLanguages(Arrays.asList(12, 13), languages.getLanguages()));
		// Removing two of the 24 leaves 22, and the following language 14 stays.
		assertEquals(22, left.size());
		assertFalse(left.contains(12) || left.contains(13));
		assertTrue(left.contains(14));
	}

	@Test
	public void numbersFollowTheStoredLanguageAndDecimals() {
		SystemObject so = new SystemObject(2, 1, 0, 1, 15);
		so.insert();
		// With the settings as first inserted, the number comes out with two decimals and a dot.
		assertEquals("1234.57", MyUtils.numberOfDecimals(1234.5678));
		// Pairs of language number and expected text: 15 and 16 give a comma, while 12, 13 and the
		// unlisted 99 give a dot.
		String[][] byLanguage = {{"15", "1234,57"}, {"16", "1234,57"}, {"12", "1234.57"},
				{"13", "1234.57"}, {"99", "1234.57"}};
		for (String[] expected : byLanguage) {
			so.setLanguage(Integer.parseInt(expected[0]));
			so.update();
			assertEquals(expected[0], expected[1], MyUtils.numberOfDecimals(1234.5678));
		}
		so.setLanguage(3);
		so.setNumberOfDecimals(9);
		so.update();
		// A stored setting of 9 decimals still yields five decimals here, and language 3 gives a
		// comma.
		assertEquals("1234,56780", MyUtils.numberOfDecimals(1234.5678));
		// An explicit count of 1 rounds 1234.5678 up to 1234,6.
		assertEquals("1234,6", MyUtils.convertNumberOfString(1234.5678, 1));
	}

	/**
	 * Numbers of the given languages in list order, so lists of languages can be compared by their
	 * ids.
	 */
	private static List<Integer> numbers(List<LanguageObject> languages) {
		List<Integer> numbers = new ArrayList<Integer>();
		for (LanguageObject language : languages) {
			numbers.add(language.getNumber());
		}
		return numbers;
	}
}
