/*
 * Holds the single settings row of the systems table: decimals, time format, language, auto-update
 * and update frequency, all as ints. Insert and update send all five values plus the current time
 * to the DbAdapter singleton. No id is kept or passed, so the adapter alone decides which row an
 * update changes. Load reads the five columns from a Cursor positioned on a row. It does not read
 * the ID and UPDATE_TIME constants.
 */
package com.obbemex.currencyexchange.model;

import android.database.Cursor;

import com.obbemex.currencyexchange.database.DbAdapter;

public class SystemObject {
	private int numberOfDecimals;
	private int timeFormat;
	private int language;
	private int isAutoUpdate;
	private int updateFreq;
	
	public static final String TABLE_NAME = "systems";
	public static final String ID = "id";
	public static final String NUMBER_OF_DECIMALS = "number_of_decimals";
	public static final String TIME_FORMAT = "time_format";
	public static final String LANGUAGE = "language";
	public static final String IS_AUTO_UPDATE = "is_auto_update";
	public static final String UPDATE_FREQ = "update_freq";
	public static final String UPDATE_TIME = "update_time";
	
	public SystemObject() {
	}

	public SystemObject(int numberOfDecimals, int timeFormat, int language, int isAutoUpdate, int updateFreq) {
		this.numberOfDecimals = numberOfDecimals;
		this.timeFormat = timeFormat;
		this.language = language;
		this.isAutoUpdate = isAutoUpdate;
		this.updateFreq = updateFreq;
	}
	/**
	 * Insert object to database "systems"
	 * @return true if insert successfully
	 */
	public boolean insert(){
		boolean success = false;
		long mModeTime = System.currentTimeMillis();
		long rowId = DbAdapter.getSingleInstance().insertSystemInfo(numberOfDecimals,timeFormat, language, isAutoUpdate, updateFreq, mModeTime);
		if(rowId != -1)
		 success = true;
		 return success;
	}
	
	
	/**
	 * Success is any result above -1, so zero rows updated still counts as true.
	 */
	public boolean update(){
		boolean success = false;
		long mModeTime = System.currentTimeMillis();
		long rowCount = DbAdapter.getSingleInstance().updateSystemInfo(numberOfDecimals,timeFormat, language, isAutoUpdate, updateFreq, mModeTime);
		if(rowCount > -1)
		 success = true;
		 return success;
	}
	
	/**
	 * Returns true only when all five reads finish without an exception. On failure it returns
	 * false, and any fields already read keep their new values.
	 */
	public boolean load(Cursor cursor){
		boolean success = false;
		try{
			this.numberOfDecimals = cursor.getInt(cursor.getColumnIndex(NUMBER_OF_DECIMALS));
			this.timeFormat = cursor.getInt(cursor.getColumnIndex(TIME_FORMAT));
			this.language = cursor.getInt(cursor.getColumnIndex(LANGUAGE));
			this.isAutoUpdate = cursor.getInt(cursor.getColumnIndex(IS_AUTO_UPDATE));
			this.updateFreq = cursor.getInt(cursor.getColumnIndex(UPDATE_FREQ));
			success = true;
		}catch(Exception e){
		}
		return success;
	}

	public int getNumberOfDecimals() {
		return numberOfDecimals;
	}

	public void setNumberOfDecimals(int numberOfDecimals) {
		this.numberOfDecimals = numberOfDecimals;
	}

	public int getTimeFormat() {
		return timeFormat;
	}

	public void setTimeFormat(int timeFormat) {
		this.timeFormat = timeFormat;
	}

	public int getLanguage() {
		return language;
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	public int getIsAutoUpdate() {
		return isAutoUpdate;
	}

	public void setIsAutoUpdate(int isAutoUpdate) {
		this.isAutoUpdate = isAutoUpdate;
	}

	public int getUpdateFreq() {
		return updateFreq;
	}

	public void setUpdateFreq(int updateFreq) {
		this.updateFreq = updateFreq;
	}
	
	
}
