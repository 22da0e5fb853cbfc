package com.obbemex.currencyexchange.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.obbemex.currencyexchange.Constants;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.CurrencyPairObject;
import com.obbemex.currencyexchange.model.DBObject;
import com.obbemex.currencyexchange.model.ResourcesMapping;
import com.obbemex.currencyexchange.model.SimpleCurrencyPair;
import com.obbemex.currencyexchange.model.SystemObject;
import com.obbemex.library.openexchange.OpenExchangeConstants;
import com.obbemex.library.openexchange.OpenExchangeRatesManager;
import com.obbemex.library.openexchange.model.ApiError;
import com.obbemex.library.openexchange.model.CurrenciesResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Response;

/**
 * Fills the currency and systems tables, and downloads rates synchronously (callers run it off
 * the main thread). Rates are stored per currency code in currencypair as units per USD, with a
 * USD row of 1.
 */
public class DatabaseManager {

	private static final String TAG = DatabaseManager.class.getSimpleName();
	/**
	 * Same key as VolleyReqManager. OpenExchangeRatesManager keeps the key of its first caller.
	 */
	private static final String APPID = "YOUR_OPEN_EXCHANGE_APP_ID";
	private static final String USD = "USD";

	/**
	 * Plain-text quotes: one rate of 1 USD per line, in the order of the symbols.
	 */
	private static final String URL_YAHOO = "https://quotes-service.example/d/quotes.csv?s=";
	private static final String URL_YAHOO_FORMAT = "&f=l1";

	/**
	 * The alphabetical run of ResourcesMapping (AED to ZWD). The codes appended after it come from
	 * new_currencies_v1.csv through createAdditionalCurrencies.
	 */
	private static final String[] CURRENCY_CODES = {
			"AED", "ALL", "ANG", "ARS", "AUD", "AWG", "BBD", "BDT", "BGN", "BHD", "BIF", "BMD", "BND", "BOB",
			"BRL", "BSD", "BTN", "BWP", "BYR", "BZD", "CAD", "CHF", "CLP", "CNY", "COP", "CRC", "CUP", "CVE",
			"CZK", "DJF", "DKK", "DOP", "DZD", "ECS", "EEK", "EGP", "ERN", "ETB", "EUR", "FJD", "FKP", "GBP",
			"GHC", "GIP", "GMD", "GNF", "GTQ", "GYD", "HKD", "HNL", "HRK", "HTG", "HUF", "IDR", "ILS", "INR",
			"IQD", "IRR", "ISK", "JMD", "JOD", "JPY", "KES", "KHR", "KMF", "KPW", "KRW", "KWD", "KYD", "KZT",
			"LAK", "LBP", "LKR", "LRD", "LSL", "LTL", "LVL", "LYD", "MAD", "MDL", "MKD", "MMK", "MNT", "MOP",
			"MRO", "MTL", "MUR", "MVR", "MWK", "MXN", "MYR", "NAD", "NGN", "NIO", "NOK", "NPR", "NZD", "OMR",
			"PAB", "PEN", "PGK", "PHP", "PKR", "PLN", "PYG", "QAR", "RON", "RUB", "RWF", "SAR", "SBD", "SCR",
			"SDG", "SEK", "SGD", "SHP", "SIT", "SKK", "SLL", "SOS", "STD", "SVC", "SYP", "SZL", "THB", "TND",
			"TOP", "TRY", "TTD", "TWD", "TZS", "UAH", "UGX", "USD", "UYU", "VEF", "VND", "VUV", "WST", "XAF",
			"XAG", "XAL", "XAU", "XCD", "XCP", "XOF", "XPD", "XPF", "XPT", "YER", "ZAR", "ZMK", "ZWD"};

	private Context mContext;

	public DatabaseManager(Context context) {
		this.mContext = context;
	}

