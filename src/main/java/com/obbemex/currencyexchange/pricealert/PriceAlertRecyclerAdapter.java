/*
 * Turns a list of price alerts into RecyclerView rows, with a single placeholder row when the list
 * is empty. getItemCount and getItemViewType together choose between the two row kinds.
 * onCreateViewHolder inflates the matching layout and colors it for the theme, and
 * onBindViewHolder fills in either the "no item" text or the pair, the flags and the formatted
 * target prices. The list is shared with the caller and replaced as a whole through updateList.
 */
package com.obbemex.currencyexchange.pricealert;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbemex.currencyexchange.R;
import com.obbemex.currencyexchange.adapters_recycler.EmptyViewHolder;
import com.obbemex.currencyexchange.adapters_recycler.OnRecyclerItemClickedListener;
import com.obbemex.currencyexchange.utils.MyUtils;
import com.obbemex.currencyexchange.widget.WidgetUtils;

import java.util.List;

public class PriceAlertRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for the placeholder row. Regular rows use the default type from
     * super.getItemViewType, which is 0.
     */
    public static final int EMPTY_VIEW = 10;
    private List<PriceAlert> mItemList;
    private boolean          isLightTheme;
    private OnRecyclerItemClickedListener listener;
    private int  iNumberOfDecimal = 0;

    /**
     * Keeps a reference to the passed list rather than a copy, and fixes the theme and the decimal
     * count for this adapter's lifetime.
     */
    public PriceAlertRecyclerAdapter(List<PriceAlert> itemList, boolean isLightTheme, int iNumberOfDecimal, OnRecyclerItemClickedListener listener) {
        mItemList = itemList;
        this.isLightTheme = isLightTheme;
        this.iNumberOfDecimal = iNumberOfDecimal;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        Context context = parent.getContext();

        if( viewType == EMPTY_VIEW ){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_list_view, parent, false) ;
            TextView tvEmptyView = (TextView)v.findViewById(R.id.tv_empty_view);

            // Placeholder text is black on the light theme and white otherwise.
            if(isLightTheme) {
                tvEmptyView.setTextColor(context.getResources().getColor(android.R.color.black));
            }
            else {
                tvEmptyView.setTextColor(context.getResources().getColor(android.R.color.white));
            }

            holder = EmptyViewHolder.newInstance(v);
        }
        else {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_price_alert_recyler_view, parent, false);

            TextView tvCurrencies = (TextView) view.findViewById(R.id.tv_two_currencies);
            TextView tvUpperPrice = (TextView) view.findViewById(R.id.tv_upper_price);
            TextView tvLowerPrice = (TextView) view.findViewById(R.id.tv_lower_price);

            // Base text colors for the row. The two price colors are set again on every bind,
            // since a triggered price turns red.
            if ( isLightTheme ) {
                tvCurrencies.setTextColor(context.getResources().getColor(android.R.color.black));
                tvUpperPrice.setTextColor(context.getResources().getColor(android.R.color.black));
                tvLowerPrice.setTextColor(context.getResources().getColor(android.R.color.black));
            }
            else {
                tvCurrencies.setTextColor(context.getResources().getColor(android.R.color.white));
                tvUpperPrice.setTextColor(context.getResources().getColor(android.R.color.white));
                tvLowerPrice.setTextColor(context.getResources().getColor(android.R.color.white));

            }

            holder = PriceItemViewHolder.newInstance(view, listener);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);
        if( type == EMPTY_VIEW ) {
            EmptyViewHolder holder = (EmptyViewHolder) viewHolder;
            Context context = holder.getContext();
            String strText = context.getResources().getString(R.string.no_item);
            holder.setTvTitle(strText);
        }
        else {
            PriceItemViewHolder holder = (PriceItemViewHolder) viewHolder;
            // Reached only when the list is non-empty, so the position is a valid index.
            PriceAlert object = mItemList.get(position);
            Context context = holder.getContext();

            String currencyFrom = object.getCurrencyCodeFrom();
            String currencyTo = object.getCurrencyCodeTo();
            // For example, "USD" and "SGD" give "USD / SGD".
            String strTwoCurrencies = currencyFrom + " / " + currencyTo;
            int resIdFrom = WidgetUtils.getFlagResourcesId(context, currencyFrom);
            int resIdTo = WidgetUtils.getFlagResourcesId(context, currencyTo);
            double dUpperPrice = object.getUpperTargetPrice();
            double dLowerPrice= object.getLowerTargetPrice();
            // Both prices are formatted to the decimal count given at construction.
            String sUpperPrice = MyUtils.convertNumberOfString(dUpperPrice, iNumberOfDecimal);
            String sLowerPrice = MyUtils.convertNumberOfString(dLowerPrice, iNumberOfDecimal);

            holder.setTwoCurrencies(strTwoCurrencies);
            holder.setFlagFrom(resIdFrom);
            holder.setFlagTo(resIdTo);

            boolean isTriggeredUpperPrice = object.isTriggeredUpperPrice();
            boolean isTriggeredLower = object.isTriggeredLowerPrice();

            boolean isActivatedUpperPrice = object.isActivateUpperPrice();
            boolean isActivatedLowerPrice = object.isActivateLowerPrice();

            // An inactive bound shows "-" in place of its price, but its triggered flag still
            // decides the color.
            if ( isActivatedUpperPrice ) {
                holder.setUpperPrice(sUpperPrice, isTriggeredUpperPrice, isLightTheme);
            }
            else {
                holder.setUpperPrice("-", isTriggeredUpperPrice, isLightTheme);
            }

            if ( isActivatedLowerPrice ) {
                holder.setLowerPrice(sLowerPrice, isTriggeredLower, isLightTheme);
            }
            else {
                holder.setLowerPrice("-", isTriggeredLower, isLightTheme);
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row so the placeholder shows: 0 alerts give a count of
        // 1, and 3 alerts give 3.
        return mItemList.size() > 0 ? mItemList.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the whole list is empty: every position maps to
        // EMPTY_VIEW when it is, and to the regular type otherwise.
        return mItemList.size() == 0 ? EMPTY_VIEW : super.getItemViewType(position);
    }

    /**
     * Replaces the list reference and redraws every row, without item-level change notifications.
     */
    public void updateList(List<PriceAlert> list) {
        mItemList = list;
        notifyDataSetChanged();
    }
}
