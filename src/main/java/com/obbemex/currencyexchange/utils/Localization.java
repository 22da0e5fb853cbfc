/*
 * Chooses the default "from" and "to" currencies for first launch from the device locale and
 * stores them in SharedPreferences, along with a flag marking setup done. Euro-area countries get
 * EUR to USD, and the United States gets USD to EUR. Any other country is looked up in the
 * database; a match is marked favorite and becomes the "from" currency against USD.
 * defaultCurrencySetup matches two-letter country codes ignoring case and looks up by the locale's
 * currency code, while defaultCurrencySetup2 matches three-letter codes exactly and looks up by
 * country code.
 */
package com.obbemex.currencyexchange.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.obbemex.currencyexchange.Constants;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.DBObject;

import java.util.Currency;

public class Localization {
	/**
	 * Used only to read the current resource configuration and its locale.
	 */
	private Context ctx;
	
	public Localization(Context cxt){
		this.ctx = cxt;
	}

	
	/**
	 * Writes the USD/EUR pair and the done flag before any lookup, so if a later step throws, the
	 * preferences already hold that pair and setup counts as done. Country codes here are ISO3,
	 * for example "USA" for a US locale, and they are compared case-sensitively against
	 * Constants.EUROPEAN_COUNTRIES_CODE_LIST.
	 */
	public void defaultCurrencySetup2(final SharedPreferences sp){
		
		final Configuration config = ctx.getResources().getConfiguration();
		final String mLocaleCountryCode = config.locale.getISO3Country();

		String defaultCurrencyCodeFrom = "USD";
		String defaultCurrencyCodeTo = "EUR";

		sp.edit().putString("sp_key_currency_code_from", defaultCurrencyCodeFrom).commit();
		sp.edit().putString("sp_key_currency_code_to", defaultCurrencyCodeTo).commit();
		sp.edit().putBoolean("sp_key_is_default_locale_setup_done", true).commit();

		boolean checkEuroCountry = false;
		boolean checkUsaCountry = false;
		DBObject dbo = null;

		checkEuroCountry = compareEuropeanCountry2(mLocaleCountryCode);

		if (checkEuroCountry == false) {
			checkUsaCountry = compareUsaCountry2(mLocaleCountryCode);
		}	
		
		// The database is consulted only when neither the European nor the US check matched.
		if(checkEuroCountry==false && checkUsaCountry==false){
			dbo = DbAdapter.getSingleInstance().fetchSingleDboDataWhereCountryCode(mLocaleCountryCode);
		}
		
		if (checkEuroCountry == true) {
			defaultCurrencyCodeFrom = "EUR";
			defaultCurrencyCodeTo = "USD";
		}
		else if (checkUsaCountry == true) {
			defaultCurrencyCodeFrom = "USD";
			defaultCurrencyCodeTo = "EUR";
		}
		else if(dbo.getCurrencyCode()!=null){
			
			// write to db
			dbo.setFavorite(1);
			// The local currency is stored as a favorite before it becomes the default.
			dbo.update();

			final String mCurrencyCode = dbo.getCurrencyCode();
			
			// An empty code leaves the USD/EUR pair in place.
			if(mCurrencyCode.length()>0){
				defaultCurrencyCodeFrom = mCurrencyCode;
				defaultCurrencyCodeTo = "USD";
			}
		}
		else{
			defaultCurrencyCodeFrom = "USD";
			defaultCurrencyCodeTo = "EUR";
		}
		
		sp.edit().putString("sp_key_currency_code_from", defaultCurrencyCodeFrom).commit();
		sp.edit().putString("sp_key_currency_code_to", defaultCurrencyCodeTo).commit();
		
		sp.edit().putBoolean("sp_key_is_default_locale_setup_done", true).commit();

	}
	
