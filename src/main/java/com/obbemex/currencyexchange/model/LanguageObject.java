package com.obbemex.currencyexchange.model;

/**
 * One selectable language: its locale code (e.g. "en", "zh_CN") and the number stored in the
 * systems table.
 */
public class LanguageObject {
	private String language;
	private int number;

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