	/**
	 * Inserts the systems row (id 1) with the settings' defaults: 4 decimals, 24-hour time,
	 * language 0 (English), auto update on, every 15 minutes. Then inserts one currency row per
	 * code of CURRENCY_CODES. Returns false if any insert failed.
	 */
	public boolean create() {
		boolean ok = new SystemObject(4, 1, 0, 1, 15).insert();
		ResourcesMapping rm = new ResourcesMapping();
		for (String code : CURRENCY_CODES) {
			ok &= insertCurrency(rm, code);
		}
		return ok;
	}

	/**
	 * Adds the codes of the asset csv (header line, code in column 1). Codes already stored are
	 * skipped, so a retried import adds no second row. An empty or unreadable file gives false.
	 */
	public boolean createAdditionalCurrencies(String assetFileName) {
		List<SimpleCurrencyPair> list = DbAdapter.getSingleInstance()
				.convertCsvFileToCurrencyPairList(mContext, assetFileName);
		if (list.isEmpty()) {
			return false;
		}
		ResourcesMapping rm = new ResourcesMapping();
		boolean ok = true;
		for (SimpleCurrencyPair pair : list) {
			String code = pair.getCurrencyCode();
			if (DbAdapter.getSingleInstance().fetchSingleDboData(code).getCurrencyCode() == null) {
				ok &= insertCurrency(rm, code);
			}
		}
		return ok;
	}

	/**
	 * currency_name is the code itself, because flags are found as "flag_" + name in lower case.
	 * A code missing from ResourcesMapping is not inserted.
	 */
	private boolean insertCurrency(ResourcesMapping rm, String code) {
		int[] names = rm.map.get(code);
		if (names == null) {
			return false;
		}
		String fullName = mContext.getResources().getString(names[1]);
		int flagId = mContext.getResources().getIdentifier("flag_" + code.toLowerCase(), "drawable",
				mContext.getPackageName());
		DBObject dbo = new DBObject(0, code, code, fullName, null, flagId, 0, System.currentTimeMillis());
		return dbo.insert();
	}

	/**
	 * Correction of the version 1 currency codes: an import that failed part way is run again
	 * (see CreateDatabaseTask), which can leave a code in more than one row. Every row whose code
	 * already appears in a row with a lower id is deleted, then the correction is recorded so it
	 * runs once.
	 */
	public void removeCurrencies() {
		List<DBObject> list = DbAdapter.getSingleInstance().fetchDBObjectListAll();
		Set<String> seen = new HashSet<String>();
		for (DBObject dbo : list) {
			if (!seen.add(dbo.getCurrencyCode())) {
				DbAdapter.getSingleInstance().deleteDBObject(dbo.getId());
			}
		}
		PreferenceManager.getDefaultSharedPreferences(mContext).edit()
				.putBoolean(Constants.KEY_SP_IS_DONE_CURRENCIES_CODE_V1_CORRECTION, true).commit();
	}

	/**
	 * Fetches the plain-text quotes for the list. Nothing is stored unless the body has one line
	 * per pair; a line that is not a number leaves that code's stored rate as it was.
	 */
	public boolean updateExchangeRatesFromYahoo(List<SimpleCurrencyPair> list) {
		boolean ok = updateRatesFromQuotes(convertToOpenExchange(list));
		if (ok) {
			storeRate(USD, 1);
		}
		return ok;
	}

	/**
	 * There is no Xignite format, so this takes the Open Exchange path.
	 */
	public boolean updateExchangeRatesFromXignite(List<SimpleCurrencyPair> list) {
		return updateExchangeRateFromOpenExchange(mContext, list);
	}

