/*
 * A single instance, made on the first getInstance, wraps one WeFiPrefsDefaultsParamsMgr. Every
 * getter asks that manager for one key of a typed key enum (string, int, long or boolean, plus the
 * log-level key). Nothing is cached here, so each call returns what the manager holds at that
 * moment. The context lives in a static field apart from the instance, and engine_getEngineVersion
 * is the only getter that reads it. Adding a default takes a key in the matching enum and a
 * one-line getter that passes it to the manager's method of that type.
 */
package com.bratenor.infra.prefs;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The SDK's default settings: one typed getter per default, read from the values that
 * WeFiPrefsDefaultsParamsMgr loads (its built-in defaults, overridden by the app's config asset).
 * setContext must run before the first getInstance so that the asset can be read.
 */
public class WeFiPrefsDefaults {
    /**
     * Built lazily by getInstance; the synchronized getter keeps concurrent first calls from
     * making two instances, each with its own params manager.
     */
    private static WeFiPrefsDefaults s_instance;
    /**
     * Set only by setContext and read only by engine_getEngineVersion; stays null until setContext
     * gets a non-null context.
     */
    private static Context s_ctx;
    private final WeFiPrefsDefaultsParamsMgr m_params;

    /**
     * Private, so getInstance is the only way in; the params manager made here is kept for the
     * instance's life and never replaced.
     */
    private WeFiPrefsDefaults() {
        m_params = new WeFiPrefsDefaultsParamsMgr();
    }

    /**
     * Returns the same instance on every call once built; calling it needs no context, but the
     * params manager is created on that first call.
     */
    public static synchronized WeFiPrefsDefaults getInstance() {
        if (s_instance == null) {
            s_instance = new WeFiPrefsDefaults();
        }
        return s_instance;
    }

    public static void setContext(Context ctx) {
        // A null context changes nothing: the stored context and the params manager's context stay
        // as they were.
        if (ctx == null) {
            return;
        }
        // Keeps the application context, which lives as long as the process, and falls back to the
        // given context when that is null.
        s_ctx = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // The params manager gets the context as passed, not the application context stored above.
        WeFiPrefsDefaultsParamsMgr.setContext(ctx);
    }

    public int engine_getCrossLogLevel() {
        // Goes through the manager's dedicated log-level getter with an app-params key, unlike the
        // other int defaults, which use getInt.
        return m_params.getMinimumLogLevel(WeFiPrefsDefaultsAppParams.MINIMUM_LOG_LEVEL);
    }

    /** Data collection level: full (1) when full measurements are on, else 0. */
    public int engine_getDcLevel() {
        // Only 0 and 1 come out of here; no other data collection level can be configured through
        // this getter.
        return m_params.getBoolean(WeFiPrefsDefaultsBooleanParams.FULL_MEASUREMENTS) ? 1 : 0;
    }

    /** The engine runs inside the host app, so its version is the app's version name. */
    public String engine_getEngineVersion() {
        try {
            // A null s_ctx (setContext never ran) throws NullPointerException here, which is
            // caught below; flag 0 asks the package manager for no extra package fields.
            PackageInfo pi = s_ctx.getPackageManager().getPackageInfo(s_ctx.getPackageName(), 0);
            // A package with no version name also falls through to the fallback.
            if (pi.versionName != null) {
                return pi.versionName;
            }
        } catch (Exception e) {
            // no context or package info: fall through
        }
        // Fallback when there is no context, the lookup fails or the version name is null.
        return "0.0.0.0";
    }

    /** The action that binds the engine service: the multiple-service name without non-word characters, plus "_EngineService". */
    public String engine_getMIRemoteActionName() {
        // Example: an action name "my.app.ENGINE-1" loses the dots and the dash (non-word
        // characters; letters, digits and underscores stay) and gives
        // "myappENGINE1_EngineService".
        return engine_getMultipleServiceActionName().replaceAll("\\W", "") + "_EngineService";
    }

    public String engine_getApSelectCarrierProhibitedSsids() {
        // Returned as one string exactly as stored; any splitting into SSIDs is left to the
        // caller.
        return m_params.getString(WeFiPrefsDefaultsStringParams.ApSelect_Carrier_Prohibited_Ssids);
    }

    public int engine_getApSelectionCustomization() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.ApSelection_Customization);
    }

    public String engine_getAppServerGroup() {
        return m_params.getString(WeFiPrefsDefaultsStringParams.APP_SERVER_GROUP);
    }

    public String engine_getAppServerURL() {
        // Server group and URL are two separate keys; nothing here builds one from the other.
        return m_params.getString(WeFiPrefsDefaultsStringParams.APP_SERVER_URL);
    }

    /** Where the opt-in report (com.bratenor.fcm.WeFiSendOptInRequest) is posted. */
    public String engine_getOptInUrl() {
        return m_params.getString(WeFiPrefsDefaultsStringParams.OPT_IN_URL);
    }

    public boolean engine_getApproveOpenNetworks() {
        return m_params.getBoolean(WeFiPrefsDefaultsBooleanParams.APPROVE_OPEN_NETWORKS);
    }

    public boolean engine_getBackgroundConnectivity() {
        return m_params.getBoolean(WeFiPrefsDefaultsBooleanParams.BACKGROUND_CONNECTIVITY);
    }

    public String engine_getBraveRoServerUrl() {
        return m_params.getString(WeFiPrefsDefaultsStringParams.BRAVERO_SERVER_URL);
    }

    public String engine_getChangeEnvInUpdate() {
        // Reads the CHANGE_ENV_UNTIL_VERSION key, despite the getter's name.
        return m_params.getString(WeFiPrefsDefaultsStringParams.CHANGE_ENV_UNTIL_VERSION);
    }

    public int engine_getClearNotificationInterval() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.CLEAR_NOTIFICATION_INTERVAL);
    }

    public long engine_getConnPenaltyPeriodSec() {
        // Read as long through getLong; the internet penalty period below is a separate key read
        // the same way.
        return m_params.getLong(WeFiPrefsDefaultsLongParams.CONN_PENALTY_PERIOD_SEC);
    }

    public boolean engine_getControlWifiOffAllowed() {
        return m_params.getBoolean(WeFiPrefsDefaultsBooleanParams.CONTROL_WIFI_OFF_ALLOWED);
    }

    public int engine_getCountBadRssiScans() {
        // The three scan counters (bad RSSI, better Wi-Fi, minimum RSSI) are independent int keys;
        // none is derived from another.
        return m_params.getInt(WeFiPrefsDefaultsIntParams.COUNT_BAD_RSSI_SCANS);
    }

    public int engine_getCountBetterWifiScans() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.COUNT_BETTER_WIFI_SCANS);
    }

    public int engine_getCountMinRssiScans() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.COUNT_MIN_RSSI_SCANS);
    }

    public String engine_getDomainId() {
        return m_params.getString(WeFiPrefsDefaultsStringParams.DOMAIN_ID);
    }

    public String engine_getEnvironmentName() {
        return m_params.getString(WeFiPrefsDefaultsStringParams.ENVIRONMENT_NAME);
    }

    public String engine_getFeedbackMailAddress() {
        // The mail address defaults are plain strings; this class does not check their format.
        return m_params.getString(WeFiPrefsDefaultsStringParams.FEEDBACK_MAIL_ADDRESS);
    }

    public String engine_getFeedbackMailCCAddress() {
        return m_params.getString(WeFiPrefsDefaultsStringParams.FEEDBACK_MAIL_CC_ADDRESS);
    }

    public boolean engine_getGenerateNotifStates() {
        return m_params.getBoolean(WeFiPrefsDefaultsBooleanParams.GENERATE_NOTIF_STATES);
    }

    public long engine_getInetPenaltyPeriodSec() {
        return m_params.getLong(WeFiPrefsDefaultsLongParams.INET_PENALTY_PERIOD_SEC);
    }

    public boolean engine_getKeepAliveEnableForever() {
        // The three keep-alive flags are separate booleans. This class does not combine them, so
        // callers decide how the forever, battery and screen-off settings interact.
        return m_params.getBoolean(WeFiPrefsDefaultsBooleanParams.KEEP_ALIVE_ENABLE_FOREVER);
    }

    public boolean engine_getKeepAliveEnableIfBatteryNotOptimized() {
        // Reads the KEEP_ALIVE_ENABLE_IF_BAT_ON_OPT key.
        return m_params.getBoolean(WeFiPrefsDefaultsBooleanParams.KEEP_ALIVE_ENABLE_IF_BAT_ON_OPT);
    }

    public boolean engine_getKeepAliveEnableIfScreenOff() {
        return m_params.getBoolean(WeFiPrefsDefaultsBooleanParams.KEEP_ALIVE_ENABLE_IF_SCREEN_OFF);
    }

    public int engine_getMinRssiForConnecting() {
        // The connecting and remaining-connected thresholds are separate int keys, and the OPN
        // pair further down has its own two keys; no value falls back to another here.
        return m_params.getInt(WeFiPrefsDefaultsIntParams.MIN_RSSI_FOR_CONNECTING);
    }

    public int engine_getMinRssiToRemainConnected() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.MIN_RSSI_TO_REMAIN_CONNECTED);
    }

    public int engine_getMotionRecognitionIntervalSec() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.MOTION_RECOGNITION_INTERVAL_SEC);
    }

    public String engine_getMultipleServiceActionName() {
        // Also the input of engine_getMIRemoteActionName, which strips it and adds a suffix.
        return m_params.getString(WeFiPrefsDefaultsStringParams.MULTIPLE_SERVICE_ACTION_NAME);
    }

    public int engine_getNotMovingMeters() {
        // The not-moving distance and time are separate int keys; this class does not pair them.
        return m_params.getInt(WeFiPrefsDefaultsIntParams.NOT_MOVING_METERS);
    }

    public int engine_getNotMovingSeconds() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.NOT_MOVING_SECONDS);
    }

    public int engine_getNumInetTests() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.NUM_INET_TESTS);
    }

    public int engine_getOpnMinRssiForConnecting() {
        // OPN thresholds are read from their own keys, not from the general RSSI thresholds above.
        return m_params.getInt(WeFiPrefsDefaultsIntParams.OPN_MIN_RSSI_FOR_CONNECTING);
    }

    public int engine_getOpnMinRssiToRemainConnected() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.OPN_MIN_RSSI_TO_REMAIN_CONNECTED);
    }

    public boolean engine_getPartialDataCollection() {
        return m_params.getBoolean(WeFiPrefsDefaultsBooleanParams.PARTIAL_DATA_COLLECTION);
    }

    public String engine_getProductName() {
        return m_params.getString(WeFiPrefsDefaultsStringParams.PRODUCT_NAME);
    }

    public boolean engine_getSaveAndSendErrorReports() {
        return m_params.getBoolean(WeFiPrefsDefaultsBooleanParams.SAVE_AND_SEND_ERROR_REPORTS);
    }

    public long engine_getScanIntervalCellScrnOffSec() {
        // The four scan intervals (cell or Wi-Fi, with the screen off or on) are four separate
        // long keys; none is derived from another.
        return m_params.getLong(WeFiPrefsDefaultsLongParams.SCAN_INTERVAL_CELL_SCRN_OFF_SEC);
    }

    public long engine_getScanIntervalCellScrnOnSec() {
        return m_params.getLong(WeFiPrefsDefaultsLongParams.SCAN_INTERVAL_CELL_SCRN_ON_SEC);
    }

    public long engine_getScanIntervalWifiScrnOffSec() {
        return m_params.getLong(WeFiPrefsDefaultsLongParams.SCAN_INTERVAL_WIFI_SCRN_OFF_SEC);
    }

    public long engine_getScanIntervalWifiScrnOnSec() {
        return m_params.getLong(WeFiPrefsDefaultsLongParams.SCAN_INTERVAL_WIFI_SCRN_ON_SEC);
    }

    public boolean engine_getSendWifiSettingActivity() {
        return m_params.getBoolean(WeFiPrefsDefaultsBooleanParams.SEND_WIFI_SETTING_ACTIVITY);
    }

    public int engine_getShowCaptiveNetworksAvlNotification() {
        // The Show...Notification defaults are ints rather than booleans, read with getInt, each
        // from its own key.
        return m_params.getInt(WeFiPrefsDefaultsIntParams.SHOW_CAPTIVE_NETWORKS_AVL_NOTIFICATION);
    }

    public int engine_getShowConnectedWiFiNotification() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.SHOW_CONNECTED_WIFI_NOTIFICATION);
    }

    public int engine_getShowOpenNetworksAvlNotification() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.SHOW_OPEN_NETWORKS_AVL_NOTIFICATION);
    }

    public int engine_getShowOpnNetworksAvlNotification() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.SHOW_OPN_NETWORKS_AVL_NOTIFICATION);
    }

    public boolean engine_getShowSuggestedSpots() {
        return m_params.getBoolean(WeFiPrefsDefaultsBooleanParams.SHOW_SUGGESTED_SPOTS);
    }

    public int engine_getShowUgmNotification() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.SHOW_UGM_NOTIFICATION);
    }

    public int engine_getSignifRssiChangeToScan() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.SIGNIF_RSSI_CHANGE_TO_SCAN);
    }

    public int engine_getSrvrIntervalMinTimeMin() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.SRVR_INTERVAL_MIN_TIME_MIN);
    }

    public int engine_getSwitchWifiMetersFromAutoOff() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.SWITCH_WIFI_METERS_FROM_AUTO_OFF);
    }

    public int engine_getSwitchWifiMinBatteryWhileCharging() {
        // The charging and not-charging battery thresholds are separate int keys; which one
        // applies is left to the caller.
        return m_params.getInt(WeFiPrefsDefaultsIntParams.SWITCH_WIFI_MIN_BATTERY_WHILE_CHARGING);
    }

    public int engine_getSwitchWifiMinBatteryWhileNotCharging() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.SWITCH_WIFI_MIN_BATTERY_WHILE_NOT_CHARGING);
    }

    public int engine_getSwitchWifiOffSuspendMinutesAuto() {
        // The automatic off and on suspend periods and the general suspend period below are three
        // separate int keys.
        return m_params.getInt(WeFiPrefsDefaultsIntParams.SWITCH_WIFI_OFF_SUSPEND_MINUTES_AUTO);
    }

    public int engine_getSwitchWifiOnSuspendMinutesAuto() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.SWITCH_WIFI_ON_SUSPEND_MINUTES_AUTO);
    }

    public int engine_getSwitchWifiSuspendMinutes() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.SWITCH_WIFI_SUSPEND_MINUTES);
    }

    public long engine_getTmRemoveFromBlacklistSec() {
        // Read as long, unlike most other defaults of this class, which are int.
        return m_params.getLong(WeFiPrefsDefaultsLongParams.TM_REMOVE_FROM_BLACKLIST_SEC);
    }

    public int engine_getUxtCreationInterval() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.UXT_CREATION_INTERVAL);
    }

    public int engine_getWfBandwidthRssi() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.WF_BANDWIDTH_RSSI);
    }

    public String engine_getWfBandwidthUrlStatic() {
        return m_params.getString(WeFiPrefsDefaultsStringParams.WF_BANDWIDTH_URL_STATIC);
    }

    public String engine_getWfBraveRoSearchType() {
        return m_params.getString(WeFiPrefsDefaultsStringParams.WF_BRAVERO_SEARCH_TYPE);
    }

    public int engine_getWfCollectTelephonyInfo() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.WF_COLLECT_TELEPHONY_INFO);
    }

    public int engine_getWfCreateExtraVirtualSessions() {
        // Reads the WF_EXTRA_VIRTUAL_SESSIONS key.
        return m_params.getInt(WeFiPrefsDefaultsIntParams.WF_EXTRA_VIRTUAL_SESSIONS);
    }

    public int engine_getWfForceTalkMinTimeSecs() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.WF_FORCE_TALK_MIN_TIME_SECS);
    }

    public boolean engine_getWfIgnorePlatformLimitations() {
        return m_params.getBoolean(WeFiPrefsDefaultsBooleanParams.WF_IGNORE_PLATFORM_LIMITATIONS);
    }

    public int engine_getWfMaxReportedAps() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.WF_MAX_REPORTED_APS);
    }

    public boolean engine_getWfNotifBehaviorRequestSent() {
        // Reads NOTIF_BEHAVIOR_REQUEST_SENT, a boolean default like the UXT-uploaded flag below.
        // Both are only defaults here, and nothing in this class records that a request was sent
        // or a file uploaded.
        return m_params.getBoolean(WeFiPrefsDefaultsBooleanParams.NOTIF_BEHAVIOR_REQUEST_SENT);
    }

    public boolean engine_getWfNotifUxtFileUploaded() {
        return m_params.getBoolean(WeFiPrefsDefaultsBooleanParams.NOTIF_UXT_FILE_UPLOADED);
    }

    public String engine_getWfServerId() {
        return m_params.getString(WeFiPrefsDefaultsStringParams.WF_SERVER_ID);
    }

    public int engine_getWfServerTalkAlwaysTalk() {
        // The server-talk settings (always talk, minimum interval, first location, location
        // change) are ints, each from its own key; the permitted cells come as one string.
        return m_params.getInt(WeFiPrefsDefaultsIntParams.WF_SERVERTALK_ALWAYS_TALK);
    }

    public int engine_getWfServerTalkMinInterval() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.WF_SERVERTALK_MIN_INTERVAL);
    }

    public int engine_getWfServerTalkOnFirstLocation() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.WF_SERVERTALK_ON_FIRST_LOCATION);
    }

    public int engine_getWfServerTalkOnLocationChange() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.WF_SERVERTALK_ON_LOCATION_CHANGE);
    }

    public String engine_getWfServerTalkPermittedCells() {
        return m_params.getString(WeFiPrefsDefaultsStringParams.WF_SERVERTALK_PERMITTED_CELLS);
    }

    public int engine_getWfServiceDetactionExtraLogs() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.WF_SERVICE_DETACTION_EXTRA_LOGS);
    }

    public int engine_getWfUserApprovalForAcceptTerms() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.WF_USER_APPROVAL_FOR_ACCEPT_TERMS);
    }

    public String engine_getWfUxtExternalStoragePath() {
        // Reads UXT_EXTERNAL_STORAGE_PATH; the path is returned as stored, without checking that
        // it exists.
        return m_params.getString(WeFiPrefsDefaultsStringParams.UXT_EXTERNAL_STORAGE_PATH);
    }

    public String engine_getWfWifiLookupRadiusMode() {
        return m_params.getString(WeFiPrefsDefaultsStringParams.WF_WIFI_LOOKUP_RADIUS_MODE);
    }

    public int engine_getWfWifiMarkingRadiusMeters() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.WF_WIFI_MARKING_RADIUS_METERS);
    }

    public int engine_getWfWifiSupportPredefined() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.WF_WIFI_SUPPORT_PREDEFINED);
    }

    public int engine_getWiFiOnStartup() {
        // An int, not a boolean, read from WIFI_ON_STARTUP.
        return m_params.getInt(WeFiPrefsDefaultsIntParams.WIFI_ON_STARTUP);
    }

    public int engine_getWifiControllerCustomization() {
        // The Wi-Fi controller customization code and its cell id minimum, maximum and PLMN are
        // four separate int keys; this class does not check that the minimum is below the maximum.
        return m_params.getInt(WeFiPrefsDefaultsIntParams.WifiControllerCustomization);
    }

    public int engine_getWifiControllerCustomizationCellIdMax() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.WifiControllerCustomizationCellIdMax);
    }

    public int engine_getWifiControllerCustomizationCellIdMin() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.WifiControllerCustomizationCellIdMin);
    }

    public int engine_getWifiControllerCustomizationPlmn() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.WifiControllerCustomizationPlmn);
    }

    public int engine_getWifiOffSecondsAfterExhausted() {
        return m_params.getInt(WeFiPrefsDefaultsIntParams.WIFI_OFF_SECONDS_AFTER_EXHAUSTED);
    }

    public boolean ui_ShowEulaReminder() {
        // Named without "get", but a plain boolean lookup like the others; the EULA reminder and
        // EULA-required flags are separate keys.
        return m_params.getBoolean(WeFiPrefsDefaultsBooleanParams.SHOW_EULA_REMINDER);
    }

    public boolean ui_getIsEulaRequired() {
        return m_params.getBoolean(WeFiPrefsDefaultsBooleanParams.IS_EULA_REQUIRED);
    }
}
