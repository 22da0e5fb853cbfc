/*
 * Binds one favorite currency row: a flag, a code, a name and a converted amount. A click anywhere
 * on the row is reported to the listener together with the row's position.
 */
package com.obbemex.currencyexchange.adapters_recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbemex.currencyexchange.R;

public class FavoriteItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final ImageView ivFlag;
    private final TextView tvCurrencyName;
    private final TextView tvCurrencyFullName;
    private final TextView tvExchangeResult;
    private OnRecyclerItemClickedListener listener;

    public FavoriteItemViewHolder(View itemView,
                                  ImageView ivFlag,
                                  TextView tvCurrencyName,
                                  TextView tvCurrencyFullName,
                                  TextView tvExchangeResult,
                                  OnRecyclerItemClickedListener listener) {
        super(itemView);

        // The listener sits on the whole row, so a tap on any child view that does not handle
        // clicks itself reaches onClick.
        itemView.setOnClickListener(this);

        this.ivFlag = ivFlag;
        this.tvCurrencyName = tvCurrencyName;
        this.tvCurrencyFullName = tvCurrencyFullName;
        this.tvExchangeResult = tvExchangeResult;
        this.listener = listener;
    }

    public static FavoriteItemViewHolder newInstance(View parent, OnRecyclerItemClickedListener listener) {
        ImageView ivFlag = (ImageView) parent.findViewById(R.id.iv_currency_flag);
        TextView tvCurrencyName = (TextView) parent.findViewById(R.id.tv_currency_name);
        // The full-name field is bound to the view with id tv_currency_code.
        TextView tvCurrencyFullName = (TextView) parent.findViewById(R.id.tv_currency_code);
        TextView tvExchangeResult = (TextView) parent.findViewById(R.id.tv_exchange_result);

        return new FavoriteItemViewHolder(parent, ivFlag, tvCurrencyName,
                tvCurrencyFullName, tvExchangeResult, listener);
    }

    /**
     * res is a drawable id. FavoritesRecyclerAdapter resolves it from the currency name and may
     * pass 0 when no matching drawable exists.
     */
    public void setIvFlag(int res) {
        this.ivFlag.setImageResource(res);
    }

    public void setTvCurrencyName(String currencyName) {
        this.tvCurrencyName.setText(currencyName);
    }

    public void setTvCurrencyFullName(String fullName) {
        this.tvCurrencyFullName.setText(fullName);
    }

    public void setTvExchangeResult(String exchangeResult) {
        this.tvExchangeResult.setText(exchangeResult);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // getLayoutPosition gives the position as laid out at the time of the click, which can
            // differ from the adapter position while updates are pending. A null listener simply
            // ignores clicks.
            listener.OnItemClicked(v, getLayoutPosition());
        }
    }
}
