/*
 * Maps one row of the "pricealert" table to a mutable object and back. The column-name constants
 * and PROJECTION describe the row. load fills the fields from a Cursor, turning the 0/1 integer
 * flags into booleans, and insert and update turn them back into 0/1 before passing every value to
 * the DbAdapter singleton. delete removes the row by id. insert and update stamp the current time
 * as mode_time instead of writing the modeTime field, so after either call the stored time and the
 * field can differ.
 */
package com.obbemex.currencyexchange.pricealert;

import android.database.Cursor;

import com.obbemex.currencyexchange.database.DbAdapter;

//
// Data object related to Price Alerts database table
public class PriceAlert {

	public static final String TABLE_NAME 		 	= "pricealert";
	public static final String ID 		 			= "id";
	public static final String UUID 		 		= "uuid";
	public static final String CURRENCY_CODE_FROM 	= "currency_code_from";
	public static final String CURRENCY_CODE_TO 	= "currency_code_to";
	public static final String UPPER_TARGET_PRICE 	= "upper_target_price";
	public static final String LOWER_TARGET_PRICE 	= "lower_target_price";
	public static final String IS_TRIGGERED_UPPER_PRICE = "is_triggered_upper_price";
	public static final String IS_TRIGGERED_LOWER_PRICE = "is_triggered_lower_price";
	public static final String IS_ACTIVATE_UPPER_PRICE 	= "is_activate_upper_price";
	public static final String IS_ACTIVATE_LOWER_PRICE 	= "is_activate_lower_price";
	public static final String IS_SERVICE_ON 		= "is_service_on";
	public static final String MODE_TIME 		 	= "mode_time";
	
	// Stored values of the triggered flags (0 = not triggered, 1 = triggered)
	public static final int TRIGGERED_NOT 			= 0;
	public static final int TRIGGERED 				= 1;
	// Stored values of the activate flags (0 = not activated, 1 = activated)
	public static final int ACTIVATED_NOT 			= 0;
	public static final int ACTIVATED 				= 1;
	// Stored values of the service flag (0 = off, 1 = on)
	public static final int SERVICE_OFF 			= 0;
	public static final int SERVICE_ON 				= 1;
	
	/**
	 * load finds columns by name rather than by position, so the order here does not matter, but a
	 * query must include every column that load reads.
	 */
	public static final String[] PROJECTION	 = {ID, UUID, CURRENCY_CODE_FROM, CURRENCY_CODE_TO, 
												IS_SERVICE_ON,
												UPPER_TARGET_PRICE, LOWER_TARGET_PRICE, 
												IS_TRIGGERED_UPPER_PRICE, IS_TRIGGERED_LOWER_PRICE,
												IS_ACTIVATE_UPPER_PRICE, IS_ACTIVATE_LOWER_PRICE, 
												MODE_TIME};
    
    /**
     * Row key read by update and delete. insert does not send it, so a newly inserted object keeps
     * its old id until it is reloaded.
     */
    public int id;
    public String uuid;
    public String currencyCodeFrom;
    public String currencyCodeTo;
    public double upperTargetPrice;
    public double lowerTargetPrice;
    public boolean isActivateUpperPrice;
    public boolean isActivateLowerPrice;
    public boolean isTriggeredUpperPrice;
    public boolean isTriggeredLowerPrice;
    public boolean isServiceOn;
    // Holds the time of when an alert was modified.
    public long modeTime;
    
    /**
     * Fields start at 0, null and false; load or the setters fill them in.
     */
    public PriceAlert() {
    }
    
    /**
     * The parameter order is not the field order: isServiceOn comes before the prices and modeTime
     * comes last, so callers must follow this list.
     */
    public PriceAlert(final int id, final String uuid, final String currencyCodeFrom, final String currencyCodeTo, 
    		final boolean isServiceOn, final double upperTargetPrice, 
    		final double lowerTargetPrice, final boolean isActivateUpperPrice, final boolean isActivateLowerPrice,
    		final boolean isTriggeredUpperPrice, final boolean isTriggeredLowerPrice,
    		final long modeTime) {
    	this.id = id;
    	this.uuid = uuid;
    	this.currencyCodeFrom = currencyCodeFrom;
    	this.currencyCodeTo = currencyCodeTo;
    	this.isServiceOn = isServiceOn;
    	this.upperTargetPrice = upperTargetPrice;
    	this.lowerTargetPrice = lowerTargetPrice;
    	this.isActivateUpperPrice = isActivateUpperPrice;
    	this.isActivateLowerPrice = isActivateLowerPrice;
    	this.isTriggeredUpperPrice = isTriggeredUpperPrice;
    	this.isTriggeredLowerPrice = isTriggeredLowerPrice;
    	this.modeTime = modeTime;
    }
    
    
	public int getId() {
		return id;
	}
	

	
	public String getUuid() {
		return uuid;
	}

