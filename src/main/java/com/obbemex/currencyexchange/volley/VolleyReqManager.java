/*
 * Fetches exchange rates for the user's favourite currencies, stores them in the local
 * currency-pair table and then tells a listener to refresh. initial() builds the codes to request
 * from the stored favourites and the from/to preferences. It drops USD as the base and, for
 * providers other than Yahoo, moves metal codes into a second list. update() rebuilds these lists
 * and starts the requests for the provider read at construction. Text replies carry one rate per
 * line, matched by index to the list that built the URL, while the Open Exchange path uses a
 * Retrofit call; each path upserts rows through DbAdapter and dismisses the shared progress
 * dialog.
 */
package com.obbemex.currencyexchange.volley;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obbemex.currencyexchange.Constants;
import com.obbemex.currencyexchange.MyApplication;
import com.obbemex.currencyexchange.R;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.CurrencyPairObject;
import com.obbemex.currencyexchange.model.SimpleCurrencyPair;
import com.obbemex.currencyexchange.service.PriceAlertIntentService;
import com.obbemex.currencyexchange.utils.DatabaseManager;
import com.obbemex.currencyexchange.utils.OpenExchangeHelper;
import com.obbemex.library.openexchange.OpenExchangeRatesManager;
import com.obbemex.library.openexchange.model.CurrenciesResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;

public class VolleyReqManager {

	private static final String CLASS_NAME = "VolleyReqManager";
	private static final String TAG 	   = VolleyReqManager.class.getSimpleName();
	/**
	 * Application id handed to OpenExchangeRatesManager.getInstance for every Open Exchange call.
	 */
	private static final String APPID      = "YOUR_OPEN_EXCHANGE_APP_ID";
	
	/**
	 * Read once in the constructor; update(), initial() and getUrlA() branch on it, while
	 * listenerA reads Constants.getApiProvider() again when its reply arrives.
	 */
	private Constants.API_PROVIDER mProvider;
	
	private Context mContext;
	private ProgressDialog pd;
	private UpdateStatusListener mListener;
	/**
	 * Non-metal codes to price against USD, rebuilt by initial() on every update(); listenerA
	 * appends a USD entry after a reply, and the next initial() removes it again.
	 */
	private List<SimpleCurrencyPair> mListA;
	private List<SimpleCurrencyPair> mListB_METAL;


	private DatabaseManager mDBManager;

	/**
	 * True when initial() moved at least one metal code into mListB_METAL; listenerA and
	 * errorListenerA then leave the dialog, the UI refresh and the error toast to the metal
	 * request.
	 */
	private boolean hasMetalCurrencies = false; //default
	/**
	 * Result of the last filterSymbols call; the reply handler in requestExchangeRateC reads its
	 * missing list when the reply arrives, so the field must still describe the request that was
	 * sent.
	 */
	private OpenExchangeHelper.FilterResult symbols;
	
