package com.obbemex.currencyexchange;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbemex.currencyexchange.adapters_recycler.ChartViewHolder;
import com.obbemex.currencyexchange.adapters_recycler.ChartsRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart tab of MainActivity: a list with a single row, into which MainActivity.updateMainChartTab
 * places the ChartsContentFragment.
 */
public class MainChartTabContentRecyclerViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favorite_list_recycler_view, container, false);

        RecyclerView rv = (RecyclerView) view.findViewById(R.id.favorites_recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // One entry gives the one row. The chart fragment goes through the activity's manager,
        // where ChartViewHolder looks it up and MainActivity commits it.
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.chart));
        rv.setAdapter(new ChartsRecyclerAdapter(list, getActivity(), getActivity().getSupportFragmentManager()));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // In portrait the chart fragment sits in this tab's row (view_container), which goes away
        // with this view when the pager drops the page. It is removed with it, so the row built
        // next time gets a new chart fragment instead of one whose view hangs in the old row.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Fragment chart = fm.findFragmentByTag(ChartViewHolder.FRAGMENT_TAG);
        if (chart != null && chart.getId() == R.id.view_container) {
            fm.beginTransaction().remove(chart).commitAllowingStateLoss();
        }
    }
}
