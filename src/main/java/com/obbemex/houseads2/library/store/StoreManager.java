package com.obbemex.houseads2.library.store;

import android.content.Context;

import com.obbemex.library.appstore.Store;

/**
 * Keeps the app's version and store, set once by init. Product pages open through a
 * library.appstore.Store built for the same store, so the Intent and URI are the ones Store uses.
 */
public class StoreManager {
	public enum VERSION {PRO};
	public enum STORE {PLAY};

	private static VERSION sVersion = null;
	private static STORE sStore = null;

	public static void init(VERSION version, STORE store) {
		sVersion = version;
		sStore = store;
	}

	/**
	 * False until init has run.
	 */
	public static boolean isPro() {
		return sVersion == VERSION.PRO;
	}

	/**
	 * Opens the store page of packageName, e.g. market://details?id=packageName for PLAY.
	 */
	public static void startProductPage(Context context, String packageName) {
		Store.get(Store.VERSION.valueOf(sVersion.name()), Store.STORE.valueOf(sStore.name()))
				.startProduct(context, packageName);
	}
}
