/*
 * Pager adapter that builds each page by instantiating a fragment class from one array, taking its
 * title from a second array at the same index. Only the class array sets the page count, so the
 * title array needs at least that many entries or getPageTitle throws.
 */
package com.obbemex.library.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
	public final static String ARG_POSITION = "com.obbemex.library.adapter.pager.position";
	private final Context context;
	private Class[] mFragmentList;
	private String[] mFragmentTitleList;

	public MyFragmentPagerAdapter(Context context, FragmentManager fm,
			Class[] fragmentList, String[] fragmentTitleList) {
		super(fm);
		this.context = context;
		mFragmentList = fragmentList;
		mFragmentTitleList = fragmentTitleList;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mFragmentTitleList[position];
	}

	@Override
	public int getCount() {
		return mFragmentList.length;
	}

	@Override
	public Fragment getItem(int position) {
		Bundle bundle = new Bundle();
		// Each page gets a fresh Bundle with its index under ARG_POSITION so the fragment can tell
		// which page it is; a state adapter may call this again when a destroyed page is
		// recreated.
		bundle.putInt(ARG_POSITION, position);
		return Fragment.instantiate(context, mFragmentList[position].getName(),
				bundle);
	}

}
