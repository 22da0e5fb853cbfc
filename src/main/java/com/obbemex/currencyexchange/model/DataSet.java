/*
 * Plain holder with two parallel sets of fields, one with the _F suffix and one with _T. Each set
 * holds a currency name, a flag id, an amount string and a single exchange result, and the holder
 * also carries a date and a time string. Every String field starts as "" rather than null, so
 * getters never return null unless a setter is given null. The int flag ids default to 0.
 */
package com.obbemex.currencyexchange.model;

public class DataSet {
	private String currencyName_T = "";
	private String currencyName_F = "";
	private int flagId_F;
	private int flagId_T;
	private String amount_string_T = "";
	private String amount_String_F = "";
	private String singleExchangeResult_F = "";
	private String singleExchangeResult_T = "";
	
	private String date = "";
	private String time="";
	public DataSet() {
	}

	public String getCurrencyName_T() {
		return currencyName_T;
	}

	public void setCurrencyName_T(String currencyName_T) {
		this.currencyName_T = currencyName_T;
	}

	public String getCurrencyName_F() {
		return currencyName_F;
	}

	public void setCurrencyName_F(String currencyName_F) {
		this.currencyName_F = currencyName_F;
	}

	public String getAmount_String_F() {
		return amount_String_F;
	}

	public void setAmount_String_F(String amount_String_F) {
		this.amount_String_F = amount_String_F;
	}

	/**
	 * The getter is spelled getAmount_String_T, but the setter is setAmount_string_T. Both read
	 * and write amount_string_T.
	 */
	public String getAmount_String_T() {
		return amount_string_T;
	}

	public void setAmount_string_T(String amount_string_T) {
		this.amount_string_T = amount_string_T;
	}

	public String getSingleExchangeResult_F() {
		return singleExchangeResult_F;
	}

	public void setSingleExchangeResult_F(String singleExchangeResult_F) {
		this.singleExchangeResult_F = singleExchangeResult_F;
	}

	public String getSingleExchangeResult_T() {
		return singleExchangeResult_T;
	}

	public void setSingleExchangeResult_T(String singleExchangeResult_T) {
		this.singleExchangeResult_T = singleExchangeResult_T;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getFlagId_F() {
		return flagId_F;
	}

	public void setFlagId_F(int flagId_F) {
		this.flagId_F = flagId_F;
	}

	public int getFlagId_T() {
		return flagId_T;
	}

	public void setFlagId_T(int flagId_T) {
		this.flagId_T = flagId_T;
	}

}
