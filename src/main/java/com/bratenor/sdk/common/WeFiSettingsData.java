/*
 * Holds one flat set of configuration values and carries them across an Android Parcel. An
 * instance is either built empty through the public constructor and filled by setters, or rebuilt
 * through CREATOR, whose private constructor hands the Parcel to readFromParcel. Nearly every
 * accessor reads or writes its own private field with no checks. The server provision client mode
 * pair is the exception: it goes through SingleWeFiApp.getInstance(), so that value does not live
 * in this object. toString appends many of the fields to the superclass text.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.infra.SingleWeFiApp;

/**
 * Mutable bag of settings layered on ZennoViaSetting and passed between components as a Parcelable.
 * Every field is a plain Java default (0, false or null) until a setter or readFromParcel assigns
 * it. Nothing here is synchronized, so an instance shared across threads needs outside
 * coordination.
 */
public class WeFiSettingsData extends ZennoViaSetting {
    /**
     * Android's Parcelable unmarshalling finds this field by the name CREATOR, so renaming it or
     * making it non-public or non-static stops instances of this class from being read back from a
     * Parcel.
     */
    public static final Parcelable.Creator<WeFiSettingsData> CREATOR = new Parcelable.Creator<WeFiSettingsData>() {

        // Sends all reading to the private constructor, so the field order consumed here is
        // whatever readFromParcel reads. The parcel's position must already be at the start of
        // this object's data when this is called.
        public WeFiSettingsData createFromParcel(Parcel in) {
            return new WeFiSettingsData(in);
        }

        // Returns an array of nulls of the requested length. The size is not checked here, so a
        // negative value throws NegativeArraySizeException from the array allocation.
        public WeFiSettingsData[] newArray(int size) {
            return new WeFiSettingsData[size];
        }

    };
    /**
     * Both version strings stay null until set. toString prints them under the labels wefiVer and
     * CPVer.
     */
    private String m_wefiVersion;
    private String m_crossVersion;
    /**
     * Held as an opaque string. Nothing in this class parses or checks its content.
     */
    private String m_curInetNotif;
    /**
     * Printed near the end of toString as SendBehaviorFtp, not beside the other early flags.
     */
    private boolean m_sendBehaviorFtp;

    /**
     * Log levels are plain ints with no range check in their setters. toString labels them
     * logLevelStr and crossLogLevelStr even though they are numbers, not text.
     */
    private int m_logLevel;
    private int m_crossLogLevel;
    /**
     * Defaults to 0 until set. The setter accepts any int, including negative values.
     */
    private int m_maxProfiles;
    /**
     * Of these three flags, toString prints only watchdogEnable. watchdogAlarmEnable and
     * weFiOnStartup never reach its output.
     */
    private boolean m_watchdogEnable;
    private boolean m_watchdogAlarmEnable;
    private boolean m_weFiOnStartup;

    /**
     * m_showUgmDialog is reached only through getShowUGMDialogForUserProfiles and
     * setShowUGMDialogForUserProfiles. m_showCredentialsDialog's setter is spelled
     * setshowCredentialsDialog, so searching by the field name misses both.
     */
    private boolean m_playSound;
    private boolean m_showCredentialsDialog;
    private boolean m_showUgmDialog;
    private boolean m_cpUseExternalStorage;
    private boolean m_enableQuitMenu;
    private boolean m_useZipedFileLogger;

    /**
     * The SSID list is kept as one string; this class does no splitting. Neither this field nor
     * m_allowWifiControl is printed by toString.
     */
    private String m_welcomeMessageSsids;
    private boolean m_allowWifiControl;

    /**
     * Stays null until setTurnWifiOn is called. String concatenation in toString then prints the
     * word null instead of throwing.
     */
    private TurnWiFiOnPref m_turnWifiOn;

    /**
     * All server addresses are stored exactly as passed, with no validation or trimming, and are
     * null by default.
     */
    private String m_connectivityServerUrl;
    private String m_socialServerUrl;
    private String m_crashServerUrl;
    private String m_braveRoServerUrl;
    private String m_connectivityServerGroup;

    /**
     * The diagnostic duration is stored as text rather than a number. Any numeric use needs
     * parsing, which must handle both null and non-numeric content.
     */
    private boolean m_diagnosticModeEnable;
    private String m_diagnosticDurationInMinutes;
    /**
     * Accessed through getToastsLevel and setToastsLevel (plural) even though the field is
     * singular.
     */
    private WeFiToastLevel m_toastLevel;

    /**
     * Not included in toString, so log lines built from toString do not contain this token.
     */
    private String m_fcnToken;
    /**
     * toString prints this flag after a newline, which splits its output into two lines.
     */
    private boolean m_quitButtonWasPressed;

    /**
     * Null until setLastBatteryOptRequestedByApi assigns it. Its accessors do no other work.
     */
    private BatteryOptimizationStatus m_lastBatteryOptRequestedByApi;

    /**
     * The Wf settings below are primitives that default to 0 or false. Their setters store any
     * value given without bounds checks.
     */
    private boolean m_WfAutomaticWiFiOnEnabled;
    private boolean m_WfSPOCSettingEnabled;
    private boolean m_WfSwitchWiFiFavoriteLocation;
    private boolean m_WfSwitchWiFiPluggedIn;
    /**
     * Three separate suspend values. Each has its own accessor pair and is printed individually by
     * toString.
     */
    private int m_WfSwitchWiFiSuspendMinutes;
    private int m_WfSwitchWiFiOnSuspendMinutesAuto;
    private int m_WfSwitchWiFiOffSuspendMinutesAuto;
    private int m_WfWifiNotMovingSeconds;
    private int m_WfWifiNotMovingMeters;
    private int m_WfWifiSecondsAfterExhausted;
    /**
     * Both battery thresholds accept any int. Nothing clamps them to a range, and nothing orders
     * them against each other.
     */
    private int m_WfWifiMinBatteryWhileCharging;
    private int m_WfWifiMinBatteryWhileNotCharging;
    private int m_WfWifiMetersFromAutoOff;
    /**
     * The server-talk settings are ints, not booleans, and are passed through unchanged. Callers
     * decide how each value is interpreted.
     */
    private int m_wfServerTalkAlwaysTalk;
    private int m_wfServerTalkOnLocationChange;
    private int m_wfServerTalkOnFirstLocation;
    private int m_wfBehaviorMaxSeesionMinutes;
    /**
     * The spelling Detaction is part of the accessor names isWfServiceDetactionExtraLogs and
     * setWfServiceDetactionExtraLogs.
     */
    private boolean m_WfServiceDetactionExtraLogs;

