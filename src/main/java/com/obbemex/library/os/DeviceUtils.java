/*
 * Reads the device's Android ID setting through the context's content resolver and compares it
 * with a given string.
 */
package com.obbemex.library.os;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

	public static final String getDeviceId(Context aContext) {
    	return Settings.System.getString(aContext.getContentResolver(), Settings.Secure.ANDROID_ID); 
	}
	
	public static final boolean isDeviceId(Context aContext, String thisId) {
		String deviceId = DeviceUtils.getDeviceId(aContext);
		// A case-sensitive comparison against the value just read.
		return (deviceId.equals(thisId));
	}
}
