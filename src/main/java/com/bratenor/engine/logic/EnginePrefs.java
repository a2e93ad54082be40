/*
 * Keeps the engine's settings in two stores. Values held by the engine configuration are read and
 * written through CrossConfig.unique() on every call. All other values go to a private
 * SharedPreferences file, one key per setting, and each write is committed with apply(). A single
 * shared instance comes from getInstance, and getInstance(Context) or loadPrefs binds it to the
 * file; if an accessor runs first, prefs() binds it through the SDK application's context, or
 * throws IllegalStateException when that application does not exist. Enum settings are stored as
 * constant names by writeEnum and parsed back by readEnum, which returns a per-setting default for
 * a missing key or an unknown name.
 */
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
 * The engine's settings and state. What the engine's configuration holds (server-provisioned
 * policy, notification and switching settings, server ids) is read from and written to CrossConfig;
 * the rest is kept in a SharedPreferences file of its own, written through at once, so a new
 * process (watchdog, periodic start) sees what the engine saved.
 */
public class EnginePrefs implements EnginePrefsItf, IAnalyticsPrefs {

    /**
     * Name of the preferences file that every key below lives in. Changing it would make an
     * existing install read every default instead of its saved values.
     */
    private static final String PREFS_FILE = "engine_prefs";
    /**
     * Created on first use inside the synchronized getInstance and never reassigned afterwards, so
     * every caller shares one instance and one m_prefs binding.
     */
    private static EnginePrefs s_instance;

    /**
     * The context the file was opened from; only loadPrefs assigns it, together with m_prefs.
     */
    private Context m_context;
    /**
     * Null until loadPrefs runs. prefs() tests it to decide whether a lazy bind is needed, so a
     * read or write before binding goes through that fallback.
     */
    private SharedPreferences m_prefs;

    /**
     * Private, so getInstance is the only way to obtain the object and all callers share the
     * single binding in m_prefs.
     */
    private EnginePrefs() {
    }

    /**
     * Synchronized on the class, so two threads racing here cannot each create an instance. The
     * object is returned unbound; binding happens later through loadPrefs or prefs().
     */
    public static synchronized EnginePrefs getInstance() {
        if (s_instance == null) {
            s_instance = new EnginePrefs();
        }
        return s_instance;
    }

    /**
     * Returns the shared instance bound to the file, binding it from the given context only if
     * nothing has bound it yet; a context passed after the first bind is ignored. The check below
     * runs without a lock, so two threads may both call loadPrefs, and both then open the same
     * file name.
     */
    public static EnginePrefs getInstance(Context context) {
        EnginePrefs instance = getInstance();
        if (instance.m_prefs == null) {
            instance.loadPrefs(context);
        }
        return instance;
    }

