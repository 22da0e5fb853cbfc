/*
 * Plain ViewHolder that wraps the given item view and adds no fields or behavior.
 */
package com.obbemex.currencyexchange.pricealert;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerHeaderViewHolder extends RecyclerView.ViewHolder {

    public RecyclerHeaderViewHolder(View itemView) {
        super(itemView);
    }
}
