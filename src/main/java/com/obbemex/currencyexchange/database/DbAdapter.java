/*
 * Wraps a writable SQLite database in insert, update, fetch and delete helpers for six tables:
 * currencyexchange, currencypair, systems, chart, pricealert and newsalerts. Writes build a
 * ContentValues map of column name to value and hand it to SQLiteDatabase. Reads run a query, move
 * the Cursor to its first row and let each model class fill itself through its load method, so the
 * column projections named here decide what those objects can read. Most list fetchers return an
 * immutable empty list when nothing matched; some single-row fetchers return null on a miss and
 * others return an unloaded object. getSingleInstance hands out one lazily built adapter, though
 * the public constructor can also build more.
 */
package com.obbemex.currencyexchange.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.obbemex.currencyexchange.MyApplication;
import com.obbemex.currencyexchange.model.ChartObject;
import com.obbemex.currencyexchange.model.CurrencyPairObject;
import com.obbemex.currencyexchange.model.DBObject;
import com.obbemex.currencyexchange.model.SimpleCurrencyPair;
import com.obbemex.currencyexchange.model.SystemObject;
import com.obbemex.currencyexchange.newsalert.NewsAlert;
import com.obbemex.currencyexchange.pricealert.PriceAlert;
import com.obbemex.currencyexchange.utils.CsvReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps no state besides the database handle and the static instance, so every method reads or
 * writes the tables directly.
 */
public class DbAdapter {
	
	/**
	 * Taken once in the constructor from MyApplication; every method below uses it, and none of
	 * them closes it.
	 */
	private SQLiteDatabase db;
	private static DbAdapter dbAdapter;
	
	public DbAdapter(){
		db = MyApplication.getWritableDatabase();
	}
	
	public static DbAdapter getSingleInstance(){
		// The first call builds the adapter and stores it, so every later call returns that same
		// object.
		if(dbAdapter == null){
			dbAdapter = new DbAdapter();
		}
		return dbAdapter;
	}
	
	/**
	 * The id is left out, so the database assigns it; the result is the new row id, or -1 as
	 * SQLiteDatabase.insert reports a failed insert.
	 */
	public long insertCurrency(String currencyCode, String currencyName, String currencyFullName, String countryCode, int flag_id, int favorite, long modeTime){
		ContentValues cv = new ContentValues();
		cv.put("currency_code", currencyCode);
		cv.put("currency_name", currencyName);
		cv.put("currency_full_name", currencyFullName);
		cv.put("country_code", countryCode);
		cv.put("flag_id", flag_id);
		cv.put("favorite", favorite);
		cv.put("mode_time", modeTime);		
		return db.insert("currencyexchange", null, cv);
		
	}
	
	/**
	 * Every column is rewritten, id included with the same value; the result is the number of rows
	 * changed, 0 when no row has that id.
	 */
	public long updateCurrency(int id, String currencyCode, String currencyName,
			String currencyFullName, String countryCode, int flag_id,
			int favorite, long mModeTime) {
		
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("currency_code", currencyCode);
		cv.put("currency_name", currencyName);
		cv.put("currency_full_name", currencyFullName);
		cv.put("country_code", countryCode);
		cv.put("flag_id", flag_id);
		cv.put("favorite", favorite);
		cv.put("mode_time", mModeTime);		
		return db.update("currencyexchange", cv, "id=" + id, null);
	}

