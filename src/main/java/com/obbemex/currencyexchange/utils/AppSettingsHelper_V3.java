/*
 * Reads settings from SharedPreferences. It switches the app's locale to English when the stored
 * language choice is 0, and reports stored currency-code and rate version numbers and a correction
 * flag. isDatabaseCreated is true only when the stored code version equals CURRENCIES_CODE_V1.
 */
package com.obbemex.currencyexchange.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.obbemex.currencyexchange.Constants;

import java.util.Locale;

public class AppSettingsHelper_V3 {
	
	public static void updateLanguageAppConfiguration(
			SharedPreferences sp,
			Context context) {
        
        //editLanguage
        String defaultLang = sp.getString("sp_key_language", "0");
        
        int mLang = 0;
        try{
            // Integer.valueOf throws on a non-numeric string, and the catch keeps mLang at 0. An
            // unparsable setting therefore also selects English.
            mLang = Integer.valueOf(defaultLang);
            
        } catch(NumberFormatException e) {
            //do nothing
        }
        
        if(mLang == 0) {
            String localeCode = "en"; 
            Locale locale = new Locale(localeCode);
            // Setting the JVM default and updating the resources' configuration together make both
            // text formatting and resource loading use English.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            
            context.getResources().updateConfiguration(
                config, context.getResources().getDisplayMetrics());
        }
    }
	
	public static boolean isDatabaseCreated(SharedPreferences sp) {
		int isHasNewCurrencyV1 = getCurrenciesVersion(sp);
    	if(isHasNewCurrencyV1 == Constants.CURRENCIES_CODE_V1) {
    		return true;
    	}
    	
    	return false;
	}
	
	public static int getCurrenciesVersion(SharedPreferences sp) {
		// A missing key gives -1.
		int mVersionCode = sp.getInt(Constants.KEY_SP_CURRENCIES_CODE_V1, -1);
		return mVersionCode;
	}
	
	public static int getRateVersion(SharedPreferences sp) {
		// A missing key gives -1.
		int mRateVersion = sp.getInt(Constants.KEY_SP_CURRENCIES_RATE_V1, -1);
		return mRateVersion;
	}
	
	public static boolean isDoneCurrenciesCodeCorrection(SharedPreferences sp) {
    	// A missing key gives false.
    	boolean isDone = sp.getBoolean(Constants.KEY_SP_IS_DONE_CURRENCIES_CODE_V1_CORRECTION, false);
    	return isDone;
    }
}
