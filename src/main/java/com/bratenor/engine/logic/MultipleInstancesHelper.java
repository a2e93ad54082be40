package com.bratenor.engine.logic;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bratenor.infra.WeFiVersionManager;
import com.bratenor.infra.prefs.WeFiPrefsDefaults;
import com.bratenor.sdk.common.WeFiAppMasterType;
import com.bratenor.sdk.common.WeFiEngineAppInfo;
import com.bratenor.util.infra.log.FlowLogger;

/**
 * Several apps may carry the engine. Each tells the others about itself with an init-service
 * broadcast (received by InitServiceReceiver), which carries its WeFiEngineAppInfo.
 */
public class MultipleInstancesHelper {

    public static final String EXTRA_APPLICATION_INFO = "applicationInfo";
    public static final String EXTRA_NEW_PACKAGE_FIRST_RUN = "newPackageFirstRun";

    private MultipleInstancesHelper() {
    }

    /**
     * Describes this app's engine: package and version from the package manager, the core's version, the rest from
     * the engine prefs.
     */
    public static WeFiEngineAppInfo getCurrentEngineAppInfo(Context context) {
        String packageName = context.getPackageName();
        int versionCode = 0;
        String versionName = "";
        long installDate = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
            installDate = info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            FlowLogger.e("getCurrentEngineAppInfo: ", e.toString());
        }
        EnginePrefs prefs = EnginePrefs.getInstance(context);
        WeFiEngineAppInfo appInfo = new WeFiEngineAppInfo(packageName, versionCode, versionName,
                WeFiVersionManager.weFiVer(), installDate,
                WeFiPrefsDefaults.getInstance().engine_getMultipleServiceActionName(),
                WeFiAppMasterType.UNKNOWN, WeFiPrefsDefaults.getInstance().engine_getProductName(),
                false, false, prefs.getConnectivityServerUrl(), false, false, false);
        appInfo.setCpVer(com.bratenor.core.CoreFactory.GetVersion()); // the SDK core's (cross-platform) version
        appInfo.setClientMode(prefs.clientMode());
        appInfo.setConnectionManager(prefs.getConnectionManager());
        appInfo.setMeasurer(prefs.getMeasurer());
        appInfo.setUxtEnable(prefs.getWfUxtEnabledLocally());
        appInfo.setInstallationTag(prefs.getInstallationTag());
        String serverId = prefs.getWfServerId();
        if (serverId != null && serverId.length() > 0) {
            appInfo.setServerId(serverId);
        }
        appInfo.setDomainId(prefs.getDomainId());
        return appInfo;
    }

    /**
     * Broadcasts this app's engine info to the given package, or to this app's own receiver when
     * the package is null.
     */
    public static void sendInitServiceIntent(Context context, String reason, String targetPackage) {
        FlowLogger.i("sendInitServiceIntent: ", reason, ", to=", targetPackage);
        Intent intent = new Intent();
        String pkg = (targetPackage != null) ? targetPackage : context.getPackageName();
        intent.setClassName(pkg, InitServiceReceiver.class.getName());
        intent.putExtra(EXTRA_APPLICATION_INFO, getCurrentEngineAppInfo(context));
        intent.putExtra(EXTRA_NEW_PACKAGE_FIRST_RUN, UpgradeManager.getInstance().isFirstRunAfterInstallOrUpgrade());
        context.sendBroadcast(intent);
    }
}
