/*
 * Callback interface whose only method, isAllDone, is passed a boolean done flag.
 */
package com.obbemex.currencyexchange.interfaces;

public interface DownloadingDefExchangeRateListener {
	public void isAllDone(boolean done);
}
