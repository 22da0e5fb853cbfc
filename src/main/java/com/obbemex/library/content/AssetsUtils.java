/*
 * Reads a text asset or raw resource line by line into one String. Line separators are dropped, so
 * lines are joined directly; on an IOException the trace is printed and whatever was read so far,
 * possibly an empty string, is returned.
 */
package com.obbemex.library.content;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetsUtils {
	public static String getStringFromAsset(Context mCtx, String path) {
		StringBuffer mBuffer = new StringBuffer();
		try {
			// No charset is given, so the platform default decodes the bytes.
			BufferedReader mReader = new BufferedReader(new InputStreamReader(
					mCtx.getAssets().open(path)));
			while (true) {
				String line = mReader.readLine();
				if (line == null) {
					break;
				}
				mBuffer.append(line);
			}
			mReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mBuffer.toString();
	}

	public static String getStringFromRaw(Context mCtx, int rawResId) {
		StringBuffer mBuffer = new StringBuffer();
		try {
			// Same loop as the asset reader, only the stream comes from a raw resource id.
			BufferedReader mReader = new BufferedReader(new InputStreamReader(
					mCtx.getResources().openRawResource(rawResId)));
			while (true) {
				String line = mReader.readLine();
				if (line == null) {
					break;
				}
				mBuffer.append(line);
			}
			mReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mBuffer.toString();
	}

}
