/*
 * Reads app settings from SharedPreferences. It forces an English locale when the stored language
 * choice is 0, and reports setup progress as version numbers or flags. The database and
 * exchange-rate checks compare a stored integer against version constants. A missing key reads as
 * -1, and a missing correction flag reads as false.
 */
package com.obbemex.currencyexchange.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.obbemex.currencyexchange.Constants;

import java.util.Locale;

public class AppSettingsHelper {
	
	public static void updateLanguageAppConfiguration(
			SharedPreferences sp,
			Context context) {
        
        //editLanguage
        String defaultLang = sp.getString("sp_key_language", "0");
        
        // A stored value that is not numeric leaves mLang at 0. For example, "abc" is handled like
        // "0" and switches to English.
        int mLang = 0;
        try{
            mLang = Integer.valueOf(defaultLang);
            
        } catch(NumberFormatException e) {
            //do nothing
        }
        
        // Only choice 0 changes the configuration here. Any other number leaves the current locale
        // as it is.
        if(mLang == 0) {
            String localeCode = "en"; 
            Locale locale = new Locale(localeCode);
            // Both the JVM default locale and the context's resource configuration are set, so
            // formatting and resource lookups follow English.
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
		// If the key was never written, the result is -1, and isDatabaseCreated compares that -1
		// against CURRENCIES_CODE_V1.
		int mVersionCode = sp.getInt(Constants.KEY_SP_CURRENCIES_CODE_V1, -1);
		return mVersionCode;
	}
	
	public static boolean isExchangeRateDownloaded(SharedPreferences sp) {
		int isDownloaded = getRateVersion(sp);
    	if(isDownloaded == Constants.CURRENCIES_RATE_V1) {
    		return true;
    	}
    	
    	return false;
	}
	
	public static int getRateVersion(SharedPreferences sp) {
		// If the key was never written, the result is -1, and isExchangeRateDownloaded compares
		// that -1 against CURRENCIES_RATE_V1.
		int mRateVersion = sp.getInt(Constants.KEY_SP_CURRENCIES_RATE_V1, -1);
		return mRateVersion;
	}
	
	public static boolean isDoneCurrenciesCodeCorrection(SharedPreferences sp) {
    	boolean isDone = sp.getBoolean(Constants.KEY_SP_IS_DONE_CURRENCIES_CODE_V1_CORRECTION, false);
    	return isDone;
    }
}
