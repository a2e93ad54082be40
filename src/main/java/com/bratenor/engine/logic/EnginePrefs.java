package com.bratenor.engine.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bratenor.infra.EnginePrefsItf;
import com.bratenor.infra.IAnalyticsPrefs;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.sdk.common.BatteryOptimizationStatus;
import com.bratenor.sdk.common.NotificationPref;
import com.bratenor.sdk.common.ProvisionClientMode;
import com.bratenor.sdk.common.TurnWiFiOnPref;
import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.sdk.common.WeFiToastLevel;
import com.bratenor.util.base.WeFiTimeType;

/**
 * The engine's persisted settings and state, one SharedPreferences file per process. The settings
 * facade (SettingChanger) and the engine read and write them here; every value is written through
 * at once, so a new process (watchdog, periodic start) sees what the engine saved.
 */
public class EnginePrefs implements EnginePrefsItf, IAnalyticsPrefs {

    private static final String PREFS_FILE = "engine_prefs";
    private static EnginePrefs s_instance;

    private Context m_context;
    private SharedPreferences m_prefs;

    private EnginePrefs() {
    }

    public static synchronized EnginePrefs getInstance() {
        if (s_instance == null) {
            s_instance = new EnginePrefs();
        }
        return s_instance;
    }

    public static EnginePrefs getInstance(Context context) {
        EnginePrefs instance = getInstance();
        if (instance.m_prefs == null) {
            instance.loadPrefs(context);
        }
        return instance;
    }

