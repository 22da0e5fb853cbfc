/*
 * Maps one row of the currencypair table to a rate and a timestamp, and persists it through the
 * DbAdapter singleton. Load fills the fields from a Cursor already positioned on a row. Insert and
 * update write the fields back, and both use the current time rather than the modeTime field.
 * Update targets the row by id, so id must come from load or setId first.
 */
package com.obbemex.currencyexchange.model;

import android.database.Cursor;

import com.obbemex.currencyexchange.database.DbAdapter;

public class CurrencyPairObject {
	private String currencyPair;
	private int id;
	private double rate;
	/**
	 * Stays 0 until it is set by the constructor, by load or by setModeTime. Insert and update
	 * never refresh it.
	 */
	private long modeTime = 0;
	public static final String TABLE_NAME = "currencypair";
	public static final String ID = "id";
	public static final String CURRENCY_PAIR = "currency_pair";
	public static final String RATE = "rate";
	public static final String MODE_TIME = "mode_time";
	
	public CurrencyPairObject() {
	}
	public CurrencyPairObject(int id, String pair, double rate, long modeTime) {
		this.currencyPair = pair;
		this.id = id;
		this.rate = rate;
		this.modeTime = modeTime;
	}
	/**
	 * Insert object to database currencyPair
	 * @return true if insert successfully
	 */
	public boolean insert(){
		boolean success = false;
		long mModeTime = System.currentTimeMillis();
		long rowId = DbAdapter.getSingleInstance().insertCurrencyPair(currencyPair, rate, mModeTime);
		if(rowId != -1)
		 success = true;
		 return success;
	}
	
	/**
	 * Exceptions are swallowed silently. If a column lookup fails partway, this object is left
	 * with a mix of new and old values.
	 */
	public void load(Cursor cursor){
		try{
			this.id = cursor.getInt(cursor.getColumnIndex(ID));
			this.currencyPair = cursor.getString(cursor.getColumnIndex(CURRENCY_PAIR));
			this.rate = cursor.getDouble(cursor.getColumnIndex(RATE));
			this.modeTime = cursor.getLong(cursor.getColumnIndex(MODE_TIME));
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Success only means the adapter did not return -1. Zero matched rows still yields true.
	 */
	public boolean update(){
		boolean success = false;
		long mModeTime = System.currentTimeMillis();
		long rowCount = DbAdapter.getSingleInstance().updateCurrencyPair(id, currencyPair, rate, mModeTime);
		if(rowCount != -1)
		 success = true;
		 return success;
	}
	
	public String getCurrencyPair() {
		return currencyPair;
	}
	public void setCurrencyPair(String pair) {
		this.currencyPair = pair;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public double getRate() {
		return rate;
	}
	public void setRate(double rate) {
		this.rate = rate;
	}
	public long getModeTime() {
		return modeTime;
	}
	public void setModeTime(long modeTime) {
		this.modeTime = modeTime;
	}

	
}
