/*
 * Wraps the placeholder row shown when a list has no items, giving access to its single text view.
 */
package com.obbemex.currencyexchange.adapters_recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obbemex.currencyexchange.R;

public class EmptyViewHolder extends RecyclerView.ViewHolder {

    private final TextView textView;

    public EmptyViewHolder(View itemView, TextView textView) {
        super(itemView);
        this.textView = textView;
    }

    public static EmptyViewHolder newInstance(View parent) {
        // The layout must contain tv_empty_view; if not, textView is null and every accessor below
        // throws.
        TextView textView = (TextView) parent.findViewById(R.id.tv_empty_view);
        return new EmptyViewHolder(parent, textView);
    }

    public TextView getTextView() {
        return this.textView;
    }

    public Context getContext() {
        // The context is taken from the text view, the same one the item view was inflated with.
        return this.textView.getContext();
    }

    public void setTvTitle(String strTitle) {
        this.textView.setText(strTitle);
    }
}