	public String getCurrencyCodeFrom() {
		return currencyCodeFrom;
	}
	
	public String getCurrencyCodeTo() {
		return currencyCodeTo;
	}
	
	public boolean isServiceOn() {
		return isServiceOn;
	}
	
	public long getModeTime() {
		return modeTime;
	}
	
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	public void setCurrencyCodeFrom(String currencyCodeFrom) {
		this.currencyCodeFrom = currencyCodeFrom;
	}
	
	public void setCurrencyCodeTo(String currencyCodeTo) {
		this.currencyCodeTo = currencyCodeTo;
	}
	
	public void setIsServiceOn(boolean isServiceOn) {
		this.isServiceOn = isServiceOn;
	}
	
	public boolean isTriggeredLowerPrice() {
		return isTriggeredLowerPrice;
	}
	
	public boolean isTriggeredUpperPrice() {
		return isTriggeredUpperPrice;
	}
	
	public double getUpperTargetPrice() {
		return upperTargetPrice;
	}
	
	public double getLowerTargetPrice() {
		return lowerTargetPrice;
	}
	
	public void setUpperTargetPrice(double upperTargetPrice) {
		this.upperTargetPrice = upperTargetPrice;
	}
	
	public void setIsTriggeredLowerPrice(boolean isTriggeredLowerPrice) {
		this.isTriggeredLowerPrice = isTriggeredLowerPrice;
	}
	
	public void setIsTriggeredUpperPrice(boolean isTriggeredUpperPrice) {
		this.isTriggeredUpperPrice = isTriggeredUpperPrice;
	}
	
	public void setLowerTargetPrice(double lowerTargetPrice) {
		this.lowerTargetPrice = lowerTargetPrice;
	}
	
	public boolean isActivateUpperPrice() {
		return isActivateUpperPrice;
	}
	
	public boolean isActivateLowerPrice() {
		return isActivateLowerPrice;
	}
	
	public void setIsActivateUpperPrice(boolean isActivateUpperPrice) {
		this.isActivateUpperPrice = isActivateUpperPrice;
	}
	
	public void setIsActivateLowerPrice(boolean isActivateLowerPrice) {
		this.isActivateLowerPrice = isActivateLowerPrice;
	}
	
