/*
 * Feeds a RecyclerView with news rows, or with one placeholder row when the list is empty.
 * getItemCount reports at least one item, and getItemViewType marks every position as EMPTY_VIEW
 * while the list is empty; onCreateViewHolder and onBindViewHolder then pick the layout and holder
 * class by that type. The isLoadingNews flag, set in the constructor or by setLoadingNews, decides
 * which text the placeholder shows. cleanList and addList swap the held list and trigger a full
 * rebind.
 */
package com.obbemex.currencyexchange.adapters_recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbemex.currencyexchange.R;
import com.obbemex.currencyexchange.model.NewsObject;

import java.util.ArrayList;
import java.util.List;

public class NewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for the placeholder row; it must differ from the default type that
     * super.getItemViewType returns, which is 0.
     */
    private static final int EMPTY_VIEW = 10;
    private List<NewsObject> list;
    private OnRecyclerItemClickedListener listener;
    private Context context;
    private boolean isLoadingNews;

    public NewsRecyclerAdapter(List<NewsObject> objects, OnRecyclerItemClickedListener listener, boolean isLoadingNews) {
        list = objects;
        this.context = context;
        this.listener = listener;
        this.isLoadingNews = isLoadingNews;
    }

    /**
     * Only stores the flag and does not notify, so the placeholder text changes on the next bind.
     */
    public void setLoadingNews(boolean isLoadingNews) {
        this.isLoadingNews = isLoadingNews;
    }

    public void cleanList() {
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Replaces the held list with the given one rather than merging, then rebinds every row.
     */
    public void addList(List<NewsObject> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if(viewType == EMPTY_VIEW) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.empty_list_view, parent, false);
            holder = EmptyViewHolder.newInstance(v);

        } else {
            Context context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.row_view_news, parent, false);
            // News rows get the click listener passed to the constructor.
            holder = NewsItemViewHolder.newInstance(view, listener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The casts below depend on getItemViewType; for example, an empty list gives position 0
        // the type EMPTY_VIEW, so an EmptyViewHolder arrives here.
        if(getItemViewType(position) == EMPTY_VIEW) {
            EmptyViewHolder holder = (EmptyViewHolder) viewHolder;

            Context context = holder.getContext();
            String strText;

            if(isLoadingNews) {
                strText = context.getResources().getString(R.string.loading_news) + "...";
            } else {
                strText = context.getResources().getString(R.string.no_news);
            }

            holder.setTvTitle(strText);

        } else {
            NewsItemViewHolder holder = (NewsItemViewHolder) viewHolder;

            NewsObject object = list.get(position);
            String title = object.getTitle();
            String description = object.getDescription();
            String newsProvider = object.getNewsProvider();

            holder.setTvTitle(object.getTitle());
            holder.setTvDescription(object.getDescription());
            holder.setTvNewsProvider(object.getNewsProvider());
            holder.setTvPubDate(object.getDisplayDateTime());
        }
    }

    @Override
    public int getItemCount() {
        // For example, 0 news items gives a count of 1 (the placeholder), and 3 items gives 3.
        return list.size() > 0 ? list.size()  : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return list.size() == 0 ? EMPTY_VIEW : super.getItemViewType(position);
    }
}
