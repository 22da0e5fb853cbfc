/*
 * Holds a title and two int values, one read through getSelectedRes and one through
 * getUnSelectedRes. The public fields and setters write the same state. Both ints start at 0 and
 * the title starts as null.
 */
package com.obbemex.currencyexchange.model;

public class TabRes {
	public int selectedRes;
	public int unSelectedRes;
	public String title;
	public int getSelectedRes() {
		return selectedRes;
	}
	public int getUnSelectedRes() {
		return unSelectedRes;
	}
	
	public void setSelectedRes(int selectedRes) {
		this.selectedRes = selectedRes;
	}
	public void setUnSelectedRes(int unSelectedRes) {
		this.unSelectedRes = unSelectedRes;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
