/*
 * Supplies the tabs of the main screen's pager: chart, favorites and news in portrait, or
 * favorites and news only in landscape. The fragments are created once in the constructor. Page
 * count and titles come from the caller's title list.
 */
package com.obbemex.currencyexchange.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obbemex.currencyexchange.FavoriteRecyclerViewFragment;
import com.obbemex.currencyexchange.MainChartTabContentRecyclerViewFragment;
import com.obbemex.currencyexchange.NewsRecyclerViewFragment;

import java.util.ArrayList;
import java.util.List;

public class MainCatalogAdapter extends FragmentStatePagerAdapter {

    /**
     * Portrait and landscape layouts get different fragment sets; see initFragment.
     */
    public static final int CATALOG_PORTRAIT = 0;
    public static final int CATALOG_LAND = 1;

    List<Fragment> list;
    private List<String> titleList = null;
    private int categoryType = CATALOG_PORTRAIT;
    private FragmentManager fm;

    public MainCatalogAdapter(FragmentManager fm, int categoryType, List<String> titleList) {
        super(fm);
        this.fm = fm;
        this.categoryType = categoryType;
        this.titleList = titleList;

        // Fragments are built once here, and getItem hands out these same instances.
        initFragment();
    }

    private void initFragment() {
        list = new ArrayList<>();
        // Any categoryType other than the two constants leaves the list empty.
        switch (categoryType) {
            case CATALOG_PORTRAIT:
                list.add(new MainChartTabContentRecyclerViewFragment());
                list.add(new FavoriteRecyclerViewFragment());
                list.add(new NewsRecyclerViewFragment());
                break;
            case CATALOG_LAND:

                list.add(new FavoriteRecyclerViewFragment());
                list.add(new NewsRecyclerViewFragment());

                break;
        }
    }

    @Override
    public Fragment getItem(int position) {

        // position must be below the fragment count: 3 in portrait, 2 in landscape.
        return list.get(position);
    }

    @Override
    public int getCount() {

        // The count comes from the titles rather than the fragments, so titleList must not be
        // longer than the fragment list, or getItem throws.
        return titleList.size();

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }


}