	/** get list of favorite or non-favorite currencies: sort by currency_code**/
	public List<DBObject> fetchDBObjectList(boolean isFavorite) {
		// Rows come from fetchDbo(boolean), one new DBObject per row, so the list keeps that
		// query's currency_code order.
		List<DBObject> ls = new ArrayList<DBObject>();
		
		Cursor c = fetchDbo(isFavorite);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			try {				
				while (!c.isAfterLast()) {
					DBObject dbo = new DBObject();
					dbo.load(c);
					ls.add(dbo);
					c.moveToNext();
				}
			} finally {
				// Closing in finally releases the cursor even if a load call throws partway
				// through the walk.
				c.close();
			}
		}
		// An empty result is swapped for Collections.emptyList(), which is immutable, so callers
		// must not add to the list they get back in that case.
		if (ls.size() <= 0) {
			ls = Collections.emptyList();
		}
		return ls;
	}
	
	/** get list of all currencies: sort by id **/
	public List<DBObject> fetchDBObjectListAll() {
		// Same walk as fetchDBObjectList but over fetchDbo(), so favorites and non-favorites both
		// appear, in id order.
		List<DBObject> ls = new ArrayList<DBObject>();
		
		Cursor c = fetchDbo();
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			try {				
				while (!c.isAfterLast()) {
					DBObject dbo = new DBObject();
					dbo.load(c);
					ls.add(dbo);
					c.moveToNext();
				}
			} finally {
				c.close();
			}
		}
		if (ls.size() <= 0) {
			ls = Collections.emptyList();
		}
		return ls;
	}
	
	/**
	 * The code is bound as an argument; if several rows share it only the first the query returns
	 * is loaded, and on no match the caller gets a fresh DBObject as its constructor leaves it,
	 * never null.
	 */
	public DBObject fetchSingleDboData(String currencyCode){
		DBObject dbo = new DBObject();
		String where  = "currency_code = ?";  				
		Cursor c = db.query("currencyexchange",
				new String[]{"id", "currency_code", "currency_name", "currency_full_name", "country_code", "flag_id",
				"favorite", "mode_time"}, where, 
			new String[]{ String.valueOf(currencyCode) }, null, null, null);
		
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			dbo.load(c);			
		}
		c.close();
		return dbo;
	}
	
	/**
	 * Same lookup keyed on country_code; a country stored with more than one currency yields just
	 * the first row the query returns.
	 */
	public DBObject fetchSingleDboDataWhereCountryCode(String countryCode){
		DBObject dbo = new DBObject();
		String where  = "country_code = ?";  				
		Cursor c = db.query("currencyexchange",
				new String[]{"id", "currency_code", "currency_name", "currency_full_name", "country_code", "flag_id",
				"favorite", "mode_time"}, where, 
			new String[]{ String.valueOf(countryCode) }, null, null, null);
		
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			dbo.load(c);			
		}
		c.close();
		return dbo;
	}
	
	/** get Cursor => sort by id **/
	public Cursor fetchDbo(){
		// The open cursor goes to the caller, who must close it; fetchDBObjectListAll does so in
		// its finally block.
		return db.query("currencyexchange",
				new String[]{"id", "currency_code", "currency_name", "currency_full_name", "country_code", "flag_id",
				"favorite", "mode_time"}, null, null, null, null, "id");
	}
	
	/** get Cursor == sort by currency_code**/
	public Cursor fetchDbo(boolean isFavorite){		
		final String selection = "favorite=?";
        final String[] selectionArgs;        
        // The favorite column holds 1 or 0, so the flag picks one of those two strings; true
        // selects rows where favorite is 1.
        if(isFavorite==true){
        	selectionArgs = new String[] { "1" };
        } else {
        	selectionArgs = new String[] { "0" };
        }
		// As with fetchDbo(), the caller owns the returned cursor and must close it.
		return db.query("currencyexchange",
				new String[]{"id", "currency_code", "currency_name", "currency_full_name", "country_code", "flag_id",
				"favorite", "mode_time"}, selection, selectionArgs, null, null, "currency_code ASC");
	}
	
	
	

	/**
	 * Reads the current row for the code, changes only its favorite field and saves it through
	 * DBObject.update, so other columns keep their stored values; returns false when no row has
	 * that code, otherwise what update reports.
	 */
	public boolean updateFavorite(String currencyCode, boolean wishAddFavorite){
		boolean isUpdated = false;
		int isFavorite;				
		if(wishAddFavorite)
			isFavorite = 1;
		else
			isFavorite = 0;
		String where  = "currency_code = ?";						
		Cursor c = db.query("currencyexchange",
				new String[]{"id", "currency_code", "currency_name", "currency_full_name", "country_code", "flag_id",
				"favorite", "mode_time"}, where, 
				new String[]{ String.valueOf(currencyCode) }, null, null, null);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();			
			DBObject dbo = new DBObject();
			dbo.load(c);
			dbo.setFavorite(isFavorite);
			isUpdated = dbo.update();
		}
		c.close();
		return isUpdated;
	}
	
	/**
	 * rowId is an int, so the where clause is a plain numeric match; returns how many rows were
	 * deleted.
	 */
	public long deleteDBObject(int rowId) throws SQLException{
		return db.delete("currencyexchange", "id = " + rowId, null);
	}
	
	/**
	 * Removes every row with the given code; returns the count removed.
	 */
	public long deleteDBObject(String currencyCode) throws SQLException{
		return db.delete("currencyexchange", "currency_code = ?", new String[]{ currencyCode });
	}
	
	/**
	 * Drops the table itself, not just its rows. IF EXISTS makes a missing table count as success,
	 * and any SQLException is caught and turned into false.
	 */
	public Boolean deleteSingleTable(String tableName){
		boolean result = false;
		try {
			db.execSQL("DROP TABLE IF EXISTS " + tableName);
		    result = true;
		}
		catch (SQLException e) {
		}
		return result;
	}
	

	/** currency_pair_table **/
	public long insertCurrencyPair(String currencyPair, double rate, long mModeTime){
		// The pair string is stored as given, for example USDEUR as built by
		// fetchListOfSimpleCurrenciesPair; the id is assigned by the database.
		ContentValues cv = new ContentValues();
		cv.put("currency_pair", currencyPair);
		cv.put("rate", rate);		
		cv.put("mode_time", mModeTime);		
		return db.insert("currencypair", null, cv);
	}
	
	public List<CurrencyPairObject> fetchCurrencyPair(){
		List<CurrencyPairObject> ls = new ArrayList<CurrencyPairObject>();
		// No order is given, so rows come back in whatever order SQLite returns them.
		Cursor c = db.query("currencypair", new String[]{"id", "currency_pair", "rate", "mode_time"}, null, null, null, null, null);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			try {				
				while (!c.isAfterLast()) {
					CurrencyPairObject pair = new CurrencyPairObject();
					pair.load(c);
					ls.add(pair);
					c.moveToNext();
				}
			} finally {
				c.close();
			}
		}
		if (ls.size() <= 0)
			ls = Collections.emptyList();	
		return ls;
	}
	
	public CurrencyPairObject fetchSinglePairData(String currencyPair){
		// Unlike the currency lookups, a miss here returns null rather than an empty object, so
		// callers must check before use.
		CurrencyPairObject pair = new CurrencyPairObject();
		Cursor c = db.query("currencypair", new String[]{"id", "currency_pair", "rate", "mode_time"}, 
				"currency_pair=?", new String[]{ String.valueOf(currencyPair) }, null, null, null);		
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();			
			pair.load(c);	
		} else {
			pair = null;
		}
		c.close();
		return pair;
	}
	
	public long updateCurrencyPair(int id, String currencyPair, double rate, long mModeTime){
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("currency_pair", currencyPair);
		cv.put("rate", rate);		
		cv.put("mode_time", mModeTime);		
		// The row is matched on currency_pair, not on id, and the id passed in is written into
		// that row, so an id different from the stored one changes the row's id.
		return db.update("currencypair", cv, "currency_pair = ?", new String[]{ String.valueOf(currencyPair) });
	}
	
	/** system table **/
	public long insertSystemInfo(int numberOfDecimals, int timeFormat, int language, 
			int isAutoUpdate, int updateFreq, long mModeTime){
		// mModeTime is stored in update_time, the timestamp column this table uses; returns the
		// new row id.
		ContentValues cv = new ContentValues();
		cv.put("number_of_decimals", numberOfDecimals);
		cv.put("time_format", timeFormat);		
		cv.put("language", language);
		cv.put("is_auto_update", isAutoUpdate);
		cv.put("update_freq", updateFreq);
		cv.put("update_time", mModeTime);
		return db.insert("systems", null, cv);
	}

	public long updateSystemInfo(int numberOfDecimals, int timeFormat, 
			int language, int isAutoUpdate, int updateFreq, long mModeTime ){
		// Settings live in the row with id 1; if no such row exists nothing is updated and 0 is
		// returned.
		int id = 1;
		ContentValues cv = new ContentValues();		
		cv.put("number_of_decimals", numberOfDecimals);
		cv.put("time_format", timeFormat);		
		cv.put("language", language);
		cv.put("is_auto_update", isAutoUpdate);
		cv.put("update_freq", updateFreq);
		cv.put("update_time", mModeTime);
		return db.update("systems", cv, "id=" + id, null);
	}
	
	public SystemObject fetchSystemObjectInfo(){
		SystemObject systemObj = new SystemObject();
		// Reads that same id-1 row; when it is absent the SystemObject comes back as its
		// constructor built it.
		int rowId = 1;
		Cursor c = db.query("systems",
				new String[]{"id", "number_of_decimals", "time_format", "language", "is_auto_update", "update_freq",
				"update_time"}, "id=" + rowId, null, null, null, null);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();			
			systemObj.load(c);
		}
		c.close();
		return systemObj;
	}
	
	public boolean deleteTable(String tableName){
		// Counts rows first and runs the delete only when the count is above zero, so an empty
		// table returns true with no write, while a null cursor gives false. Unlike
		// deleteSingleTable, the table itself stays.
		boolean result = true;
		Cursor c = db.rawQuery("select count(*) from " + tableName, null);
		if(c!=null){
			c.moveToFirst();
			int count = c.getInt(0);
			c.close();
			if(count>0){
				if(db.delete(tableName, null, null)<=-1) //delete all rows in a table
					result = false;
				else
					result = true;				
			}			
		} else
			result = false;		
		return result;
	}
	
	
	/*  chart  */
	
	public long insertChartInfo(String chartName, String currencyPair, String fileName, long mModeTime){
		// The row id is assigned by the database and returned, or -1 when the insert fails.
		ContentValues cv = new ContentValues();
		cv.put("chart_name", chartName);
		cv.put("currency_pair", currencyPair);
		cv.put("file_name", fileName);
		cv.put("mode_time", mModeTime);		
		return db.insert("chart", null, cv);
	}
	
	public long updateChartInfo(int id, String chartName, String currencyPair, String fileName, long mModeTime){
		// Matched by id; unlike the other updates, the id column is left out of the values.
		ContentValues cv = new ContentValues();		
		cv.put("chart_name", chartName);
		cv.put("currency_pair", currencyPair);
		cv.put("file_name", fileName);
		cv.put("mode_time", mModeTime);		
		return db.update("chart", cv, "id=" + id, null);

	}
	
	public ChartObject fetchSingleChartData(String chartName){
		// Keyed on chart_name; returns null when no chart has that name.
		ChartObject co = new ChartObject();
		Cursor c = db.query("chart", new String[]{"id", "chart_name", "currency_pair", "file_name", "mode_time"}, 
				"chart_name=?", new String[]{ String.valueOf(chartName) }, null, null, null);		
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();			
			co.load(c);	
		} else {
			co = null;
		}
		c.close();
		return co;
	}
	
	public List<ChartObject> fetchChart(){
		List<ChartObject> ls = new ArrayList<ChartObject>();
		Cursor c = db.query("chart", new String[]{"id", "chart_name", "currency_pair", "file_name", "mode_time"}, null, 
				null, null, null, null);
		if (c != null && c.getCount() > 0) {
			ChartObject co = new ChartObject();
			c.moveToFirst();
			co.load(c);		
			ls.add(co);
		}		
		c.close();
		// When the table is empty the result is the immutable empty list.
		if (ls.size() <= 0){
			ls = Collections.emptyList();
		}
		return ls;
	}
		
	/** =====  get Simple list of USD currency pairs ========== **/
	public List<SimpleCurrencyPair> fetchListOfSimpleCurrenciesPair(){
		
		// Pairs are built from the stored currencies in id order, with USD as the base of each.
		List<DBObject> list = fetchDBObjectListAll();
		List<SimpleCurrencyPair> result = new ArrayList<SimpleCurrencyPair>();
		
		int size = list.size();
        for (int i = 0; i < size; i++) {
        	
        	String strCode = list.get(i).getCurrencyCode();
        	
        	// USD is skipped because it would pair with itself; the match ignores case. Example:
        	// code EUR gives currency code EUR and pair USDEUR.
        	if(strCode.equalsIgnoreCase("USD")){
        		continue;
        	}else{
        		SimpleCurrencyPair pair = new SimpleCurrencyPair();
        		
        		pair.setCurrencyCode(strCode);
        		pair.setPair("USD" + strCode);
        		
        		result.add(pair);
        		
        	}
        	
        }
		// A new ArrayList is returned even when empty, unlike the fetchers above.
		return result;
	}
	
	/**
	 * Reads a comma-separated file from the app's assets and turns each currency code in it into a
	 * USD-based pair.
	 */
	public List<SimpleCurrencyPair> convertCsvFileToCurrencyPairList(Context context, String csvFileName) {
		
		List<SimpleCurrencyPair> ls = new ArrayList<SimpleCurrencyPair>();
		boolean header = false;
		try {
			CsvReader reader = new CsvReader(new InputStreamReader(context.getAssets().open(csvFileName)), ',');
			reader.setEscapeMode(1);
			final String USD = "USD";
			// The first record is treated as a header: header starts false, the first pass only
			// sets it true, and every later record is used.
			while (reader.readRecord()) {				
				
				if (header) {					
					// Each record after the header must have at least two fields; index 1 holds
					// the currency code.
					final String currencyCode = reader.getValues()[1];
					
					// This USD check is case sensitive, unlike the one in
					// fetchListOfSimpleCurrenciesPair.
					if(currencyCode.equals(USD)){
						continue;
					}else{
						SimpleCurrencyPair pair = new SimpleCurrencyPair();
						pair.setCurrencyCode(currencyCode);
						pair.setPair(USD + currencyCode);
						ls.add(pair);
					}
					
				} else {
					header = true;
				}
			}
			
		} catch (IOException e) {		
		}
		
		return ls;
	}


	
	/** ===== PRICE ALERT functions are below ===== **/
	
	public long insertPriceAlertObject(String uuid, String currencyCodeFrom, String currencyCodeTo, 
			int isServiceOn, double upperTargetPrice, double lowerTargetPrice,
			int isActivateUpperPrice, int isActivateLowerPrice, 
			int isTriggeredUpperPrice, int isTriggeredLowerPrice, long modeTime){
		
		// Flags such as is_service_on and the activate and triggered pairs are stored as ints; the
		// uuid is the key fetchPriceAlert later looks up by.
		ContentValues cv = new ContentValues();
		cv.put("uuid", uuid);
		cv.put("currency_code_from", currencyCodeFrom);
		cv.put("currency_code_to", currencyCodeTo);
		cv.put("is_service_on", isServiceOn);		
		cv.put("upper_target_price", upperTargetPrice);
		cv.put("lower_target_price", lowerTargetPrice);
		cv.put("is_activate_upper_price", isActivateUpperPrice);
		cv.put("is_activate_lower_price", isActivateLowerPrice);
		cv.put("is_triggered_upper_price", isTriggeredUpperPrice);
		cv.put("is_triggered_lower_price", isTriggeredLowerPrice);		
		cv.put("mode_time", modeTime);	
		
		return db.insert("pricealert", null, cv);
	}

	public long updatePriceAlertObject(int id, String uuid, String currencyCodeFrom, String currencyCodeTo, 
			int isServiceOn, double upperTargetPrice, double lowerTargetPrice,
			int isActivateUpperPrice, int isActivateLowerPrice, int isTriggeredUpperPrice, 
			int isTriggeredLowerPrice, long modeTime){
		
		// Matched by id and every column is rewritten, uuid included; returns the number of rows
		// changed.
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("uuid", uuid);
		cv.put("currency_code_from", currencyCodeFrom);
		cv.put("currency_code_to", currencyCodeTo);
		cv.put("is_service_on", isServiceOn);
		cv.put("upper_target_price", upperTargetPrice);
		cv.put("lower_target_price", lowerTargetPrice);
		cv.put("is_activate_upper_price", isActivateUpperPrice);		
		cv.put("is_activate_lower_price", isActivateLowerPrice);
		cv.put("is_triggered_upper_price", isTriggeredUpperPrice);
		cv.put("is_triggered_lower_price", isTriggeredLowerPrice);		
		cv.put("mode_time", modeTime);		
				
		return db.update("pricealert", cv, "id=" + id, null);
	}
	
	public long deletePriceAlertObject(int rowId) throws SQLException{
		// Deletes by numeric id; returns the number of rows removed.
		return db.delete("pricealert", "id = " + rowId, null);
	}
	
	public PriceAlert fetchPriceAlert(String uuid) {		
		// The projection comes from PriceAlert itself; a miss returns an unloaded PriceAlert
		// rather than null.
		PriceAlert priceAlert = new PriceAlert();		
		String where = "uuid = ?";
		Cursor c = db.query("pricealert", PriceAlert.PROJECTION, where, new String[]{ String.valueOf(uuid) }, null, 
				null, null);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			priceAlert.load(c);			
		}
		c.close();
		return priceAlert;
	}
	
	public List<PriceAlert> fetchListPriceAlert(){		
		List<PriceAlert> ls = new ArrayList<PriceAlert>();
		// The table is checked first so that a missing pricealert table gives an empty list
		// instead of an SQLiteException from the query.
		final boolean isExist = isPriceAlertTableExist();
		
		if(!isExist){
			ls = Collections.emptyList();
		}else{ 
			// Alerts are sorted by their source currency code.
			final String sort = "currency_code_from ASC";		
			Cursor c = db.query("pricealert", PriceAlert.PROJECTION, null, null, null, null, sort);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				try {			
					while (!c.isAfterLast()) {				
						PriceAlert priceAlert = new PriceAlert();
						priceAlert.load(c);
						ls.add(priceAlert);
						c.moveToNext();
					}
				} finally {
					c.close();
				}
			}
			if (ls.size() <= 0)
				ls = Collections.emptyList();				
		}
		return ls;
	}
	
	/**
	 * Whether this returns true depends only on the query running: an aggregate count always
	 * yields exactly one row, so an existing table, empty or full, gives true, and a missing one
	 * false.
	 */
	public boolean isPriceAlertTableExist(){
		
		try {
			Cursor cursor = db.rawQuery("select count(*) from pricealert", null);
			
			if(cursor!=null){
				
				if(cursor.getCount()>0){
					// Closed on both branches so the cursor does not stay open after the check.
					cursor.close();
					return true;
				}else{
					cursor.close();
					return false;
				}		
				
			}else
				return false;
		} catch (SQLiteException e) {
			// Querying a missing table throws SQLiteException, and that is what turns into false
			// here.
			return false;
		}
	}
	
	
	/** ===== NEWS ALERT functions are below ===== **/
	
	public long updateNewsAlert(int id, String currencyCode, int updateFrequency, long startTime, long lastNewsPubTime, int isEnabled, long modeTime){
		// The updateFrequency argument goes into the alert_frequency column; the row is matched by
		// id and the count changed is returned.
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("currency_code", currencyCode);		
		cv.put("alert_frequency", updateFrequency);
		
		cv.put("start_time", startTime);
		cv.put("last_news_pub_time", lastNewsPubTime);		
		cv.put("is_enabled", isEnabled);
		cv.put("mode_time", modeTime);
		
		return db.update("newsalerts", cv, "id=" + id, null);
	}
	
	public long insertNewsAlert(String currencyCode, int alertFrequency, long startTime, long lastNewsPubTime, int isEnabled, long modeTime){
		// start_time and last_news_pub_time are stored as the given longs; returns the new id, or
		// -1 on failure.
		ContentValues cv = new ContentValues();		
		cv.put("currency_code", currencyCode);		
		cv.put("alert_frequency", alertFrequency);
		
		cv.put("start_time", startTime);
		cv.put("last_news_pub_time", lastNewsPubTime);		
		cv.put("is_enabled", isEnabled);
		cv.put("mode_time", modeTime);
		return db.insert("newsalerts", null, cv);
	}
	
	public long deleteNewsAlert(int id) throws SQLException{
		// Deletes by numeric id; returns the number of rows removed.
		return db.delete("newsalerts", "id = " + id, null);
	}
	
	public List<NewsAlert> fetchNewsAlertList() {
		List<NewsAlert> ls = new ArrayList<NewsAlert>();		
		// Every news alert, enabled or not, sorted by currency code.
		Cursor c = db.query("newsalerts", NewsAlert.PROJECTION, null, null, null, 
				null, "currency_code ASC");
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			try {			
				while (!c.isAfterLast()) {				
					NewsAlert newsAlert = new NewsAlert();
					newsAlert.load(c);
					ls.add(newsAlert);
					c.moveToNext();
				}
			} finally {
				c.close();
			}
		}
		if (ls.size() <= 0) {
			ls = Collections.emptyList();
		}
		return ls;
	}
	
	public List<NewsAlert> fetchNewsAlertList_BY_ENABLED() {
		// is_enabled holds an int, and the bound string 1 matches rows stored with 1.
		final String selection = "is_enabled=?";
		final String ENABLED = "1";
        final String[] selectionArgs = new String[]{ ENABLED };
        
		List<NewsAlert> ls = new ArrayList<NewsAlert>();		
		Cursor c = db.query("newsalerts", NewsAlert.PROJECTION, selection, selectionArgs, null, 
				null, "currency_code ASC");
		
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			try {			
				while (!c.isAfterLast()) {				
					NewsAlert newsAlert = new NewsAlert();
					newsAlert.load(c);
					ls.add(newsAlert);
					c.moveToNext();
				}
			} finally {
				c.close();
			}
		}
		
		if (ls.size() <= 0) {
			ls = Collections.emptyList();
		}
		return ls;
	}
	
	public NewsAlert fetchNewsAlert(int id) {		
		NewsAlert newsAlert = new NewsAlert();		
		// Looks up by id and returns null when no row has it.
		String where = "id = " + id;
		Cursor c = db.query("newsalerts", NewsAlert.PROJECTION, where, null, null, 
				null, null);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			newsAlert.load(c);			
		} else {
			newsAlert = null;
		}
		c.close();
		return newsAlert;
	}
	
	public NewsAlert fetchNewsAlert(String currencyCode) {		
		NewsAlert newsAlert = new NewsAlert();		
		String where = "currency_code = ?";
		// If several alerts share a code only the first row returned is loaded, and a miss returns
		// null.
		Cursor c = db.query("newsalerts", NewsAlert.PROJECTION, where, new String[]{ String.valueOf(currencyCode) }, null, 
				null, null);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			newsAlert.load(c);			
		} else {
			newsAlert = null;
		}
		c.close();
		return newsAlert;
	}
}