    private int m_wfWifiWorseLookupAccuracyMeters;
    private int m_wfWifiWorseMarkAccuracyMeters;
    private int m_wfWifiMarkingRadiusMeters;
    /**
     * The lookup radius mode is text while its radius in the next field is an int. The two are set
     * independently, and nothing here keeps them consistent.
     */
    private String m_wfWifiLookupRadiusMode;
    private int m_wfWifiLookupRadiusMeters;
    private int m_wfWifiSupportPredefined;
    /**
     * The cell id minimum and maximum are set by separate setters. No check keeps min at or below
     * max, so either order of calls is accepted.
     */
    private int m_wfCarrierCustomization;
    private int m_wfCarrierCustomizationPlmn;
    private int m_wfCarrierCustomizationCellIdMin;
    private int m_wfCarrierCustomizationCellIdMax;
    private int m_wfApSelectCarrierCustomization;
    /**
     * The prohibited SSIDs are one string; this class does not split them into a list.
     */
    private String m_wfApSelectCarrierProhibitedSsids;
    private int m_WfWifiMaxMinutesWiFiOff;

    /**
     * Plain flags. They stay false until set and are printed by toString.
     */
    private boolean m_wfNotifBehaviorRequestSent;
    private boolean m_wfNotifUxtFileUploaded;
    private String m_wfUxtExternalStoragePath;

    /**
     * One of only two long fields, with m_debugInfoInterval. It is not printed by toString.
     */
    private long m_removeFromBlacklistSeconds;
    /**
     * Stored as one string, with no parsing into cell identifiers.
     */
    private String m_wfServerTalkPermittedCells;

    private int m_wfForceTalkMinTimeSecs;
    /**
     * Not printed by toString, unlike m_wfForceTalkMinTimeSecs just above it.
     */
    private int m_wfClearNotificationInterval;
    /**
     * Its getter uses the is- prefix (isWfCarrierAutomaticWiFiOnEnabled), unlike the get- prefix
     * of the similar m_WfAutomaticWiFiOnEnabled.
     */
    private boolean m_WfCarrierAutomaticWiFiOnEnabled;
    /**
     * The two RSSI thresholds are independent ints. Nothing checks their sign or their order
     * relative to each other.
     */
    private int m_minRssiForConnecting;
    private int m_minRssiToRemainConnected;
    private int m_wfBandwidthRssi;
    /**
     * These five notification settings are ints and are not printed by toString. OpenNetwork and
     * OpnNetwork are two separate fields with separate accessors.
     */
    private int m_wfShowConnectedWiFiNotif;
    private int m_wfShowOpenNetworkNotif;
    private int m_wfShowOpnNetworkNotif;
    private int m_wfShowUgmNotif;
    private int m_wfShowCaptiveNetworkNotif;
    /**
     * Not printed by toString. Its accessors are getWfUxtCreationInterval and
     * setWfUxtCreationInterval.
     */
    private int m_wfUxtCreationInterval;
    /**
     * The behavior file limits are stored as given. Nothing relates the item count to the
     * percentage here.
     */
    private int m_WfBehaviorFileMaxItems;
    private int m_WfBehaviorFileAlmostFullPercent;
    /**
     * m_lastClientModeRequestedByApi has ordinary accessors. m_serverProvisionClientMode is not
     * touched by getServerProvisionClientMode or setServerProvisionClientMode, which go through
     * SingleWeFiApp instead. toString prints this field directly.
     */
    private ProvisionClientMode m_lastClientModeRequestedByApi;
    private ProvisionClientMode m_serverProvisionClientMode;

    private boolean m_showWakeupWifiDisabledNotif;

    /**
     * m_debugInfoStatus is an int but toString prints it under the label debugInfoEnabled.
     */
    private boolean m_sendCrossInternalLogs;
    private int m_debugInfoStatus;
    private long m_debugInfoInterval;
    private boolean m_debugInfoSaveExtStorage;
    /**
     * Neither traffic timeout appears in toString, so log output shows nothing of them.
     */
    private int m_trafficMeasureTimeoutScreenOn;
    private int m_trafficMeasureTimeoutScreenOff;

    /**
     * Runs the ZennoViaSetting no-arg constructor and leaves every field declared here at its Java
     * default. The caller fills values through the setters.
     */
    public WeFiSettingsData() {
        super();
    }

    /**
     * Reachable only through CREATOR. The implicit super() runs first, then readFromParcel fills
     * this object from the parcel.
     */
    private WeFiSettingsData(Parcel inData) {
        readFromParcel(inData);
    }

    /**
     * The getters from here on return the stored field directly. Reference types come back null if
     * never set, and primitives come back as 0 or false.
     */
    public boolean getAllowWifiControl() {
        return m_allowWifiControl;
    }

    public String getConnectivityServerGroup() {
        return m_connectivityServerGroup;
    }

    public String getConnectivityServerUrl() {
        return m_connectivityServerUrl;
    }