	/**
	 * Parses a plain-text reply of one rate per line and stores the rates against mListA by
	 * position. If, after the header check, the line count differs from mListA.size(), nothing is
	 * stored, only the dialog is dismissed and the UI listener is not told.
	 */
	private Response.Listener<String> listenerA = new Response.Listener<String>() {
		
		@Override
		public void onResponse(String response) {
			Log.d("ResponseVolley", "listenerA: " + response);
			if (response == null) {
				hideDialogProgress();
			} else {
				
				BufferedReader rdr = new BufferedReader(new StringReader(response));
				List<String> lines = new ArrayList<String>();
				try {
					String line = rdr.readLine();
					while (line != null) {
						lines.add(line);
						line = rdr.readLine();
					}
					
				} catch (IOException e) {
					e.printStackTrace();
					hideDialogProgress();
					return;
				}
				if (rdr != null) {
					try {
						rdr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				// drop a non-numeric header line, if any
				if (!lines.isEmpty()) {
					// Only the first line is tested; a reply such as "rate", "0.92", "157.3" keeps
					// two lines, which matches only a two-entry mListA.
					try {
						Double.valueOf(lines.get(0));
					} catch (NumberFormatException e) {
						lines.remove(0);
					}
				}
				
				if (mListA.size() != lines.size()) {
					hideDialogProgress();
					Log.d("Currency FX : ", CLASS_NAME + "listenerA ERROR");
				} else {
					
					for (int i = 0; i < lines.size(); i++) {
						String _rate = lines.get(i);
						
						// An unparseable line leaves the rate at 0 instead of aborting, so that
						// code is stored with rate 0.
						double m_rate = 0;
						try {
							m_rate = Double.valueOf(_rate);
						} catch (NumberFormatException e) {
						}
						
						mListA.get(i).setRate(m_rate);
					}
					
					// USD was removed by initial() because it is the base, so it is added back
					// with rate 1 to keep its row current.
					SimpleCurrencyPair object = new SimpleCurrencyPair();
					object.setCurrencyCode("USD");
					object.setRate(1);
					object.setPair("USD");
					mListA.add(object);
					
					for (int i = 0; i < mListA.size(); i++) {
						SimpleCurrencyPair currency = mListA.get(i);
						
						String currencyPair = currency.getCurrencyCode();
						double rate = currency.getRate();
						
						// Upsert by code: a new row takes the current time as its mode time, while
						// an existing row keeps its mode time and gets only the new rate.
						CurrencyPairObject pair = DbAdapter.getSingleInstance().fetchSinglePairData(currencyPair);
						if (pair == null) {
							pair = new CurrencyPairObject();
							pair.setCurrencyPair(currencyPair);
							pair.setModeTime(System.currentTimeMillis()); // set mode time to newest
							pair.setRate(rate);
							pair.insert();
						} else {
							pair.setCurrencyPair(currencyPair);
							pair.setRate(rate);
							pair.update();
							
							Log.d("update", "currencyPair");
						}
					}
					
					// Decides who finishes: under Open Exchange this handler dismisses and
					// refreshes itself; otherwise, when metals exist, listenerB does both after
					// its own reply.
					if (Constants.getApiProvider() == Constants.API_PROVIDER.OPEN_EXCHANGE) {
						hideDialogProgress();
						if (mListener != null) {
							mListener.refreshUi(true);
						}
					} else {
						if (!hasMetalCurrencies) {
							hideDialogProgress();
							
							if (mListener != null) {
								mListener.refreshUi(true);
							}
						}
					}
				}
	
			}
		}
	};
	
	/**
	 * Same parsing and upsert as listenerA but for mListB_METAL, without the header-line check; on
	 * a matching line count it always dismisses the dialog and refreshes.
	 */
	private Response.Listener<String> listenerB = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			Log.d("ResponseVolley", "listenerB: " + response);
			if (response == null) {
				hideDialogProgress();
			} else {
				
				BufferedReader rdr = new BufferedReader(new StringReader(response));
				List<String> lines = new ArrayList<String>();
				try {
					String line = rdr.readLine();
					while (line != null) {
						lines.add(line);
						line = rdr.readLine();
					}
					
				} catch (IOException e) {
					e.printStackTrace();
					hideDialogProgress();
					return;
				}
				if (rdr != null) {
					try {
						rdr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				if (mListB_METAL.size() != lines.size()) {
					hideDialogProgress();
					Log.d("Currency FX : ", CLASS_NAME + "listenerB ERROR");
				} else {
					
					for (int i = 0; i < lines.size(); i++) {
						String _rate = lines.get(i);
						
						double m_rate = 0;
						try {
							m_rate = Double.valueOf(_rate);
						} catch (NumberFormatException e) {
						}
						
						mListB_METAL.get(i).setRate(m_rate);
					}
					
					SimpleCurrencyPair object = new SimpleCurrencyPair();
					object.setCurrencyCode("USD");
					object.setRate(1);
					object.setPair("USD");
					mListB_METAL.add(object);
					
					for (int i = 0; i < mListB_METAL.size(); i++) {
						SimpleCurrencyPair metal = mListB_METAL.get(i);
						
						String currencyPair = metal.getCurrencyCode();
						double rate = metal.getRate();
						
						CurrencyPairObject pair = DbAdapter.getSingleInstance().fetchSinglePairData(currencyPair);
						if (pair == null) {
							pair = new CurrencyPairObject();
							pair.setCurrencyPair(currencyPair);
							pair.setModeTime(System.currentTimeMillis()); // set mode time to newest
							pair.setRate(rate);
							pair.insert();
						} else {
							pair.setCurrencyPair(currencyPair);
							pair.setRate(rate);
							pair.update();
							
							Log.d("update", "currencyPair");
						}
					}
					
					hideDialogProgress();
					if (mListener != null) {
						mListener.refreshUi(true);
					}
				}
	
			}
		}
	};
	
	/**
	 * Shared by request A and request C; when metal codes exist it shows nothing and leaves the
	 * message to errorListenerB.
	 */
	private Response.ErrorListener errorListenerA = new Response.ErrorListener() {
		
		@Override
		public void onErrorResponse(VolleyError error) {
			if (!hasMetalCurrencies) {
				hideDialogProgress();
				Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet_connection)
							, Toast.LENGTH_SHORT).show();
			}
			
		}
	};
	
