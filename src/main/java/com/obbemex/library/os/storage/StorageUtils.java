/*
 * Tells whether a path lies under the primary external storage directory by comparing string
 * prefixes.
 */
package com.obbemex.library.os.storage;

import android.os.Environment;

import java.io.File;

public class StorageUtils {

	public static boolean isPrimaryStorage(final String inFile) {
    	return (inFile.startsWith(Environment.getExternalStorageDirectory().toString()));
	}
	
	/**
	 * The opposite prefix test, on the absolute path.
	 */
	public static boolean isSecondaryStorage(final File inFile) {
		// The absolute path is used so that a relative File is compared against the full directory
		// prefix.
		final String path = inFile.getAbsolutePath();
		return !(path.startsWith(Environment.getExternalStorageDirectory().toString()));
	}
}