	/**
	 * Every branch assigns from/to only after its risky calls. So any caught exception, such as
	 * the IllegalArgumentException that Currency.getInstance throws for a locale without a
	 * supported country, leaves the USD/EUR pair set at the start. The preferences are written
	 * outside the try, so the done flag is set even after a failure.
	 */
	public void defaultCurrencySetup(final SharedPreferences sp) {

		final Configuration config = ctx.getResources().getConfiguration();
		final String mLocaleCountryCode = config.locale.getCountry();

		String defaultCurrencyCodeFrom = "USD";
		String defaultCurrencyCodeTo = "EUR";
		
		try{

			boolean checkEuroCountry = false;
			boolean checkUsaCountry = false;
			
			checkEuroCountry = compareEuropeanCountry(mLocaleCountryCode);
			if (checkEuroCountry == false) {
				checkUsaCountry = compareUsaCountry(mLocaleCountryCode);
			}
	
			boolean hasNew = false; // for default setup
	
			if (checkEuroCountry == true) {
				defaultCurrencyCodeFrom = "EUR";
				defaultCurrencyCodeTo = "USD";
				hasNew = true;
			} else if (checkUsaCountry == true) {
				defaultCurrencyCodeFrom = "USD";
				defaultCurrencyCodeTo = "EUR";
				hasNew = true;
			}
			
			if (checkEuroCountry == false && checkUsaCountry == false) {
	
				// A "ja_JP" locale, for example, gives "JPY" here, which then serves as the key
				// for the database lookup.
				final Currency currency = Currency.getInstance(config.locale);
				final String currencyCode = currency.getCurrencyCode();
	
				// get select single country Code data from DB
				final DBObject dbo = DbAdapter.getSingleInstance().fetchSingleDboData(currencyCode);
	
				if (dbo != null) {
					if(dbo.getCurrencyCode()!=null){
						// write to db for set this country to favorite
						dbo.setFavorite(1);
						dbo.update();
	
						final String mCurrencyCode = dbo.getCurrencyCode();
						if (mCurrencyCode.length() > 0) {
							defaultCurrencyCodeFrom = mCurrencyCode;
							defaultCurrencyCodeTo = "USD";
							hasNew = true;
						}
					}
				}
	
			}
	
			// defaultValue for error
			if (hasNew == false) {
				defaultCurrencyCodeFrom = "USD";
				defaultCurrencyCodeTo = "EUR";
			}
		
		}
		catch(Exception ex){
			// default value
		}
		
		sp.edit().putString("sp_key_currency_code_from", defaultCurrencyCodeFrom).commit();
		sp.edit().putString("sp_key_currency_code_to", defaultCurrencyCodeTo).commit();

		sp.edit().putBoolean("sp_key_is_default_locale_setup_done", true).commit();

	}
	
	
	private boolean compareUsaCountry2(String mLocaleCountryCode){
		boolean r = false;
		String usaCode = "USA";
		// Exact, case-sensitive match on the three-letter code.
		if(mLocaleCountryCode.equals(usaCode)){
			r = true;
		}
		return r;
	}
	
	private boolean compareUsaCountry(String mLocaleCountryCode){
		boolean r = false;
		String usaCode = "US";
		// Case-insensitive match on the two-letter code, so "us" also counts.
		if(mLocaleCountryCode.equalsIgnoreCase(usaCode)){
			r = true;
		}
		return r;
	}

	/**
	 * @param code
	 * @return True if the code is european code
	 */
	public boolean compareEuropeanCountry2(final String code) {

		boolean hasMatch = false;
		final String[] europeanCountries = Constants.EUROPEAN_COUNTRIES_CODE_LIST;

		for (String item : europeanCountries) {
			if (code.equals(item)) {
				hasMatch = true;
				break;
			}
		}

		return hasMatch;
	}

	/**
	 * @param code
	 * @return True if the code is european code
	 */
	public boolean compareEuropeanCountry(final String code) {

		boolean hasMatch = false;
		final String[] europeanCountries = Constants.EUROPEAN_COUNTRIES_CODE_LIST_2;

		for (String item : europeanCountries) {
			if (code.equalsIgnoreCase(item)) {
				hasMatch = true;
				break;
			}
		}

		return hasMatch;
	}
}
