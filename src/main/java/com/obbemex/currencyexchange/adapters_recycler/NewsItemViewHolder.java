/*
 * Binds one news row (title, description, provider and date), and reports a tap on the row to the
 * listener together with the row's position.
 */
package com.obbemex.currencyexchange.adapters_recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obbemex.currencyexchange.R;

public class NewsItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final TextView tvTitle;
    private final TextView tvDescription;
    private final TextView tvNewsProvider;
    private final TextView tvPubDate;
    private OnRecyclerItemClickedListener listener;

    public NewsItemViewHolder(View itemView,
                              TextView tvTitle,
                              TextView tvDescription,
                              TextView tvNewsProvider,
                              TextView tvPubDate,
                              OnRecyclerItemClickedListener listener) {
        super(itemView);
        // Set on the whole row, so that taps on the text children reach onClick.
        itemView.setOnClickListener(this);
        this.tvTitle = tvTitle;
        this.tvDescription = tvDescription;
        this.tvNewsProvider = tvNewsProvider;
        this.tvPubDate = tvPubDate;
        this.listener = listener;
    }

    public static NewsItemViewHolder newInstance(View parent, OnRecyclerItemClickedListener listener) {
        TextView tvTitle = (TextView) parent.findViewById(R.id.tv_title);
        TextView tvDescription = (TextView) parent.findViewById(R.id.tv_description);
        TextView tvNewsProvider = (TextView) parent.findViewById(R.id.tv_news_provider);
        // The date field is bound to tv_display_date_time. The setter shows whatever string it
        // receives, without formatting it.
        TextView tvPubDate = (TextView) parent.findViewById(R.id.tv_display_date_time);

        return new NewsItemViewHolder(parent, tvTitle, tvDescription, tvNewsProvider, tvPubDate, listener);
    }

    public void setTvTitle(String strTitle) {
        this.tvTitle.setText(strTitle);
    }

    public void setTvDescription(String strDesc) {
        this.tvDescription.setText(strDesc);
    }

    public void setTvNewsProvider(String strNewsProvider) {
        this.tvNewsProvider.setText(strNewsProvider);
    }

    public void setTvPubDate(String strPubDate) {
        this.tvPubDate.setText(strPubDate);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Passes the clicked view and its laid-out position. A null listener leaves clicks
            // ignored.
            listener.OnItemClicked(v, getLayoutPosition());
        }
    }
}