    public String getCrashServerUrl() {
        return m_crashServerUrl;
    }

    public int getCrossLogLevel() {
        return m_crossLogLevel;
    }

    public String getCrossVersion() {
        return m_crossVersion;
    }

    public String getCurInetNotif() {
        return m_curInetNotif;
    }

    public boolean getDebugInfoSaveExtStorage() {
        return m_debugInfoSaveExtStorage;
    }

    public int getDebugInfoStatus() {
        return m_debugInfoStatus;
    }

    public long getDebugInfoInterval() {
        return m_debugInfoInterval;
    }

    /**
     * Returns the raw text, not a parsed duration. Callers get null when nothing was set.
     */
    public String getDiagnosticDurationInMinutes() {
        return m_diagnosticDurationInMinutes;
    }

    public boolean getEnableQuitMenu() {
        return m_enableQuitMenu;
    }

    public String getFcnToken() {
        return m_fcnToken;
    }

    public String getBraveRoServerUrl() {
        return m_braveRoServerUrl;
    }

    /**
     * Both API-request getters return whatever enum value was last stored, or null if none was.
     */
    public BatteryOptimizationStatus getLastBatteryOptRequestedByApi() {
        return m_lastBatteryOptRequestedByApi;
    }

    public ProvisionClientMode getLastClientModeRequestedByApi() {
        return m_lastClientModeRequestedByApi;
    }

    public int getLogLevel() {
        return m_logLevel;
    }

    public int getMaxProfiles() {
        return m_maxProfiles;
    }

    public int getMinRssiForConnecting() {
        return m_minRssiForConnecting;
    }

    public int getMinRssiToRemainConnected() {
        return m_minRssiToRemainConnected;
    }

    public boolean getPlaySound() {
        return m_playSound;
    }

    /**
     * Returns a long, unlike most interval-like values here, which are ints.
     */
    public long getRemoveFromBlacklistSeconds() {
        return m_removeFromBlacklistSeconds;
    }

    public boolean getSendBehaviorFtp() {
        return m_sendBehaviorFtp;
    }

    public boolean getSendCrossInternalLogs() {
        return m_sendCrossInternalLogs;
    }

    /**
     * Does not read m_serverProvisionClientMode. The result is whatever
     * SingleWeFiApp.getInstance().monitorMode() reports at call time, so it can change without any
     * setter on this object being called.
     */
    public ProvisionClientMode getServerProvisionClientMode() {
        return SingleWeFiApp.getInstance().monitorMode();
    }

    public boolean getShowCredentialsDialog() {
        return m_showCredentialsDialog;
    }

    /**
     * Backed by m_showUgmDialog; the method name does not match the field name.
     */
    public boolean getShowUGMDialogForUserProfiles() {
        return m_showUgmDialog;
    }

    public boolean getShowWakeupWifiDisabledNotif() {
        return m_showWakeupWifiDisabledNotif;
    }

    public String getSocialServerUrl() {
        return m_socialServerUrl;
    }

    /**
     * Backed by m_toastLevel. Returns null when setToastsLevel was never called.
     */
    public WeFiToastLevel getToastsLevel() {
        return m_toastLevel;
    }

    public int getTrafficMeasureTimeoutScreenOff() {
        return m_trafficMeasureTimeoutScreenOff;
    }

    public int getTrafficMeasureTimeoutScreenOn() {
        return m_trafficMeasureTimeoutScreenOn;
    }

    public TurnWiFiOnPref getTurnWifiOn() {
        return m_turnWifiOn;
    }

    public boolean getWeFiOnStartup() {
        return m_weFiOnStartup;
    }

    public String getWefiVersion() {
        return m_wefiVersion;
    }

    public String getWelcomeMessageSsids() {
        return m_welcomeMessageSsids;
    }

    /**
     * The carrier customization getters return the stored ints unchanged. Code here places no
     * meaning on any particular value.
     */
    public int getWfApSelectCarrierCustomization() {
        return m_wfApSelectCarrierCustomization;
    }

    public String getWfApSelectCarrierProhibitedSsids() {
        return m_wfApSelectCarrierProhibitedSsids;
    }

    public boolean getWfAutomaticWiFiOnEnabled() {
        return m_WfAutomaticWiFiOnEnabled;
    }

    public int getWfBandwidthRssi() {
        return m_wfBandwidthRssi;
    }

    public int getWfBehaviorFileAlmostFullPercent() {
        return m_WfBehaviorFileAlmostFullPercent;
    }

    public int getWfBehaviorFileMaxItems() {
        return m_WfBehaviorFileMaxItems;
    }

    public int getWfBehaviorMaxSeesionMinutes() {
        return m_wfBehaviorMaxSeesionMinutes;
    }

    /**
     * Returns the stored int. Together with the PLMN and cell id range getters that follow, it is
     * read separately; nothing here combines them.
     */
    public int getWfCarrierCustomization() {
        return m_wfCarrierCustomization;
    }

    public int getWfCarrierCustomizationCellIdMax() {
        return m_wfCarrierCustomizationCellIdMax;
    }

    public int getWfCarrierCustomizationCellIdMin() {
        return m_wfCarrierCustomizationCellIdMin;
    }

    public int getWfCarrierCustomizationPlmn() {
        return m_wfCarrierCustomizationPlmn;
    }

    public int getWfClearNotificationInterval() {
        return m_wfClearNotificationInterval;
    }

    public int getWfForceTalkMinTimeSecs() {
        return m_wfForceTalkMinTimeSecs;
    }

    public boolean getWfNotifBehaviorRequestSent() {
        return m_wfNotifBehaviorRequestSent;
    }

    public boolean getWfNotifUxtFileUploaded() {
        return m_wfNotifUxtFileUploaded;
    }

