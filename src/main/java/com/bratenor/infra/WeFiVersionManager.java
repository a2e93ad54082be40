package com.bratenor.infra;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bratenor.infra.prefs.WeFiPrefsDefaults;
import com.bratenor.notifications.states.HashCombiner;

public class WeFiVersionManager {
    private static String PackageName;
    private static String VersionName;
    private static int VersionCode;

    private static String WEFI_VERSION = "0.0.0.0";
    private static int Major;
    private static int Minor;
    private static int Build;
    private static int Revision;
    private static long WEFI_VERSION_FOR_SERVER;

    private static final int EULA_VERSION = 2;

    private static String getVersionNameAndSetVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        String retVal;
        PackageInfo pi;

        try {
            PackageName = context.getPackageName();
            pi = pm.getPackageInfo(PackageName, 0);
            VersionCode = pi.versionCode;
            VersionName = pi.versionName;
            retVal = WeFiPrefsDefaults.getInstance().engine_getEngineVersion();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            retVal = "0.0.0.0";
        }

        return retVal;
    }

    /**
     * Needs exactly four dot-separated parts, otherwise all zeros. A null string or a bad part is
     * swallowed, but parts parsed before it are kept, so "1.2.x.4" gives {1, 2, 0, 0}.
     */
    private static int[] splitVersionStr(String str) {
        int[] arr = {0, 0, 0, 0};

        try {
            String newStr = str.replace('.', '~');
            String[] strArr = newStr.split("~");
            if (strArr.length == 4) {
                for (int i = 0; i < 4; ++i) {
                    arr[i] = Integer.parseInt(strArr[i]);
                }
            }
        } catch (Throwable e) {
        }
        return arr;
    }

    private static long convertVerArrToServerVer(int[] arr) {
        if (arr.length == 4) {
            return (long) arr[0] * 1_000_000_000_000L + (long) arr[1] * 100_000_000 + (long) arr[2] * 10_000 + (long) arr[3];
        }
        return 0;
    }

    private static long convertVerArrToServerVer(String str) {
        return convertVerArrToServerVer(splitVersionStr(str));
    }

    public static void setVersion(Context context) {
        WEFI_VERSION = getVersionNameAndSetVersionCode(context);

        int[] arr = splitVersionStr(WEFI_VERSION);
        Major = arr[0];
        Minor = arr[1];
        Build = arr[2];
        Revision = arr[3];
        WEFI_VERSION_FOR_SERVER = convertVerArrToServerVer(arr);
    }

    /**
     * True when the given version is strictly older than the stored change-env version; an
     * unparsable argument counts as 0, so it returns true unless the stored value is also 0.
     */
    public static boolean shouldUpdateEnvironmentSetting(String iSCSS) {
        long vIdc = convertVerArrToServerVer(WeFiPrefsDefaults.getInstance().engine_getChangeEnvInUpdate());
        long vISCSS = convertVerArrToServerVer(iSCSS);
        return (vISCSS < vIdc);
    }

    public static String weFiVer() {
        return WEFI_VERSION;
    }

    public static long serverWeFiVer() {
        return WEFI_VERSION_FOR_SERVER;
    }

    public static String getPackageName() {
        return PackageName;
    }

    public static int getMajor() {
        return Major;
    }

    public static int getMinor() {
        return Minor;
    }

    public static int getBuild() {
        return Build;
    }

    public static int getRevision() {
        return Revision;
    }

    public static String getAppVersionName() {
        return HashCombiner.appendAndBuild(new StringBuilder(), VersionName, "-feature/updates-for-sim-data");
    }

    public static int getEULAVersion() {
        return EULA_VERSION;
    }

    public static int versionCode() {
        return VersionCode;
    }
}
