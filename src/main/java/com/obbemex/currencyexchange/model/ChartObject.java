/*
 * Holds one row of the chart table and maps it to and from the database. The column-name constants
 * match the keys read in load, and insert and update send the fields through the shared DbAdapter
 * singleton. A caller either builds the object with fields and calls insert, or positions a Cursor
 * on a row and calls load before changing fields and calling update. Update relies on id, so it
 * only reaches the intended row after load or setId.
 */
package com.obbemex.currencyexchange.model;

import android.database.Cursor;

import com.obbemex.currencyexchange.database.DbAdapter;

public class ChartObject {
	private int id;
	private String chartName;
	private String currencyPair;
	private String fileName;
	private long modeTime;
	public static final String TABLE_NAME = "chart";
	public static final String ID = "id";
	public static final String CHART_NAME = "chart_name";
	public static final String CURRENCY_PAIR = "currency_pair";
	public static final String FILE_NAME = "file_name";
	public static final String MODE_TIME = "mode_time";
	
	public ChartObject() {
	}

	public ChartObject(int id, String chartName, String pair, String fileName, long modeTime) {
		this.id = id;
		this.chartName = chartName;
		this.currencyPair = pair;
		this.fileName = fileName;
		this.modeTime = modeTime;
	}
	/**
	 * Insert object to database chart
	 * @return true if insert successfully
	 */
	public boolean insert(){
		boolean success = false;
		long mModeTime = System.currentTimeMillis();
		long rowId = DbAdapter.getSingleInstance().insertChartInfo(chartName, currencyPair, fileName, mModeTime);
		if(rowId != -1)
			success = true;
		 return success;
	}
	
	/**
	 * The cursor must already sit on a row. Any exception, such as a missing column, is swallowed.
	 * Fields read before the failure keep their new values, and later ones keep their old ones.
	 */
	public void load(Cursor cursor){
		try{
			this.id = cursor.getInt(cursor.getColumnIndex(ID));
			this.chartName = cursor.getString(cursor.getColumnIndex(CHART_NAME));
			this.currencyPair = cursor.getString(cursor.getColumnIndex(CURRENCY_PAIR));
			this.fileName = cursor.getString(cursor.getColumnIndex(FILE_NAME));
			this.modeTime = cursor.getLong(cursor.getColumnIndex(MODE_TIME));
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Matches the row by id and stamps the current time. Only a -1 result is treated as failure,
	 * so an update that touches zero rows still returns true.
	 */
	public boolean update(){
		boolean success = false;
		long mModeTime = System.currentTimeMillis();
		long rowCount = DbAdapter.getSingleInstance().updateChartInfo(id, chartName,currencyPair, fileName, mModeTime);
		if(rowCount != -1)
			success = true;
		return success;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getChartName() {
		return chartName;
	}

	public void setChartName(String chartName) {
		this.chartName = chartName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getCurrencyPair() {
		return currencyPair;
	}

	public void setCurrencyPair(String currencyPair) {
		this.currencyPair = currencyPair;
	}

	public long getModeTime() {
		return modeTime;
	}

	public void setModeTime(long modeTime) {
		this.modeTime = modeTime;
	}

	
	
}