    public boolean getWfSPOCSettingEnabled() {
        return m_WfSPOCSettingEnabled;
    }

    public int getWfServerTalkAlwaysTalk() {
        return m_wfServerTalkAlwaysTalk;
    }

    public int getWfServerTalkOnFirstLocation() {
        return m_wfServerTalkOnFirstLocation;
    }

    public int getWfServerTalkOnLocationChange() {
        return m_wfServerTalkOnLocationChange;
    }

    public String getWfServerTalkPermittedCells() {
        return m_wfServerTalkPermittedCells;
    }

    /**
     * The notification getters return ints rather than booleans. Any value other than the ones
     * callers expect passes through unchanged.
     */
    public int getWfShowCaptiveNetworkNotif() {
        return m_wfShowCaptiveNetworkNotif;
    }

    public int getWfShowConnectedWiFiNotif() {
        return m_wfShowConnectedWiFiNotif;
    }

    public int getWfShowOpenNetworkNotif() {
        return m_wfShowOpenNetworkNotif;
    }

    public int getWfShowOpnNetworkNotif() {
        return m_wfShowOpnNetworkNotif;
    }

    public int getWfShowUgmNotif() {
        return m_wfShowUgmNotif;
    }

    public boolean getWfSwitchWiFiFavoriteLocation() {
        return m_WfSwitchWiFiFavoriteLocation;
    }

    public int getWfSwitchWiFiOffSuspendMinutesAuto() {
        return m_WfSwitchWiFiOffSuspendMinutesAuto;
    }

    public int getWfSwitchWiFiOnSuspendMinutesAuto() {
        return m_WfSwitchWiFiOnSuspendMinutesAuto;
    }

    public boolean getWfSwitchWiFiPluggedIn() {
        return m_WfSwitchWiFiPluggedIn;
    }

    public int getWfSwitchWiFiSuspendMinutes() {
        return m_WfSwitchWiFiSuspendMinutes;
    }

    public int getWfUxtCreationInterval() {
        return m_wfUxtCreationInterval;
    }

    public String getWfUxtExternalStoragePath() {
        return m_wfUxtExternalStoragePath;
    }

    /**
     * Read together with getWfWifiLookupRadiusMode by callers. This class does not tie the two
     * together.
     */
    public int getWfWifiLookupRadiusMeters() {
        return m_wfWifiLookupRadiusMeters;
    }

    public String getWfWifiLookupRadiusMode() {
        return m_wfWifiLookupRadiusMode;
    }

    public int getWfWifiMarkingRadiusMeters() {
        return m_wfWifiMarkingRadiusMeters;
    }

    public int getWfWifiMaxMinutesWiFiOff() {
        return m_WfWifiMaxMinutesWiFiOff;
    }

    public int getWfWifiMetersFromAutoOff() {
        return m_WfWifiMetersFromAutoOff;
    }

    /**
     * Returns the stored threshold as is. 0 until set, since nothing assigns a nonzero default.
     */
    public int getWfWifiMinBatteryWhileCharging() {
        return m_WfWifiMinBatteryWhileCharging;
    }

    public int getWfWifiMinBatteryWhileNotCharging() {
        return m_WfWifiMinBatteryWhileNotCharging;
    }

    public int getWfWifiNotMovingMeters() {
        return m_WfWifiNotMovingMeters;
    }

    public int getWfWifiNotMovingSeconds() {
        return m_WfWifiNotMovingSeconds;
    }

    public int getWfWifiSecondsAfterExhausted() {
        return m_WfWifiSecondsAfterExhausted;
    }

    public int getWfWifiSupportPredefined() {
        return m_wfWifiSupportPredefined;
    }

    public int getWfWifiWorseLookupAccuracyMeters() {
        return m_wfWifiWorseLookupAccuracyMeters;
    }

    public int getWfWifiWorseMarkAccuracyMeters() {
        return m_wfWifiWorseMarkAccuracyMeters;
    }

    /**
     * The is-prefixed getters return the same kind of stored boolean as the get-prefixed ones;
     * only the naming differs.
     */
    public boolean isCpUseExternalStorage() {
        return m_cpUseExternalStorage;
    }

    public boolean isDiagnosticModeEnable() {
        return m_diagnosticModeEnable;
    }

    public boolean isQuitButtonWasPressed() {
        return m_quitButtonWasPressed;
    }

    public boolean isUseZipedFileLogger() {
        return m_useZipedFileLogger;
    }

    public boolean isWatchdogAlarmEnable() {
        return m_watchdogAlarmEnable;
    }

    public boolean isWatchdogEnable() {
        return m_watchdogEnable;
    }

    public boolean isWfCarrierAutomaticWiFiOnEnabled() {
        return m_WfCarrierAutomaticWiFiOnEnabled;
    }

    public boolean isWfServiceDetactionExtraLogs() {
        return m_WfServiceDetactionExtraLogs;
    }

    /**
     * Every setter from here on assigns its argument as given. There are no validation, copying or
     * change notifications, and null is accepted for reference fields.
     */
    public void setAllowWifiControl(boolean allowWifiControl) {
        m_allowWifiControl = allowWifiControl;
    }

    public void setConnectivityServerGroup(String connectivityServerGroup) {
        m_connectivityServerGroup = connectivityServerGroup;
    }

    public void setConnectivityServerUrl(String connectivityServerUrl) {
        m_connectivityServerUrl = connectivityServerUrl;
    }

    public void setCpUseExternalStorage(boolean cpUseExternalStorage) {
        m_cpUseExternalStorage = cpUseExternalStorage;
    }

    public void setCrashServerUrl(String crashServerUrl) {
        m_crashServerUrl = crashServerUrl;
    }

    public void setCrossLogLevel(int crossLogLevel) {
        m_crossLogLevel = crossLogLevel;
    }

