package com.obbemex.currencyexchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbemex.currencyexchange.chart.BroadcastUtils;
import com.obbemex.currencyexchange.chart.ChartPositionCallback;
import com.obbemex.currencyexchange.chart.CustomViewPager;
import com.obbemex.library.adapter.MyFragmentPagerAdapter;

/**
 * The six period charts behind 1D..5Y tabs. The pages follow ChartPeriodType order, so a page
 * index is also the chart position the host keeps through ChartPositionCallback.
 */
public class ChartsContentFragment extends Fragment {

    private static final Class[] CHARTS = {OneDayChartFragment.class, FiveDaysChartFragment.class,
            OneMonthChartFragment.class, ThreeMonthsChartFragment.class, OneYearChartFragment.class,
            FiveYearsChartFragment.class};
    private static final String[] TITLES = {"1D", "5D", "1M", "3M", "1Y", "5Y"};

    private ChartPositionCallback chartPositionCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ChartPositionCallback, as the chart pages require too.
        chartPositionCallback = (ChartPositionCallback) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_charts_content, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CustomViewPager viewPager = (CustomViewPager) view.findViewById(R.id.charts_view_pager);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.charts_tabs);

        viewPager.setAdapter(new MyFragmentPagerAdapter(getActivity(), getChildFragmentManager(), CHARTS, TITLES));
        // Drags belong to the chart (its markers follow the finger), so pages change by tab only.
        viewPager.setPagingEnabled(false);
        tabLayout.setupWithViewPager(viewPager);

        // The chart at the host's position loads itself in MyBaseFragment.onResume.
        viewPager.setCurrentItem(chartPositionCallback.getChartPosition(), false);

        // Added after the first setCurrentItem, so only a change of tab is handled here.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                chartPositionCallback.setChartPosition(position);
                // The page is started by now (the pager adds it before selecting it), so its
                // receiver takes this period's action and loads the chart.
                getActivity().sendBroadcast(new Intent(BroadcastUtils.getAction(position)));
            }
        });

        // The landscape screen's close view lives in its own layout, and that activity finishes on
        // it in onClick.
        if (getActivity() instanceof LandscapeChartViewActivity) {
            View closeView = getActivity().findViewById(R.id.iv_chart_h);
            if (closeView != null) {
                closeView.setOnClickListener((View.OnClickListener) getActivity());
            }
        }
    }
}
