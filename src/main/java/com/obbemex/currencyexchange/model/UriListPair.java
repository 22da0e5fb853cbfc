/*
 * Binds a uri string to a list of SimpleCurrencyPair. The constructor keeps the given list
 * reference without copying it. The no-argument constructor leaves both fields null until they are
 * set.
 */
package com.obbemex.currencyexchange.model;

import java.util.List;

public class UriListPair {
	public String uri;
	public List<SimpleCurrencyPair> list;
	
	public UriListPair(String uri, List<SimpleCurrencyPair> list){
		this.uri = uri;
		this.list = list;
	}
	
	public UriListPair(){
		
	}

	public String getUri() {
		return uri;
	}

	public List<SimpleCurrencyPair> getList() {
		return list;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setList(List<SimpleCurrencyPair> list) {
		this.list = list;
	}
	
}