	/**
	 * Like VolleyReqManager: codes Open Exchange lacks are fetched as plain-text quotes, replaced
	 * codes are asked under their successor and stored under both. The result is that of the Open
	 * Exchange request.
	 */
	public boolean updateExchangeRateFromOpenExchange(Context context, List<SimpleCurrencyPair> list) {
		OpenExchangeHelper.FilterResult symbols = OpenExchangeHelper.filterSymbols(convertToOpenExchange(list));
		if (!symbols.missing.isEmpty()) {
			updateRatesFromQuotes(symbols.missing);
		}

		OpenExchangeRatesManager manager = OpenExchangeRatesManager.getInstance(APPID);
		try {
			Response<CurrenciesResult> response = manager.latest(USD, symbols.symbols).execute();
			if (response.isSuccessful() && response.body() != null && response.body().getRates() != null) {
				OpenExchangeHelper.onLoadedExchangeRatesHandle(response.body().getRates());
				storeRate(USD, 1);
				return true;
			}
			ApiError error = manager.handleError(response);
			Log.d(TAG, context.getPackageName() + ": " + error.getStatus() + " " + error.getMessage()
					+ ": " + error.getDescription());
		} catch (IOException e) {
			Log.d(TAG, context.getPackageName() + ": " + e.getMessage());
		}
		return false;
	}

	private boolean updateRatesFromQuotes(List<String> codes) {
		String response = HttpURLConnectionManager.getData(convertToUrl_YAHOO_SYMBOLS(codes));
		if (response == null) {
			return false;
		}
		List<String> lines = new ArrayList<String>();
		BufferedReader rdr = new BufferedReader(new StringReader(response));
		try {
			String line;
			while ((line = rdr.readLine()) != null) {
				lines.add(line);
			}
		} catch (IOException e) {
			return false;
		}
		if (lines.size() != codes.size()) {
			Log.d(TAG, "quotes: " + lines.size() + " lines for " + codes.size() + " codes");
			return false;
		}
		for (int i = 0; i < codes.size(); i++) {
			try {
				storeRate(codes.get(i), Double.valueOf(lines.get(i).trim()));
			} catch (NumberFormatException e) {
			}
		}
		return true;
	}

	/**
	 * New rows get the current time as mode time; existing rows only take the new rate.
	 */
	private void storeRate(String code, double rate) {
		CurrencyPairObject pair = DbAdapter.getSingleInstance().fetchSinglePairData(code);
		if (pair == null) {
			pair = new CurrencyPairObject();
			pair.setCurrencyPair(code);
			pair.setModeTime(System.currentTimeMillis());
			pair.setRate(rate);
			pair.insert();
		} else {
			pair.setRate(rate);
			pair.update();
		}
	}

	/**
	 * e.g. EUR and GBP give .../quotes.csv?s=USDEUR=X,USDGBP=X&f=l1
	 */
	public String convertToUrl_YAHOO(List<SimpleCurrencyPair> list) {
		return convertToUrl_YAHOO_SYMBOLS(convertToOpenExchange(list));
	}

	public String convertToUrl_YAHOO_SYMBOLS(List<String> codes) {
		StringBuilder sb = new StringBuilder();
		for (String code : codes) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(USD).append(code).append("=X");
		}
		return Constants.onServer(URL_YAHOO + sb + URL_YAHOO_FORMAT);
	}

	/**
	 * No Xignite format exists, so this gives the Open Exchange latest.json URL for the list.
	 */
	public String convertToUrl_XIGNITE(List<SimpleCurrencyPair> list) {
		return OpenExchangeConstants.BASE_URL + OpenExchangeConstants.ENDPOINT_LATEST
				+ "?" + OpenExchangeConstants.PARAM_BASE + "=" + USD
				+ "&" + OpenExchangeConstants.PARAM_SYMBOLS + "=" + TextUtils.join(",", convertToOpenExchange(list))
				+ "&" + OpenExchangeConstants.PARAM_APP_ID + "=" + APPID;
	}

	/**
	 * The currency codes of the pairs, in list order.
	 */
	public List<String> convertToOpenExchange(List<SimpleCurrencyPair> list) {
		List<String> codes = new ArrayList<String>();
		for (SimpleCurrencyPair pair : list) {
			codes.add(pair.getCurrencyCode());
		}
		return codes;
	}

	/**
	 * Replaced code to the code whose rate stands for it, e.g. GHC to GHS.
	 */
	public HashMap<String, String> getReplacedCurrenciesList() {
		return new HashMap<String, String>(Constants.replacementOpenExchange);
	}
}