    /** Opens the preferences file of the given context; later reads and writes go to it. */
    public synchronized void loadPrefs(Context context) {
        m_context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        m_prefs = m_context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    /** Falls back to the SDK application's context when loadPrefs was not called. */
    private synchronized SharedPreferences prefs() {
        if (m_prefs == null) {
            SingleWeFiApp app = SingleWeFiApp.getInstanceOrNull();
            if (app == null) {
                throw new IllegalStateException("EnginePrefs used before loadPrefs");
            }
            loadPrefs(app.App());
        }
        return m_prefs;
    }

    private <E extends Enum<E>> E readEnum(Class<E> type, String key, E defaultValue) {
        String name = prefs().getString(key, null);
        if (name == null) {
            return defaultValue;
        }
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    private void writeEnum(String key, Enum<?> value) {
        prefs().edit().putString(key, value == null ? null : value.name()).apply();
    }

    public long installTime() {
        return prefs().getLong("installTime", 0);
    }

    public void installTime(long timeMs) {
        prefs().edit().putLong("installTime", timeMs).apply();
    }

    public long upgradeTime() {
        return prefs().getLong("upgradeTime", 0);
    }

    public void upgradeTime(long timeMs) {
        prefs().edit().putLong("upgradeTime", timeMs).apply();
    }

    /** The SDK version that last ran; empty before the first run. */
    public String savedWeFiVer() {
        return prefs().getString("savedWeFiVer", "");
    }

    public void savedWeFiVer(String version) {
        prefs().edit().putString("savedWeFiVer", version).apply();
    }

    public int EulaVersion() {
        return prefs().getInt("eulaVersion", 0);
    }

    public void EulaVersion(int version) {
        prefs().edit().putInt("eulaVersion", version).apply();
    }

    /** True while the install has not been followed by an upgrade. */
    public boolean getFirstRunAfterInstall() {
        return installTime() == upgradeTime();
    }

    /** Dormant until the end time that the server configuration set. */
    public boolean isStayInDormant() {
        return getDormantEndTime() > WeFiTimeType.currentTimeMillis();
    }

    public String getNetworkInterfaceName(WeFiDataConnectionType type) {
        return prefs().getString("networkInterfaceName_" + type.name(), null);
    }

    public void setNetworkInterfaceName(WeFiDataConnectionType type, String name) {
        prefs().edit().putString("networkInterfaceName_" + type.name(), name).apply();
    }

    /** The device id kept across reinstalls where the platform gives one; empty when none. */
    public String getPersistentDeviceId() {
        return prefs().getString("persistentDeviceId", "");
    }

    public void setPersistentDeviceId(String id) {
        prefs().edit().putString("persistentDeviceId", id).apply();
    }

    /** Debug info on logs everything from DEBUG up; off goes back to INFO. */
    public void changeLoggerProperties(boolean isDebugInfoEnabled) {
        setMinLogLevel(isDebugInfoEnabled ? Log.DEBUG : Log.INFO);
    }

    public boolean getWeFiOnStartup() {
        return prefs().getBoolean("weFiOnStartup", true);
    }

    public void setWeFiOnStartup(boolean value) {
        prefs().edit().putBoolean("weFiOnStartup", value).apply();
    }

    public boolean getWifiControl() {
        return prefs().getBoolean("wifiControl", true);
    }

    public void setWifiControl(boolean value) {
        prefs().edit().putBoolean("wifiControl", value).apply();
    }

    public boolean getShowCredentialsDialog() {
        return prefs().getBoolean("showCredentialsDialog", true);
    }

    public void setShowCredentialsDialog(boolean value) {
        prefs().edit().putBoolean("showCredentialsDialog", value).apply();
    }

    public boolean getEnableQuitMenu() {
        return prefs().getBoolean("enableQuitMenu", false);
    }

    public void setEnableQuitMenu(boolean value) {
        prefs().edit().putBoolean("enableQuitMenu", value).apply();
    }

    public String getCurInetNotif() {
        return prefs().getString("curInetNotif", "");
    }

    public void setCurInetNotif(String value) {
        prefs().edit().putString("curInetNotif", value).apply();
    }

    public boolean getDiagnosticMode() {
        return prefs().getBoolean("diagnosticMode", false);
    }

    public void setDiagnosticMode(boolean value) {
        prefs().edit().putBoolean("diagnosticMode", value).apply();
    }

    public boolean getUseZipedFileLogger() {
        return prefs().getBoolean("useZipedFileLogger", false);
    }

    public void setUseZipedFileLogger(boolean value) {
        prefs().edit().putBoolean("useZipedFileLogger", value).apply();
    }

    public int getMinLogLevel() {
        return prefs().getInt("minLogLevel", android.util.Log.INFO);
    }

    public void setMinLogLevel(int value) {
        prefs().edit().putInt("minLogLevel", value).apply();
    }

    public int getRealTimeCrossLogLevel() {
        return prefs().getInt("crossLogLevel", 0);
    }

    public void setCrossLogLevel(int value) {
        prefs().edit().putInt("crossLogLevel", value).apply();
    }

    public boolean getCpUseExternalStorage() {
        return prefs().getBoolean("cpUseExternalStorage", false);
    }

    public void setCpUseExternalStorage(boolean value) {
        prefs().edit().putBoolean("cpUseExternalStorage", value).apply();
    }

    public int getTrafficMeasureTimeoutScreenOn() {
        return prefs().getInt("trafficMeasureTimeoutScreenOn", 0);
    }

    public void setTrafficMeasureTimeoutScreenOn(int value) {
        prefs().edit().putInt("trafficMeasureTimeoutScreenOn", value).apply();
    }

    public int getTrafficMeasureTimeoutScreenOff() {
        return prefs().getInt("trafficMeasureTimeoutScreenOff", 0);
    }

    public void setTrafficMeasureTimeoutScreenOff(int value) {
        prefs().edit().putInt("trafficMeasureTimeoutScreenOff", value).apply();
    }

    public long getAppTrafficMeasureTimeoutScreenOn() {
        return prefs().getLong("appTrafficMeasureTimeoutScreenOn", 0);
    }

    public void setAppTrafficMeasureTimeoutScreenOn(long value) {
        prefs().edit().putLong("appTrafficMeasureTimeoutScreenOn", value).apply();
    }

    public boolean getDebugInfoSaveExtStorage() {
        return prefs().getBoolean("debugInfoSaveExtStorage", false);
    }

    public void setDebugInfoSaveExtStorage(boolean value) {
        prefs().edit().putBoolean("debugInfoSaveExtStorage", value).apply();
    }

    public int getMinRssiForConnecting() {
        return prefs().getInt("minRssiForConnecting", -85);
    }

    public void setMinRssiForConnecting(int value) {
        prefs().edit().putInt("minRssiForConnecting", value).apply();
    }

    public int getMinRssiToRemainConnected() {
        return prefs().getInt("minRssiToRemainConnected", -90);
    }

    public void setMinRssiToRemainConnected(int value) {
        prefs().edit().putInt("minRssiToRemainConnected", value).apply();
    }

    public int getMaxProfiles() {
        return prefs().getInt("maxProfiles", 0);
    }

    public void setMaxProfiles(int value) {
        prefs().edit().putInt("maxProfiles", value).apply();
    }

    public long getRemoveFromBlacklistSeconds() {
        return prefs().getLong("removeFromBlacklistSeconds", 0);
    }

    public void setRemoveFromBlacklistSeconds(long value) {
        prefs().edit().putLong("removeFromBlacklistSeconds", value).apply();
    }

    public int getWfShowOpnNetworkNotif() {
        return prefs().getInt("wfShowOpnNetworkNotif", 0);
    }

    public void setWfShowOpnNetworkNotif(int value) {
        prefs().edit().putInt("wfShowOpnNetworkNotif", value).apply();
    }

    public boolean getWfSwitchWiFiPluggedIn() {
        return prefs().getBoolean("wfSwitchWiFiPluggedIn", false);
    }

    public void setWfSwitchWiFiPluggedIn(boolean value) {
        prefs().edit().putBoolean("wfSwitchWiFiPluggedIn", value).apply();
    }

    public int getWfSwitchWiFiSuspendMinutes() {
        return prefs().getInt("wfSwitchWiFiSuspendMinutes", 0);
    }

    public void setWfSwitchWiFiSuspendMinutes(int value) {
        prefs().edit().putInt("wfSwitchWiFiSuspendMinutes", value).apply();
    }

    public int getWfShowOpenNetworkNotif() {
        return prefs().getInt("wfShowOpenNetworkNotif", 0);
    }

    public void setWfShowOpenNetworkNotif(int value) {
        prefs().edit().putInt("wfShowOpenNetworkNotif", value).apply();
    }

    public int getWfShowCaptiveNetworkNotif() {
        return prefs().getInt("wfShowCaptiveNetworkNotif", 0);
    }

    public void setWfShowCaptiveNetworkNotif(int value) {
        prefs().edit().putInt("wfShowCaptiveNetworkNotif", value).apply();
    }

    public int getWfShowConnectedWiFiNotif() {
        return prefs().getInt("wfShowConnectedWiFiNotif", 0);
    }

    public void setWfShowConnectedWiFiNotif(int value) {
        prefs().edit().putInt("wfShowConnectedWiFiNotif", value).apply();
    }

    public int getWfShowUgmNotif() {
        return prefs().getInt("wfShowUgmNotif", 0);
    }

    public void setWfShowUgmNotif(int value) {
        prefs().edit().putInt("wfShowUgmNotif", value).apply();
    }

    public int getWfClearNotificationInterval() {
        return prefs().getInt("wfClearNotificationInterval", 0);
    }

    public void setWfClearNotificationInterval(int value) {
        prefs().edit().putInt("wfClearNotificationInterval", value).apply();
    }

    public int getWfUxtCreationInterval() {
        return prefs().getInt("wfUxtCreationInterval", 0);
    }

    public void setWfUxtCreationInterval(int value) {
        prefs().edit().putInt("wfUxtCreationInterval", value).apply();
    }

    public String getWfUxtExternalStoragePath() {
        return prefs().getString("wfUxtExternalStoragePath", "");
    }

    public void setWfUxtExternalStoragePath(String value) {
        prefs().edit().putString("wfUxtExternalStoragePath", value).apply();
    }

    public boolean getWfSwitchWiFiFavoriteLocation() {
        return prefs().getBoolean("wfSwitchWiFiFavoriteLocation", false);
    }

    public void setWfSwitchWiFiFavoriteLocation(boolean value) {
        prefs().edit().putBoolean("wfSwitchWiFiFavoriteLocation", value).apply();
    }

    public int getWfSwitchWiFiOffSuspendMinutesAuto() {
        return prefs().getInt("wfSwitchWiFiOffSuspendMinutesAuto", 0);
    }

    public void setWfSwitchWiFiOffSuspendMinutesAuto(int value) {
        prefs().edit().putInt("wfSwitchWiFiOffSuspendMinutesAuto", value).apply();
    }

    public int getWfSwitchWiFiOnSuspendMinutesAuto() {
        return prefs().getInt("wfSwitchWiFiOnSuspendMinutesAuto", 0);
    }

    public void setWfSwitchWiFiOnSuspendMinutesAuto(int value) {
        prefs().edit().putInt("wfSwitchWiFiOnSuspendMinutesAuto", value).apply();
    }

    public int getWfServerTalkAlwaysTalk() {
        return prefs().getInt("wfServerTalkAlwaysTalk", 0);
    }

    public void setWfServerTalkAlwaysTalk(int value) {
        prefs().edit().putInt("wfServerTalkAlwaysTalk", value).apply();
    }

    public int getWfServerTalkOnFirstLocation() {
        return prefs().getInt("wfServerTalkOnFirstLocation", 0);
    }

    public void setWfServerTalkOnFirstLocation(int value) {
        prefs().edit().putInt("wfServerTalkOnFirstLocation", value).apply();
    }

    public int getWfServerTalkOnLocationChange() {
        return prefs().getInt("wfServerTalkOnLocationChange", 0);
    }

    public void setWfServerTalkOnLocationChange(int value) {
        prefs().edit().putInt("wfServerTalkOnLocationChange", value).apply();
    }

    public String getWfServerTalkPermittedCells() {
        return prefs().getString("wfServerTalkPermittedCells", "");
    }

    public void setWfServerTalkPermittedCells(String value) {
        prefs().edit().putString("wfServerTalkPermittedCells", value).apply();
    }

    public int getWfBehaviorFileAlmostFullPercent() {
        return prefs().getInt("wfBehaviorFileAlmostFullPercent", 0);
    }

    public void setWfBehaviorFileAlmostFullPercent(int value) {
        prefs().edit().putInt("wfBehaviorFileAlmostFullPercent", value).apply();
    }

    public int getWfBehaviorMaxSeesionMinutes() {
        return prefs().getInt("wfBehaviorMaxSeesionMinutes", 0);
    }

    public void setWfBehaviorMaxSeesionMinutes(int value) {
        prefs().edit().putInt("wfBehaviorMaxSeesionMinutes", value).apply();
    }

    public int getWfBehaviorFileMaxItems() {
        return prefs().getInt("wfBehaviorFileMaxItems", 0);
    }

    public void setWfBehaviorFileMaxItems(int value) {
        prefs().edit().putInt("wfBehaviorFileMaxItems", value).apply();
    }

    public boolean getWfAutomaticWiFiOnEnabled() {
        return prefs().getBoolean("wfAutomaticWiFiOnEnabled", false);
    }

    public void setWfAutomaticWiFiOnEnabled(boolean value) {
        prefs().edit().putBoolean("wfAutomaticWiFiOnEnabled", value).apply();
    }

    public boolean getWfCarrierAutomaticWiFiOnEnabled() {
        return prefs().getBoolean("wfCarrierAutomaticWiFiOnEnabled", false);
    }

    public void setWfCarrierAutomaticWiFiOnEnabled(boolean value) {
        prefs().edit().putBoolean("wfCarrierAutomaticWiFiOnEnabled", value).apply();
    }

    public boolean isQuitButtonWasPressed() {
        return prefs().getBoolean("quitButtonWasPressed", false);
    }

    public void setQuitButtonWasPressed(boolean value) {
        prefs().edit().putBoolean("quitButtonWasPressed", value).apply();
    }

    public int getWfBandwidthRssi() {
        return prefs().getInt("wfBandwidthRssi", 0);
    }

    public void setWfBandwidthRssi(int value) {
        prefs().edit().putInt("wfBandwidthRssi", value).apply();
    }

    public boolean getShowUGMDialogForUserProfiles() {
        return prefs().getBoolean("showUGMDialogForUserProfiles", false);
    }

    public void setShowUGMDialogForUserProfiles(boolean value) {
        prefs().edit().putBoolean("showUGMDialogForUserProfiles", value).apply();
    }

    public boolean playSound() {
        return prefs().getBoolean("playSound", false);
    }

    public void setPlaySound(boolean value) {
        prefs().edit().putBoolean("playSound", value).apply();
    }

    public boolean getShowWakeupWifiDisabledNotif() {
        return prefs().getBoolean("showWakeupWifiDisabledNotif", false);
    }

    public void setShowWakeupWifiDisabledNotif(boolean value) {
        prefs().edit().putBoolean("showWakeupWifiDisabledNotif", value).apply();
    }

    public boolean getWatchDogEnabled() {
        return prefs().getBoolean("watchDogEnable", true);
    }

    public void setWatchDogEnable(boolean value) {
        prefs().edit().putBoolean("watchDogEnable", value).apply();
    }

    public boolean getWatchDogAlarmEnabled() {
        return prefs().getBoolean("watchDogAlarmEnable", false);
    }

    public void setWatchDogAlarmEnable(boolean value) {
        prefs().edit().putBoolean("watchDogAlarmEnable", value).apply();
    }

    public int getWfApSelectCarrierCustomization() {
        return prefs().getInt("wfApSelectCarrierCustomization", 0);
    }

    public void setWfApSelectCarrierCustomization(int value) {
        prefs().edit().putInt("wfApSelectCarrierCustomization", value).apply();
    }

    public int getWfWifiSupportPredefined() {
        return prefs().getInt("wfWifiSupportPredefined", 0);
    }

    public void setWfWifiSupportPredefined(int value) {
        prefs().edit().putInt("wfWifiSupportPredefined", value).apply();
    }

    public long getDebugInfoInterval() {
        return prefs().getLong("debugInfoInterval", 0);
    }

    public void setDebugInfoInterval(long value) {
        prefs().edit().putLong("debugInfoInterval", value).apply();
    }

    public String getDiagnosticDurationInMinutes() {
        return prefs().getString("diagnosticDurationInMinutes", "");
    }

    public void setDiagnosticDurationInMinutes(String value) {
        prefs().edit().putString("diagnosticDurationInMinutes", value).apply();
    }

    public int getDebugInfoStatus() {
        return prefs().getInt("debugInfoStatus", 0);
    }

    public void setDebugInfoStatus(int value) {
        prefs().edit().putInt("debugInfoStatus", value).apply();
    }

    public String getWelcomeMessageSsids() {
        return prefs().getString("welcomeMessageSsids", "");
    }

    public void setWelcomeMessageSsids(String value) {
        prefs().edit().putString("welcomeMessageSsids", value).apply();
    }

    public int getWfWifiWorseLookupAccuracyMeters() {
        return prefs().getInt("wfWifiWorseLookupAccuracyMeters", 0);
    }

    public void setWfWifiWorseLookupAccuracyMeters(int value) {
        prefs().edit().putInt("wfWifiWorseLookupAccuracyMeters", value).apply();
    }

    public int getWfWifiWorseMarkAccuracyMeters() {
        return prefs().getInt("wfWifiWorseMarkAccuracyMeters", 0);
    }

    public void setWfWifiWorseMarkAccuracyMeters(int value) {
        prefs().edit().putInt("wfWifiWorseMarkAccuracyMeters", value).apply();
    }

    public String getWfServerId() {
        return prefs().getString("wfServerId", "");
    }

    public void setWfServerId(String value) {
        prefs().edit().putString("wfServerId", value).apply();
    }

    public long getWfConfidentialCnc() {
        return prefs().getLong("wfConfidentialCnc", 0);
    }

    public void setWfConfidentialCnc(long value) {
        prefs().edit().putLong("wfConfidentialCnc", value).apply();
    }

    public String getWfGroupIds() {
        return prefs().getString("wfGroupIds", "");
    }

    public void setWfGroupIds(String value) {
        prefs().edit().putString("wfGroupIds", value).apply();
    }

    public boolean getSendCrossInternalLogs() {
        return prefs().getBoolean("sendCrossInternalLogs", false);
    }

    public void setSendCrossInternalLogs(boolean value) {
        prefs().edit().putBoolean("sendCrossInternalLogs", value).apply();
    }

    public boolean getSendBehaviorFtp() {
        return prefs().getBoolean("sendBehaviorFtp", false);
    }

    public void setSendBehaviorFtp(boolean value) {
        prefs().edit().putBoolean("sendBehaviorFtp", value).apply();
    }

    public String getFcnToken() {
        return prefs().getString("fcnToken", "");
    }

    public void setFcnToken(String value) {
        prefs().edit().putString("fcnToken", value).apply();
    }

    public String getConnectivityServerUrl() {
        return prefs().getString("connectivityServerUrl", "");
    }

    public void setConnectivityServerUrl(String value) {
        prefs().edit().putString("connectivityServerUrl", value).apply();
    }

    public String getSocialServerUrl() {
        return prefs().getString("socialServerUrl", "");
    }

    public void setSocialServerUrl(String value) {
        prefs().edit().putString("socialServerUrl", value).apply();
    }

    public String getBraveRoServerUrl() {
        return prefs().getString("braveRoServerUrl", "");
    }

    public void setBraveRoServerUrl(String value) {
        prefs().edit().putString("braveRoServerUrl", value).apply();
    }

    public String getCrashServerUrl() {
        return prefs().getString("crashServerUrl", "");
    }

    public void setCrashServerUrl(String value) {
        prefs().edit().putString("crashServerUrl", value).apply();
    }

    public int getWfWifiNotMovingMeters() {
        return prefs().getInt("wfWifiNotMovingMeters", 0);
    }

    public void setWfWifiNotMovingMeters(int value) {
        prefs().edit().putInt("wfWifiNotMovingMeters", value).apply();
    }

    public int getWfWifiNotMovingSeconds() {
        return prefs().getInt("wfWifiNotMovingSeconds", 0);
    }

    public void setWfWifiNotMovingSeconds(int value) {
        prefs().edit().putInt("wfWifiNotMovingSeconds", value).apply();
    }

    public int getWfWifiMinBatteryWhileCharging() {
        return prefs().getInt("wfWifiMinBatteryWhileCharging", 0);
    }

    public void setWfWifiMinBatteryWhileCharging(int value) {
        prefs().edit().putInt("wfWifiMinBatteryWhileCharging", value).apply();
    }

    public int getWfWifiMinBatteryWhileNotCharging() {
        return prefs().getInt("wfWifiMinBatteryWhileNotCharging", 0);
    }

    public void setWfWifiMinBatteryWhileNotCharging(int value) {
        prefs().edit().putInt("wfWifiMinBatteryWhileNotCharging", value).apply();
    }

    public boolean getWfApproveOpenNetworksEnabled() {
        return prefs().getBoolean("wfApproveOpenNetworksEnabled", false);
    }

    public void setWfApproveOpenNetworksEnabled(boolean value) {
        prefs().edit().putBoolean("wfApproveOpenNetworksEnabled", value).apply();
    }

    public int getWfWifiSecondsAfterExhausted() {
        return prefs().getInt("wfWifiSecondsAfterExhausted", 0);
    }

    public void setWfWifiSecondsAfterExhausted(int value) {
        prefs().edit().putInt("wfWifiSecondsAfterExhausted", value).apply();
    }

    public String getCrossVersion() {
        return prefs().getString("crossVersion", "");
    }

    public void setCrossVersion(String value) {
        prefs().edit().putString("crossVersion", value).apply();
    }

    public String getWefiVersion() {
        return prefs().getString("wefiVersion", "");
    }

    public void setWefiVersion(String value) {
        prefs().edit().putString("wefiVersion", value).apply();
    }

    public String getDomainId() {
        return prefs().getString("domainId", "");
    }

    public void setDomainId(String value) {
        prefs().edit().putString("domainId", value).apply();
    }

    public String getInstallationTag() {
        return prefs().getString("staticInstallationTag", "");
    }

    public void setStaticInstallationTag(String value) {
        prefs().edit().putString("staticInstallationTag", value).apply();
    }

    public boolean getWfNotifBehaviorRequestSent() {
        return prefs().getBoolean("wfNotifBehaviorRequestSent", false);
    }

    public void setWfNotifBehaviorRequestSent(boolean value) {
        prefs().edit().putBoolean("wfNotifBehaviorRequestSent", value).apply();
    }

    public int getWfWifiMetersFromAutoOff() {
        return prefs().getInt("wfWifiMetersFromAutoOff", 0);
    }

    public void setWfWifiMetersFromAutoOff(int value) {
        prefs().edit().putInt("wfWifiMetersFromAutoOff", value).apply();
    }

    public String getWfApSelectCarrierProhibitedSsids() {
        return prefs().getString("wfApSelectCarrierProhibitedSsids", "");
    }

    public void setWfApSelectCarrierProhibitedSsids(String value) {
        prefs().edit().putString("wfApSelectCarrierProhibitedSsids", value).apply();
    }

    public boolean getWfServiceDetactionExtraLogs() {
        return prefs().getBoolean("wfServiceDetactionExtraLogs", false);
    }

    public void setWfServiceDetactionExtraLogs(boolean value) {
        prefs().edit().putBoolean("wfServiceDetactionExtraLogs", value).apply();
    }

    public boolean getWfSPOCSettingEnabled() {
        return prefs().getBoolean("wfSPOCSettingEnabled", false);
    }

    public void setWfSPOCSettingEnabled(boolean value) {
        prefs().edit().putBoolean("wfSPOCSettingEnabled", value).apply();
    }

    public int getWfWifiLookupRadiusMeters() {
        return prefs().getInt("wfWifiLookupRadiusMeters", 0);
    }

    public void setWfWifiLookupRadiusMeters(int value) {
        prefs().edit().putInt("wfWifiLookupRadiusMeters", value).apply();
    }

    public String getWfWifiLookupRadiusMode() {
        return prefs().getString("wfWifiLookupRadiusMode", "");
    }

    public void setWfWifiLookupRadiusMode(String value) {
        prefs().edit().putString("wfWifiLookupRadiusMode", value).apply();
    }

    public int getWfWifiMarkingRadiusMeters() {
        return prefs().getInt("wfWifiMarkingRadiusMeters", 0);
    }

    public void setWfWifiMarkingRadiusMeters(int value) {
        prefs().edit().putInt("wfWifiMarkingRadiusMeters", value).apply();
    }

    public int getWfForceTalkMinTimeSecs() {
        return prefs().getInt("wfForceTalkMinTimeSecs", 0);
    }

    public void setWfForceTalkMinTimeSecs(int value) {
        prefs().edit().putInt("wfForceTalkMinTimeSecs", value).apply();
    }

    public boolean getWfNotifUxtFileUploaded() {
        return prefs().getBoolean("wfNotifUxtFileUploaded", false);
    }

    public void setWfNotifUxtFileUploaded(boolean value) {
        prefs().edit().putBoolean("wfNotifUxtFileUploaded", value).apply();
    }

    public int getWfWifiMaxMinutesWiFiOff() {
        return prefs().getInt("wfWifiMaxMinutesWiFiOff", 0);
    }

    public void setWfWifiMaxMinutesWiFiOff(int value) {
        prefs().edit().putInt("wfWifiMaxMinutesWiFiOff", value).apply();
    }

    public int getWfCarrierCustomizationPlmn() {
        return prefs().getInt("wfCarrierCustomizationPlmn", 0);
    }

    public void setWfCarrierCustomizationPlmn(int value) {
        prefs().edit().putInt("wfCarrierCustomizationPlmn", value).apply();
    }

    public int getWfCarrierCustomizationCellIdMin() {
        return prefs().getInt("wfCarrierCustomizationCellIdMin", 0);
    }

    public void setWfCarrierCustomizationCellIdMin(int value) {
        prefs().edit().putInt("wfCarrierCustomizationCellIdMin", value).apply();
    }

    public int getWfCarrierCustomizationCellIdMax() {
        return prefs().getInt("wfCarrierCustomizationCellIdMax", 0);
    }

    public void setWfCarrierCustomizationCellIdMax(int value) {
        prefs().edit().putInt("wfCarrierCustomizationCellIdMax", value).apply();
    }

    public int getWfCarrierCustomization() {
        return prefs().getInt("wfCarrierCustomization", 0);
    }

    public void setWfCarrierCustomization(int value) {
        prefs().edit().putInt("wfCarrierCustomization", value).apply();
    }

    public String getAdvertisingId() {
        return prefs().getString("advertisingId", "");
    }

    public void setAdvertisingId(String value) {
        prefs().edit().putString("advertisingId", value).apply();
    }

    public boolean getBackgroundConnectivityEnabled() {
        return prefs().getBoolean("backgroundConnectivityEnabled", false);
    }

    public void setBackgroundConnectivityEnabled(boolean value) {
        prefs().edit().putBoolean("backgroundConnectivityEnabled", value).apply();
    }

    public int getCampaignID() {
        return prefs().getInt("campaginID", 0);
    }

    public void setCampaginID(int value) {
        prefs().edit().putInt("campaginID", value).apply();
    }

    public int getChannelID() {
        return prefs().getInt("channelID", 0);
    }

    public void setChannelID(int value) {
        prefs().edit().putInt("channelID", value).apply();
    }

    public String getInstallationCarrier() {
        return prefs().getString("installationCarrier", "");
    }

    public void setInstallationCarrier(String value) {
        prefs().edit().putString("installationCarrier", value).apply();
    }

    public String getCollectEncryptedKey() {
        return prefs().getString("collectEncryptedKey", null);
    }

    public void setCollectEncryptedKey(String value) {
        prefs().edit().putString("collectEncryptedKey", value).apply();
    }

    public boolean getIsCollectEncrypted() {
        return prefs().getBoolean("isCollectEncrypted", false);
    }

    public void setIsCollectEncrypted(boolean value) {
        prefs().edit().putBoolean("isCollectEncrypted", value).apply();
    }

    public boolean getConnectionManager() {
        return prefs().getBoolean("connectionManager", false);
    }

    public void setConnectionManager(boolean value) {
        prefs().edit().putBoolean("connectionManager", value).apply();
    }

    public boolean getCrashIndicator() {
        return prefs().getBoolean("crashIndicator", false);
    }

    public void setCrashIndicator(boolean value) {
        prefs().edit().putBoolean("crashIndicator", value).apply();
    }

    public String getDefaultHomeCarrierName() {
        return prefs().getString("defaultHomeCarrierName", "");
    }

    public void setDefaultHomeCarrierName(String value) {
        prefs().edit().putString("defaultHomeCarrierName", value).apply();
    }

    public long getDiagnosticActivateTime() {
        return prefs().getLong("diagnosticActivateTime", 0);
    }

    public void setDiagnosticActivateTime(long value) {
        prefs().edit().putLong("diagnosticActivateTime", value).apply();
    }

    public boolean getIsTechApplicationActive() {
        return prefs().getBoolean("isTechApplicationActive", false);
    }

    public void setIsTechApplicationActive(boolean value) {
        prefs().edit().putBoolean("isTechApplicationActive", value).apply();
    }

    public String getLastOptInSendVersion() {
        return prefs().getString("lastOptInSendVersion", "");
    }

    public void setLastOptInSendVersion(String value) {
        prefs().edit().putString("lastOptInSendVersion", value).apply();
    }

    public long getlastOptInReportTime() {
        return prefs().getLong("lastOptInReportTime", 0);
    }

    public void setlastOptInReportTime(long value) {
        prefs().edit().putLong("lastOptInReportTime", value).apply();
    }

    public String getLastTag() {
        return prefs().getString("lastTag", null);
    }

    public void setLastTag(String value) {
        prefs().edit().putString("lastTag", value).apply();
    }

    public int getLastTagTimes() {
        return prefs().getInt("lastTagTimes", 0);
    }

    public void setLastTagTimes(int value) {
        prefs().edit().putInt("lastTagTimes", value).apply();
    }

    public long getLastUnSeccessfullCrashTry() {
        return prefs().getLong("lastUnSeccessfullCrashTry", 0);
    }

    public void setLastUnSeccessfullCrashTry(long value) {
        prefs().edit().putLong("lastUnSeccessfullCrashTry", value).apply();
    }

    public boolean getPartialDataCollection() {
        return prefs().getBoolean("partialDataCollection", false);
    }

    public void setPartialDataCollection(boolean value) {
        prefs().edit().putBoolean("partialDataCollection", value).apply();
    }

    public boolean getPreExistingProfilesCheckDone() {
        return prefs().getBoolean("preExistingProfilesCheckDone", false);
    }

    public void setPreExistingProfilesCheckDone() {
        prefs().edit().putBoolean("preExistingProfilesCheckDone", true).apply();
    }

    public boolean getQuitInProgress() {
        return prefs().getBoolean("quitInProgress", false);
    }

    public void setQuitInProgress(boolean value) {
        prefs().edit().putBoolean("quitInProgress", value).apply();
    }

    public String getReferrerAdNetwork() {
        return prefs().getString("referrerAdNetwork", "");
    }

    public void setReferrerAdNetwork(String value) {
        prefs().edit().putString("referrerAdNetwork", value).apply();
    }

    public String getReferrerCampaign() {
        return prefs().getString("referrerCampaign", "");
    }

    public void setReferrerCampaign(String value) {
        prefs().edit().putString("referrerCampaign", value).apply();
    }

    public String getReferrerCampaignId() {
        return prefs().getString("referrerCampaignId", "");
    }

    public void setReferrerCampaignId(String value) {
        prefs().edit().putString("referrerCampaignId", value).apply();
    }

    public String getReferrerChannelId() {
        return prefs().getString("referrerChannelId", "");
    }

    public void setReferrerChannelId(String value) {
        prefs().edit().putString("referrerChannelId", value).apply();
    }

    public String getReferrerGCLID() {
        return prefs().getString("referrerGCLID", "");
    }

    public void setReferrerGCLID(String value) {
        prefs().edit().putString("referrerGCLID", value).apply();
    }

    public String getReferrerMedium() {
        return prefs().getString("referrerMedium", "");
    }

    public void setReferrerMedium(String value) {
        prefs().edit().putString("referrerMedium", value).apply();
    }

    public String getReferrerSource() {
        return prefs().getString("referrerSource", "");
    }

    public void setReferrerSource(String value) {
        prefs().edit().putString("referrerSource", value).apply();
    }

    public long getScanIntervalWifiScrnOffMillis() {
        return prefs().getLong("scanIntervalWifiScrnOffMillis", 0);
    }

    public void setScanIntervalWifiScrnOffMillis(long value) {
        prefs().edit().putLong("scanIntervalWifiScrnOffMillis", value).apply();
    }

    public long getScanIntervalCellScrnOffMillis() {
        return prefs().getLong("scanIntervalCellScrnOffMillis", 0);
    }

    public void setScanIntervalCellScrnOffMillis(long value) {
        prefs().edit().putLong("scanIntervalCellScrnOffMillis", value).apply();
    }

    public boolean getServerUxtEnabled() {
        return prefs().getBoolean("serverUxtEnabled", false);
    }

    public void setServerUxtEnabled(boolean value) {
        prefs().edit().putBoolean("serverUxtEnabled", value).apply();
    }

    public long getSrvElapsedRealTime() {
        return prefs().getLong("srvElapsedRealTime", 0);
    }

    public void setSrvElapsedRealTime(long value) {
        prefs().edit().putLong("srvElapsedRealTime", value).apply();
    }

    public long getWfAutomaticWiFiOnSuspendTime() {
        return prefs().getLong("wfAutomaticWiFiOnSuspendTime", 0);
    }

    public void setWfAutomaticWiFiOnSuspendTime(long value) {
        prefs().edit().putLong("wfAutomaticWiFiOnSuspendTime", value).apply();
    }

    /** Stored as the number the callers set: 1 enabled, 0 disabled. */
    public boolean getWfBehaviorEnabledLocally() {
        return prefs().getInt("wfBehaviorEnabledLocally", 0) != 0;
    }

    public void setWfBehaviorEnabledLocally(int value) {
        prefs().edit().putInt("wfBehaviorEnabledLocally", value).apply();
    }

    public int getWfConnectivitySettings() {
        return prefs().getInt("wfConnectivitySettings", 0);
    }

    public void setWfConnectivitySettings(int value) {
        prefs().edit().putInt("wfConnectivitySettings", value).apply();
    }

    public int getWfPolicyId() {
        return prefs().getInt("wfPolicyId", 0);
    }

    public void setWfPolicyId(int value) {
        prefs().edit().putInt("wfPolicyId", value).apply();
    }

    public int getWfUserApprovalForAcceptTerms() {
        return prefs().getInt("wfUserApprovalForAcceptTerms", 0);
    }

    public void setWfUserApprovalForAcceptTerms(int value) {
        prefs().edit().putInt("wfUserApprovalForAcceptTerms", value).apply();
    }

    public boolean getWfUxtEnabledLocally() {
        return prefs().getBoolean("wfUxtEnabledLocally", false);
    }

    public void setWfUxtEnabledLocally(boolean value) {
        prefs().edit().putBoolean("wfUxtEnabledLocally", value).apply();
    }

    public long getCallTime() {
        return prefs().getLong("callTime", 0);
    }

    public void setCallTime(long value) {
        prefs().edit().putLong("callTime", value).apply();
    }

    public long getKeepAliveEventSentMs() {
        return prefs().getLong("keepAliveEventSentMs", 0);
    }

    public void setKeepAliveEventSentMs(long value) {
        prefs().edit().putLong("keepAliveEventSentMs", value).apply();
    }

    public boolean getMeasurer() {
        return prefs().getBoolean("measurer", false);
    }

    public void setMeasurer(boolean value) {
        prefs().edit().putBoolean("measurer", value).apply();
    }

    public String getUuid() {
        return prefs().getString("uuid", null);
    }

    public void setUuid(String value) {
        prefs().edit().putString("uuid", value).apply();
    }

    public long getDormantEndTime() {
        return prefs().getLong("dormantEndTime", 0);
    }

    public void setDormantEndTime(long value) {
        prefs().edit().putLong("dormantEndTime", value).apply();
    }

    public NotificationPref getNotifPref() {
        return readEnum(NotificationPref.class, "notifPref", NotificationPref.ALWAYS_SHOW);
    }

    public void setNotifPref(NotificationPref value) {
        writeEnum("notifPref", value);
    }

    public TurnWiFiOnPref getTurnWiFiOnStartup() {
        return readEnum(TurnWiFiOnPref.class, "wfTurnWiFiOnStartup", TurnWiFiOnPref.NEVER_TURN_ON);
    }

    public void setWfTurnWiFiOnStartup(TurnWiFiOnPref value) {
        writeEnum("wfTurnWiFiOnStartup", value);
    }

    public ProvisionClientMode getLastClientModeRequestedByApi() {
        return readEnum(ProvisionClientMode.class, "lastClientModeRequestedByApi", ProvisionClientMode.DONT_CARE);
    }

    public void setLastClientModeRequestedByApi(ProvisionClientMode value) {
        writeEnum("lastClientModeRequestedByApi", value);
    }

    public BatteryOptimizationStatus getLastBatteryOptRequestedByApi() {
        return readEnum(BatteryOptimizationStatus.class, "lastBatteryOptRequestedByApi", BatteryOptimizationStatus.DONT_CARE);
    }

    public void setLastBatteryOptRequestedByApi(BatteryOptimizationStatus value) {
        writeEnum("lastBatteryOptRequestedByApi", value);
    }

    public WeFiToastLevel getToastsLevel() {
        return readEnum(WeFiToastLevel.class, "toastsLevel", WeFiToastLevel.NONE);
    }

    public void setToastsLevel(WeFiToastLevel value) {
        writeEnum("toastsLevel", value);
    }

    public ProvisionClientMode clientMode() {
        return readEnum(ProvisionClientMode.class, "clientMode", ProvisionClientMode.ACTIVE_MODE);
    }

    public void setClientMode(ProvisionClientMode value) {
        writeEnum("clientMode", value);
    }

    public ProvisionClientMode getServerProvisionClientMode() {
        return readEnum(ProvisionClientMode.class, "serverProvisionClientMode", ProvisionClientMode.DONT_CARE);
    }

    public void setServerProvisionClientMode(ProvisionClientMode value) {
        writeEnum("serverProvisionClientMode", value);
    }
}
