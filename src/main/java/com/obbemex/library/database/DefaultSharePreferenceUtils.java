/*
 * Backs the inherited mSettings and mEditor with the app's default SharedPreferences, set after
 * the superclass constructor runs.
 */
package com.obbemex.library.database;

import android.content.Context;
import android.preference.PreferenceManager;

public class DefaultSharePreferenceUtils extends PreferenceUtils {

	public DefaultSharePreferenceUtils(Context ctx) {
		super(ctx);
		mSettings = PreferenceManager.getDefaultSharedPreferences(ctx);
		mEditor = mSettings.edit();

	}
}
