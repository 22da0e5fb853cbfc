/*
 * Callback contract for list rows: a row tap, and a switch toggle that reports the position and
 * the new checked state.
 */
package com.obbemex.currencyexchange.adapters_recycler;

import android.view.View;
import android.widget.CompoundButton;

public interface OnNewsItemClickedListener {
    public void OnItemClicked(View view, int position);
    public void OnSwitchChanged(CompoundButton button, int position, boolean isStarted);
}
