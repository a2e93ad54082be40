/*
 * Static helpers read device, OS, locale, screen and power details from Build, system resources,
 * PackageManager and PowerManager; each call queries the platform again and keeps no state between
 * calls.
 */
package com.bratenor.datapolling.factories.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import java.util.Locale;

class DeviceInfo {

    public DeviceInfo() {}

    /**
     * Returns null when the package manager cannot find this app's own package.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Extracts the fingerprint segment that follows the release version. For a fingerprint like
     * a/b/c:12/XYZ.1/9:user/keys with release 12, the text from 12/ onward becomes
     * XYZ.1/9:user/keys once 12/ is removed, and cutting at the next slash leaves XYZ.1. If a step
     * throws, for example when the release is absent, the string as trimmed so far is returned,
     * which in that case is the whole fingerprint.
     */
    public static String getBuildNumber() {
        String buildNum = Build.FINGERPRINT;
        String param = Build.VERSION.RELEASE + "/";
        try {
            buildNum = buildNum.substring(buildNum.indexOf(param));
            buildNum = buildNum.replace(param, "");
            int index = buildNum.indexOf("/");
            buildNum = buildNum.substring(0, index);
        }
        catch (Exception e) {
            Log.w("getOSBuildNumber", "Exception while parsing - " + e.getMessage());
        }
        return buildNum;
    }

    public static String getDisplayLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getDisplayLanguage();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsArchitecture() {
        return System.getProperty("os.arch");
    }

    /**
     * Joins model, release, SDK level and incremental build with double underscores and appends
     * the locale language, for example Pixel__12__31__1234__Lang=en.
     */
    public static String getOsVersionString() {
        StringBuilder os = new StringBuilder();

        os.append(Build.MODEL);

        os.append("__");

        os.append(Build.VERSION.RELEASE);
        os.append("__");

        os.append(Build.VERSION.SDK_INT);
        os.append("__");

        os.append(Build.VERSION.INCREMENTAL);

        os.append("__Lang=");
        Locale locale = Locale.getDefault();
        os.append(locale.getLanguage());

        return os.toString();
    }

    public static double getScreenDensity() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns false when no power service is available, and because it catches Throwable, any
     * Error thrown here also yields false.
     */
    public static boolean isScreenOn(Context context){
        boolean screenOn = false;
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm == null){
                return false;
            }
            screenOn = pm.isInteractive();

        }catch (Throwable t){
            t.printStackTrace();
        }
        return screenOn;
    }

    public static double screenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static double screenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

}
