/*
 * Maps each tracked Android permission or device state to a bit position and combines the results
 * into one long bitmask. setContext must run first: it stores the application context and services
 * in static fields and runs four checks once (system flag, system signature, /proc readability and
 * root file readability). Those four constants later return the stored values. Permission-backed
 * constants query the context on every call, and the provider, battery and ad-tracking constants
 * are also checked live. getAllFlags adds every constant's bit except ALL_BIT_FLAG, while enabled
 * and canReceiveScan reduce a single bit to a boolean.
 */
package com.bratenor.datapolling.permissions;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.bratenor.datapolling.factories.advertising.AdvertisingInfo;

import java.io.File;
import java.io.FileInputStream;

public enum PermissionType {
    /**
     * The mIdx values 0 to 26 are all distinct, so each constant owns one bit, and summing the
     * flags in getAllFlags gives the same result as OR-ing them.
     */
    READ_PHONE_STATE (0, "android.permission.READ_PHONE_STATE"),
    ACCESS_WIFI_STATE (1, "android.permission.ACCESS_WIFI_STATE"),
    ACCESS_NETWORK_STATE (2, "android.permission.ACCESS_NETWORK_STATE"),
    CHANGE_WIFI_STATE (3, "android.permission.CHANGE_WIFI_STATE"),
    ACCESS_COARSE_LOCATION (4, "android.permission.ACCESS_COARSE_LOCATION"),
    ACCESS_FINE_LOCATION (5, "android.permission.ACCESS_FINE_LOCATION"),
    PACKAGE_STATE (6, "android.permission.PACKAGE_USAGE_STATS"),
    GET_TASKS (7, "android.permission.GET_TASKS"),
    ACTIVITY_RECOGNITION(8, "com.google.android.gms.permission.ACTIVITY_RECOGNITION"),
    GET_ACCOUNTS (9, "android.permission.GET_ACCOUNTS"),
    MODIFY_PHONE_STATE (10, "android.permission.MODIFY_PHONE_STATE"),
    WRITE_APN_SETTINGS (11, "android.permission.WRITE_APN_SETTINGS"),
    WRITE_EXTERNAL_STORAGE(12, "android.permission.WRITE_EXTERNAL_STORAGE"),
    BROADCAST_STICKY(13, "android.permission.BROADCAST_STICKY"),
    CHANGE_NETWORK_STATE(14, "android.permission.CHANGE_NETWORK_STATE"),
    USE_SIP(15, "android.permission.USE_SIP"),
    READ_CALL_LOG(16, "android.permission.READ_CALL_LOG"),
    /**
     * A constant with a null permission string must override GetPermsBitFlag, because the default
     * path throws when mStrVal is null. This one asks PowerManager on every call.
     */
    IGNORING_BATTERY_OPTIMIZATIONS(17, null){
        @Override
        public long GetPermsBitFlag() {
            return isIgnoringBatteryOptimizations() ? (1 << PermissionType.IGNORING_BATTERY_OPTIMIZATIONS.mIdx) : 0;
        }
    },
    IS_LIMIT_AD_TRACKING_ENABLED(18, null){
        @Override
        public long GetPermsBitFlag() {
            return isLimitedTrackingEnabled() ? (1 << PermissionType.IS_LIMIT_AD_TRACKING_ENABLED.mIdx) : 0;
        }
    },
    GPS_PROVIDER_ENABLED(19, null){
        @Override
        public long GetPermsBitFlag() {
            return isProviderEnabled(LocationManager.GPS_PROVIDER) ? (1 << PermissionType.GPS_PROVIDER_ENABLED.mIdx) : 0;
        }
    },
    NETWORK_PROVIDER_ENABLED(20, null){
        @Override
        public long GetPermsBitFlag() {
            return isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? (1 << PermissionType.NETWORK_PROVIDER_ENABLED.mIdx) : 0;
        }
    },
    PASSIVE_PROVIDER_ENABLED(21, null){
        @Override
        public long GetPermsBitFlag() {
            return isProviderEnabled(LocationManager.PASSIVE_PROVIDER) ? (1 << PermissionType.PASSIVE_PROVIDER_ENABLED.mIdx) : 0;
        }
    },
    /**
     * This and the next three return values stored by setContext, so they stay 0 if setContext
     * never ran and do not change after it has run.
     */
    PROC_FOLDER_READABLE(22, null){
        @Override
        public long GetPermsBitFlag() {
            return sIsProCFolderReadable;
        }
    },
    SYSTEM_FLAGGED(23, null){
        @Override
        public long GetPermsBitFlag() {
            return sIsSystemFlagged;
        }
    },
    SYSTEM_SIGNED(24, null){
        @Override
        public long GetPermsBitFlag() {
            return sIsSystemSigned;
        }
    },
    ROOT_READABLE(25, null){
        @Override
        public long GetPermsBitFlag() {
            return sIsRootReadable;
        }
    },
    ACTIVITY_RECOGNITION_API29(26, "android.permission.ACTIVITY_RECOGNITION"),
    /**
     * Index 63 is never shifted: this constant returns the whole combined mask instead of one bit,
     * and getAllFlags skips it so it does not call itself.
     */
    ALL_BIT_FLAG(63, null){
        @Override
        public long GetPermsBitFlag() {
            return getAllFlags();
        }
    };

