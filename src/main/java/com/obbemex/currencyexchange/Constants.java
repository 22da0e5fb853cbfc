package com.obbemex.currencyexchange;

import com.obbemex.library.appstore.Store;

import java.util.HashMap;
import java.util.regex.Matcher;

/**
 * App-wide constants: store flavour, rate provider, preference keys, chart periods, currency lists
 * and the server setting every base URL goes through.
 */
public class Constants {

	/** Must agree with StoreManager.init(PRO, PLAY) in MyApplication. */
	public static final Store.VERSION mVersion = Store.VERSION.PRO;
	public static final Store.STORE mStore = Store.STORE.PLAY;

	public enum API_PROVIDER {YAHOO, XIGNITE, OPEN_EXCHANGE};

	/** Rates come from Open Exchange. */
	public static API_PROVIDER getApiProvider() {
		return API_PROVIDER.OPEN_EXCHANGE;
	}

	/**
	 * Returns url unchanged unless the system property "currencyexchange.server" is set, e.g.
	 * "http://127.0.0.1:18089". Then its scheme and host replace those of url; path and query
	 * stay.
	 */
	public static String onServer(String url) {
		String server = System.getProperty("currencyexchange.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		return url.replaceFirst("^https?://[^/]+", Matcher.quoteReplacement(server));
	}

	public static String getGoogleNewsAPI(String code) {
		return onServer("https://news-service.example/news?q=" + code + "&output=json");
	}

	/**
	 * The extra currencies from new_currencies_v1.csv are added once the stored value under
	 * KEY_SP_CURRENCIES_CODE_V1 equals CURRENCIES_CODE_V1; the rates are downloaded once the
	 * value under KEY_SP_CURRENCIES_RATE_V1 equals CURRENCIES_RATE_V1.
	 */
	public static final String KEY_SP_CURRENCIES_CODE_V1 = "sp_key_currencies_code_v1";
	public static final int CURRENCIES_CODE_V1 = 1;
	public static final String KEY_SP_CURRENCIES_RATE_V1 = "sp_key_currencies_rate_v1";
	public static final int CURRENCIES_RATE_V1 = 1;
	/** True once DatabaseManager.removeCurrencies has run. */
	public static final String KEY_SP_IS_DONE_CURRENCIES_CODE_V1_CORRECTION = "sp_key_is_done_currencies_code_v1_correction";

	/**
	 * The six chart periods in ChartPeriodType order (1d, 5d, 1m, 3m, 1y, 5y): broadcast action,
	 * preference key of the chart name, and period suffix of the chart name.
	 */
	public static final String[] ACTIONS = {
			"com.obbemex.currencyexchange.CHART_1D",
			"com.obbemex.currencyexchange.CHART_5D",
			"com.obbemex.currencyexchange.CHART_1M",
			"com.obbemex.currencyexchange.CHART_3M",
			"com.obbemex.currencyexchange.CHART_1Y",
			"com.obbemex.currencyexchange.CHART_5Y"};

	public static final String[] KEY_FILE_NAMES = {
			"sp_key_file_name_1d",
			"sp_key_file_name_5d",
			"sp_key_file_name_1m",
			"sp_key_file_name_3m",
			"sp_key_file_name_1y",
			"sp_key_file_name_5y"};

	public static final String[] TIME_PERIODS = {"1d", "5d", "1m", "3m", "1y", "5y"};

	/** One day. */
	public static final int DEFAULT_CHART_POSITION = 0;

	/** Gold, silver, aluminium, copper, palladium and platinum. */
	public static final String[] listMetal = {"XAU", "XAG", "XAL", "XCP", "XPD", "XPT"};

	/**
	 * Codes Open Exchange does not serve: retired currencies and metals it does not quote. Their
	 * rates come from the plain-text quotes instead.
	 */
	public static final String[] missingSymbolsOpenExchange = {"ECS", "EEK", "LTL", "LVL", "MTL", "SIT",
			"SKK", "XAL", "XCP", "MXV", "LTC"};

	/** Codes Open Exchange serves under their successor; each is a key of replacementOpenExchange. */
	public static final String[] replaceSymbolsOpenExchange = {"GHC", "ZWD"};

	public static final HashMap<String, String> replacementOpenExchange = new HashMap<String, String>();
	static {
		replacementOpenExchange.put("GHC", "GHS");
		replacementOpenExchange.put("ZWD", "ZWL");
	}

	/** Euro area countries, ISO 3166 alpha-3. */
	public static final String[] EUROPEAN_COUNTRIES_CODE_LIST = {"AUT", "BEL", "CYP", "DEU", "ESP", "EST",
			"FIN", "FRA", "GRC", "HRV", "IRL", "ITA", "LTU", "LUX", "LVA", "MLT", "NLD", "PRT", "SVK", "SVN"};

	/** Euro area countries, ISO 3166 alpha-2. */
	public static final String[] EUROPEAN_COUNTRIES_CODE_LIST_2 = {"AT", "BE", "CY", "DE", "ES", "EE",
			"FI", "FR", "GR", "HR", "IE", "IT", "LT", "LU", "LV", "MT", "NL", "PT", "SK", "SI"};
}