    public void setCrossVersion(String crossVersion) {
        m_crossVersion = crossVersion;
    }

    public void setCurInetNotif(String curInetNotif) {
        m_curInetNotif = curInetNotif;
    }

    public void setDebugInfoInterval(long debugInfoInterval) {
        m_debugInfoInterval = debugInfoInterval;
    }

    public void setDebugInfoSaveExtStorage(boolean debugInfoSaveExtStorage) {
        m_debugInfoSaveExtStorage = debugInfoSaveExtStorage;
    }

    public void setDebugInfoStatus(int debugInfoStatus) {
        m_debugInfoStatus = debugInfoStatus;
    }

    public void setDiagnosticDurationInMinutes(String diagnosticDurationInMinutes) {
        m_diagnosticDurationInMinutes = diagnosticDurationInMinutes;
    }

    public void setDiagnosticModeEnable(boolean diagnosticModeEnable) {
        m_diagnosticModeEnable = diagnosticModeEnable;
    }

    public void setEnableQuitMenu(boolean enableQuitMenu) {
        m_enableQuitMenu = enableQuitMenu;
    }

    public void setFcnToken(String fcnToken) {
        m_fcnToken = fcnToken;
    }

    public void setBraveRoServerUrl(String braveRoServerUrl) {
        m_braveRoServerUrl = braveRoServerUrl;
    }

    /**
     * Stores the enum reference; null clears it back to the unset state.
     */
    public void setLastBatteryOptRequestedByApi(BatteryOptimizationStatus optimizationStatus) {
        m_lastBatteryOptRequestedByApi = optimizationStatus;
    }

    public void setLastClientModeRequestedByApi(ProvisionClientMode modeRequestedByApi) {
        m_lastClientModeRequestedByApi = modeRequestedByApi;
    }

    public void setLogLevel(int logLevel) {
        m_logLevel = logLevel;
    }

    public void setMaxProfiles(int maxProfiles) {
        m_maxProfiles = maxProfiles;
    }

    public void setMinRssiForConnecting(int minRssiForConnecting) {
        m_minRssiForConnecting = minRssiForConnecting;
    }

    public void setMinRssiToRemainConnected(int minRssiToRemainConnected) {
        m_minRssiToRemainConnected = minRssiToRemainConnected;
    }

    public void setPlaySound(boolean playSound) {
        m_playSound = playSound;
    }

    public void setQuitButtonWasPressed(boolean quitButtonWasPressed) {
        m_quitButtonWasPressed = quitButtonWasPressed;
    }

    /**
     * Takes a long, so values beyond the int range are kept without truncation.
     */
    public void setRemoveFromBlacklistSeconds(long removeFromBlacklistSeconds) {
        m_removeFromBlacklistSeconds = removeFromBlacklistSeconds;
    }

    public void setSendBehaviorFtp(boolean sendBehaviorFtp) {
        m_sendBehaviorFtp = sendBehaviorFtp;
    }

    public void setSendCrossInternalLogs(boolean sendCrossInternalLogs) {
        m_sendCrossInternalLogs = sendCrossInternalLogs;
    }

    /**
     * Writes through to SingleWeFiApp.getInstance() and stores nothing in this object. Calling it
     * on any instance, even a temporary one, changes what getServerProvisionClientMode returns on
     * every instance that reaches the same SingleWeFiApp object.
     */
    public void setServerProvisionClientMode(ProvisionClientMode mode) {
        SingleWeFiApp.getInstance().setMonitorMode(mode);
    }

    public void setShowUGMDialogForUserProfiles(boolean showUgmDialog) {
        m_showUgmDialog = showUgmDialog;
    }

    public void setShowWakeupWifiDisabledNotif(boolean showWakeupWifiDisabledNotif) {
        m_showWakeupWifiDisabledNotif = showWakeupWifiDisabledNotif;
    }

    public void setSocialServerUrl(String socialServerUrl) {
        m_socialServerUrl = socialServerUrl;
    }

    /**
     * Stores into m_toastLevel despite the plural method name.
     */
    public void setToastsLevel(WeFiToastLevel toastsLevel) {
        m_toastLevel = toastsLevel;
    }

    public void setTrafficMeasureTimeoutScreenOff(int trafficMeasureTimeoutScreenOff) {
        m_trafficMeasureTimeoutScreenOff = trafficMeasureTimeoutScreenOff;
    }

    public void setTrafficMeasureTimeoutScreenOn(int trafficMeasureTimeoutScreenOn) {
        m_trafficMeasureTimeoutScreenOn = trafficMeasureTimeoutScreenOn;
    }

    public void setTurnWifiOn(TurnWiFiOnPref turnWifiOn) {
        m_turnWifiOn = turnWifiOn;
    }

    public void setUseZipedFileLogger(boolean useZipedFileLogger) {
        m_useZipedFileLogger = useZipedFileLogger;
    }

    public void setWatchdogAlarmEnable(boolean watchdogAlarmEnable) {
        m_watchdogAlarmEnable = watchdogAlarmEnable;
    }

    public void setWatchdogEnable(boolean watchdogEnable) {
        m_watchdogEnable = watchdogEnable;
    }

    public void setWeFiOnStartup(boolean weFiOnStartup) {
        m_weFiOnStartup = weFiOnStartup;
    }

    public void setWefiVersion(String wefiVersion) {
        m_wefiVersion = wefiVersion;
    }

    public void setWelcomeMessageSsids(String welcomeMessageSsids) {
        m_welcomeMessageSsids = welcomeMessageSsids;
    }

    /**
     * Stores the int unchanged. Its companion SSID string has its own setter, and nothing here
     * checks that the two agree.
     */
    public void setWfApSelectCarrierCustomization(int wfApSelectCarrierCustomization) {
        m_wfApSelectCarrierCustomization = wfApSelectCarrierCustomization;
    }

