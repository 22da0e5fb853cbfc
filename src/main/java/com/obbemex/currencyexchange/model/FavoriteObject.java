/*
 * Pairs a currency row with its own exchange result string, which is separate from
 * dbo.exchangeResult.
 */
package com.obbemex.currencyexchange.model;

public class FavoriteObject {
	public DBObject dbo;
	public String exchangeResult = "";
	public FavoriteObject() {
		// This keeps dbo non-null from the start. Only setDbo(null) can make it null.
		this.dbo = new DBObject();  
	}
	public DBObject getDbo() {
		return dbo;
	}
	public void setDbo(DBObject dbo) {
		this.dbo = dbo;
	}
	public String getExchangeResult() {
		return exchangeResult;
	}
	public void setExchangeResult(String exchangeResult) {
		this.exchangeResult = exchangeResult;
	}
	
}
