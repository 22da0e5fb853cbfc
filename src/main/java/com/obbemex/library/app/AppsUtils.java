/*
 * Static checks against the package and activity managers: whether a package is installed, whether
 * a given service class is running, and whether a running task's base activity belongs to a
 * package. The overloads without a limit pass Integer.MAX_VALUE, so every entry the system reports
 * is scanned.
 */
package com.obbemex.library.app;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

public class AppsUtils {
	public static boolean isAppInstalled(Context ctx, String packageName) {
		boolean installed = false;
		try {
			// Flags 0 only asks whether the package exists; NameNotFoundException is the one
			// signal for "not installed".
			ctx.getPackageManager().getApplicationInfo(packageName, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	public static boolean isServiceRunning(Context context,
			Class<? extends Service> service) {
		return isServiceRunning(context, service, Integer.MAX_VALUE);
	}

	public static boolean isServiceRunning(Context context,
			Class<? extends Service> service, int maxCheckCount) {
		boolean isFound = false;

		// A null context or service class skips the lookup and reports false.
		if (context != null && service != null) {
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> services = manager
					.getRunningServices(maxCheckCount);

			for (ActivityManager.RunningServiceInfo serviceInfo : services) {
				// Compares fully qualified class names only; the package of the running service's
				// component is not checked.
				if (service.getName().equals(
						serviceInfo.service.getClassName())) {
					isFound = true;
					break;
				}
			}
		}
		return isFound;
	}

	public static boolean isApplicationRunning(Context context, String pkgName) {
		return isApplicationRunning(context, pkgName, Integer.MAX_VALUE);
	}

	public static boolean isApplicationRunning(Context context, String pkgName,
			int maxCheckCount) {
		boolean isFound = false;
		// A null or empty package name returns false without querying the activity manager.
		if (!TextUtils.isEmpty(pkgName)) {
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> procInfos = activityManager
					.getRunningTasks(maxCheckCount);
			for (ActivityManager.RunningTaskInfo procInfo : procInfos) {
				// Only each task's base activity package is compared, across at most maxCheckCount
				// tasks.
				if (pkgName.equals(procInfo.baseActivity.getPackageName())) {
					isFound = true;
					break;
				}
			}
		}
		return isFound;
	}
}
