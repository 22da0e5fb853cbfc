/*
 * Holds one row of the main chart list and, when bound, asks MainActivity to show the charts
 * fragment in that row. Any fragment already added under FRAGMENT_TAG is reused instead of being
 * created again.
 */
package com.obbemex.currencyexchange.adapters_recycler;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obbemex.currencyexchange.ChartsContentFragment;
import com.obbemex.currencyexchange.MainActivity;
import com.obbemex.currencyexchange.R;

public class ChartViewHolder extends RecyclerView.ViewHolder {

    public static final String FRAGMENT_TAG = "RECYCLER_CHART_TAB";
    private View viewContent;
    private FragmentManager fragmentManager;

    public ChartViewHolder(View itemView, View viewContent, FragmentManager fragmentManager) {
        super(itemView);
        this.viewContent = viewContent;
        this.fragmentManager = fragmentManager;
    }

    public static RecyclerView.ViewHolder newInstance(View view, FragmentManager fragmentManager) {

        // view_container is looked up once here and kept for the lifetime of the holder.
        View viewContent = view.findViewById(R.id.view_container);
        return new ChartViewHolder(view, viewContent, fragmentManager);
    }

    public void updateTab() {
        // The cast requires the row to be inflated with a MainActivity context; any other host
        // throws ClassCastException.
        MainActivity activity = (MainActivity) viewContent.getContext();
        ChartsContentFragment fragment = (ChartsContentFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new ChartsContentFragment();
        }

        // The tag is passed along with the fragment, so a later findFragmentByTag on the same
        // manager finds it.
        activity.updateMainChartTab(fragment, FRAGMENT_TAG);
    }

}
