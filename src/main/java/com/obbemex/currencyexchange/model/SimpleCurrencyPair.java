package com.obbemex.currencyexchange.model;

/**
 * A currency code, its pair against USD (e.g. "USDEUR") and the rate, i.e. units of the currency
 * per USD.
 */
public class SimpleCurrencyPair {
	private String currencyCode;
	private String pair;
	private double rate;

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getPair() {
		return pair;
	}

	public void setPair(String pair) {
		this.pair = pair;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}
}
