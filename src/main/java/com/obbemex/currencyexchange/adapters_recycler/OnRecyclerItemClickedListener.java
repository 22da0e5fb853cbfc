/*
 * Callback for reporting a tap on a list row, with its view and position.
 */
package com.obbemex.currencyexchange.adapters_recycler;

import android.view.View;

public interface OnRecyclerItemClickedListener {
    public void OnItemClicked(View view, int position);
}