    public void setWfApSelectCarrierProhibitedSsids(String wfApSelectCarrierProhibitedSsids) {
        m_wfApSelectCarrierProhibitedSsids = wfApSelectCarrierProhibitedSsids;
    }

    public void setWfAutomaticWiFiOnEnabled(boolean wfAutomaticWiFiOnEnabled) {
        m_WfAutomaticWiFiOnEnabled = wfAutomaticWiFiOnEnabled;
    }

    public void setWfBandwidthRssi(int wfBandwidthRssi) {
        m_wfBandwidthRssi = wfBandwidthRssi;
    }

    public void setWfBehaviorFileAlmostFullPercent(int wfBehaviorFileAlmostFullPercent) {
        m_WfBehaviorFileAlmostFullPercent = wfBehaviorFileAlmostFullPercent;
    }

    public void setWfBehaviorFileMaxItems(int wfBehaviorFileMaxItems) {
        m_WfBehaviorFileMaxItems = wfBehaviorFileMaxItems;
    }

    public void setWfBehaviorMaxSeesionMinutes(int wfBehaviorMaxSeesionMinutes) {
        m_wfBehaviorMaxSeesionMinutes = wfBehaviorMaxSeesionMinutes;
    }

    public void setWfCarrierAutomaticWiFiOnEnabled(boolean wfCarrierAutomaticWiFiOnEnabled) {
        m_WfCarrierAutomaticWiFiOnEnabled = wfCarrierAutomaticWiFiOnEnabled;
    }

    public void setWfCarrierCustomization(int wfCarrierCustomization) {
        m_wfCarrierCustomization = wfCarrierCustomization;
    }

    /**
     * Min and max are set separately. Setting max below min is accepted and left for callers to
     * handle.
     */
    public void setWfCarrierCustomizationCellIdMax(int wfCarrierCustomizationCellIdMax) {
        m_wfCarrierCustomizationCellIdMax = wfCarrierCustomizationCellIdMax;
    }

    public void setWfCarrierCustomizationCellIdMin(int wfCarrierCustomizationCellIdMin) {
        m_wfCarrierCustomizationCellIdMin = wfCarrierCustomizationCellIdMin;
    }

    public void setWfCarrierCustomizationPlmn(int wfCarrierCustomizationPlmn) {
        m_wfCarrierCustomizationPlmn = wfCarrierCustomizationPlmn;
    }

    public void setWfClearNotificationInterval(int wfClearNotificationInterval) {
        m_wfClearNotificationInterval = wfClearNotificationInterval;
    }

    public void setWfForceTalkMinTimeSecs(int wfForceTalkMinTimeSecs) {
        m_wfForceTalkMinTimeSecs = wfForceTalkMinTimeSecs;
    }

    public void setWfNotifBehaviorRequestSent(boolean wfNotifBehaviorRequestSent) {
        m_wfNotifBehaviorRequestSent = wfNotifBehaviorRequestSent;
    }

    public void setWfNotifUxtFileUploaded(boolean wfNotifUxtFileUploaded) {
        m_wfNotifUxtFileUploaded = wfNotifUxtFileUploaded;
    }

    public void setWfSPOCSettingEnabled(boolean wfSPOCSettingEnabled) {
        m_WfSPOCSettingEnabled = wfSPOCSettingEnabled;
    }

    public void setWfServerTalkAlwaysTalk(int wfServerTalkAlwaysTalk) {
        m_wfServerTalkAlwaysTalk = wfServerTalkAlwaysTalk;
    }

    public void setWfServerTalkOnFirstLocation(int wfServerTalkOnFirstLocation) {
        m_wfServerTalkOnFirstLocation = wfServerTalkOnFirstLocation;
    }

    public void setWfServerTalkOnLocationChange(int wfServerTalkOnLocationChange) {
        m_wfServerTalkOnLocationChange = wfServerTalkOnLocationChange;
    }

    public void setWfServerTalkPermittedCells(String wfServerTalkPermittedCells) {
        m_wfServerTalkPermittedCells = wfServerTalkPermittedCells;
    }

    public void setWfServiceDetactionExtraLogs(boolean wfServiceDetactionExtraLogs) {
        m_WfServiceDetactionExtraLogs = wfServiceDetactionExtraLogs;
    }

    /**
     * The five notification setters take ints. Any value, including negatives, is stored
     * unchanged.
     */
    public void setWfShowCaptiveNetworkNotif(int wfShowCaptiveNetworkNotif) {
        m_wfShowCaptiveNetworkNotif = wfShowCaptiveNetworkNotif;
    }

    public void setWfShowConnectedWiFiNotif(int wfShowConnectedWiFiNotif) {
        m_wfShowConnectedWiFiNotif = wfShowConnectedWiFiNotif;
    }

    public void setWfShowOpenNetworkNotif(int wfShowOpenNetworkNotif) {
        m_wfShowOpenNetworkNotif = wfShowOpenNetworkNotif;
    }

    public void setWfShowOpnNetworkNotif(int wfShowOpnNetworkNotif) {
        m_wfShowOpnNetworkNotif = wfShowOpnNetworkNotif;
    }

    public void setWfShowUgmNotif(int wfShowUgmNotif) {
        m_wfShowUgmNotif = wfShowUgmNotif;
    }

    public void setWfSwitchWiFiFavoriteLocation(boolean wfSwitchWiFiFavoriteLocation) {
        m_WfSwitchWiFiFavoriteLocation = wfSwitchWiFiFavoriteLocation;
    }

