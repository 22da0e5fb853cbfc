/*
 * Exposes the exchange-rate API as one shared object whose methods check their inputs with
 * ValidationUtils. They turn currency lists into comma-separated strings and epoch-time longs into
 * date strings, then return Retrofit Calls that have not run yet, which the caller must execute or
 * enqueue. Arguments an overload does not take are passed to the service as null. handleError
 * turns a failed Response into an ApiError using the same Retrofit instance.
 */
package com.obbemex.library.openexchange;

import com.obbemex.library.openexchange.model.ApiError;
import com.obbemex.library.openexchange.model.ConversionResult;
import com.obbemex.library.openexchange.model.CurrenciesResult;
import com.obbemex.library.openexchange.model.TimeSeriesResult;
import com.obbemex.library.openexchange.model.UsageResult;
import com.obbemex.library.openexchange.utils.ConversionUtils;
import com.obbemex.library.openexchange.utils.ErrorUtils;
import com.obbemex.library.openexchange.utils.OpenExchangeUtils;
import com.obbemex.library.openexchange.utils.ValidationUtils;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class OpenExchangeRatesManager extends BaseOpenExchangeRatesManager {
	/**
	 * volatile makes the unlocked first read in getInstance see a fully built object.
	 */
	private static volatile OpenExchangeRatesManager sManager;

	/**
	 * The key is used only by the call that creates the instance; later calls return that instance
	 * whatever key they pass.
	 */
	public static OpenExchangeRatesManager getInstance(String apiKey) {
		if (sManager == null) {
			synchronized (OpenExchangeRatesManager.class) {
				if (sManager == null) {
					sManager = new OpenExchangeRatesManager(apiKey);
				}
			}
		}
		return sManager;
	}

	private OpenExchangeRatesManager(String apiKey) {
		super(apiKey);
	}


	public Call<CurrenciesResult> latest() {
		return mService.latest(null, null);
	}

	public Call<CurrenciesResult> latest(String base) {
		ValidationUtils.ensureValidCurrency(base);
		return mService.latest(base, null);
	}

	/**
	 * The symbols are validated and then joined into one string, while base stays null.
	 */
	public Call<CurrenciesResult> latest(List<String> symbolList) {
		ValidationUtils.ensureValidCurrencyList(symbolList);
		String symbols = ConversionUtils.toCommaSeparatedValue(symbolList);
		return mService.latest(null, symbols);
	}

	public Call<CurrenciesResult> latest(String base, List<String> symbolList) {
		// Only the symbol list is checked in this overload; base goes to the service as given.
		ValidationUtils.ensureNotNull(symbolList);
		ValidationUtils.ensureValidCurrencyList(symbolList);

		String symbols = ConversionUtils.toCommaSeparatedValue(symbolList);

		return mService.latest(base, symbols);
	}

	public Call<Map<String, String>> currencies() {
		return mService.currencies(null, null);
	}

	public Call<Map<String, String>> currencies(boolean prettyPrint,
			boolean showExperimental) {
		// Both booleans go through ConversionUtils.toInteger before reaching the service.
		return mService.currencies(ConversionUtils.toInteger(prettyPrint),
				ConversionUtils.toInteger(showExperimental));
	}

	public Call<Map<String, String>> currenciesWithPrettyPrint(
			boolean prettyPrint) {
		return mService.currencies(ConversionUtils.toInteger(prettyPrint), null);
	}

	public Call<Map<String, String>> currenciesWithShowEperimental(
			boolean showExperimental) {
		return mService.currencies(null,
				ConversionUtils.toInteger(showExperimental));
	}

	public Call<CurrenciesResult> historical(long date) {
		// The date is not validated here, only converted to a string.
		return mService.historical(OpenExchangeUtils.toStringDate(date));
	}

	public Call<TimeSeriesResult> timeSeries(long lStartDate, long lEndDate) {
		// Both dates are checked together before any conversion, so bad input fails before a Call
		// exists.
		ValidationUtils.ensureValidDate(lStartDate, lEndDate);

		return mService.timeSeries(
				OpenExchangeUtils.toStringDate(lStartDate),
				OpenExchangeUtils.toStringDate(lEndDate), null, null, null);
	}

	public Call<TimeSeriesResult> timeSeries(long lStartDate, long lEndDate,
			List<String> symbols) {
		ValidationUtils.ensureValidDate(lStartDate, lEndDate);
		ValidationUtils.ensureValidCurrencyList(symbols);
		String currencyList = ConversionUtils.toCommaSeparatedValue(symbols);

		return mService.timeSeries(
				OpenExchangeUtils.toStringDate(lStartDate),
				OpenExchangeUtils.toStringDate(lEndDate), currencyList, null,
				null);
	}

	public Call<TimeSeriesResult> timeSeries(long lStartDate, long lEndDate,
			List<String> symbols, String baseCurrency) {
		ValidationUtils.ensureValidDate(lStartDate, lEndDate);
		ValidationUtils.ensureValidCurrencyList(symbols);
		ValidationUtils.ensureValidCurrency(baseCurrency);

		String currencyList = ConversionUtils.toCommaSeparatedValue(symbols);
		return mService.timeSeries(
				OpenExchangeUtils.toStringDate(lStartDate),
				OpenExchangeUtils.toStringDate(lEndDate), currencyList,
				baseCurrency, null);
	}

	public Call<TimeSeriesResult> timeSeries(long lStartDate, long lEndDate,
			List<String> symbols, String baseCurrency, Boolean isPrettyPrint) {
		ValidationUtils.ensureValidDate(lStartDate, lEndDate);
		// Same checks as the overload above, in a different order, and the boxed flag is converted
		// for the service.
		ValidationUtils.ensureValidCurrency(baseCurrency);
		ValidationUtils.ensureValidCurrencyList(symbols);
		String currencyList = ConversionUtils.toCommaSeparatedValue(symbols);

		return mService.timeSeries(
				OpenExchangeUtils.toStringDate(lStartDate),
				OpenExchangeUtils.toStringDate(lEndDate), currencyList,
				baseCurrency, ConversionUtils.toInteger(isPrettyPrint));
	}

	public Call<ConversionResult> convert(float value, String fromCurrency,
			String toCurrency) {
		// The amount and both currency codes are validated before the Call is built.
		ValidationUtils.ensureValidCurrencyValue(value);
		ValidationUtils.ensureValidCurrency(fromCurrency);
		ValidationUtils.ensureValidCurrency(toCurrency);

		return mService.convert(value, fromCurrency, toCurrency, null);
	}

	public Call<ConversionResult> convert(float value, String fromCurrency,
			String toCurrency, boolean isPrettyPrint) {
		ValidationUtils.ensureValidCurrencyValue(value);
		ValidationUtils.ensureValidCurrency(fromCurrency);
		ValidationUtils.ensureValidCurrency(toCurrency);

		return mService.convert(value, fromCurrency, toCurrency,
				ConversionUtils.toInteger(isPrettyPrint));
	}

	public Call<UsageResult> usage() {
		return mService.usage();
	}

	public ApiError handleError(Response<?> response) {
		// Passes the shared retrofit field, which holds the Gson converter set up in the base
		// class.
		return ErrorUtils.parseError(response, retrofit);
	}
}
