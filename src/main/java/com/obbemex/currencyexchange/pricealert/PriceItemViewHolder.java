/*
 * Holds the views of one price alert row and fills them in. newInstance looks up the two flag
 * images and the three text views in the inflated row, and the constructor stores them together
 * with the click listener and the row's context. The adapter calls the setters on each bind, and a
 * tap anywhere on the row reports the row's current layout position to the listener.
 */
package com.obbemex.currencyexchange.pricealert;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbemex.currencyexchange.R;
import com.obbemex.currencyexchange.adapters_recycler.OnRecyclerItemClickedListener;

public class PriceItemViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    /**
     * Taken from the row view and used to resolve colors; the adapter also uses it to load string
     * resources.
     */
    private Context mContext;
    private OnRecyclerItemClickedListener listener;

    private ImageView ivFrom;
    private ImageView ivTo;
    private TextView  tvTwoCurrencies;
    private TextView  tvUpperPrice;
    private TextView  tvLowerPrice;

    /**
     * The whole row view becomes the click target.
     */
    public PriceItemViewHolder(View parent, ImageView ivFrom, ImageView ivTo, TextView tvTwoCurrencies, TextView tvUpperPrice, TextView tvLowerPrice, OnRecyclerItemClickedListener listener) {
        super(parent);

        mContext = parent.getContext();
        this.ivFrom = ivFrom;
        this.ivTo = ivTo;
        this.tvTwoCurrencies = tvTwoCurrencies;
        this.tvUpperPrice = tvUpperPrice;
        this.tvLowerPrice = tvLowerPrice;

        parent.setOnClickListener(this);
        this.listener = listener;
    }

    /**
     * The row layout must contain all five ids. The views are looked up once here rather than on
     * every bind.
     */
    public static PriceItemViewHolder newInstance(View parent, OnRecyclerItemClickedListener listener) {
        ImageView ivFrom = (ImageView) parent.findViewById(R.id.iv_flag_from);
        ImageView ivTo = (ImageView) parent.findViewById(R.id.iv_flag_to);
        TextView tvTwoCurrency = (TextView) parent.findViewById(R.id.tv_two_currencies);
        TextView tvUpperPrice = (TextView) parent.findViewById(R.id.tv_upper_price);
        TextView tvLowerPrice = (TextView) parent.findViewById(R.id.tv_lower_price);
        return new PriceItemViewHolder(parent, ivFrom, ivTo, tvTwoCurrency, tvUpperPrice, tvLowerPrice, listener);
    }

    public void setFlagFrom(int resId) {
        ivFrom.setImageResource(resId);
    }

    public void setFlagTo(int resId) {
        ivTo.setImageResource(resId);
    }

    public void setTwoCurrencies(String twoCurrencies) {
        tvTwoCurrencies.setText(twoCurrencies);
    }

    /**
     * Sets the color on every call because holders are recycled. It uses red when triggered,
     * otherwise black on the light theme and white on the dark one, so a reused row does not keep
     * an old red.
     */
    public void setUpperPrice(String price, boolean isTriggered, boolean isLightTheme) {
        if ( isTriggered ) {
            tvUpperPrice.setTextColor(mContext.getResources().getColor(R.color.color_red));
        }
        else {
            if ( isLightTheme ) {
                tvUpperPrice.setTextColor(mContext.getResources().getColor(android.R.color.black));
            }
            else {
                tvUpperPrice.setTextColor(mContext.getResources().getColor(android.R.color.white));
            }
        }

        tvUpperPrice.setText(price);
    }

    /**
     * Follows the same color rules as setUpperPrice, applied to the lower price text.
     */
    public void setLowerPrice(String price, boolean isTriggered, boolean isLightTheme) {
        if( isTriggered ) {
            tvLowerPrice.setTextColor(mContext.getResources().getColor(R.color.color_red));
        }
        else {
            if ( isLightTheme ) {
                tvLowerPrice.setTextColor(mContext.getResources().getColor(android.R.color.black));
            }
            else {
                tvLowerPrice.setTextColor(mContext.getResources().getColor(android.R.color.white));
            }
        }

        tvLowerPrice.setText(price);
    }

    public Context getContext() {
        return mContext;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.getId();
    }

    @Override
    public void onClick(View v) {
        // With a null listener, taps do nothing.
        if( listener != null ) {
            // The layout position is the row's place as currently drawn, and the activity uses it
            // as an index into its list.
            listener.OnItemClicked(v, getLayoutPosition());
        }
    }
}
