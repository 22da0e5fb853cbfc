/*
 * Holds a page number for a fragment so it survives recreation: it is saved in onSaveInstanceState
 * and restored from there before the arguments are consulted.
 */
package com.obbemex.library.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class CompatFragment extends Fragment {
	public static final String ARG_PAGE = "com.obbemex.library.adapter.pager.position";

	private int mPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mPage = savedInstanceState.getInt(ARG_PAGE);
		} else {
			// On first creation the arguments bundle must be non-null; a missing key yields 0.
			mPage = getArguments().getInt(ARG_PAGE);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(ARG_PAGE, mPage);
	}
}
