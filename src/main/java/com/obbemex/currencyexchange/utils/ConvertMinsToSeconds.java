/*
 * Turns a minute count into milliseconds by multiplying by 60000.
 */
package com.obbemex.currencyexchange.utils;

public class ConvertMinsToSeconds {

	public static long convert(int mins) {
		long result = 60000 * mins;
		return result;
	}
}
