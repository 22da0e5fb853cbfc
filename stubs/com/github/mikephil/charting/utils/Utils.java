package com.github.mikephil.charting.utils;

import android.os.Build;

/**
 * Stand-in for the MPAndroidChart v3.0.x class of the same name (not served), with the one helper
 * the app calls.
 */
public class Utils {

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
