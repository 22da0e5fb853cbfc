/*
 * Feeds a RecyclerView with one row per news alert, or a single placeholder row when the list is
 * empty. getItemCount and getItemViewType both test the list size, so an empty list yields one
 * EMPTY_VIEW item. onCreateViewHolder inflates that item from the empty layout, and
 * onBindViewHolder fills it with the no_item text. Alert rows show flag, code, frequency text,
 * start time and enabled state, and each row holder receives the click listener.
 */
package com.obbemex.currencyexchange.newsalert;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbemex.currencyexchange.R;
import com.obbemex.currencyexchange.adapters_recycler.EmptyViewHolder;
import com.obbemex.currencyexchange.adapters_recycler.OnNewsItemClickedListener;

import java.util.List;

public class NewsAlertRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only tags the placeholder row, so it must differ from the default view type 0.
     */
    public static final int EMPTY_VIEW = 10;

    private List<NewsAlert> mList;
    private boolean isLightTheme;
    private OnNewsItemClickedListener mListener;
    /**
     * Set at each bind and read only within that same bind.
     */
    private int mTypeTemp;

    public NewsAlertRecyclerAdapter(List<NewsAlert> list,boolean isLightTheme,OnNewsItemClickedListener listener){
        this.mList = list;
        this.isLightTheme = isLightTheme;
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        RecyclerView.ViewHolder holder;
        if (viewType == EMPTY_VIEW){
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.empty_list_view
                            , parent, false);

            TextView tvEmptyView = (TextView) v.findViewById(R.id.tv_empty_view);

            // The placeholder text colour follows the theme flag given to the constructor.
            if (isLightTheme) {
                tvEmptyView.setTextColor(context.getResources().getColor(android.R.color.black));
            } else{
                tvEmptyView.setTextColor(context.getResources().getColor(android.R.color.white));
            }

            holder = EmptyViewHolder.newInstance(v);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_news_alert,parent,false);
            holder = NewsItemVH.newInstance(view,mListener);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the list size rather than read from the holder, so the cast
        // below matches what onCreateViewHolder built.
        mTypeTemp = getItemViewType(position);

        if (mTypeTemp == EMPTY_VIEW){
            EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
            Context context = emptyHolder.getContext();
            String strText = context.getResources().getString(R.string.no_item);

            emptyHolder.setTvTitle(strText);
        } else {
            NewsItemVH vh = (NewsItemVH) holder;
            Context context = vh.getContext();

            // get News Alert Object
            NewsAlert alert = mList.get(position);

            String currencyCode = alert.getCurrencyCode();

            int alertFrequency = alert.getAlertFrequency();
            boolean isEnabled = alert.isEnabled();
            String sAlertFreq = NewsAlertUtils.intervalToString(context, alertFrequency);

            int resId = NewsAlertUtils.getFlagResourcesId(context,currencyCode);
            long startTime = alert.getStartTime();
            String sStartTime = NewsAlertUtils.startTimeToString(startTime);

            vh.setFlag(resId);
            vh.setCurrencyCode(currencyCode);
            vh.setAlertFreq(sAlertFreq);
            vh.setStartTime(sStartTime);
            vh.setEnabled(isEnabled);
        }
    }

    @Override
    public int getItemCount() {
        // Never returns 0, so the placeholder row can appear: 0 alerts give 1 and 3 alerts give 3.
        return (mList.size() > 0) ? mList.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The whole list decides the type, not the position; while alerts exist, every row uses
        // the default type.
        return (mList.size() == 0) ? EMPTY_VIEW : super.getItemViewType(position);
    }

    /**
     * Replaces the list reference and rebinds every row, so going from zero alerts to some swaps
     * the placeholder out.
     */
    public void updateList(List<NewsAlert> list){
        this.mList = list;
        notifyDataSetChanged();
    }
}