    /**
     * The on and off auto-suspend values are independent. Setting one does not adjust the other or
     * m_WfSwitchWiFiSuspendMinutes.
     */
    public void setWfSwitchWiFiOffSuspendMinutesAuto(int wfSwitchWiFiOffSuspendMinutesAuto) {
        m_WfSwitchWiFiOffSuspendMinutesAuto = wfSwitchWiFiOffSuspendMinutesAuto;
    }

    public void setWfSwitchWiFiOnSuspendMinutesAuto(int wfSwitchWiFiOnSuspendMinutesAuto) {
        m_WfSwitchWiFiOnSuspendMinutesAuto = wfSwitchWiFiOnSuspendMinutesAuto;
    }

    public void setWfSwitchWiFiPluggedIn(boolean wfSwitchWiFiPluggedIn) {
        m_WfSwitchWiFiPluggedIn = wfSwitchWiFiPluggedIn;
    }

    public void setWfSwitchWiFiSuspendMinutes(int wfSwitchWiFiSuspendMinutes) {
        m_WfSwitchWiFiSuspendMinutes = wfSwitchWiFiSuspendMinutes;
    }

    public void setWfUxtCreationInterval(int wfUxtCreationInterval) {
        m_wfUxtCreationInterval = wfUxtCreationInterval;
    }

    public void setWfUxtExternalStoragePath(String wfUxtExternalStoragePath) {
        m_wfUxtExternalStoragePath = wfUxtExternalStoragePath;
    }

    public void setWfWifiLookupRadiusMeters(int wfWifiLookupRadiusMeters) {
        m_wfWifiLookupRadiusMeters = wfWifiLookupRadiusMeters;
    }

    public void setWfWifiLookupRadiusMode(String wfWifiLookupRadiusMode) {
        m_wfWifiLookupRadiusMode = wfWifiLookupRadiusMode;
    }

    public void setWfWifiMarkingRadiusMeters(int wfWifiMarkingRadiusMeters) {
        m_wfWifiMarkingRadiusMeters = wfWifiMarkingRadiusMeters;
    }

    public void setWfWifiMaxMinutesWiFiOff(int wfWifiMaxMinutesWiFiOff) {
        m_WfWifiMaxMinutesWiFiOff = wfWifiMaxMinutesWiFiOff;
    }

    public void setWfWifiMetersFromAutoOff(int wfWifiMetersFromAutoOff) {
        m_WfWifiMetersFromAutoOff = wfWifiMetersFromAutoOff;
    }

    /**
     * No range clamp. A value of 0, the default, is stored and returned like any other.
     */
    public void setWfWifiMinBatteryWhileCharging(int wfWifiMinBatteryWhileCharging) {
        m_WfWifiMinBatteryWhileCharging = wfWifiMinBatteryWhileCharging;
    }

    public void setWfWifiMinBatteryWhileNotCharging(int wfWifiMinBatteryWhileNotCharging) {
        m_WfWifiMinBatteryWhileNotCharging = wfWifiMinBatteryWhileNotCharging;
    }

    public void setWfWifiNotMovingMeters(int wfWifiNotMovingMeters) {
        m_WfWifiNotMovingMeters = wfWifiNotMovingMeters;
    }

    public void setWfWifiNotMovingSeconds(int wfWifiNotMovingSeconds) {
        m_WfWifiNotMovingSeconds = wfWifiNotMovingSeconds;
    }

    public void setWfWifiSecondsAfterExhausted(int wfWifiSecondsAfterExhausted) {
        m_WfWifiSecondsAfterExhausted = wfWifiSecondsAfterExhausted;
    }

    public void setWfWifiSupportPredefined(int wfWifiSupportPredefined) {
        m_wfWifiSupportPredefined = wfWifiSupportPredefined;
    }

    /**
     * Stores the accuracy value as given. The lookup and mark accuracies are independent fields.
     */
    public void setWfWifiWorseLookupAccuracyMeters(int wfWifiWorseLookupAccuracyMeters) {
        m_wfWifiWorseLookupAccuracyMeters = wfWifiWorseLookupAccuracyMeters;
    }

    public void setWfWifiWorseMarkAccuracyMeters(int wfWifiWorseMarkAccuracyMeters) {
        m_wfWifiWorseMarkAccuracyMeters = wfWifiWorseMarkAccuracyMeters;
    }

    /**
     * Lower-case s after set. This is the only setter for m_showCredentialsDialog and pairs with
     * getShowCredentialsDialog.
     */
    public void setshowCredentialsDialog(boolean showCredentialsDialog) {
        m_showCredentialsDialog = showCredentialsDialog;
    }

