/*
 * Feeds the main chart list, in which every row inflates the same container layout and binds the
 * chart fragment through ChartViewHolder. The strings in the list are never read. Only the size of
 * the list sets the number of rows.
 */
package com.obbemex.currencyexchange.adapters_recycler;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbemex.currencyexchange.R;

import java.util.List;

public class ChartsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> list;
    private Context context;
    private FragmentManager fragmentManager;

    public ChartsRecyclerAdapter(List<String> objects, Context context, FragmentManager fragmentManager) {
        this.list = objects;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context)
                .inflate(R.layout.container, parent, false);

        // The fragment manager is handed to each holder, so updateTab can look up the existing
        // chart fragment.
        return ChartViewHolder.newInstance(view, this.fragmentManager);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The cast is sound because onCreateViewHolder only ever creates ChartViewHolder.
        ChartViewHolder holder = (ChartViewHolder) viewHolder;
        holder.updateTab();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }
}