    public static final String SYSTEM_PACKAGE_NAME = "android";

    /**
     * mIdx is the bit position, and mStrVal is the Android permission name, or null for states
     * computed in code.
     */
    public final int mIdx;
    public final String mStrVal;

    private PermissionType(int type, String s) {
        this.mIdx = type;
        this.mStrVal = s;
    }

    /**
     * Only setContext sets these. Each s-prefixed flag holds either 0 or its constant's single
     * bit.
     */
    public static Context sCtx = null;
    public static String sSelfPkgName;
    public static PowerManager sPM = null;
    public static LocationManager sLocMgr = null;
    public static long sIsSystemSigned = 0;
    public static long sIsSystemFlagged = 0;
    public static long sIsProCFolderReadable = 0;
    public static long sIsRootReadable = 0;

    // resolves to 1 << mIdx when the permission is granted, otherwise 0
    public long GetPermsBitFlag() {

        // Throws a RuntimeException if setContext has not run yet.
        long res = isPermissionGranted(mIdx, mStrVal);
        // Logs every check at warn level, including the raw bit value.
        Log.w("Perms", "PERMISSION: " + mStrVal + ": " + res);
        return res;
    }//GetPermsBitFlag

    public boolean enabled ()
    {
        return (GetPermsBitFlag() > 0);
    }//enabled

    /**
     * True only when fine location is granted; coarse location alone returns false.
     */
    public static boolean canReceiveScan() {
        if(PermissionType.ACCESS_FINE_LOCATION.enabled())
            return true;
        else
            return false;
    }

    /**
     * For example, if only READ_PHONE_STATE (bit 0) and ACCESS_FINE_LOCATION (bit 5) report set,
     * the result is 1 + 32 = 33. Before setContext, the first permission-backed constant throws,
     * so this method throws too.
     */
    public static long getAllFlags() {
        long res = 0;
        for (PermissionType permission : PermissionType.values())
            if (permission == ALL_BIT_FLAG)
                continue;
            else
                res += permission.GetPermsBitFlag();
        return res;
    }//getAllFlags

    /**
     * Returns one of three results: true when the file exists and one byte can be read, false when
     * opening or reading fails, and null when the file does not exist, which lets callers move on
     * to the next candidate.
     */
    public static Boolean isExistingFileReadable(File file)
    {
        FileInputStream f = null;
        try {
            if (file.exists()) {
                f = new FileInputStream(file);
                f.read();
                f.close();
                return true;
            }
        } catch (Throwable e1) {
            if (f != null)
                try {
                    f.close();
                } catch (Throwable ignored) {
                }
            return false;
        }
        return null;
    }//isExistingFileReadable

    public static boolean isFolderReadable(String folder, String sub, int testsCount)
    {
        int i=0;
        try {
            // listFiles returns null for a folder that cannot be listed. The resulting
            // NullPointerException is caught below and yields false.
            for(File f: new File(folder).listFiles()) {
                if (f.isDirectory()) {
                    if(new File(f, sub).exists())
                        i++;
                }
            }
            // For example, with "/proc", "status" and 10, nine subdirectories holding a status
            // entry give false, and ten give true.
            return (i >= testsCount);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;

    }//isFolderReadable

    public static boolean isIgnoringBatteryOptimizations()
    {
        boolean ignoring = false;
        // Checked only on API 26 and above, and only when setContext supplied a PowerManager;
        // otherwise the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PowerManager pm = sPM;
            if (pm != null)
                ignoring = pm.isIgnoringBatteryOptimizations(sSelfPkgName);
        }
        return ignoring;
    }//isIgnoringBatteryOptimizations

