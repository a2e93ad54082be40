/*
 * Resolves folders on external storage. getExternalStorage ensures a WeFi folder exists on mounted
 * media and returns its absolute path. The cross-platform location appends CrossPlatform to that
 * path and keeps the result in a static field once resolved.
 */
package com.bratenor.ext.util.infra;

import android.os.Environment;

import com.bratenor.util.infra.WeFiUtil;

import java.io.File;

public class WeFiUtilExt extends WeFiUtil
{
    private static final String EXTERNAL_STORAGE_FOLDER_NAME = "WeFi";
    private static final String CROSS_PLATFORM_FOLDER_NAME = "CrossPlatform";
    private static String externalCrossPlatformLocation;

    /**
     * The first successful result is cached for the rest of the process and is never recomputed.
     * Returns null while external storage is unavailable.
     */
    public static String getExternalCrossPlatformStorageLocation()
    {
        if (externalCrossPlatformLocation == null)
        {
            String extStorageLocation = getExternalStorage();
            if (extStorageLocation == null)
            {
                return null;
            }
            // Only the WeFi parent folder is created, inside getExternalStorage; the CrossPlatform
            // subfolder itself is not created here.
            externalCrossPlatformLocation = extStorageLocation + "/" + CROSS_PLATFORM_FOLDER_NAME;
        }

        return externalCrossPlatformLocation;
    }

    public static String getExternalStorage()
    {
        String result = null;
        try
        {
            final String state = Environment.getExternalStorageState();
            // Any state other than MEDIA_MOUNTED, including read-only media, leaves result null.
            if (Environment.MEDIA_MOUNTED.equals(state))
            {
                File externalFileDir = Environment.getExternalStorageDirectory();
                File wifiFile = new File(externalFileDir, EXTERNAL_STORAGE_FOLDER_NAME);
                // The boolean from mkdirs is ignored, so the path is returned even if the folder
                // could not be created.
                wifiFile.mkdirs();
                result = wifiFile.getAbsolutePath();
            }
        }
        catch (SecurityException ex)
        {
            // no access to external storage
        }

        return result;
    }

}