    /**
     * Builds a single comma-separated key=value line for logging. It starts with the superclass
     * text and includes a newline before quitButtonWasPressed. Null fields print as null.
     */
    @Override
    public String toString() {
        // Reads fields directly, so serverProvisionClientMode prints m_serverProvisionClientMode
        // rather than the value getServerProvisionClientMode fetches from SingleWeFiApp. Several
        // fields are left out, such as fcnToken, allowWifiControl, the traffic timeouts and the
        // show-notification ints. A new field appears here only if added explicitly.
        String data = super.toString() + ",wefiVer=" + m_wefiVersion +
                ",CPVer=" + m_crossVersion +
                ",watchdogEnable=" + m_watchdogEnable +
                ",logLevelStr=" + m_logLevel +
                ",lastClientModeRequestedByApi=" + m_lastClientModeRequestedByApi +
                ",crossLogLevelStr=" + m_crossLogLevel +
                ",cpUseExternalStorage=" + m_cpUseExternalStorage +
                ",maxProfiles=" + m_maxProfiles +
                ",useZipedFileLogger=" + m_useZipedFileLogger +

                ",turnWifiOn=" + m_turnWifiOn +
                ",connectivityServerUrl=" + m_connectivityServerUrl +
                ",connectivityServerGroup=" + m_connectivityServerGroup +

                ",socialServerUrl=" + m_socialServerUrl +
                ",crashServerUrl=" + m_crashServerUrl +
                ",braveRoServerUrl=" + m_braveRoServerUrl +
                ",toastLevel=" + m_toastLevel +
                ",diagnosticModeEnable=" + m_diagnosticModeEnable +
                ",diagnosticDurationInMinutes=" + m_diagnosticDurationInMinutes +
                ",curInetNotif=" + m_curInetNotif +
                ",playSound=" + m_playSound +
                ("\n,quitButtonWasPressed=" + m_quitButtonWasPressed) +
                ",lastBatteryOptRequestedByApi=" + m_lastBatteryOptRequestedByApi +
                ",WfAutomaticWiFiOnEnabled=" + m_WfAutomaticWiFiOnEnabled +
                ",WfSwitchWiFiFavoriteLocation=" + m_WfSwitchWiFiFavoriteLocation +
                ",WfSwitchWiFiPluggedIn=" + m_WfSwitchWiFiPluggedIn +
                ",WfSwitchWiFiSuspendMinutes=" + m_WfSwitchWiFiSuspendMinutes +
                ",WfSwitchWiFiOnSuspendMinutesAuto=" +
                m_WfSwitchWiFiOnSuspendMinutesAuto +
                ",WfSPOCSettingEnabled=" + m_WfSPOCSettingEnabled +
                ",WfBehaviorFileMaxItems=" + m_WfBehaviorFileMaxItems +
                ",WfBehaviorFileAlmostFullPercent=" + m_WfBehaviorFileAlmostFullPercent +
                ",WfSwitchWiFiOffSuspendMinutesAuto=" +
                m_WfSwitchWiFiOffSuspendMinutesAuto +
                ",WfWifiNotMovingSeconds=" + m_WfWifiNotMovingSeconds +
                ",WfWifiNotMovingMeters=" + m_WfWifiNotMovingMeters +
                ",WfWifiSecondsAfterExhausted=" +
                m_WfWifiSecondsAfterExhausted +
                ",WfWifiMinBatteryWhileCharging=" +
                m_WfWifiMinBatteryWhileCharging +
                ",WfWifiMinBatteryWhileNotCharging=" +
                m_WfWifiMinBatteryWhileNotCharging +
                ",WfWifiMetersFromAutoOff=" + m_WfWifiMetersFromAutoOff +
                ",WfServerTalkAlwaysTalk=" + m_wfServerTalkAlwaysTalk +
                ",WfServerTalkOnLocationChange=" +
                m_wfServerTalkOnLocationChange +
                ",WfServerTalkOnFirstLocation=" + m_wfServerTalkOnFirstLocation +
                ",WfBehaviorMaxSeesionMinutes=" + m_wfBehaviorMaxSeesionMinutes +
                ",WfServiceDetactionExtraLogs=" + m_WfServiceDetactionExtraLogs +
                ",WfWifiWorseLookupAccuracyMeters=" +
                m_wfWifiWorseLookupAccuracyMeters +
                ",WfWifiWorseMarkAccuracyMeters=" +
                m_wfWifiWorseMarkAccuracyMeters +
                ",WfWifiMarkingRadiusMeters=" + m_wfWifiMarkingRadiusMeters +
                ",WfWifiLookupRadiusMode=" + m_wfWifiLookupRadiusMode +
                ",WfWifiLookupRadiusMeters=" + m_wfWifiLookupRadiusMeters +
                ",WfWifiSupportPredefined=" + m_wfWifiSupportPredefined +
                ",WfCarrierCustomization=" + m_wfCarrierCustomization +
                ",WfCarrierCustomizationPlmn=" + m_wfCarrierCustomizationPlmn +
                ",WfCarrierCustomizationCellIdMin=" + m_wfCarrierCustomizationCellIdMin +
                ",WfCarrierCustomizationCellIdMax=" + m_wfCarrierCustomizationCellIdMax +
                ",WfWifiMaxMinutesWiFiOff=" + m_WfWifiMaxMinutesWiFiOff +
                ",WfNotifBehaviorRequestSent=" + m_wfNotifBehaviorRequestSent +
                ",WfNotifUxtFileUploaded=" + m_wfNotifUxtFileUploaded +
                ",WfUxtExternalStoragePath=" + m_wfUxtExternalStoragePath +
                ",SendBehaviorFtp=" + m_sendBehaviorFtp +
                ",WfApSelectCarrierCustomization=" + m_wfApSelectCarrierCustomization +
                ",WfApSelectCarrierProhibitedSsids=" + m_wfApSelectCarrierProhibitedSsids +
                ",WfServerTalkPermittedCells=" + m_wfServerTalkPermittedCells +
                ",WfForceTalkMinTimeSecs=" + m_wfForceTalkMinTimeSecs +

                ",MinRssiForConnecting=" + m_minRssiForConnecting +
                ",MinRssiToRemainConnected=" + m_minRssiToRemainConnected +
                ",WfBandwidthRssi=" + m_wfBandwidthRssi +
                ",showCredentialsDialog=" + m_showCredentialsDialog +
                ",enableQuitMenu=" + m_enableQuitMenu +
                ",serverProvisionClientMode=" + m_serverProvisionClientMode +
                ",showWakeupWifiDisabledNotif=" + m_showWakeupWifiDisabledNotif +
                ",SendCrossInternalLogs=" + m_sendCrossInternalLogs +
                ",debugInfoEnabled=" + m_debugInfoStatus +
                ",debugInfoInterval=" + m_debugInfoInterval +
                ",debugInfoSaveExtStorage=" + m_debugInfoSaveExtStorage;

        // The whole string is built in one concatenation expression, so any field added to the
        // output must be inserted into that chain.
        return data;
    }
}
