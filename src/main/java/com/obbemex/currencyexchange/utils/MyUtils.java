/*
 * Formats numbers and timestamps using settings stored in the database's system object. Both
 * number formatters read the stored language number, find the matching AppLanguages entry, turn it
 * into a Locale and format with a fixed count of decimals. numberOfDecimals takes that count from
 * the settings, and convertNumberOfString takes it from its argument. dateFormater picks a date,
 * 12-hour or 24-hour pattern from the stored time format.
 */
package com.obbemex.currencyexchange.utils;

import android.annotation.SuppressLint;

import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.LanguageObject;
import com.obbemex.currencyexchange.model.SystemObject;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MyUtils {
	
	/**
	 * @param result 
	 * @return fetch from system database and use app config language set 
	 * to convert appropriate number of decimals 
	 */
	public static String numberOfDecimals(double result){

		//fetch from system db
		SystemObject so = DbAdapter.getSingleInstance().fetchSystemObjectInfo();
		// A count from 0 to 5 selects that many decimals; any other value, negatives included,
		// falls through to five.
		int n = so.getNumberOfDecimals();
		
		int sLang = 0;
		LanguageObject lOb = null;
		//list language
		AppLanguages appLanguages = new AppLanguages();

		sLang = so.getLanguage();
		List<LanguageObject> list = appLanguages.getLanguages();

		// The first entry whose number equals the stored language wins; with no match, the English
		// locale is used below.
		for (int i = 0; i < list.size(); i++) {
			int iLang = list.get(i).getNumber();
			if (sLang == iLang) {
				lOb = list.get(i);
				break;
			}
		}

		Locale loc = null;
		if (lOb != null) {
			String s = lOb.getLanguage();
			// The branches are checked in order, so the first substring that matches decides the
			// locale. The locale only sets the decimal separator and the digits, because %f adds
			// no grouping. For example, a "de" setting with 2 decimals turns 1234.5678 into
			// "1234,57", while English gives "1234.57".
			if (s.contains("zh_CN")) {
				loc = Locale.SIMPLIFIED_CHINESE;
			} else if (s.contains("zh_TW")) {
				loc = Locale.TRADITIONAL_CHINESE;
			} else if(s.contains("hi")){ 
				loc = new Locale("IN"); //for hindi * decimal separate char
			} else if(s.contains("ar")){ 
				loc = new Locale("en"); //Arabic is shown with English digits
			} else {
				loc = new Locale(s);
			}
		} else {
			loc = new Locale("en");
		}
		
		String mResult;
		switch(n){
		case 0:
			mResult = String.format(loc, "%.0f", result);
			break;
		case 1:
			mResult = String.format(loc, "%.1f", result);
			break;
		case 2:
			mResult = String.format(loc, "%.2f", result);
			break;
		case 3:
			mResult = String.format(loc, "%.3f", result);
			break;
		case 4:
			mResult = String.format(loc, "%.4f", result);
			break;
		case 5:
			mResult = String.format(loc, "%.5f", result);
			break;
		default:
			mResult = String.format(loc, "%.5f", result);
			break;
		}
	
		return mResult;
	}
	
	/**
	 * @param testNumber
	 * @param decimal 
	 * @return format result follow app language config, convert number to appropriate string 
	 * 
	 */
	public static String convertNumberOfString(double testNumber, int decimal) {

		//fetch myObject
		SystemObject so = DbAdapter.getSingleInstance().fetchSystemObjectInfo();
		
		// Uses the same locale lookup as numberOfDecimals, but the decimal count comes from the
		// caller: decimal 3 with 2.0 gives "2.000" in English, and 7 falls back to five places.
		String result = null;
		
		//fetch app language from system object
		int sLang = 0;
		LanguageObject lOb = null;
		//list language
		AppLanguages appLanguages = new AppLanguages();

		sLang = so.getLanguage();
		List<LanguageObject> list = appLanguages.getLanguages();

		for (int i = 0; i < list.size(); i++) {
			int iLang = list.get(i).getNumber();
			if (sLang == iLang) {
				lOb = list.get(i);
				break;
			}
		}

		Locale loc = null;
		if (lOb != null) {
			String s = lOb.getLanguage();
			if (s.contains("zh_CN")) {
				loc = Locale.SIMPLIFIED_CHINESE;
			} else if (s.contains("zh_TW")) {
				loc = Locale.TRADITIONAL_CHINESE;
			} else if(s.contains("hi")){ 
				loc = new Locale("IN"); //for hindi * decimal separate char
			} else if(s.contains("ar")){ 
				loc = new Locale("en"); //Arabic is shown with English digits
			} else {
				loc = new Locale(s);
			}
		} else {
			loc = new Locale("en");
		}
		
		switch (decimal) {
		case 0:
			result = String.format(loc, "%.0f", testNumber);
			break;
		case 1:
			result = String.format(loc, "%.1f", testNumber);
			break;
		case 2:
			result = String.format(loc, "%.2f", testNumber);
			break;
		case 3:
			result = String.format(loc, "%.3f", testNumber);
			break;
		case 4:
			result = String.format(loc, "%.4f", testNumber);
			break;
		case 5:
			result = String.format(loc, "%.5f", testNumber);
			break;
		default:
			result = String.format(loc, "%.5f", testNumber);
			break;
		}
		 
		return result;
		
	}

	
	
	/**
	 * Parses the text with the Hindi (India) number format and returns the parsed Number as text,
	 * or "0" when nothing can be parsed. NumberFormat.parse stops at the first character it cannot
	 * use, so trailing text is ignored, and a whole value parses to a Long and prints without a
	 * decimal point.
	 */
	public static String covertStringHindiToIndonesianNotUsing(String value){
		
		String result = value;
		
		NumberFormat nf_in = NumberFormat.getInstance(new Locale("hi", "IN"));
		try {
		    result= nf_in.parse(result).toString() ;
		    
		} catch (ParseException e) {
			result = "0";
		}
		
		return result;
	}
	
    
    /**
     * A stored time format of 0 means 12-hour; any other value means 24-hour with seconds.
     * isReturnDate overrides both and returns only the day, month and year. A time of 14:05:09 in
     * the device time zone gives "02:05 PM" in 12-hour mode and "14:05:09" otherwise.
     */
    @SuppressLint("SimpleDateFormat")
	public static String dateFormater(final boolean isReturnDate, long updateTime){
    	
    	//fetch system object data
    	SystemObject so = DbAdapter.getSingleInstance().fetchSystemObjectInfo();
    	boolean mIsTwelveHourFormat = false; 
    	
		final int mTimeFormat = so.getTimeFormat();
		
		if(mTimeFormat == 0 ){
			mIsTwelveHourFormat = true;
		}
		
    	String sdate;
    	
    	if(isReturnDate){
    		SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
    		sdate = formatter.format(updateTime);
        }
        else{
        	 if(mIsTwelveHourFormat==true)
             	{
        		 SimpleDateFormat formatter = new SimpleDateFormat("hh:mm aa");
         		sdate = formatter.format(updateTime);
             	}
             else
             	{
            		 SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            		 sdate = formatter.format(updateTime);

             	}
        }
    	
		return sdate;
    	
    }
    
}
