/*
 * Holds the widgets of one currency row, so callers can set them directly without repeated
 * lookups.
 */
package com.obbemex.currencyexchange;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	ImageView ivFlag;
	TextView tvCurrencyName;
	TextView tvCurrencyFullName;
	TextView tvExchangeResult;
	CheckBox cbFavorite;

	public ViewHolder() {
	}

}
