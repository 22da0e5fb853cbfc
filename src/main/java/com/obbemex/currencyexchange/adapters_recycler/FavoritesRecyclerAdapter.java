/*
 * Lists favorite currencies, or a single "no item" placeholder row when the list is empty.
 * getItemViewType and getItemCount together switch between the two modes. Both holder types are
 * created in onCreateViewHolder and filled in onBindViewHolder.
 */
package com.obbemex.currencyexchange.adapters_recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbemex.currencyexchange.R;
import com.obbemex.currencyexchange.model.FavoriteObject;

import java.util.List;

public class FavoritesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept apart from the default view type 0 that super.getItemViewType returns for real rows.
     */
    private static final int EMPTY_VIEW = 10;

    private List<FavoriteObject> list;
    private OnRecyclerItemClickedListener listener;
    private Context context;

    public FavoritesRecyclerAdapter(List<FavoriteObject> objects, OnRecyclerItemClickedListener listener,
                                    Context context) {
        this.list = objects;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Only swaps the reference; callers must notify the adapter themselves for the change to show.
     */
    public void setList(List<FavoriteObject> objects){
        this.list = objects;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType comes from getItemViewType, so the EMPTY_VIEW holder only ever appears when the
        // list is empty.
        if (viewType == EMPTY_VIEW) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_list_view, parent, false);
            holder = EmptyViewHolder.newInstance(v);
        } else {
            Context context = parent.getContext();
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.favorite_item_layout, parent, false);

            holder = FavoriteItemViewHolder.newInstance(view, this.listener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (getItemViewType(position) == EMPTY_VIEW) {
            EmptyViewHolder holder = (EmptyViewHolder) viewHolder;
            Context context = holder.getContext();
            String strText = context.getResources()
                    .getString(R.string.no_item);

            holder.setTvTitle(strText);
        } else {
            FavoriteItemViewHolder holder = (FavoriteItemViewHolder) viewHolder;
            FavoriteObject object = list.get(position);
            String currencyName = object.getDbo().getCurrencyName();
            String fullCurrencyName = object.getDbo().getCurrencyFullName();
            // The flag drawable is found by name, for example "USD" becomes flag_usd.
            // getIdentifier returns 0 when no such drawable exists.
            String strFileName = "flag_" + currencyName.toLowerCase();
            int resId = this.context.getResources()
                    .getIdentifier(strFileName, "drawable", this.context.getPackageName());
            String strExchangeResult = object.getExchangeResult();

            holder.setIvFlag(resId);
            holder.setTvCurrencyName(currencyName);
            holder.setTvCurrencyFullName(fullCurrencyName);
            holder.setTvExchangeResult(strExchangeResult);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, so that the placeholder can be shown; for example,
        // 0 favorites gives 1 row and 3 favorites give 3. The list must not be null.
        return list.size() > 0 ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position becomes the placeholder when the list is empty; otherwise it is the
        // default type.
        return list.size() == 0 ? EMPTY_VIEW : super.getItemViewType(position);
    }
}
