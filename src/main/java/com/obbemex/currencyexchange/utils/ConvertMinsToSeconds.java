package com.obbemex.currencyexchange.utils;

public class ConvertMinsToSeconds {

	/**
	 * The result is milliseconds, not seconds, so 5 gives 300000.
	 */
	public static long convert(int Mins) {
		long result = 60000 * Mins;
		return result;
	}
}
