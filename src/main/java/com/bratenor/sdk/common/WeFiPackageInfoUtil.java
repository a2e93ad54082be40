package com.bratenor.sdk.common;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * What the engine asks about installed packages: whether one is installed, how two engine
 * versions compare, and the last change seen for each application.
 */
public final class WeFiPackageInfoUtil {

	private static final Map<String, WeFiAppChange> s_lastChange = new HashMap<String, WeFiAppChange>();

	private WeFiPackageInfoUtil() {
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		if (context == null || packageName == null) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Compares dotted versions part by part as numbers, e.g. "5.10" is newer than "5.9". Returns 1
	 * when first is newer, -1 when second is newer and 0 when they are equal; a missing or
	 * non-numeric part counts as 0.
	 */
	public static int compareEngineVersions(String first, String second) {
		String[] a = first == null ? new String[0] : first.split("\\.");
		String[] b = second == null ? new String[0] : second.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			long x = i < a.length ? part(a[i]) : 0;
			long y = i < b.length ? part(b[i]) : 0;
			if (x != y) {
				return x > y ? 1 : -1;
			}
		}
		return 0;
	}

	private static long part(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Records the last change seen for the application. */
	public static synchronized void updatePackageStatus(WeFiAppChange change, String appName) {
		if (appName != null) {
			s_lastChange.put(appName, change);
		}
	}
}