    /** Opens the preferences file of the given context; later reads and writes go to it. */
    public synchronized void loadPrefs(Context context) {
        // The application context lives as long as the process, so the long-lived singleton does
        // not keep a shorter-lived context alive. When getApplicationContext returns null, the
        // given context is kept instead.
        m_context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // MODE_PRIVATE limits the file to this app's user id. Calling loadPrefs again rebinds both
        // fields, so later accesses use whichever context was passed last.
        m_prefs = m_context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    /** Falls back to the SDK application's context when loadPrefs was not called. */
    private synchronized SharedPreferences prefs() {
        // Binding happens at most once on this path: after loadPrefs succeeds m_prefs is non-null,
        // and later calls skip the branch.
        if (m_prefs == null) {
            // A null result leaves no context to open the file from, which the next check handles.
            SingleWeFiApp app = SingleWeFiApp.getInstanceOrNull();
            if (app == null) {
                // Without a context the access fails here instead of returning defaults that
                // callers could mistake for stored settings.
                throw new IllegalStateException("EnginePrefs used before loadPrefs");
            }
            // loadPrefs is synchronized on the same instance; Java monitors are reentrant, so
            // calling it while this method holds the lock does not block.
            loadPrefs(app.App());
        }
        return m_prefs;
    }

    /**
     * Parses a value that writeEnum stored as Enum.name(). For example, a stored "ALWAYS_SHOW"
     * under notifPref yields NotificationPref.ALWAYS_SHOW, while a missing key or a name that no
     * constant has yields defaultValue. Renaming an enum constant therefore sends installs that
     * saved the old name back to the default.
     */
    private <E extends Enum<E>> E readEnum(Class<E> type, String key, E defaultValue) {
        String name = prefs().getString(key, null);
        if (name == null) {
            return defaultValue;
        }
        try {
            // valueOf needs the exact, case-sensitive constant name and throws
            // IllegalArgumentException when none matches; the catch below turns that into the
            // default.
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    private void writeEnum(String key, Enum<?> value) {
        // Stores the constant's name, not its ordinal, so reordering constants does not change
        // what is read back. A null value puts null, which SharedPreferences treats as removing
        // the key, so the next readEnum returns its default.
        prefs().edit().putString(key, value == null ? null : value.name()).apply();
    }

    public long installTime() {
        // Install and upgrade times both default to 0, which getFirstRunAfterInstall compares
        // directly.
        return prefs().getLong("installTime", 0);
    }

    public void installTime(long timeMs) {
        // apply() updates the in-memory map at once and writes the file in the background. Every
        // write to the preferences file in this class uses it, so a read that follows a write in
        // this process sees the new value before it reaches disk.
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
        // Equality is the whole test. Worked cases: installTime 1000 and upgradeTime 1000 give
        // true, and after upgradeTime(5000) the result is false. If installTime is written as 1000
        // but upgradeTime never is, 1000 != 0 gives false. With neither time written, 0 == 0 gives
        // true.
        return installTime() == upgradeTime();
    }

    /** Dormant until the end time that the server configuration set. */
    public boolean isStayInDormant() {
        // Uses a strict greater-than against dormantEndTime, whose default is 0. Worked case: an
        // end time of 10000 with now at 9999 gives true, and now at 10000 or later gives false, as
        // it does while no end time is stored.
        return getDormantEndTime() > WeFiTimeType.currentTimeMillis();
    }

    public String getNetworkInterfaceName(WeFiDataConnectionType type) {
        // One key per connection type, built from the constant's name, so each type keeps its own
        // interface name; null means none was stored. A null type throws NullPointerException from
        // name().
        return prefs().getString("networkInterfaceName_" + type.name(), null);
    }

    public void setNetworkInterfaceName(WeFiDataConnectionType type, String name) {
        // Writes the key that getNetworkInterfaceName reads for the same type. Passing null as the
        // name removes the key.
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
        // Stores Log.DEBUG (3) or Log.INFO (4) under the minLogLevel key that getMinLogLevel
        // reads. Turning debug info off therefore stores the same value that getter returns when
        // nothing is stored.
        setMinLogLevel(isDebugInfoEnabled ? Log.DEBUG : Log.INFO);
    }

    public boolean getWeFiOnStartup() {
        // Defaults to true. Apart from the credentials dialog and watchdog flags, the boolean keys
        // here default to false, and callers see that default until a setter runs.
        return prefs().getBoolean("weFiOnStartup", true);
    }

    public void setWeFiOnStartup(boolean value) {
        prefs().edit().putBoolean("weFiOnStartup", value).apply();
    }

    public boolean getShowCredentialsDialog() {
        // Also reads true until false has been stored.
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
        // Reads crossLogLevel, the same key setCrossLogLevel writes, although the method names
        // differ; 0 is returned until it is set.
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

    public int getMaxProfiles() {
        return prefs().getInt("maxProfiles", 0);
    }

    public void setMaxProfiles(int value) {
        prefs().edit().putInt("maxProfiles", value).apply();
    }

    public void setRemoveFromBlacklistSeconds(long value) {
        prefs().edit().putLong("removeFromBlacklistSeconds", value).apply();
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
        // The stored key is watchDogEnable, shared with setWatchDogEnable, and it defaults to
        // true; the alarm flag that follows defaults to false.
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

    public String getDiagnosticDurationInMinutes() {
        // Kept as text rather than a number, so callers parse it themselves; an empty string comes
        // back before any duration is stored.
        return prefs().getString("diagnosticDurationInMinutes", "");
    }

    public void setDiagnosticDurationInMinutes(String value) {
        prefs().edit().putString("diagnosticDurationInMinutes", value).apply();
    }

    public String getWelcomeMessageSsids() {
        // All SSIDs are held in one string, and this class neither splits nor joins them, so the
        // format is whatever callers write.
        return prefs().getString("welcomeMessageSsids", "");
    }

    public void setWelcomeMessageSsids(String value) {
        prefs().edit().putString("welcomeMessageSsids", value).apply();
    }

    public void setWfServerId(String value) {
        prefs().edit().putString("wfServerId", value).apply();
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

    public String getSocialServerUrl() {
        return prefs().getString("socialServerUrl", "");
    }

    public void setSocialServerUrl(String value) {
        prefs().edit().putString("socialServerUrl", value).apply();
    }

    public String getCrashServerUrl() {
        return prefs().getString("crashServerUrl", "");
    }

    public void setCrashServerUrl(String value) {
        prefs().edit().putString("crashServerUrl", value).apply();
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
        // Reads staticInstallationTag, the key setStaticInstallationTag writes, although the
        // method names differ.
        return prefs().getString("staticInstallationTag", "");
    }

    public void setStaticInstallationTag(String value) {
        prefs().edit().putString("staticInstallationTag", value).apply();
    }

    public void setBackgroundConnectivityEnabled(boolean value) {
        prefs().edit().putBoolean("backgroundConnectivityEnabled", value).apply();
    }

    public int getCampaignID() {
        // The key text campaginID is shared with setCampaginID below; both must keep it exactly as
        // written, or saved ids read back as 0.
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
        // Unlike most string settings here, the default is null, so callers can tell a tag that
        // was never stored from an empty one.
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

    public boolean getPreExistingProfilesCheckDone() {
        return prefs().getBoolean("preExistingProfilesCheckDone", false);
    }

    public void setPreExistingProfilesCheckDone() {
        // Only ever stores true. No method in this class clears the flag, so once marked done,
        // getPreExistingProfilesCheckDone stays true for as long as the preferences file keeps the
        // key.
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

    public void setScanIntervalWifiScrnOffMillis(long value) {
        prefs().edit().putLong("scanIntervalWifiScrnOffMillis", value).apply();
    }

    public void setScanIntervalCellScrnOffMillis(long value) {
        prefs().edit().putLong("scanIntervalCellScrnOffMillis", value).apply();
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

    public void setWfAutomaticWiFiOnSuspendTime(long value) {
        prefs().edit().putLong("wfAutomaticWiFiOnSuspendTime", value).apply();
    }

    public void setWfConnectivitySettings(int value) {
        // CrossConfig keeps this setting as text: 3 is stored as "3".
        CrossConfig.unique().setConnectivitySettings(String.valueOf(value));
    }

    public void setWfPolicyId(int value) {
        prefs().edit().putInt("wfPolicyId", value).apply();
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
        // Defaults to null rather than an empty string, so a uuid that was never stored can be
        // told from a stored empty one.
        return prefs().getString("uuid", null);
    }

    public void setUuid(String value) {
        prefs().edit().putString("uuid", value).apply();
    }

    public long getDormantEndTime() {
        // isStayInDormant compares this with the current time, so storing 0, or any time not after
        // now, ends a dormant period at once.
        return prefs().getLong("dormantEndTime", 0);
    }

    public void setDormantEndTime(long value) {
        prefs().edit().putLong("dormantEndTime", value).apply();
    }

    public NotificationPref getNotifPref() {
        // Defaults to ALWAYS_SHOW when nothing is stored or the stored name matches no constant.
        return readEnum(NotificationPref.class, "notifPref", NotificationPref.ALWAYS_SHOW);
    }

    public void setNotifPref(NotificationPref value) {
        writeEnum("notifPref", value);
    }

    public ProvisionClientMode getLastClientModeRequestedByApi() {
        // DONT_CARE is the default both here and for the battery-optimization request below.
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
        // Defaults to NONE when the key is unset or holds a name that no constant has.
        return readEnum(WeFiToastLevel.class, "toastsLevel", WeFiToastLevel.NONE);
    }

    public void setToastsLevel(WeFiToastLevel value) {
        writeEnum("toastsLevel", value);
    }

    public ProvisionClientMode clientMode() {
        // The client mode defaults to ACTIVE_MODE, whereas the server-provisioned and
        // API-requested modes default to DONT_CARE. Each is stored under its own key, and nothing
        // in this class combines them.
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

    // Settings that the engine's configuration (CrossConfig) holds.

    public boolean getWifiControl() {
        // From here on each accessor calls CrossConfig.unique() afresh and keeps no copy, so a
        // value changed in CrossConfig is seen on the next call. Types and defaults are whatever
        // CrossConfig uses.
        return CrossConfig.unique().getAllowWifiControl();
    }

    public void setWifiControl(boolean value) {
        CrossConfig.unique().setAllowWifiControl(value);
    }

    public boolean getDebugInfoSaveExtStorage() {
        return CrossConfig.unique().getDebugInfoSaveExtStorage();
    }

    public void setDebugInfoSaveExtStorage(boolean value) {
        CrossConfig.unique().setDebugInfoSaveExtStorage(value);
    }

    public int getMinRssiForConnecting() {
        return CrossConfig.unique().getMinRssiForConnecting();
    }

    public void setMinRssiForConnecting(int value) {
        CrossConfig.unique().setMinRssiForConnecting(value);
    }

    public int getMinRssiToRemainConnected() {
        return CrossConfig.unique().getMinRssiToRemainConnected();
    }

    public void setMinRssiToRemainConnected(int value) {
        CrossConfig.unique().setMinRssiToRemainConnected(value);
    }

    public long getRemoveFromBlacklistSeconds() {
        return CrossConfig.unique().getRemoveFromBlacklistSeconds();
    }

    public int getWfShowOpnNetworkNotif() {
        return CrossConfig.unique().getShowOpnNetworkNotif();
    }

    public void setWfShowOpnNetworkNotif(int value) {
        CrossConfig.unique().setShowOpnNetworkNotif(value);
    }

    public boolean getWfSwitchWiFiPluggedIn() {
        return CrossConfig.unique().getSwitchWiFiPluggedIn();
    }

    public void setWfSwitchWiFiPluggedIn(boolean value) {
        CrossConfig.unique().setSwitchWiFiPluggedIn(value);
    }

    public int getWfSwitchWiFiSuspendMinutes() {
        return CrossConfig.unique().getSwitchWiFiSuspendMinutes();
    }

    public void setWfSwitchWiFiSuspendMinutes(int value) {
        CrossConfig.unique().setSwitchWiFiSuspendMinutes(value);
    }

    public int getWfShowOpenNetworkNotif() {
        return CrossConfig.unique().getShowOpenNetworkNotif();
    }

    public void setWfShowOpenNetworkNotif(int value) {
        CrossConfig.unique().setShowOpenNetworkNotif(value);
    }

    public int getWfShowCaptiveNetworkNotif() {
        return CrossConfig.unique().getShowCaptiveNetworkNotif();
    }

    public void setWfShowCaptiveNetworkNotif(int value) {
        CrossConfig.unique().setShowCaptiveNetworkNotif(value);
    }

    public int getWfShowConnectedWiFiNotif() {
        return CrossConfig.unique().getShowConnectedWiFiNotif();
    }

    public void setWfShowConnectedWiFiNotif(int value) {
        CrossConfig.unique().setShowConnectedWiFiNotif(value);
    }

    public int getWfShowUgmNotif() {
        return CrossConfig.unique().getShowUgmNotif();
    }

    public void setWfShowUgmNotif(int value) {
        CrossConfig.unique().setShowUgmNotif(value);
    }

    public int getWfClearNotificationInterval() {
        return CrossConfig.unique().getWfClearNotificationInterval();
    }

    public void setWfClearNotificationInterval(int value) {
        CrossConfig.unique().setWfClearNotificationInterval(value);
    }

    public int getWfUxtCreationInterval() {
        return CrossConfig.unique().getWfUtxCreationInterval();
    }

    public void setWfUxtCreationInterval(int value) {
        CrossConfig.unique().setWfUtxCreationInterval(value);
    }

    public String getWfUxtExternalStoragePath() {
        return CrossConfig.unique().getWfUxtExternalStoragePath();
    }

    public void setWfUxtExternalStoragePath(String value) {
        CrossConfig.unique().setWfUxtExternalStoragePath(value);
    }

    public boolean getWfSwitchWiFiFavoriteLocation() {
        return CrossConfig.unique().getSwitchWiFiFavoriteLocation();
    }

    public void setWfSwitchWiFiFavoriteLocation(boolean value) {
        CrossConfig.unique().setSwitchWiFiFavoriteLocation(value);
    }

    public int getWfSwitchWiFiOffSuspendMinutesAuto() {
        return CrossConfig.unique().getSwitchWiFiOffSuspendMinutesAuto();
    }

    public void setWfSwitchWiFiOffSuspendMinutesAuto(int value) {
        CrossConfig.unique().setSwitchWiFiOffSuspendMinutesAuto(value);
    }

    public int getWfSwitchWiFiOnSuspendMinutesAuto() {
        return CrossConfig.unique().getSwitchWiFiOnSuspendMinutesAuto();
    }

    public void setWfSwitchWiFiOnSuspendMinutesAuto(int value) {
        CrossConfig.unique().setSwitchWiFiOnSuspendMinutesAuto(value);
    }

    public int getWfServerTalkAlwaysTalk() {
        return CrossConfig.unique().getWfServerTalkAlwaysTalk();
    }

    public void setWfServerTalkAlwaysTalk(int value) {
        CrossConfig.unique().setWfServerTalkAlwaysTalk(value);
    }

    public int getWfServerTalkOnFirstLocation() {
        return CrossConfig.unique().getWfServerTalkOnFirstLocation();
    }

    public void setWfServerTalkOnFirstLocation(int value) {
        CrossConfig.unique().setWfServerTalkOnFirstLocation(value);
    }

    public int getWfServerTalkOnLocationChange() {
        return CrossConfig.unique().getWfServerTalkOnLocationChange();
    }

    public void setWfServerTalkOnLocationChange(int value) {
        CrossConfig.unique().setWfServerTalkOnLocationChange(value);
    }

    public String getWfServerTalkPermittedCells() {
        return CrossConfig.unique().getWfServerTalkPermittedCells();
    }

    public void setWfServerTalkPermittedCells(String value) {
        CrossConfig.unique().setWfServerTalkPermittedCells(value);
    }

    public int getWfBehaviorFileAlmostFullPercent() {
        return CrossConfig.unique().getBehaviorFileAlmostFullPercent();
    }

    public void setWfBehaviorFileAlmostFullPercent(int value) {
        CrossConfig.unique().setBehaviorFileAlmostFullPercent(value);
    }

    public int getWfBehaviorMaxSeesionMinutes() {
        return CrossConfig.unique().getWfBehaviorMaxSessionMinutes();
    }

    public void setWfBehaviorMaxSeesionMinutes(int value) {
        CrossConfig.unique().setWfBehaviorMaxSessionMinutes(value);
    }

    public int getWfBehaviorFileMaxItems() {
        return CrossConfig.unique().getBehaviorFileMaxItems();
    }

    public void setWfBehaviorFileMaxItems(int value) {
        CrossConfig.unique().setBehaviorFileMaxItems(value);
    }

    public boolean getWfAutomaticWiFiOnEnabled() {
        return CrossConfig.unique().getAutomaticWiFiOnEnabled();
    }

    public void setWfAutomaticWiFiOnEnabled(boolean value) {
        CrossConfig.unique().setAutomaticWiFiOnEnabled(value);
    }

    public boolean getWfCarrierAutomaticWiFiOnEnabled() {
        return CrossConfig.unique().getCarrierAutomaticWiFiOnEnabled();
    }

    public int getWfBandwidthRssi() {
        return CrossConfig.unique().getWfBandwidthRssi();
    }

    public void setWfBandwidthRssi(int value) {
        CrossConfig.unique().setWfBandwidthRssi(value);
    }

    public int getWfApSelectCarrierCustomization() {
        return CrossConfig.unique().getApSelectCarrierCustomization();
    }

    public void setWfApSelectCarrierCustomization(int value) {
        CrossConfig.unique().setApSelectCarrierCustomization(value);
    }

    public int getWfWifiSupportPredefined() {
        return CrossConfig.unique().getWfWifiSupportPredefined();
    }

    public void setWfWifiSupportPredefined(int value) {
        CrossConfig.unique().setWfWifiSupportPredefined(value);
    }

    public long getDebugInfoInterval() {
        return CrossConfig.unique().getDebugInfoInterval();
    }

    public void setDebugInfoInterval(long value) {
        CrossConfig.unique().setDebugInfoInterval(value);
    }

    public int getDebugInfoStatus() {
        return CrossConfig.unique().getDebugInfoStatus();
    }

    public void setDebugInfoStatus(int value) {
        CrossConfig.unique().setDebugInfoStatus(value);
    }

    public int getWfWifiWorseLookupAccuracyMeters() {
        return CrossConfig.unique().getWfWifiWorseLookupAccuracyMeters();
    }

    public void setWfWifiWorseLookupAccuracyMeters(int value) {
        CrossConfig.unique().setWfWifiWorseLookupAccuracyMeters(value);
    }

    public int getWfWifiWorseMarkAccuracyMeters() {
        return CrossConfig.unique().getWfWifiWorseMarkAccuracyMeters();
    }

    public void setWfWifiWorseMarkAccuracyMeters(int value) {
        CrossConfig.unique().setWfWifiWorseMarkAccuracyMeters(value);
    }

    public String getWfServerId() {
        return CrossConfig.unique().getWfServerId();
    }

    public long getWfConfidentialCnc() {
        return CrossConfig.unique().getWfConfidentialCnc();
    }

    public void setWfConfidentialCnc(long value) {
        // The long is narrowed to int before it is stored, which keeps only the low 32 bits:
        // 4294967297 is stored as 1, and 2147483648 as -2147483648.
        CrossConfig.unique().setWfConfidentialCnc((int) value);
    }

    public String getWfGroupIds() {
        return CrossConfig.unique().getWfGroupIds();
    }

    public String getConnectivityServerUrl() {
        return CrossConfig.unique().getConnectivityServerUrl();
    }

    public void setConnectivityServerUrl(String value) {
        try {
            // initConnectivityServer can throw WfException. The exception is logged and swallowed,
            // so this setter returns normally either way and callers cannot learn from it whether
            // the new URL took effect.
            CrossConfig.unique().initConnectivityServer(value);
        } catch (com.bratenor.util.lang.xcpt.WfException e) {
            Log.e("EnginePrefs", "setConnectivityServerUrl failed: " + e.getMessage());
        }
    }

    public String getBraveRoServerUrl() {
        return CrossConfig.unique().getBraveRoWebServerUrl();
    }

    public void setBraveRoServerUrl(String value) {
        CrossConfig.unique().setBraveRoWebServerUrl(value);
    }

    public int getWfWifiNotMovingMeters() {
        return CrossConfig.unique().getNotMovingMeters();
    }

    public void setWfWifiNotMovingMeters(int value) {
        CrossConfig.unique().setNotMovingMeters(value);
    }

    public int getWfWifiNotMovingSeconds() {
        return CrossConfig.unique().getNotMovingSeconds();
    }

    public void setWfWifiNotMovingSeconds(int value) {
        CrossConfig.unique().setNotMovingSeconds(value);
    }

    public int getWfWifiMinBatteryWhileCharging() {
        return CrossConfig.unique().getSwitchWiFiMinBatteryWhileCharging();
    }

    public void setWfWifiMinBatteryWhileCharging(int value) {
        CrossConfig.unique().setSwitchWiFiMinBatteryWhileCharging(value);
    }

    public int getWfWifiMinBatteryWhileNotCharging() {
        return CrossConfig.unique().getSwitchWiFiMinBatteryWhileNotCharging();
    }

    public void setWfWifiMinBatteryWhileNotCharging(int value) {
        CrossConfig.unique().setSwitchWiFiMinBatteryWhileNotCharging(value);
    }

    public boolean getWfApproveOpenNetworksEnabled() {
        return CrossConfig.unique().getApproveOpenNetworksEnabled();
    }

    public void setWfApproveOpenNetworksEnabled(boolean value) {
        CrossConfig.unique().setApproveOpenNetworksEnabled(value);
    }

    public int getWfWifiSecondsAfterExhausted() {
        return CrossConfig.unique().getWifiOffSecondsAfterExhausted();
    }

    public void setWfWifiSecondsAfterExhausted(int value) {
        CrossConfig.unique().setWifiOffSecondsAfterExhausted(value);
    }

    public boolean getWfNotifBehaviorRequestSent() {
        return CrossConfig.unique().getWfNotifBehaviorRequestSent();
    }

    public void setWfNotifBehaviorRequestSent(boolean value) {
        CrossConfig.unique().setWfNotifBehaviorRequestSent(value);
    }

    public int getWfWifiMetersFromAutoOff() {
        return CrossConfig.unique().getMetersFromAutoWifiOff();
    }

    public void setWfWifiMetersFromAutoOff(int value) {
        CrossConfig.unique().setMetersFromAutoWifiOff(value);
    }

    public String getWfApSelectCarrierProhibitedSsids() {
        return CrossConfig.unique().getApSelectCarrierProhibitedSsids();
    }

    public void setWfApSelectCarrierProhibitedSsids(String value) {
        CrossConfig.unique().setApSelectCarrierProhibitedSsids(value);
    }

    public boolean getWfServiceDetactionExtraLogs() {
        // CrossConfig keeps this as a number, and any nonzero value reads as true, so a stored 2
        // gives true even though the setter below only writes 1 or 0.
        return (CrossConfig.unique().getWfServiceDetectionExtraLogs() != 0);
    }

    public void setWfServiceDetactionExtraLogs(boolean value) {
        // Writes 1 for true and 0 for false, the only numbers this class stores under this
        // setting.
        CrossConfig.unique().setWfServiceDetectionExtraLogs(value ? 1 : 0);
    }

    public boolean getWfSPOCSettingEnabled() {
        return CrossConfig.unique().getSPOCSettingEnabled();
    }

    public void setWfSPOCSettingEnabled(boolean value) {
        CrossConfig.unique().setSPOCSettingEnabled(value);
    }

    public int getWfWifiLookupRadiusMeters() {
        return CrossConfig.unique().getWfWifiLookupRadiusMeters();
    }

    public void setWfWifiLookupRadiusMeters(int value) {
        CrossConfig.unique().setWfWifiLookupRadiusMeters(value);
    }

    public String getWfWifiLookupRadiusMode() {
        return CrossConfig.unique().getWfWifiLookupRadiusMode();
    }

    public void setWfWifiLookupRadiusMode(String value) {
        CrossConfig.unique().setWfWifiLookupRadiusMode(value);
    }

    public int getWfWifiMarkingRadiusMeters() {
        return CrossConfig.unique().getWfWifiMarkingRadiusMeters();
    }

    public void setWfWifiMarkingRadiusMeters(int value) {
        CrossConfig.unique().setWfWifiMarkingRadiusMeters(value);
    }

    public int getWfForceTalkMinTimeSecs() {
        return CrossConfig.unique().getWfForceTalkMinTimeSecs();
    }

    public void setWfForceTalkMinTimeSecs(int value) {
        CrossConfig.unique().setWfForceTalkMinTimeSecs(value);
    }

    public boolean getWfNotifUxtFileUploaded() {
        return CrossConfig.unique().getWfNotifUxtFileUploaded();
    }

    public void setWfNotifUxtFileUploaded(boolean value) {
        CrossConfig.unique().setWfNotifUxtFileUploaded(value);
    }

    public int getWfWifiMaxMinutesWiFiOff() {
        return CrossConfig.unique().getSwitchWiFiMaxMinutesWiFiOff();
    }

    public void setWfWifiMaxMinutesWiFiOff(int value) {
        CrossConfig.unique().setSwitchWiFiMaxMinutesWiFiOff(value);
    }

    public int getWfCarrierCustomizationPlmn() {
        return CrossConfig.unique().getCarrierCustomizationPlmn();
    }

    public void setWfCarrierCustomizationPlmn(int value) {
        CrossConfig.unique().setCarrierCustomizationPlmn(value);
    }

    public int getWfCarrierCustomizationCellIdMin() {
        return CrossConfig.unique().getCarrierCustomizationCellIdMin();
    }

    public void setWfCarrierCustomizationCellIdMin(int value) {
        CrossConfig.unique().setCarrierCustomizationCellIdMin(value);
    }

    public int getWfCarrierCustomizationCellIdMax() {
        return CrossConfig.unique().getCarrierCustomizationCellIdMax();
    }

    public void setWfCarrierCustomizationCellIdMax(int value) {
        CrossConfig.unique().setCarrierCustomizationCellIdMax(value);
    }

    public int getWfCarrierCustomization() {
        return CrossConfig.unique().getCarrierCustomization();
    }

    public void setWfCarrierCustomization(int value) {
        CrossConfig.unique().setCarrierCustomization(value);
    }

    public String getAdvertisingId() {
        return CrossConfig.unique().getAdvertisingId();
    }

    public void setAdvertisingId(String value) {
        CrossConfig.unique().setAdvertisingId(value);
    }

    public boolean getBackgroundConnectivityEnabled() {
        return CrossConfig.unique().getBackgroundConnectivityEnabled();
    }

    public String getCollectEncryptedKey() {
        return CrossConfig.unique().getCollectEncryptedKey();
    }

    public void setCollectEncryptedKey(String value) {
        CrossConfig.unique().setCollectEncryptedKey(value);
    }

    public void setDcLevel(int value) {
        CrossConfig.unique().setDcLevel(value);
    }

    public boolean getIsCollectEncrypted() {
        return CrossConfig.unique().getIsCollectEncrypted();
    }

    public void setIsCollectEncrypted(boolean value) {
        CrossConfig.unique().setIsCollectEncrypted(value);
    }

    public boolean getPartialDataCollection() {
        // Nonzero means enabled. The setter passes the boolean straight to CrossConfig, which
        // chooses how to store it.
        return (CrossConfig.unique().getWfPartialDataCollection() != 0);
    }

    public void setPartialDataCollection(boolean value) {
        CrossConfig.unique().setWfPartialDataCollection(value);
    }

    public long getScanIntervalWifiScrnOffMillis() {
        return CrossConfig.unique().getScanIntervalWifiScrnOffMillis();
    }

    public long getScanIntervalCellScrnOffMillis() {
        return CrossConfig.unique().getScanIntervalCellScrnOffMillis();
    }

    public boolean getServerUxtEnabled() {
        return CrossConfig.unique().getServerUxtEnabled();
    }

    public long getWfAutomaticWiFiOnSuspendTime() {
        return CrossConfig.unique().getAutomaticWiFiOnSuspendTime();
    }

    public boolean getWfBehaviorEnabledLocally() {
        // Any nonzero stored value reads as enabled: a stored 1 gives true and a stored 0 gives
        // false.
        return (CrossConfig.unique().getWfBehaviorEnabledLocally() != 0);
    }

    /** Set as the number the callers pass: 1 enabled, 0 disabled. */
    public void setWfBehaviorEnabledLocally(int value) {
        CrossConfig.unique().setWfBehaviorEnabledLocally(value);
    }

    public String getWfConnectivitySettings() {
        // Returns the text that setWfConnectivitySettings stored through String.valueOf, so a
        // caller that needs the number must parse it.
        return CrossConfig.unique().getConnectivitySettings();
    }

    public int getWfPolicyId() {
        return CrossConfig.unique().getPolicyId();
    }

    public int getWfUserApprovalForAcceptTerms() {
        return CrossConfig.unique().getUserApprovalForAcceptTerms();
    }

    public void setWfUserApprovalForAcceptTerms(int value) {
        CrossConfig.unique().setUserApprovalForAcceptTerms(value);
    }

    public boolean getWfUxtEnabledLocally() {
        // Reads the stored number as enabled when it is nonzero; the setter hands a boolean to
        // CrossConfig and leaves the conversion to it.
        return (CrossConfig.unique().getWfUxtEnabledLocally() != 0);
    }

    public void setWfUxtEnabledLocally(boolean value) {
        CrossConfig.unique().setWfUxtEnabledLocally(value);
    }

    public TurnWiFiOnPref getTurnWiFiOnStartup() {
        // Returns CrossConfig's TurnWiFiOnPref directly. Unlike the enum settings above it does
        // not go through readEnum, so no default is substituted here.
        return CrossConfig.unique().getTurnWiFiOnStartup();
    }

    public void setWfTurnWiFiOnStartup(TurnWiFiOnPref value) {
        CrossConfig.unique().setTurnWiFiOnStartup(value);
    }

    public long getScanIntervalWifiScrnOnMillis() {
        return CrossConfig.unique().getScanIntervalWifiScrnOnMillis();
    }

    public long getScanIntervalCellScrnOnMillis() {
        return CrossConfig.unique().getScanIntervalCellScrnOnMillis();
    }
}