	private Response.ErrorListener errorListenerB = new Response.ErrorListener() {
		
		@Override
		public void onErrorResponse(VolleyError error) {
			hideDialogProgress();
			Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet_connection)
						, Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * The progress dialog is built from this context, so it must be able to show dialogs;
	 * initial() runs here so both lists are filled before any update().
	 */
	public VolleyReqManager(Context mContext, UpdateStatusListener listener) {
		super();
		this.mContext = mContext;
		pd = new ProgressDialog(mContext);
		pd.setMessage(mContext.getResources().getString(R.string.updating) + "...");
		this.mListener = listener;
		this.mListA = new ArrayList<SimpleCurrencyPair>();
		this.mListB_METAL = new ArrayList<SimpleCurrencyPair>();
		mProvider = Constants.getApiProvider();
		
		mDBManager = new DatabaseManager(mContext);
		initial();
	}
	
	/**
	 * Lists are rebuilt first, so favourites or preferences changed since the last call are
	 * included. XIGNITE is served by the same Open Exchange path as OPEN_EXCHANGE.
	 */
	public void update(boolean showDialog) {
		initial();
		if (showDialog)
			showDialogProgress();
		String urlA;
		switch (mProvider) {
		case YAHOO:
			urlA = getUrlA();
			
			requestExchangeRateA(urlA);
			break;
		case XIGNITE:
		case OPEN_EXCHANGE:
			getRateFromOpenExchange();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Merges the converted non-metal and metal symbols, and filterSymbols splits them into codes
	 * Open Exchange can serve and missing ones. The two requests run independently, and only the
	 * Retrofit callback dismisses the dialog and notifies the listener, so the text reply for
	 * missing codes may be stored after the UI refresh.
	 */
	private void getRateFromOpenExchange() {
		List<String> _symbols 	= mDBManager.convertToOpenExchange(mListA);
		List<String> _metals 	= mDBManager.convertToOpenExchange(mListB_METAL);
		
		List<String> symbolsCombine = new ArrayList<String>();
		for (String s : _symbols) {
			symbolsCombine.add(s);
		}
		
		for (String s : _metals) {
			symbolsCombine.add(s);
		}
		
		symbols = OpenExchangeHelper.filterSymbols(symbolsCombine);
		
		List<String> missingSymbolsAlter  = symbols.missing;
		
		// symbols not covered by Open Exchange are fetched separately
		if(!missingSymbolsAlter.isEmpty()){
			String urlYahoo = mDBManager.convertToUrl_YAHOO_SYMBOLS(missingSymbolsAlter);			
			requestExchangeRateC(urlYahoo);
		}
		
		List<String> noDupSymbolsAlter = symbols.symbols;
		
		
		// Rates are asked with USD as base, the same base the text paths store against.
		OpenExchangeRatesManager.getInstance(APPID).latest("USD", noDupSymbolsAlter)
				.enqueue(new Callback<CurrenciesResult>() {
			
			@Override
	        public void onResponse(final Call<CurrenciesResult> call,
					retrofit2.Response<CurrenciesResult> response) {
				if (response.isSuccessful()) {
					Map<String, Float> result = response.body().getRates();
					// USD, the base, is not asked for; its rate of 1 is stored with the others
					result.put("USD", 1f);
					Set<String> keys = result.keySet();
					for (String key : keys) {
						Log.d(TAG, key + ": " + result.get(key));
						CurrencyPairObject pair = DbAdapter.getSingleInstance().fetchSinglePairData(key);
						if (pair == null) {
							pair = new CurrencyPairObject();
							pair.setCurrencyPair(key);
							pair.setModeTime(System.currentTimeMillis());
							pair.setRate(result.get(key).floatValue());
							pair.insert();
						} else {
							pair.setRate(result.get(key).floatValue());
							pair.update();
						}
						
					}
					
					// The price-alert service is started only after a successful reply, once the
					// new rates are written.
					Intent intentPrice = new Intent(mContext, PriceAlertIntentService.class);
					mContext.startService(intentPrice);
				}
				
				// Dismissed on every HTTP reply; an unsuccessful status neither refreshes the UI
				// nor calls updateFail.
				hideDialogProgress();
				
				if (response.isSuccessful() && mListener != null) {
					Log.d(TAG, "Refresh UI: ");
					mListener.refreshUi(true);
	            }
	        }
			
			
			@Override
	        public void onFailure(Call<CurrenciesResult> call, Throwable t) {
				try {
					System.out.println(mContext.getPackageName()  + " : " + TAG + ": " + t.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
				}
				hideDialogProgress();
				if (mListener != null) {
					mListener.updateFail();
				}
           	 
	        }
	    });
		
	}
	
	/**
	 * Queues a text request on the application's shared Volley queue, with replies going to
	 * listenerA and errorListenerA.
	 */
	private void requestExchangeRateA(String url) {
		StringRequest requestA = new StringRequest(url, listenerA, errorListenerA);
		
		MyApplication.getInstance().addRequestQueue(requestA);
	
	}
	
	/**
	 * Metal counterpart of requestExchangeRateA, pairing listenerB with errorListenerB.
	 */
	private void requestExchangeRateB(String url) {
		StringRequest requestB = new StringRequest(url, listenerB, errorListenerB);
		
		MyApplication.getInstance().addRequestQueue(requestB);
	}
	
	/**
	 * Fetches rates for codes Open Exchange cannot serve. Reply lines are matched by index to
	 * symbols.missing, and a count mismatch stores nothing. Each symbol is handled in its own try,
	 * so one bad line skips only that symbol. This handler never dismisses the dialog, and errors
	 * go to errorListenerA.
	 */
	private void requestExchangeRateC(String url) {
		StringRequest requestC = new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("ResponseVolley", "listenerC: " + response);
				if (response == null) {
					hideDialogProgress();
				} else {
					
					BufferedReader rdr = new BufferedReader(new StringReader(response));
					List<String> lines = new ArrayList<String>();
					try {
						String line = rdr.readLine();
						while (line != null) {
							lines.add(line);
							line = rdr.readLine();
						}
						
					} catch (IOException e) {
						e.printStackTrace();
						hideDialogProgress();
						return;
					}
					if (rdr != null) {
						try {
							rdr.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					
						List<String> mSymbols = symbols.missing;
						if (mSymbols != null && !mSymbols.isEmpty() && mSymbols.size() == lines.size()) {
							
							for (int i = 0; i < mSymbols.size(); i++) {
								try {
									String symbol = mSymbols.get(i);
									
									CurrencyPairObject pair = DbAdapter.getSingleInstance().fetchSinglePairData(symbol);
									if (pair == null) {
										pair = new CurrencyPairObject();
										pair.setCurrencyPair(symbol);
										pair.setModeTime(System.currentTimeMillis()); // set mode time to newest
										double rate = Double.valueOf(lines.get(i));
										pair.setRate(rate);
										pair.insert();
									} else {
										double rate = Double.valueOf(lines.get(i));
										pair.setRate(rate);
										pair.update();
										
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						
					}
		
				}
				
			}
		}, errorListenerA);
		
		MyApplication.getInstance().addRequestQueue(requestC);
	
	}
	
	/**
	 * Builds the Yahoo-format URL from mListB_METAL in list order, the order listenerB relies on.
	 */
	private String getUrlB_METAL_CURR() {
		return mDBManager.convertToUrl_YAHOO(mListB_METAL);
	}
	
	/**
	 * Returns an empty string for any provider other than YAHOO and XIGNITE.
	 */
	private String getUrlA() {
		String url = "";
		switch (mProvider) {
		case YAHOO:
			url = mDBManager.convertToUrl_YAHOO(mListA);
			break;
			
		case XIGNITE:
			url = mDBManager.convertToUrl_XIGNITE(mListA);
			break;
		default:
			break;
		}
		
		return url;
	}
	
	private void showDialogProgress() {
		if(pd != null) {
			pd.show();
		}
	}
	
	/**
	 * Only a null check guards the call, so dismiss runs even when the dialog was never shown, as
	 * after update(false).
	 */
	private void hideDialogProgress() {
		if(pd != null) {
			pd.dismiss();
		}
	}
	
	/**
	 * Loads favourites, adds the preferred from and to codes (defaults USD and EUR) when absent,
	 * then removes USD. Example: favourites EUR and JPY with preferences USD and GBP give EUR,
	 * JPY, USD, GBP, and after the USD pass EUR, JPY, GBP. Added entries get the pair USD plus the
	 * code, such as USDGBP, and no rate.
	 */
	private void initial() {
		mListA = getListFavorite();
		// getListFavorite() must not return null, since isEmpty() is called on its result.
		if (mListA.isEmpty()) {
			mListA = new ArrayList<>(); 
		}
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		
		String currencyFrom = sp.getString("sp_key_currency_code_from", "USD");
		String currencyTo = sp.getString("sp_key_currency_code_to", "EUR");
		boolean isContainCodeFrom = false;
		boolean isContainCodeTo = false;
		
		for (SimpleCurrencyPair favorite : mListA) {
			if (favorite.getCurrencyCode().equalsIgnoreCase(currencyFrom)) {
				isContainCodeFrom = true;
			}
			
			if (favorite.getCurrencyCode().equalsIgnoreCase(currencyTo)) {
				isContainCodeTo = true;
			}
		}
		
		String prefixed = "USD";
		if (!isContainCodeFrom) {
			SimpleCurrencyPair pairFrom = new SimpleCurrencyPair();
			pairFrom.setCurrencyCode(currencyFrom);
			pairFrom.setPair(prefixed + currencyFrom);
			mListA.add(pairFrom);
		}
		
		if (!isContainCodeTo) {
			SimpleCurrencyPair pairTo = new SimpleCurrencyPair();
			pairTo.setCurrencyCode(currencyTo);
			pairTo.setPair(prefixed + currencyTo);
			mListA.add(pairTo);
		}
		
		for (int i = 0; i < mListA.size(); i++) {
			if (mListA.get(i).getCurrencyCode().equalsIgnoreCase("USD")) {
				mListA.remove(i);
			}
		}
		
		// metal currencies are moved from mListA into their own list
		switch (mProvider) {
		// Yahoo keeps metals in mListA and leaves mListB_METAL and hasMetalCurrencies as they
		// were.
		case YAHOO:
			break;
			
		default:
			// Replaced on each call so metals from an earlier update are not carried over; each
			// code in Constants.listMetal that is found is moved here.
			mListB_METAL = new ArrayList<>();
			String[] arrMetal = Constants.listMetal;
			Log.d("initialLists", "list size: " + mListA.size());
			for (String s : arrMetal) {
				
				for (int i = 0; i < mListA.size(); i++) {
					if (mListA.get(i).getCurrencyCode().equalsIgnoreCase(s)) {
						SimpleCurrencyPair metal = mListA.get(i);
						mListB_METAL.add(metal);
						mListA.remove(i);
					}
				}
				
			}
			Log.d("initialLists", "list size: " + mListA.size());
			Log.d("initialLists", "mListMetal size: " + mListB_METAL.size());
			
			if (mListB_METAL.size() > 0) {
				hasMetalCurrencies = true;
			} else {
				hasMetalCurrencies = false;
			}
			
			break;
		}
	}
	
	/**
	 * Favourites as stored by DbAdapter; initial() starts from this list on every call.
	 */
	private List<SimpleCurrencyPair> getListFavorite() {
		return DbAdapter.getSingleInstance().fetchListOfSimpleCurrenciesPair();
	}
	
	/**
	 * Callbacks to the caller: every call in this class passes true to refreshUi, and updateFail
	 * comes only from the Open Exchange failure path.
	 */
	public interface UpdateStatusListener {
		public void updateFail();
		public void refreshUi(boolean isDone);
	}
}
