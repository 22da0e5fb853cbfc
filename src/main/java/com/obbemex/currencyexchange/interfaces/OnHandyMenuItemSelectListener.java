/*
 * Callback interface whose only method is passed an int id for a selected menu item.
 */
package com.obbemex.currencyexchange.interfaces;

public interface OnHandyMenuItemSelectListener {
	public void onSelectMenuItem(int id);
}
