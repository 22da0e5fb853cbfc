/*
 * Callback interface with a single method that is passed a boolean done flag.
 */
package com.obbemex.currencyexchange.interfaces;

public interface DatabaseCreatingListener {
	public void isDoneAll(boolean done);
}
