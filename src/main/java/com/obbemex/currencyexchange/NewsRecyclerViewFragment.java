/*
 * Loads news for the user's two selected currency codes and lists it in a RecyclerView.
 * getNewsFeed reads both codes from the default SharedPreferences and queues one Volley request,
 * or two when the codes differ. Each response is handed to the main thread through mHandler and
 * merged by notifyNewsChanged, which sorts newest first, drops adjacent repeated links and passes
 * the result to the adapter. The counters and arrival flags are reset on every fetch and tie the
 * two responses together. A broadcast receiver held between onStart and onStop triggers a fresh
 * fetch, and tapping an item opens its link in WebViewActivity.
 */
package com.obbemex.currencyexchange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obbemex.currencyexchange.adapters_recycler.NewsRecyclerAdapter;
import com.obbemex.currencyexchange.adapters_recycler.OnRecyclerItemClickedListener;
import com.obbemex.currencyexchange.model.NewsObject;
import com.obbemex.currencyexchange.parser.JSONParser;
import com.obbemex.currencyexchange.utils.CalendarManager;
import com.obbemex.houseads2.library.store.StoreManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class NewsRecyclerViewFragment extends Fragment implements
		OnRecyclerItemClickedListener {

	private NewsRecyclerAdapter recyclerAdapter;
	private List<NewsObject> list;

	/**
	 * Created when the fragment is built, normally on the main thread, so the posted Runnables
	 * update views there.
	 */
	private Handler mHandler = new Handler();

	// News queries depend on currency pair
	private int countQueryNews;
	/**
	 * True when the two codes differ and a second request is sent.
	 */
	private boolean isDoubleNews;
	/**
	 * Set when request A finishes, with data or an error; errorListenerB reads it to decide
	 * whether loading is over.
	 */
	private boolean isArrivedA = false;
	private boolean isArrivedB = false;
	/**
	 * Merged, sorted list last handed to the adapter; item clicks also index into it by position.
	 */
	private List<NewsObject> listTemp;
	
	public static final String KEY_CURRENCY_CODE = "KEY_CURRENCY_CODE";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_news_recycler_view,
				container, false);

		RecyclerView rv = (RecyclerView) view
				.findViewById(R.id.news_recycler_view);

		setupRecyclerView(rv);

		return view;
	}

	private void setupRecyclerView(RecyclerView recyclerView) {

		// list backs the adapter; notifyNewsChanged fills listTemp and hands it over through
		// addList.
		list = new ArrayList<NewsObject>();
		listTemp = new ArrayList<NewsObject>();

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerAdapter = new NewsRecyclerAdapter(list, this, true);

		recyclerView.setAdapter(recyclerAdapter);
	}

	private NewsReceiver receiver;

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("om.obbemex.currencyexchange.NEWS_RECEIVER");
		receiver = new NewsReceiver();
		// Registered in onStart and removed in onStop, so broadcasts sent while the fragment is
		// stopped are not received.
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		progressBar = (ProgressBar) view.findViewById(R.id.my_progressBar);
		// progressBar must be looked up before getNewsFeed, which shows it.
		getNewsFeed();
	}

	private ProgressBar progressBar;

	private void getNewsFeed() {

		// Reset before any request is queued, so counts and flags from an earlier fetch do not mix
		// with this one.
		isDoubleNews = false;
		countQueryNews = 0;
		isArrivedA = false;
		isArrivedB = false;

		// Get currency code from setting.
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		String currencyCodeA = sp.getString("sp_key_currency_code_from", "EUR");
		if (currencyCodeA.equalsIgnoreCase("GPB")) {
			currencyCodeA = "EUR";
		}
		
		String currencyCodeB = sp.getString("sp_key_currency_code_to", "EUR");
		if (currencyCodeB.equalsIgnoreCase("GPB")) {
			currencyCodeB = "EUR";
		}
		// Example: EUR and USD give two requests; EUR and EUR give one, and its result replaces
		// the list instead of being merged.
		if (currencyCodeA.equalsIgnoreCase(currencyCodeB)) {
			isDoubleNews = false;
		} else {
			isDoubleNews = true;
		}

		String urlA;
		boolean isMetalCurrencyA = isMetalCurrency(currencyCodeA);
		if (isMetalCurrencyA) {
			urlA = Constants.getGoogleNewsAPI(currencyCodeA);
		} else {
			urlA = Constants.getGoogleNewsAPI(currencyCodeA);
		}

		String urlB;
		boolean isMetalCurrencyB = isMetalCurrency(currencyCodeB);
		if (isMetalCurrencyB) {
			urlB = Constants.getGoogleNewsAPI(currencyCodeB);
		} else {
			urlB = Constants.getGoogleNewsAPI(currencyCodeB);
		}

		// Request a string response from the provided URL.
		StringRequest requestA = new StringRequest(Request.Method.GET, urlA,
				listenerA, errorListenerA);

		// Add the request to the RequestQueue.
		MyApplication.getInstance().addRequestQueue(requestA);

		// When both codes match only request A is sent, so listenerB and errorListenerB never run
		// for that fetch.
		if (isDoubleNews) {
			// Request a string response from the provided URL.
			StringRequest requestB = new StringRequest(Request.Method.GET, urlB,
					listenerB, errorListenerB);
			// Add the request to the RequestQueue.
			MyApplication.getInstance().addRequestQueue(requestB);
		}

		// Runs after both requests are queued. Responses reach notifyNewsChanged only through
		// mHandler.post, so they run after this method returns and are not wiped by cleanList.
		recyclerAdapter.setLoadingNews(true);
		progressBar.setVisibility(View.VISIBLE);
		recyclerAdapter.cleanList();
	}
	
	private boolean isMetalCurrency(String strCode)
	{
		return (strCode.equalsIgnoreCase("XAU") || 
				strCode.equalsIgnoreCase("XAG") ||
				strCode.equalsIgnoreCase("XAL") ||
				strCode.equalsIgnoreCase("XCD") ||
				strCode.equalsIgnoreCase("XCP") ||
				strCode.equalsIgnoreCase("XPF") ||
				strCode.equalsIgnoreCase("XPT"));
	}

	public Response.ErrorListener errorListenerA = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			isArrivedA = true;

			// After 1.5 seconds the spinner is hidden and the loading state cleared, even if
			// request B is still pending.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// progressBar finds errors
					if (progressBar.isShown()) {
						progressBar.setVisibility(View.INVISIBLE);
					}
					recyclerAdapter.setLoadingNews(false);
					recyclerAdapter.notifyDataSetChanged();
				}
			}, 1500);
		}
	};

	public Response.ErrorListener errorListenerB = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			isArrivedB = true;

			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Loading ends here only if A has also finished; otherwise B's failure just
					// refreshes the adapter and leaves the spinner to A.
					if (isArrivedA) {
						// progressBar finds errors
						if (progressBar.isShown()) {
							progressBar.setVisibility(View.INVISIBLE);
						}
						recyclerAdapter.setLoadingNews(false);
						recyclerAdapter.notifyDataSetChanged();
					} else {
						recyclerAdapter.notifyDataSetChanged();
					}
				}
			}, 1500);
		}
	};

	public Response.Listener<String> listenerA = new Response.Listener<String>() {

		@Override
		public void onResponse(final String respond) {

			// The flag is set on the delivery thread; parsing and list changes happen in the
			// posted Runnable.
			isArrivedA = true;

			mHandler.post(new Runnable() {
				@Override
				public void run() {
					notifyNewsChanged(respond);
				}
			});
		}
	};

	public Response.Listener<String> listenerB = new Response.Listener<String>() {

		@Override
		public void onResponse(final String respond) {

			isArrivedB = true;

			mHandler.post(new Runnable() {
				@Override
				public void run() {
					notifyNewsChanged(respond);
				}
			});

		}
	};

	private void notifyNewsChanged(String respond) {

		List<NewsObject> ls = JSONParser.toList(respond);

		// Counts responses, not requests: if one of two requests fails, only one response arrives
		// and the count stays at 1.
		countQueryNews += 1;

		// Example: A returns 5 items and B returns 3. The first call shows A's 5 sorted; the
		// second adds B's 3 to the same listTemp and shows all 8 sorted together.
		if (isDoubleNews) {
			if (countQueryNews == 1) {
				listTemp = new ArrayList<NewsObject>();
				for (NewsObject news : ls) {
					listTemp.add(news);
				}
			} else if (countQueryNews == 2) {
				for (NewsObject news : ls) {
					listTemp.add(news);
				}
			}
		} else {
			// With one request each response starts over: the adapter is cleared and listTemp is
			// rebuilt.
			listTemp = new ArrayList<NewsObject>();
			recyclerAdapter.cleanList();
			for (NewsObject news : ls) {
				listTemp.add(news);
			}
		}

		// Sort from nearest to oldest.
		Log.d("addingNews", "1: " + listTemp.size());
		if (listTemp.size() > 0) {
			// Sorts newest first. Items with a pubDate of 0 come after the dated ones.
			Collections.sort(listTemp, new Comparator<NewsObject>() {
				@Override
				public int compare(NewsObject lhs, NewsObject rhs) {
					long dateLhs = lhs.getPubDate();
					long dateRhs = rhs.getPubDate();
					int i = 0;
					if (dateLhs != 0 && dateRhs != 0) {
						Date lDate = CalendarManager.convertToDate(dateLhs);
						Date rDate = CalendarManager.convertToDate(dateRhs);
						i = rDate.compareTo(lDate);
					} else {
						i = Long.compare(dateRhs, dateLhs);
					}
					return i;
				}
			});
			Log.d("addingNews", "2: " + listTemp.size());
			// The loop reads a snapshot while removing items from listTemp, and removedCount shifts each
			// index past earlier removals. Only neighbouring links are compared,
			// case-insensitively: links a, a, a become a single a.
			List<NewsObject> snapshot = new ArrayList<NewsObject>(listTemp);

			// Remove repeated news.
			int removedCount = 0;
			// The list is sorted by date first, so two items with the same link but different
			// dates can end up apart, and both stay.
			for (int i = 0; i < snapshot.size(); i++) {
				String link = snapshot.get(i).getLink();

				if (i + 1 == snapshot.size() ) {
					break;
				}

				String nextLink = snapshot.get(i + 1).getLink();
				if (link.equalsIgnoreCase(nextLink)) {
					listTemp.remove(i - removedCount);
					removedCount++;
				}
			}
			// Display changes and notify adapter.
			recyclerAdapter.addList(listTemp);
			Log.d("addingNews", "3: " + listTemp.size());
		} else {
			// When this response leaves no items, the adapter is emptied.
			recyclerAdapter.cleanList();
		}
		// Hidden after each response, so with two requests the spinner goes away as soon as the
		// first one arrives.
		progressBar.setVisibility(View.INVISIBLE);
	}

	private void updateNews() {
		getNewsFeed();
	}

	private class NewsReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the exact action registered in onStart triggers a reload, which resets the
			// state and requests the feeds again.
			if (intent.getAction().equals("om.obbemex.currencyexchange.NEWS_RECEIVER")) {
				updateNews();
			}
		}
	}

	@Override
	public void OnItemClicked(View view, int position) {

		// position is used as an index into listTemp, the list last passed to the adapter; items
		// with a null link are ignored.
		final NewsObject news = listTemp.get(position);

		final String url = news.getLink();
		if (url != null) {
			// Pro users go straight to the page; others may first flag MainActivity to show an
			// interstitial.
			boolean isPro = StoreManager.isPro();
			if (isPro) {
				startWebView_PRO(url);
			} else {
				startWebView_LITE(url);
			}
		}
	}

	@SuppressWarnings("unused")
	private void startChrome(final String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	private void startWebView_PRO(final String url) {
		Intent intent = new Intent(getActivity(), WebViewActivity.class);
		Bundle bundle = new Bundle();
		// The address is passed in the KEY_WEB_URL extra, the same key the non-pro path uses.
		bundle.putString("KEY_WEB_URL", url);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void startWebView_LITE(final String url) {

		// show interstitial if condition is met.

		InterstitialHelper.update(getActivity());
		// The cast requires the host activity to be MainActivity; the interstitial is only flagged
		// here, and the page opens either way.
		boolean isShow = InterstitialHelper.isTarget(getActivity());
		if (isShow) {
			((MainActivity) getActivity()).setPrepareShowInterstitial(true);
		}
		// start web view
		Intent intent = new Intent(getActivity(), WebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("KEY_WEB_URL", url);
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
