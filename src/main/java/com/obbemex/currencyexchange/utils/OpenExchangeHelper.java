/*
 * Prepares currency symbols for an exchange-rate request and stores the rates that come back.
 * filterSymbols deduplicates the requested symbols, moves those listed in
 * Constants.missingSymbolsOpenExchange to a separate list, and swaps the listed symbols for their
 * replacement codes. onLoadedExchangeRatesHandle inserts or updates one database row per returned
 * key. It then copies each rate to every original symbol whose replacement code was returned, so
 * both names hold the rate.
 */
package com.obbemex.currencyexchange.utils;

import android.util.Log;

import com.obbemex.currencyexchange.Constants;
import com.obbemex.currencyexchange.database.DbAdapter;
import com.obbemex.currencyexchange.model.CurrencyPairObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OpenExchangeHelper {

	public static final String TAG = OpenExchangeHelper.class.getSimpleName();

	/**
	 * Replacement can create new duplicates, so the list is deduplicated again: with symbol X
	 * mapped to Y and Y also requested, [X, Y] becomes [Y, Y] and then [Y]. Order is not kept,
	 * because deduplication goes through a HashSet.
	 */
	public static FilterResult filterSymbols(List<String> input) {
		List<String> noDup = removeDuplication(input);
		List<String> missing = new ArrayList<String>();

		final String[] missingSymbols = Constants.missingSymbolsOpenExchange;

		for (Iterator<String> i = noDup.iterator(); i.hasNext();) {
			String item = i.next();
			for (String symbol : missingSymbols) {
				if (item.equals(symbol)) {
					missing.add(symbol);
					i.remove();
					noDup.remove(symbol);
				}
			}
		}

		final String[] replaceSymbols = Constants.replaceSymbolsOpenExchange;
		final Map<String, String> replacementOpenExchange = Constants.replacementOpenExchange;

		for (int a = 0; a < noDup.size(); ++a) {
			for (String symbol : replaceSymbols) {
				if (noDup.get(a).equals(symbol)) {
					noDup.set(a, replacementOpenExchange.get(noDup.get(a)));
				}
			}
		}

		List<String> filterNoDup = removeDuplication(noDup);


		FilterResult result = new FilterResult();
		result.missing = missing;
		result.symbols = filterNoDup;

		return result;
	}

	/**
	 * Builds a new list from a HashSet, so the order is arbitrary and the input list is left
	 * unchanged; each kept symbol is logged.
	 */
	public static List<String> removeDuplication(List<String> input) {
		List<String> noDup = new ArrayList<String>(new HashSet<String>(input));

		for (String item : noDup) {
			Log.d(TAG, "noDup: " + item);
		}

		return noDup;
	}

	
	public static void onLoadedExchangeRatesHandle(Map<String, Float> result) {
		CurrencyPairObject pairOb = null;
		Map<String, Float> map = result;
		Set<String> keys = map.keySet();
		for (String item : keys) {
			pairOb = DbAdapter.getSingleInstance().fetchSinglePairData(item);
			double value = map.get(item);
			// A new pair row gets the current time as its mode time, while an existing row keeps
			// its stored time and only its rate changes.
			if (pairOb == null) {
				pairOb = new CurrencyPairObject();
				pairOb.setCurrencyPair(item);
				long ctime = System.currentTimeMillis();
				pairOb.setModeTime(ctime);
				pairOb.setRate(value);
				pairOb.insert();
			} else {
				// write rate new into db
				pairOb.setCurrencyPair(item);
				pairOb.setRate(value);
				pairOb.update();
			}
		}

		// also store the rates under the symbols that were replaced for OpenExchange
		List<String> replacedSymbols = new ArrayList<String>();
		final Map<String, String> replacePair = Constants.replacementOpenExchange;
		final Set<String> replaceKeys = replacePair.keySet();
		// The replacement map's keys are the original symbols and its values are the replacement
		// codes, matched here ignoring case; a key whose code was not returned gets no row.
		for (String item : replaceKeys) {
			for (String innerItem : keys) {
				if (innerItem.equalsIgnoreCase(replacePair.get(item))) {
					replacedSymbols.add(item);
				}
			}
		}

		if (!replacedSymbols.isEmpty()) {
			for (String item : replacedSymbols) {
				String key = replacePair.get(item);
				double value = map.get(key);
				pairOb = DbAdapter.getSingleInstance().fetchSinglePairData(item);
				if (pairOb == null) {
					pairOb = new CurrencyPairObject();
					pairOb.setCurrencyPair(item);
					long ctime = System.currentTimeMillis();
					pairOb.setModeTime(ctime);
					pairOb.setRate(value);
					pairOb.insert();
				} else {
					// write rate new into db
					pairOb.setCurrencyPair(item);
					pairOb.setRate(value);
					pairOb.update();
				}
			}
		}

	}

	/**
	 * Output of filterSymbols: missing holds the symbols that were set aside, and symbols holds
	 * the deduplicated, replaced list to request.
	 */
	public static class FilterResult {
		public List<String> missing;
		public List<String> symbols;
	}
}
