/*
 * Holds the string names used to talk to the exchange-rate REST API: the base URL, endpoint paths,
 * query parameter names, path segment names and the JSON keys of its responses. These include the
 * keys of the usage and time-series replies. Several keys share their text with a parameter, such
 * as "base", but are kept as separate constants.
 */
package com.obbemex.library.openexchange;

public class OpenExchangeConstants {
	// URL
	public static final String BASE_URL = com.obbemex.currencyexchange.Constants.onServer("https://openexchangerates.org/api/");
	/**
	 * Some endpoint names carry the .json suffix and some, like convert and historical, do not;
	 * TAG_DOT_JSON holds that suffix on its own.
	 */
	public static final String ENDPOINT_CONVERT = "convert";
	public static final String ENDPOINT_CURRENCIES = "currencies.json";
	public static final String ENDPOINT_HISTORICAL = "historical";
	public static final String ENDPOINT_LATEST = "latest.json";
	public static final String ENDPOINT_USAGE = "usage.json";
	public static final String ENDPOINT_TIME_SERIES = "time-series.json";

	// Query Parameters

	public static final String PARAM_APP_ID = "app_id";
	/**
	 * BaseOpenExchangeRatesManager hands PARAM_APP_ID, above, with the API key to its HTTP client;
	 * the names from here on are the other request parameters.
	 */
	public static final String PARAM_BASE = "base";
	public static final String PARAM_START = "start";
	public static final String PARAM_END = "end";
	public static final String PARAM_SYMBOLS = "symbols";
	public static final String PARAM_PRETTYPRINT = "prettyprint";
	public static final String PARAM_SHOW_EXPRIMENTAL = "show_experimental";

	public static final String PATH_FROM = "from";
	public static final String PATH_TO = "to";
	public static final String PATH_VALUE = "value";
	public static final String PATH_DATE_FORMAT = "date_format";

	// Response Keys
	public static final String KEY_BASE = "base";
	public static final String KEY_DISCLAIMER = "disclaimer";
	public static final String KEY_FROM = "from";
	public static final String KEY_TO = "to";
	public static final String KEY_LICENSE = "license";
	public static final String KEY_APP_ID = "app_id";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_STATUS = "status";
	public static final String KEY_ERROR = "error";
	public static final String KEY_TIMESTAMP = "timestamp";

	public static final String KEY_RATES = "rates";
	public static final String KEY_RESPONSE = "response";
	public static final String KEY_REQUEST = "request";
	public static final String KEY_META = "meta";
	public static final String KEY_QUERY = "query";
	public static final String KEY_AMOUNT = "amount";
	public static final String KEY_RATE = "rate";

	public static final String KEY_SYMBOLS = "symbols";

	// keys for usage query
	public static final String KEY_USAGE = "usage";
	public static final String KEY_PLAN = "plan";
	public static final String KEY_QUOTA = "quota";
	public static final String KEY_NAME = "name";
	public static final String KEY_UPDATE_FREQUENCY = "update_frequency";
	public static final String KEY_FEATURES = "features";
	public static final String KEY_EXPRIMENTAL = "exprimental";
	public static final String KEY_REQUESTS = "requests";
	public static final String KEY_REQUESTS_QUOTA = "requests_quota";
	public static final String KEY_REQUESTS_REMAINING = "requests_remaining";
	public static final String KEY_DAYS_REMAINING = "days_remaining";
	public static final String KEY_DAYS_ELAPSED = "days_elapsed";
	public static final String KEY_DAILY_AVERAGE = "daily_average";

	// keys for time-series
	public static final String KEY_DATA = "data";
	public static final String KEY_START_DATE = "start_date";
	public static final String KEY_END_DATE = "end_date";
	public static final String KEY_CONVERT = "convert";
	/**
	 * Uses a hyphen, the same text as the time-series.json endpoint name, unlike the underscore
	 * style of the other keys.
	 */
	public static final String KEY_TIME_SERIES = "time-series";

	public static final String TAG_DOT_JSON = ".json";

}