	public void setModeTime(long modeTime) {
		this.modeTime = modeTime;
	}
	
	
	/**
	 * The cursor must already be on a row. If any lookup throws, the stack trace is printed and
	 * the fields read before the failure keep their new values while the rest keep their old ones,
	 * so the object can end up half loaded.
	 */
	public void load(Cursor cursor) {
    	try {
	    	
	    	id = cursor.getInt(cursor.getColumnIndex(ID));
	    	uuid =  cursor.getString(cursor.getColumnIndex(UUID));
	    	currencyCodeFrom =  cursor.getString(cursor.getColumnIndex(CURRENCY_CODE_FROM));
	    	currencyCodeTo =  cursor.getString(cursor.getColumnIndex(CURRENCY_CODE_TO));
   
	    	upperTargetPrice =  cursor.getDouble(cursor.getColumnIndex(UPPER_TARGET_PRICE));
	    	lowerTargetPrice =  cursor.getDouble(cursor.getColumnIndex(LOWER_TARGET_PRICE));
	    	
	    	final int _isServiceOn =  cursor.getInt(cursor.getColumnIndex(IS_SERVICE_ON));
	    	// Only the exact stored value 1 maps to true; any other value, such as 0 or 2, reads
	    	// as false. The same rule applies to the three flags below.
	    	if (_isServiceOn == SERVICE_ON) {
	    		isServiceOn = true;
			} else {
				isServiceOn = false;
			}
	    	
	    	final int _isActivateUpperPrice =  cursor.getInt(cursor.getColumnIndex(IS_ACTIVATE_UPPER_PRICE));
	    	if (_isActivateUpperPrice == ACTIVATED) {
	    		isActivateUpperPrice = true;
			} else {
				isActivateUpperPrice = false;
			}
	    	final int _isActivateLowerPrice =  cursor.getInt(cursor.getColumnIndex(IS_ACTIVATE_LOWER_PRICE));
	    	if (_isActivateLowerPrice == ACTIVATED) {
	    		isActivateLowerPrice = true;
			} else {
				isActivateLowerPrice = false;
			}
	    	
	    	final int _isTriggeredLowerPrice =  cursor.getInt(cursor.getColumnIndex(IS_TRIGGERED_LOWER_PRICE));
	    	if (_isTriggeredLowerPrice == TRIGGERED) {
				isTriggeredLowerPrice = true;
			} else {
				isTriggeredLowerPrice = false;
			}
	    	
	    	final int _isTriggeredUpperPrice =  cursor.getInt(cursor.getColumnIndex(IS_TRIGGERED_UPPER_PRICE));
	    	if (_isTriggeredUpperPrice == TRIGGERED) {
				isTriggeredUpperPrice = true;
			} else {
				isTriggeredUpperPrice = false;
			}
	    	
			
			// This is the time written by the last insert or update, not a time chosen by the
			// caller.
			modeTime =  cursor.getLong(cursor.getColumnIndex(MODE_TIME));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Any adapter result of 0 or more returns true; only a negative result returns false.
	 */
	public boolean delete() {
		return DbAdapter.getSingleInstance().deletePriceAlertObject(getId()) > -1;
	}
	
	
    /**
     * mode_time is set to the current time, so for example a field value of 0 is never stored. The
     * id is not passed, and the call succeeds unless the adapter returns exactly -1.
     */
    public boolean insert() {
    	final long mModeTime = System.currentTimeMillis();		// Now
    	// These encode each boolean as the same 0/1 value that load decodes, so an insert followed
    	// by a load returns the same flags.
    	final int _isServiceOn = isServiceOn() ? SERVICE_ON : SERVICE_OFF;
    	final int _isTriggeredLowerPrice = isTriggeredLowerPrice() ? TRIGGERED : TRIGGERED_NOT;
    	final int _isTriggeredUpperPrice = isTriggeredUpperPrice() ? TRIGGERED : TRIGGERED_NOT;
    	final int _isActivateUpperPrice = isActivateUpperPrice() ? ACTIVATED : ACTIVATED_NOT;
    	final int _isActivateLowerPrice = isActivateLowerPrice() ? ACTIVATED : ACTIVATED_NOT;
    	return (DbAdapter.getSingleInstance().insertPriceAlertObject(uuid, currencyCodeFrom, currencyCodeTo, 
    												_isServiceOn, upperTargetPrice, lowerTargetPrice, 
    												_isActivateUpperPrice, _isActivateLowerPrice,
    												_isTriggeredUpperPrice, _isTriggeredLowerPrice,
    												mModeTime) != -1);
    }
    
    
    /**
     * The row is chosen by id and every other column is rewritten, including uuid and the currency
     * codes. Each call stores a fresh time, and the call succeeds unless the adapter returns
     * exactly -1.
     */
    public boolean update() {
    	final long mModeTime = System.currentTimeMillis();
    	final int _isServiceOn = isServiceOn() ? SERVICE_ON : SERVICE_OFF;
    	final int _isTriggeredLowerPrice = isTriggeredLowerPrice() ? TRIGGERED : TRIGGERED_NOT;
    	final int _isTriggeredUpperPrice = isTriggeredUpperPrice() ? TRIGGERED : TRIGGERED_NOT;
    	final int _isActivateUpperPrice = isActivateUpperPrice() ? ACTIVATED : ACTIVATED_NOT;
    	final int _isActivateLowerPrice = isActivateLowerPrice() ? ACTIVATED : ACTIVATED_NOT;
    	
    	return (DbAdapter.getSingleInstance().updatePriceAlertObject(id, 
    			uuid, currencyCodeFrom, currencyCodeTo, 
    			_isServiceOn, upperTargetPrice, lowerTargetPrice, 
    			_isActivateUpperPrice, _isActivateLowerPrice, 
    			_isTriggeredUpperPrice, _isTriggeredLowerPrice, 
    			mModeTime) != -1);
    }
    
	
}
