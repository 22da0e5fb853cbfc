/*
 * Represents one currency row of the currencyexchange table, together with extra display fields
 * that are never persisted. Insert, update and delete go through the DbAdapter singleton, and load
 * fills the fields from a Cursor positioned on a row. Update and delete find the row by id, so id
 * must be loaded or set first. isFound performs the keyword search against the currency's short
 * and full names.
 */
package com.obbemex.currencyexchange.model;

import android.database.Cursor;

import com.obbemex.currencyexchange.database.DbAdapter;

import java.io.UnsupportedEncodingException;

public class DBObject {
	protected int id;
	public int flag_id;
	public String currencyCode;
	public String currencyName;
	public String countryCode;
	public String currencyFullName;
	
	public int favorite;
	public long modeTime;
	
	/*
	 * Extended info
	 */
	public String exchangeResult;
	/**
	 * Together with exchangeResult, pairRate and rateModeTime, this field is not read by insert,
	 * update or load. It only lives in memory.
	 */
	public double defaultRate;
	public double pairRate;
	public long rateModeTime;
	public static final String TABLE_NAME = "currencyexchange";
	public static final String ID = "id";
	public static final String CURRENCY_CODE = "currency_code";
	public static final String CURRENCY_NAME = "currency_name";
	public static final String CURRENCY_FULL_NAME = "currency_full_name";
	public static final String FLAG_ID = "flag_id";
	public static final String FAVORITE = "favorite";
	public static final String MODE_TIME = "mode_time";
	public static final String COUNTRY_CODE = "country_code";
	
	public DBObject() {
    }
	
    public DBObject(int id, String currencyCode, String currencyName, String currencyFullName, String countryCode, int flagId, int favorite, long modeTime) {
        this.id = id;
        this.currencyCode = currencyCode;
        this.currencyName = currencyName;
        this.currencyFullName = currencyFullName;
        this.countryCode = countryCode;
        this.flag_id = flagId;
        this.favorite = favorite;
        this.modeTime = modeTime;
    }
	
	/**
	 * Insert object to database "currencyexchange"
	 * @return true if insert successfully
	 */
	public boolean insert(){
		boolean success = false;
		long mModeTime = System.currentTimeMillis();
		long rowId = DbAdapter.getSingleInstance().insertCurrency(currencyCode, currencyName, currencyFullName, countryCode, flag_id, favorite, mModeTime);
		
		if (rowId != -1)
			success = true;
		
        return success;
	}
	
	/**
	 * Unlike the sibling model classes, this load prints the stack trace of a failed read, but it
	 * still continues with whatever fields were already assigned.
	 */
	public void load(Cursor cursor){
		
		try{
			this.id = cursor.getInt(cursor.getColumnIndex(ID));
			this.currencyCode = cursor.getString(cursor.getColumnIndex(CURRENCY_CODE));
			this.currencyName = cursor.getString(cursor.getColumnIndex(CURRENCY_NAME));
			this.currencyFullName = cursor.getString(cursor.getColumnIndex(CURRENCY_FULL_NAME));
			this.countryCode = cursor.getString(cursor.getColumnIndex(COUNTRY_CODE));
			this.flag_id = cursor.getInt(cursor.getColumnIndex(FLAG_ID));
			this.favorite = cursor.getInt(cursor.getColumnIndex(FAVORITE));
			this.modeTime = cursor.getLong(cursor.getColumnIndex(MODE_TIME));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The row is matched by id and every column except id is overwritten. The timestamp becomes
	 * the current time.
	 */
	public boolean update(){
		boolean success = false;
		long mModeTime = System.currentTimeMillis();
		long rowCount = DbAdapter.getSingleInstance().updateCurrency(id, currencyCode, currencyName, currencyFullName, countryCode, flag_id, favorite, mModeTime);

		if(rowCount != -1)
			success = true;
		
		return success;
	}
	
	/**
	 * Any non-negative count is success, so deleting an id that matches no row still returns true.
	 */
	public boolean delete(){
		boolean success = false;
		long rowCount = DbAdapter.getSingleInstance().deleteDBObject(this.id);
		if(rowCount > -1)
			success = true;
		
		return success;
	}

	/**
	 * Only the name side is lowercased, so the keyword must arrive in lower case for a match. An
	 * empty or all-space keyword matches every object, because every string starts with "". A null
	 * currencyName or keyword throws.
	 */
	public boolean isFound(String trim_lower) {
		boolean found = false;
        trim_lower = trim_lower.trim();
        // This prefix test on the whole short name is the first check. Example: "us dollar" with
        // keyword "us" matches here.
        if (currencyName.toLowerCase().startsWith(trim_lower)) {
        	found = true;
        } else {
        	found = false;
        	// Splitting on single spaces turns double spaces into empty words, and an empty word
        	// can only match an empty keyword. Example: "US Dollar" plus "United States Dollar"
        	// gives the words us, dollar, united, states and dollar.
        	String target = currencyName + " " + currencyFullName;
        	String searchText = target.toLowerCase().toString();
        	String[] searchTerm = searchText.split(" ");
            byte[] utf8;
            try {
                utf8 = trim_lower.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                return false;
            }
            // Word-by-word matching only for keywords longer than one byte
            if(utf8.length > 1){
            	for(int i = 0; i < searchTerm.length; i++){
            		String singleWord = searchTerm[i];
            		if(singleWord.startsWith(trim_lower)){
            			found = true;
    					break;
            		}
            	}
            }
            
        }
		return found;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getFlag_id() {
		return flag_id;
	}
	public void setFlag_id(int flag_id) {
		this.flag_id = flag_id;
	}
	public String getCurrencyCode() {
		return currencyCode;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	public String getCurrencyName() {
		return currencyName;
	}
	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}
	public String getCurrencyFullName() {
		return currencyFullName;
	}
	public void setCurrencyFullName(String currencyFullName) {
		this.currencyFullName = currencyFullName;
	}
	public int getFavorite() {
		return favorite;
	}
	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}
	public long getModeTime() {
		return modeTime;
	}
	public void setModeTime(long modeTime) {
		this.modeTime = modeTime;
	}
	public String getExchangeResult() {
		return exchangeResult;
	}
	public void setExchangeResult(String exchangeResult) {
		this.exchangeResult = exchangeResult;
	}
	public double getDefaultRate() {
		return defaultRate;
	}
	public void setDefaultRate(double defaultRate) {
		this.defaultRate = defaultRate;
	}
	public double getPairRate() {
		return pairRate;
	}
	public void setPairRate(double pairRate) {
		this.pairRate = pairRate;
	}
	public long getRateModeTime() {
		return rateModeTime;
	}
	public void setRateModeTime(long rateModeTime) {
		this.rateModeTime = rateModeTime;
	}
	public String getCountryCode() {
		return countryCode;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	
	
}
