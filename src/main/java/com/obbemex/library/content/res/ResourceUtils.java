/*
 * Looks up Android resource ids from their string names in the app's own package, using
 * Resources.getIdentifier. A missing name becomes a checked Exception instead of the 0 id that
 * getIdentifier returns. The public methods only choose the resource type.
 */
package com.obbemex.library.content.res;

import android.content.Context;

public class ResourceUtils {
	public static final String DEF_TYPE_ARRAY = "array";
	public static final String DEF_TYPE_DRAWABLE = "drawable";
	public static final String DEF_TYPE_RAW = "raw";
	public static final String DEF_TYPE_STRING = "string";

	public static String getStringResourceByName(Context ctx, String name) throws Exception {
		// The string's id is resolved first, so an unknown name throws before getString is called.
		return ctx.getString(getResourceIdByName(ctx, name, DEF_TYPE_STRING));
	}

	public static int getArrayResourceByName(Context ctx, String name) throws Exception {
		return getResourceIdByName(ctx, name, DEF_TYPE_ARRAY);
	}

	public static int getDrawableResourceIdByName(Context context, String name) throws Exception {
		return getResourceIdByName(context, name, ResourceUtils.DEF_TYPE_DRAWABLE);
	}

	public static int getRawResourceIdByName(Context context, String name) throws Exception {
		return getResourceIdByName(context, name, ResourceUtils.DEF_TYPE_RAW);

	}

	private static int getResourceIdByName(Context ctx, String name, String defType) throws Exception {
		String packageName = ctx.getPackageName();
		int resId = ctx.getResources().getIdentifier(name, defType, packageName);
		if (resId == 0) {
			throw new Exception("Resouce not Found Exception" + name);
		}
		return resId;

	}
}
