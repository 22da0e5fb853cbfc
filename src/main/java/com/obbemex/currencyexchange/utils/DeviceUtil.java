package com.obbemex.currencyexchange.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Orientation and screen-size checks, all read from the current resource configuration.
 */
public class DeviceUtil {

	/**
	 * True exactly when the landscape activity_main (res/layout-land) is in use, i.e. when the
	 * current configuration is landscape.
	 */
	public static boolean isLandscapeMode(Activity activity) {
		return isLandScape(activity);
	}

	public static boolean isLandScape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean isPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * 7-inch tablets: smallest width from 600 dp up to, not including, 720 dp.
	 */
	public static boolean is7Inch(Context context) {
		int sw = context.getResources().getConfiguration().smallestScreenWidthDp;
		return sw >= 600 && sw < 720;
	}

	/**
	 * 10-inch tablets: smallest width of 720 dp or more.
	 */
	public static boolean is10Inch(Context context) {
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 720;
	}

	/**
	 * Width and height of the display in pixels, in the current orientation.
	 */
	public static ScreenSizePixels getScreenSizeInPixels(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return new ScreenSizePixels(metrics.widthPixels, metrics.heightPixels);
	}

	public static class ScreenSizePixels {
		private int width;
		private int height;

		public ScreenSizePixels(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}
}
