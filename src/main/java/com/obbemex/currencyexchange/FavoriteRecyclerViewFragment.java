/*
 * Lists the rows fetched from DbAdapter with the favourite flag true, each showing the stored
 * from-amount converted against the currency set as the from side in preferences. The list is
 * built in onCreateView and, while the fragment is started, rebuilt when a refresh broadcast
 * arrives. Tapping a row makes that currency the from side and broadcasts a chart-update intent.
 * The list object is the one handed to the adapter, so a refresh clears and refills it rather than
 * replacing it.
 */
package com.obbemex.currencyexchange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbemex.currencyexchange.adapters_recycler.FavoritesRecyclerAdapter;
import com.obbemex.currencyexchange.adapters_recycler.OnRecyclerItemClickedListener;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.DBObject;
import com.obbemex.currencyexchange.model.FavoriteObject;
import com.obbemex.currencyexchange.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoriteRecyclerViewFragment extends Fragment implements OnRecyclerItemClickedListener {

	private List<FavoriteObject> list;
	private FavoritesRecyclerAdapter adapter;
	private FavoritesViewReceiver mReceiver;
	private SharedPreferences sp;
	
	private Handler mHandler = new Handler();
	
	private static final boolean isFavorite = true;
	
	public FavoriteRecyclerViewFragment() {
		super();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Must be set before setupRecyclerView runs, because getList reads sp.
		sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		View view = inflater.inflate(R.layout.favorite_list_recycler_view, container, false);
		
		RecyclerView rv = (RecyclerView) view.findViewById(R.id.favorites_recycler_view);
		setupRecyclerView(rv);
		
		return view;
	}
	
	private void setupRecyclerView(RecyclerView recyclerView) {
		list = getList();
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		
		adapter = new FavoritesRecyclerAdapter(list, this, getActivity());
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onStart() {
		super.onStart();
		
		setUpBroadCastReceiver();
	}

	@Override
	public void onStop() {
		super.onStop();
		
		// Pairs with the registration in onStart, so the receiver exists only while the fragment
		// is started.
		getActivity().unregisterReceiver(mReceiver);
	}	
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Posts the rebuild to the Handler created with the fragment, so it runs on that Handler's
	 * looper after onReceive returns. A null context means the fragment is detached and the
	 * rebuild is skipped; any exception is printed and swallowed.
	 */
	private void refreshAdapter() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					Context context = getContext();
					if (context != null) {
						List<FavoriteObject> newList = getList();
						list.clear();
						adapter.notifyDataSetChanged();

						if (newList.size() > 0) {
							for (FavoriteObject object : newList) {
								list.add(object);
							}
							adapter.notifyDataSetChanged();							
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		mHandler.post(runnable);
	}
	
	private void setUpBroadCastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obbemex.currencyexchange10.FavoriteList.Refresh");
		mReceiver = new FavoritesViewReceiver();
		getActivity().registerReceiver(mReceiver, filter);
	}

	private class FavoritesViewReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked again even though the filter admits only this one.
			if (intent.getAction().equals("com.obbemex.currencyexchange10.FavoriteList.Refresh")) {
				refreshAdapter();
			}
		}
	}
	
	/**
	 * The no-argument Converter is enough here because only getExchangeRateAutoCheck is called on
	 * it, with the activity passed as its context.
	 */
	public List<FavoriteObject> getList() {
		List<DBObject> dboList = getDboList();
		List<FavoriteObject> list = new ArrayList<FavoriteObject>();
		boolean isComma = false;
		
		Converter converter = new Converter();
	
		// A missing key defaults to USD, while a stored empty value falls back to SGD.
		String currencyCode_F = sp.getString("sp_key_currency_code_from", "USD");
		if (currencyCode_F == null) {
			currencyCode_F = "SGD";
		} else if (currencyCode_F != null && currencyCode_F.length() == 0) {
			currencyCode_F = "SGD";
		}
		
		for (DBObject dbo : dboList) {
			FavoriteObject favorite = new FavoriteObject();
			favorite.setDbo(dbo);
			
			String currencyCode_T = dbo.getCurrencyCode();
			
			// The favourite's code is passed first and the from-code second.
			double dRate = converter.getExchangeRateAutoCheck(currencyCode_T, currencyCode_F, getActivity());
			
			// The amount is reread for every row, and a comma is turned into a dot before parsing;
			// e.g. amount "2,5" and rate 2 give 5.0 before formatting.
			String sAmount = sp.getString("sp_key_currency_amount_f", "1");
			if (sAmount.contains(",")) {
				sAmount = sAmount.replace(",", ".");
			}
			double dAmount = Double.valueOf(sAmount);
			
			double dResult = dRate * dAmount;
			String sResult = MyUtils.numberOfDecimals(dResult);
			if (isComma) {
				sResult = sResult.replace(".", ",");
			}
			favorite.setExchangeResult(sResult);
			
			list.add(favorite);
		}
		return list;
	}

	/**
	 * Sends an ACTION_MAIN broadcast with key_is_update_chart set to true, for whatever receiver
	 * listens for that action.
	 */
	private void updateMainActivity() {
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.putExtra("key_is_update_chart", true);
		getActivity().sendBroadcast(i);
	}
	
	@Override
	public void OnItemClicked(View view, int position) {
		FavoriteObject itemDetails = list.get(position);
	
		String currencyCode = itemDetails.getDbo().getCurrencyCode();
		// commit writes synchronously, so the new from-code is stored before the broadcast goes
		// out.
		sp.edit().putString("sp_key_currency_code_from", currencyCode).commit();
		
		updateMainActivity();
	}

	public List<DBObject> getDboList() {
		return DbAdapter.getSingleInstance().fetchDBObjectList(isFavorite);
	}
}
