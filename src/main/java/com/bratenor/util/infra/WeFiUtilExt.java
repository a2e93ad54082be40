/*
 * Adds lookups for a folder on external storage, plus a cross-platform path under it that is
 * cached after the first call.
 */
package com.bratenor.util.infra;

import android.os.Environment;

import java.io.File;

public class WeFiUtilExt extends WeFiUtil {
    private static String externalCrossPlatformStorage;
	private static final String CROSS_PLATFORM_FOLDER_NAME = "CrossPlatform";
	private static final String EXTERNAL_STORAGE_FOLDER_NAME = "WeFi";
	
	/**
	 * Caches the first result, so later calls return it without checking storage again.
	 */
	public static String getExternalCrossPlatformStorageLocation() {
        if (externalCrossPlatformStorage != null) {
            return externalCrossPlatformStorage;
        }
        final String string = getExternalStorage();
        externalCrossPlatformStorage = string + "/" + CROSS_PLATFORM_FOLDER_NAME;
        return externalCrossPlatformStorage;
    }

    /**
     * Creates the external folder and returns its absolute path only when storage is mounted;
     * otherwise, or on SecurityException, returns null.
     */
    public static String getExternalStorage() {
        try {
            final String externalStorageState = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
                final File file = Environment.getExternalStorageDirectory();
                final File externalWeFi = new File(file, EXTERNAL_STORAGE_FOLDER_NAME);
                externalWeFi.mkdirs();
                return externalWeFi.getAbsolutePath();
            }
        } catch (SecurityException ignoredSecurityException) {
        }
        return null;
    }
}
