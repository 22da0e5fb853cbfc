package com.obbemex.library.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds a SharedPreferences and its editor. The base class opens a private file named after the
 * package; subclasses may put another one in its place.
 */
public class PreferenceUtils {

	protected SharedPreferences mSettings;
	protected SharedPreferences.Editor mEditor;

	public PreferenceUtils(Context ctx) {
		mSettings = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
		mEditor = mSettings.edit();
	}
}
