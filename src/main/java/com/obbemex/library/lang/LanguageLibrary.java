/*
 * Builds a table from three parallel string arrays (display text, selection value, locale code),
 * keyed by value, and switches the app locale to the code of a chosen value. The static helpers
 * find those arrays by name through ResourceUtils and build a fresh table on each call. They read
 * or write the chosen value under one key in the default SharedPreferences.
 * setLanguageDefaultHelper stores a value matched to the device locale, and setLanguageHelper
 * later applies whatever is stored, falling back to a caller default.
 */
package com.obbemex.library.lang;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.obbemex.library.content.res.ResourceUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguageLibrary {
	public static final String LANGUAGES_CODES = "languages_codes";
	public static final String LANGUAGES_VALUES = "languages_values";
	public static final String LANGUAGES = "languages";
	public static final int LANG_POS = 0;
	public static final int LANG_REG_POS = 1;
	private String[] languageValues;
	private String[] languageTexts;
	private String[] languageCodes;
	private static String PREFS_LANGUAGE = "prefs_language";
	/**
	 * Keyed by the value array; a value repeated in that array keeps only its last entry, since
	 * put replaces.
	 */
	private Map<String, Lang> langMaps = new HashMap<String, LanguageLibrary.Lang>();

	public class Lang {
		String mId;
		String mText;
		String mCodes;

		public Lang(String id, String text, String codes) {
			mId = id;
			mText = text;
			mCodes = codes;
		}
	}

	public LanguageLibrary(Context mContext, int languageTextResource,
			int languageEntriesResource, int languageCodeResource) {
		languageTexts = mContext.getResources().getStringArray(
				languageTextResource);
		languageValues = mContext.getResources().getStringArray(
				languageEntriesResource);
		languageCodes = mContext.getResources().getStringArray(
				languageCodeResource);

		// Entry i of each array describes the same language, so all three must be equally long.
		if (languageTexts.length != languageValues.length
				|| languageTexts.length != languageCodes.length) {
			throw new IllegalArgumentException(
					"Values Must Be The Same for all of the resources");
		}

		for (int i = 0; i < languageValues.length; i++) {
			langMaps.put(languageValues[i], new Lang(languageValues[i],
					languageTexts[i], languageCodes[i]));
		}
	}

	public String getLanguage(String value) {
		// Unknown values give an empty string rather than null.
		return langMaps.containsKey(value) ? langMaps.get(value).mText : "";
	}

	public String getCode(String value) {
		return langMaps.containsKey(value) ? langMaps.get(value).mCodes : "";
	}

	/**
	 * The value "0" is accepted but leaves the locale unchanged. Codes holding an "_" are split
	 * on it into language and country, e.g. "pt_br" gives "pt" and "br".
	 */
	public void setSelectedLanguage(Context mContext, String value) {
		// The check runs before the "0" case, so "0" must itself be one of the values.
		if (!langMaps.containsKey(value)) {
			throw new IllegalArgumentException("Value must be defined in array");
		}
		String code = getCode(value);
		if (!value.equals("0")) {

			if (hasSubLanguage(code)) {
				String[] codes = getSubLanguage(code);
				setLanguage(mContext, codes[0], codes[1]);
			} else {
				setLanguage(mContext, code);
			}
		}

	}

	/**
	 * Only an "_" decides. A code without one is treated as a language without a country.
	 */
	public static boolean hasSubLanguage(String code) {
		return code.contains("_");
	}

	public static String[] getSubLanguage(String code) {
		// setSelectedLanguage uses only the first two parts, so "a_b_c" loses "c".
		return code.split("_");
	}

	public void setDefaultLanguage(Context mContext, String key) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// For a device locale of en-US this builds "en_us"; with no country it stays "en".
		String ISOCode = Locale.getDefault().getLanguage().toLowerCase();

		String country = Locale.getDefault().getCountry();
		String languageCountry = ISOCode;
		if (country.trim().length() > 0) {
			languageCountry = ISOCode + "_" + country.toLowerCase();
		}
		boolean isFound = false;

		// Matching is by substring on the lower-cased code, and a HashMap has no fixed order, so
		// when several entries contain the string, which one gets stored is not defined.
		for (Lang lang : langMaps.values()) {
			if (lang.mCodes.toLowerCase().contains(languageCountry)) {
				sp.edit().putString(key, String.valueOf(lang.mId))
						.commit();
				isFound = true;
				break;
			}
		}
		if (!isFound) {
			// fall back to matching the language code alone
			for (Lang lang : langMaps.values()) {
				// For example, device "en_us" with only "en_gb" listed falls through to here and
				// matches on "en"; if nothing matches at all, nothing is written.
				if (lang.mCodes.toLowerCase().contains(ISOCode)) {
					sp.edit().putString(key, String.valueOf(lang.mId))
							.commit();
					break;
				}
			}
		}
	}

	public static void setLanguageHelper(Context mContext, String def)
			throws Exception {
		// Each lookup throws if the named array is not defined in the app's package.
		int languagesArrayRes = ResourceUtils.getArrayResourceByName(mContext,
				LANGUAGES);
		int languagesValuesArrayRes = ResourceUtils.getArrayResourceByName(
				mContext, LANGUAGES_VALUES);
		int languagesCodesArrayRes = ResourceUtils.getArrayResourceByName(
				mContext, LANGUAGES_CODES);

		LanguageLibrary mLibrary = new LanguageLibrary(mContext,
				languagesArrayRes, languagesValuesArrayRes,
				languagesCodesArrayRes);

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// The stored value wins and def is used only when nothing was saved; setSelectedLanguage
		// throws if the chosen value is not in the values array.
		String selection = sp.getString(PREFS_LANGUAGE, def);

		mLibrary.setSelectedLanguage(mContext, selection);
	}

	public static void setLanguageDefaultHelper(Context mContext)
			throws Exception {
		int languagesArrayRes = ResourceUtils.getArrayResourceByName(mContext,
				LANGUAGES);
		int languagesValuesArrayRes = ResourceUtils.getArrayResourceByName(
				mContext, LANGUAGES_VALUES);
		int languagesCodesArrayRes = ResourceUtils.getArrayResourceByName(
				mContext, LANGUAGES_CODES);

		LanguageLibrary mLibrary = new LanguageLibrary(mContext,
				languagesArrayRes, languagesValuesArrayRes,
				languagesCodesArrayRes);
		mLibrary.setDefaultLanguage(mContext, PREFS_LANGUAGE);

	}

	public static String getSelectedLanguageHelper(Context mContext, String def)
			throws Exception {
		int languagesArrayRes = ResourceUtils.getArrayResourceByName(mContext,
				LANGUAGES);
		int languagesValuesArrayRes = ResourceUtils.getArrayResourceByName(
				mContext, LANGUAGES_VALUES);
		int languagesCodesArrayRes = ResourceUtils.getArrayResourceByName(
				mContext, LANGUAGES_CODES);

		LanguageLibrary mLibrary = new LanguageLibrary(mContext,
				languagesArrayRes, languagesValuesArrayRes,
				languagesCodesArrayRes);

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		String selection = sp.getString(PREFS_LANGUAGE, def);
		// Returns the display text, or an empty string when the stored value is not listed.
		return mLibrary.getLanguage(selection);
	}

	/**
	 * Builds a language-only locale and skips all work when it already equals the JVM default.
	 * Otherwise it sets the default and pushes the locale into the application context's
	 * Resources, not the passed context's own.
	 */
	public static void setLanguage(Context context, String languageToLoad) {
		Locale locale = new Locale(languageToLoad);
		Locale systemLocale = Locale.getDefault();
		if (systemLocale != null && systemLocale.equals(locale)) {
			return;
		}

		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;

		context.getApplicationContext()
				.getResources()
				.updateConfiguration(
						config,
						context.getApplicationContext().getResources()
								.getDisplayMetrics());
	}

	public static void setLanguage(Context mContext, String localeStr,
			String country) {
		// Locale lower-cases the language and upper-cases the country, so ("pt", "br") equals a
		// default of pt_BR and returns early.
		Locale locale = new Locale(localeStr, country);

		Locale systemLocale = Locale.getDefault();
		if (systemLocale != null && systemLocale.equals(locale)) {
			return;
		}

		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;

		mContext.getApplicationContext()
				.getResources()
				.updateConfiguration(
						config,
						mContext.getApplicationContext().getResources()
								.getDisplayMetrics());

	}
}