    public static boolean isLimitedTrackingEnabled() {
        boolean res = false;
        try {
            // Any failure in the advertising lookup is printed and treated as not limited.
            res = AdvertisingInfo.isLimitAdTrackingEnabled(sCtx);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return res;
    }//isLimitedTrackingEnabled

    public static long isPermissionGranted(int idx, String op){
        if(sCtx == null)
            throw  new RuntimeException("PermissionType - Context not initialized, call init first");
        if(op == null)
            throw new RuntimeException("PermissionType - permission not initialized, problem in enum constructor");
        try {
            // Any error thrown during the check counts as not granted. The shift uses 1L, so the
            // bit is built as a long.
            if (sCtx.checkCallingOrSelfPermission(op) == PackageManager.PERMISSION_GRANTED)
                return (1L << idx);
        } catch (Throwable ignored) {
        }
        return 0;
    }//isPermissionGranted

    public static boolean isProcFolderReadable ()
    {
        return isFolderReadable("/proc", "status", 10);
    }//isProcFolderReadable

    public static boolean isProviderEnabled(String provider){
        boolean enabled = false;
        try {
            // Fetches the LocationManager from sCtx on every call instead of using sLocMgr. A null
            // context or service throws, and the exception is caught and reported as disabled.
            enabled = ((LocationManager) sCtx.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(provider);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return enabled;
    }//isProviderEnabled

    public static boolean isRootReadable  ()
    {
        final String[] file_array = new String[]{
                "/system/bin/secilc",
                "/system/build.prop",
                "/system/etc/prop.default",
                "/sys/devices/virtual/usb_boost/cpu_core/raw",
                "/sys/devices/virtual/usb_boost/cpu_core/cmd"
        };
        try {
            // The first file in the list that exists decides the result; later paths are tried
            // only while earlier ones are missing.
            for (String filepath:file_array) {
                Boolean res = isExistingFileReadable(new File(filepath));
                if(res != null)
                    return res;
                //else continue to next file...
            }
            return false; // none exists
        } catch (Throwable ignored) {
            return false;
        }
    }//isRootReadable

    public static boolean isSystemFlagged ()
    {
        try {
            ApplicationInfo appInfo = sCtx.getPackageManager().getApplicationInfo(sSelfPkgName, 0);
            // Either flag bit is enough, so an updated system app also counts.
            if (appInfo != null && ((appInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0))
                return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }//isSystemFlagged

    public static boolean isSystemSigned()
    {
        try {
            // Up to API 27 this compares the first entries of the legacy signatures arrays; later
            // versions compare the first APK contents signer from signingInfo. Any exception, such
            // as a missing package or an empty array, gives false.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                PackageManager pManager = sCtx.getPackageManager();
                PackageInfo garminInfo = pManager.getPackageInfo(sSelfPkgName, PackageManager.GET_SIGNATURES);
                PackageInfo androidInfo = pManager.getPackageInfo(SYSTEM_PACKAGE_NAME, PackageManager.GET_SIGNATURES);
                if (garminInfo != null && garminInfo.signatures != null)
                    if (androidInfo.signatures[0].equals(garminInfo.signatures[0]))
                        return true;
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                PackageManager pManager = sCtx.getPackageManager();
                PackageInfo garminInfo = pManager.getPackageInfo(sSelfPkgName, PackageManager.GET_SIGNING_CERTIFICATES);
                PackageInfo androidInfo = pManager.getPackageInfo(SYSTEM_PACKAGE_NAME, PackageManager.GET_SIGNING_CERTIFICATES);
                if (garminInfo != null
                        && garminInfo.signingInfo.getApkContentsSigners() != null
                        && androidInfo.signingInfo.getApkContentsSigners()[0].equals(garminInfo.signingInfo.getApkContentsSigners()[0]))
                    return true;
            }
        }
        catch (Throwable ignored) {
        }
        return false;
    }//isSystemSigned

    public static void setContext(Context context) {
        // Only the first call with a non-null context takes effect, so later calls are ignored and
        // the stored flags are never recomputed.
        if (context != null && sCtx == null) {
            sCtx = context.getApplicationContext();
            sSelfPkgName = sCtx.getPackageName();
            sLocMgr = (LocationManager) sCtx.getSystemService(Context.LOCATION_SERVICE);
            sPM = (PowerManager) sCtx.getSystemService(Context.POWER_SERVICE);

            // These four checks run once here and touch the package manager and file system. Their
            // results are stored so that later flag queries only read fields.
            if (isSystemFlagged())
                sIsSystemFlagged = (1 << SYSTEM_FLAGGED.mIdx);
            if (isSystemSigned())
                sIsSystemSigned = (1 << SYSTEM_SIGNED.mIdx);
            if (isProcFolderReadable())
                sIsProCFolderReadable = (1 << PROC_FOLDER_READABLE.mIdx);
            if (isRootReadable())
                sIsRootReadable = (1 << ROOT_READABLE.mIdx);
        }
    }//setContext
}//PermissionType
