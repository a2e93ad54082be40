/*
 * Adapts the settings interface onto a WeFiBaseClient. Reads come straight from the client's
 * m_settings object, while most writes are packaged and sent as remote requests. Each such setter
 * first writes its value into the one WeFiSettingsData held in m_newData, then names the changed
 * field with a SettingsProperties key and calls setProperty. setProperty checks that the client is
 * initialised and hands a SetClientPropertyCallable, carrying the client, the key and m_newData,
 * to executeRemoteRequest. Because m_newData lives as long as this object, it keeps every value
 * set so far, and only the key tells the receiver which field changed. A few members return fixed
 * values, do nothing, or write locally instead of remotely.
 */
package com.bratenor.sdk.client;

import com.bratenor.base.BaseLogger;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.sdk.common.BatteryOptimizationStatus;
import com.bratenor.sdk.common.IWefiSettingChanger;
import com.bratenor.sdk.common.NotificationPref;
import com.bratenor.sdk.common.ProvisionClientMode;
import com.bratenor.sdk.common.SettingChangeLstnrItf;
import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.TurnWiFiOnPref;
import com.bratenor.sdk.common.WeFiSettingsData;
import com.bratenor.sdk.common.WeFiToastLevel;
import com.bratenor.util.base.LogChannel;
import com.bratenor.util.infra.log.FlowLogger;

public class ClientSettingChanger implements IWefiSettingChanger{

    /**
     * Class-wide logger, used for the client-mode traces in clientMode and setClientMode and for
     * the open-network approval trace.
     */
    private static final LogChannel LOG = BaseLogger.getLogger();

    /**
     * Client whose settings the getters read and through which write requests run; set once in the
     * constructor. Most getters dereference it and its m_settings without a check, so both must be
     * non-null before those getters are called; isReady reports exactly that condition.
     */
    private WeFiBaseClient m_client;

    /**
     * Outgoing settings object. Each setter writes one field into it before sending, and fields
     * written earlier stay as they were. So every request carries the latest value of every field
     * set through this instance, not just the one named by the key. The public setProperty may
     * replace it with a caller's object, after which setters write into that object.
     */
    private WeFiSettingsData m_newData;

    /**
     * Sends one change. validateInit runs first, so when it throws, no callable is created and
     * nothing is executed. The callable gets the client, the key naming the changed field, and the
     * current m_newData reference.
     */
    private void setProperty(SettingsProperties newProp) throws WeFiNotInitializedException, WeFiInvalidClientException {
        m_client.validateInit();
        SetClientPropertyCallable client = new SetClientPropertyCallable(m_client,newProp,m_newData);
        m_client.executeRemoteRequest(client);
    }

    @Override
    public boolean setProperty(SettingsProperties newProp, WeFiSettingsData newSetting) {
        m_newData = newSetting;
        // Returns false only for the two initialisation exceptions. Any unchecked exception thrown
        // while the request is built or executed still propagates to the caller.
        try {
            setProperty(newProp);
            return true;
        }catch(WeFiNotInitializedException |WeFiInvalidClientException e){
            return false;
        }
    }

    /**
     * Starts with a fresh WeFiSettingsData so the first setter has an object to write into. The
     * client reference is stored as given, with no null check.
     */
    public ClientSettingChanger(WeFiBaseClient client) {
        m_newData = new WeFiSettingsData();
        m_client = client;
    }


    /**
     * Empty body: listeners are neither stored nor notified by this class, so registering one has
     * no effect here.
     */
    @Override
    public void addSettingChangeLstnrItf(SettingChangeLstnrItf lstner) {

    }

    /**
     * Reads the mode twice, once for the debug trace and once for the result. setClientMode calls
     * this before it writes, so its trace shows the previous mode.
     */
    @Override
    public ProvisionClientMode clientMode() {
        LOG.ds("ClientSettingsSetter - getMonitorMode = " ,  m_client.m_settings.getClientMode());
        return m_client.m_settings.getClientMode();
    }

    /**
     * Fixed answer, not backed by the client's settings; setBehaviorDataSaveMode likewise stores
     * nothing.
     */
    @Override
    public boolean getBehaviorDataSaveMode() {
        return false;
    }

    /**
     * Like most getters here, reads m_client.m_settings directly and never m_newData. A value a
     * setter has just put into m_newData shows up here only once the client's own settings hold
     * it.
     */
    @Override
    public String getConnectivityServerUrl() {
        return m_client.m_settings.getConnectivityServerUrl();
    }

    @Override
    public boolean getCpUseExternalStorage() {
        return m_client.m_settings.isCpUseExternalStorage();
    }

    @Override
    public String getCrashServerUrl() {
        return m_client.m_settings.getCrashServerUrl();
    }

    @Override
    public String getCrossVersion() {
        return m_client.m_settings.getCrossVersion();
    }

    @Override
    public String getCurInetNotif() {
        return m_client.m_settings.getCurInetNotif();
    }

    @Override
    public long getDebugInfoInterval() {
        return m_client.m_settings.getDebugInfoInterval();
    }

    @Override
    public boolean getDebugInfoSaveExtStorage() {
        return m_client.m_settings.getDebugInfoSaveExtStorage();
    }

    @Override
    public int getDebugInfoStatus() {
        return m_client.m_settings.getDebugInfoStatus();
    }

    @Override
    public String getDiagnosticDurationInMinutes() {
        return m_client.m_settings.getDiagnosticDurationInMinutes();
    }

    /**
     * One of the few guarded getters: with no client or no settings object it returns false
     * instead of throwing.
     */
    @Override
    public boolean getDiagnosticMode() {
	if (m_client != null && m_client.m_settings != null)
            return m_client.m_settings.isDiagnosticModeEnable();
        return false;
    }

    /**
     * Constant empty string, not read from settings.
     */
    @Override
    public String getDomainId() {
        return "";
    }

    /**
     * Guarded like getDiagnosticMode: false when the client or its settings are absent.
     */
    @Override
    public boolean getEnableQuitMenu() {
        if (m_client!=null && m_client.m_settings!=null)
            return m_client.m_settings.getEnableQuitMenu();
        return false;
    }

    @Override
    public String getBraveRoServerUrl() {
        return m_client.m_settings.getBraveRoServerUrl();
    }

    /**
     * Constant, like getDomainId.
     */
    @Override
    public String getInstallationTag() {
        return "";
    }

    /**
     * Last battery-optimization status requested through the API, as written by
     * setLastBatteryOptRequestedByApi.
     */
    @Override
    public BatteryOptimizationStatus getLastBatteryOptRequestedByApi() {
        return m_client.m_settings.getLastBatteryOptRequestedByApi();
    }

    @Override
    public ProvisionClientMode getLastClientModeRequestedByApi() {
        return m_client.m_settings.getLastClientModeRequestedByApi();
    }

    @Override
    public int getMaxProfiles() {
        return m_client.m_settings.getMaxProfiles();
    }

    /**
     * Pairs with setMinLogLevel, which writes the same log-level field under the LOG_LEVEL key.
     */
    @Override
    public int getMinLogLevel() {
        return m_client.m_settings.getLogLevel();
    }

    @Override
    public int getMinRssiForConnecting() {
        return m_client.m_settings.getMinRssiForConnecting();
    }

    @Override
    public int getMinRssiToRemainConnected() {
        return m_client.m_settings.getMinRssiToRemainConnected();
    }

    @Override
    public NotificationPref getNotifPref() {
        // Parses the stored string as a decimal int, so a null or non-numeric value throws
        // NumberFormatException out of this method. Example: "1" maps to
        // SHOW_RECOMMENDED_OR_REQUIRED, while "7" matches no case and falls through to
        // DEFAULT_VALUE.
        int status= Integer.parseInt(getCurInetNotif());
        switch (status)
        {
            case 0:return NotificationPref.ALWAYS_SHOW;
            case 1:return NotificationPref.SHOW_RECOMMENDED_OR_REQUIRED;
            case 2:return NotificationPref.NEVER_SHOW;
        }
        // Reached for any integer outside 0 to 2, negatives included.
        return NotificationPref.DEFAULT_VALUE;
    }

    /**
     * Counterpart of setCrossLogLevel, which sends under CROSS_LOG_LEVEL.
     */
    @Override
    public int getRealTimeCrossLogLevel() {
        return m_client.m_settings.getCrossLogLevel();
    }

    @Override
    public long getRemoveFromBlacklistSeconds() {
        return m_client.m_settings.getRemoveFromBlacklistSeconds();
    }

    @Override
    public boolean getSendBehaviorFtp() {
        return  m_client.m_settings.getSendBehaviorFtp();
    }

    @Override
    public boolean getSendCrossInternalLogs() {
        return m_client.m_settings.getSendCrossInternalLogs();
    }

    /**
     * Read through a separate accessor from clientMode and getLastClientModeRequestedByApi; the
     * three are independent settings.
     */
    @Override
    public ProvisionClientMode getServerProvisionClientMode() {
        return m_client.m_settings.getServerProvisionClientMode();
    }

    @Override
    public boolean getShowCredentialsDialog() {
        return m_client.m_settings.getShowCredentialsDialog();
    }

    @Override
    public boolean getShowUGMDialogForUserProfiles() {
        return m_client.m_settings.getShowUGMDialogForUserProfiles();
    }

    @Override
    public boolean getShowWakeupWifiDisabledNotif() {
        return m_client.m_settings.getShowWakeupWifiDisabledNotif();
    }

    @Override
    public String getSocialServerUrl() {
        return m_client.m_settings.getSocialServerUrl();
    }

    @Override
    public WeFiToastLevel getToastsLevel() {
	// Guarded getter: a missing client or settings object yields NONE instead of an exception.
	if (m_client != null && m_client.m_settings != null)
            return m_client.m_settings.getToastsLevel();
        return WeFiToastLevel.NONE;
    }

    @Override
    public int getTrafficMeasureTimeoutScreenOff() {
        return m_client.m_settings.getTrafficMeasureTimeoutScreenOff();
    }

    @Override
    public int getTrafficMeasureTimeoutScreenOn() {
        return m_client.m_settings.getTrafficMeasureTimeoutScreenOn();
    }

    /**
     * Counterpart of setWfTurnWiFiOnStartup, which stores the preference through setTurnWifiOn.
     */
    @Override
    public TurnWiFiOnPref getTurnWiFiOnStartup() {
        return m_client.m_settings.getTurnWifiOn();
    }

    @Override
    public boolean getUseZipedFileLogger() {
        return m_client.m_settings.isUseZipedFileLogger();
    }

    @Override
    public boolean getWatchDogAlarmEnabled() {
        return m_client.m_settings.isWatchdogAlarmEnable();
    }

    @Override
    public boolean getWatchDogEnabled() {
        return m_client.m_settings.isWatchdogEnable();
    }

    @Override
    public boolean getWeFiOnStartup() {
        return m_client.m_settings.getWeFiOnStartup();
    }

    @Override
    public String getWefiVersion() {
        return m_client.m_settings.getWefiVersion();
    }

    @Override
    public String getWelcomeMessageSsids() {
        return m_client.m_settings.getWelcomeMessageSsids();
    }

    @Override
    public int getWfApSelectCarrierCustomization() {
        return m_client.m_settings.getWfApSelectCarrierCustomization();
    }

    @Override
    public String getWfApSelectCarrierProhibitedSsids() {
        return m_client.m_settings.getWfApSelectCarrierProhibitedSsids();
    }

    /**
     * Counterpart of setWfApproveOpenNetworksEnabled; the settings accessor is
     * isApproveOpenNetworks.
     */
    @Override
    public boolean getWfApproveOpenNetworksEnabled() {
        return m_client.m_settings.isApproveOpenNetworks();
    }

    @Override
    public boolean getWfAutomaticWiFiOnEnabled() {
        return m_client.m_settings.getWfAutomaticWiFiOnEnabled();
    }

    @Override
    public int getWfBandwidthRssi() {
        return m_client.m_settings.getWfBandwidthRssi();
    }

    @Override
    public int getWfBehaviorFileAlmostFullPercent() {
        return m_client.m_settings.getWfBehaviorFileAlmostFullPercent();
    }

    @Override
    public int getWfBehaviorFileMaxItems() {
        return m_client.m_settings.getWfBehaviorFileMaxItems();
    }

    @Override
    public int getWfBehaviorMaxSeesionMinutes() {
        return m_client.m_settings.getWfBehaviorMaxSeesionMinutes();
    }

    @Override
    public boolean getWfCarrierAutomaticWiFiOnEnabled() {
        return m_client.m_settings.isWfCarrierAutomaticWiFiOnEnabled();
    }

    @Override
    public int getWfCarrierCustomization() {
        return m_client.m_settings.getWfCarrierCustomization();
    }

    @Override
    public int getWfCarrierCustomizationCellIdMax() {
        return m_client.m_settings.getWfCarrierCustomizationCellIdMax();
    }

    @Override
    public int getWfCarrierCustomizationCellIdMin() {
        return m_client.m_settings.getWfCarrierCustomizationCellIdMin();
    }

    @Override
    public int getWfCarrierCustomizationPlmn() {
        return m_client.m_settings.getWfCarrierCustomizationPlmn();
    }

    @Override
    public int getWfClearNotificationInterval() {
        return m_client.m_settings.getWfClearNotificationInterval();
    }

    /**
     * Constant zero, not read from settings.
     */
    @Override
    public long getWfConfidentialCnc() {
        return 0;
    }

    @Override
    public int getWfForceTalkMinTimeSecs() {
        return m_client.m_settings.getWfForceTalkMinTimeSecs();
    }

    /**
     * Constant empty string, like getWfServerId and getDomainId.
     */
    @Override
    public String getWfGroupIds() {
        return "";
    }

    @Override
    public boolean getWfNotifBehaviorRequestSent() {
        return m_client.m_settings.getWfNotifBehaviorRequestSent();
    }

    @Override
    public boolean getWfNotifUxtFileUploaded() {
        return m_client.m_settings.getWfNotifUxtFileUploaded();
    }

    @Override
    public boolean getWfSPOCSettingEnabled() {
        return m_client.m_settings.getWfSPOCSettingEnabled();
    }

    @Override
    public String getWfServerId() {
        return "";
    }

    @Override
    public int getWfServerTalkAlwaysTalk() {
        return m_client.m_settings.getWfServerTalkAlwaysTalk();
    }

    @Override
    public int getWfServerTalkOnFirstLocation() {
        return m_client.m_settings.getWfServerTalkOnFirstLocation();
    }

    @Override
    public int getWfServerTalkOnLocationChange() {
        return m_client.m_settings.getWfServerTalkOnLocationChange();
    }

    @Override
    public String getWfServerTalkPermittedCells() {
        return m_client.m_settings.getWfServerTalkPermittedCells();
    }

    @Override
    public boolean getWfServiceDetactionExtraLogs() {
        return m_client.m_settings.isWfServiceDetactionExtraLogs();
    }

    @Override
    public int getWfShowCaptiveNetworkNotif() {
        return m_client.m_settings.getWfShowCaptiveNetworkNotif();
    }

    @Override
    public int getWfShowConnectedWiFiNotif() {

        return m_client.m_settings.getWfShowConnectedWiFiNotif();
    }

    @Override
    public int getWfShowOpenNetworkNotif() {
        return m_client.m_settings.getWfShowOpenNetworkNotif();
    }

    /**
     * A separate setting from getWfShowOpenNetworkNotif, read through its own accessor and set
     * under SHOW_OPN_NETWORK_NOTIF.
     */
    @Override
    public int getWfShowOpnNetworkNotif() {
        return m_client.m_settings.getWfShowOpnNetworkNotif();
    }

    @Override
    public int getWfShowUgmNotif() {
        return m_client.m_settings.getWfShowUgmNotif();
    }

    @Override
    public boolean getWfSwitchWiFiFavoriteLocation() {
        return m_client.m_settings.getWfSwitchWiFiFavoriteLocation();
    }

    @Override
    public int getWfSwitchWiFiOffSuspendMinutesAuto() {
        return m_client.m_settings.getWfSwitchWiFiOffSuspendMinutesAuto();
    }

    @Override
    public int getWfSwitchWiFiOnSuspendMinutesAuto() {
        return m_client.m_settings.getWfSwitchWiFiOnSuspendMinutesAuto();
    }

    @Override
    public boolean getWfSwitchWiFiPluggedIn() {
        return m_client.m_settings.getWfSwitchWiFiPluggedIn();
    }

    @Override
    public int getWfSwitchWiFiSuspendMinutes() {
        return m_client.m_settings.getWfSwitchWiFiSuspendMinutes();
    }

    @Override
    public int getWfUxtCreationInterval() {
        return m_client.m_settings.getWfUxtCreationInterval();
    }

    @Override
    public String getWfUxtExternalStoragePath() {
        return m_client.m_settings.getWfUxtExternalStoragePath();
    }

    @Override
    public int getWfWifiLookupRadiusMeters() {
        return m_client.m_settings.getWfWifiLookupRadiusMeters();
    }

    @Override
    public String getWfWifiLookupRadiusMode() {
        return m_client.m_settings.getWfWifiLookupRadiusMode();
    }

    @Override
    public int getWfWifiMarkingRadiusMeters() {
        return m_client.m_settings.getWfWifiMarkingRadiusMeters();
    }

    @Override
    public int getWfWifiMaxMinutesWiFiOff() {
        return m_client.m_settings.getWfWifiMaxMinutesWiFiOff();
    }

    @Override
    public int getWfWifiMetersFromAutoOff() {
        return m_client.m_settings.getWfWifiMetersFromAutoOff();
    }

    @Override
    public int getWfWifiMinBatteryWhileCharging() {
        return m_client.m_settings.getWfWifiMinBatteryWhileCharging();
    }

    @Override
    public int getWfWifiMinBatteryWhileNotCharging() {
        return m_client.m_settings.getWfWifiMinBatteryWhileNotCharging();
    }

    @Override
    public int getWfWifiNotMovingMeters() {
        return m_client.m_settings.getWfWifiNotMovingMeters();
    }

    @Override
    public int getWfWifiNotMovingSeconds() {
        return m_client.m_settings.getWfWifiNotMovingSeconds();
    }

    @Override
    public int getWfWifiSecondsAfterExhausted() {
        return m_client.m_settings.getWfWifiSecondsAfterExhausted();
    }

    @Override
    public int getWfWifiSupportPredefined() {
        return m_client.m_settings.getWfWifiSupportPredefined();
    }

    @Override
    public int getWfWifiWorseLookupAccuracyMeters() {
        return m_client.m_settings.getWfWifiWorseLookupAccuracyMeters();
    }

    @Override
    public int getWfWifiWorseMarkAccuracyMeters() {
        return m_client.m_settings.getWfWifiWorseMarkAccuracyMeters();
    }

    /**
     * Constant false, not read from settings.
     */
    @Override
    public boolean getWifiControl() {
        return false;
    }

    /**
     * Counterpart of setQuitButtonWasPressed.
     */
    @Override
    public boolean isQuitButtonWasPressed() {
        return m_client.m_settings.isQuitButtonWasPressed();
    }

    @Override
    public boolean isReady() {
        // True when both references the unguarded getters dereference are present. It does not
        // call validateInit, so it does not tell whether setters will succeed.
        return (m_client!=null && m_client.m_settings!=null);
    }

    /**
     * Counterpart of setPlaySound.
     */
    @Override
    public boolean playSound() {
        return m_client.m_settings.getPlaySound();
    }

    /**
     * Empty body, matching addSettingChangeLstnrItf.
     */
    @Override
    public void removeSettingChangeLstnrItf(SettingChangeLstnrItf lstner) {

    }

    /**
     * Ignores its argument, stores and sends nothing, and always returns false.
     */
    @Override
    public boolean setBehaviorDataSaveMode(boolean arg) {
        return false;
    }

    @Override
    public void setClientMode(ProvisionClientMode state) {
        // clientMode() is evaluated as an argument before the write below, so the trace records
        // the old mode next to the new one.
        LOG.ds("ClientSettingsSetter - setMonitorMode = " ,  state ," from : ",clientMode());
        // Unlike the setters that go through setProperty, this writes straight into the client's
        // local settings and sends no remote request. It therefore neither checks initialisation
        // nor reports failure.
        m_client.m_settings.setClientMode(state);
    }

    @Override
    public void setConnectivityServerUrl(String newVal) {
        // Template for the setters below: write one field into m_newData, then send it under the
        // matching key. The boolean from setProperty is dropped here, so an uninitialised client
        // leaves only the stored field behind, with no signal to the caller.
        m_newData.setConnectivityServerUrl(newVal);
        setProperty(SettingsProperties.CONNECTIVITY_SERVER_URL, m_newData);
    }

    @Override
    public void setCpUseExternalStorage(boolean newVal) {
        m_newData.setCpUseExternalStorage(newVal);
        setProperty(SettingsProperties.CP_USE_EXTERNAL_STORAGE, m_newData);
    }

    @Override
    public void setCrashServerUrl(String newVal) {
        m_newData.setCrashServerUrl(newVal);
        setProperty(SettingsProperties.CRASH_SERVER_URL, m_newData);
    }

    @Override
    public void setCrossLogLevel(int newVal) {
        m_newData.setCrossLogLevel(newVal);
        // Read back through getRealTimeCrossLogLevel.
        setProperty(SettingsProperties.CROSS_LOG_LEVEL, m_newData);
    }

    @Override
    public void setCurInetNotif(String newVal) {
        // getNotifPref parses this setting as an integer and maps 0, 1 and 2 to notification
        // preferences, so it expects decimal digits here.
        m_newData.setCurInetNotif(newVal);
        setProperty(SettingsProperties.CUR_INET_NOTIF, m_newData);
    }

    @Override
    public void setDebugInfoInterval(long newVal) {
        m_newData.setDebugInfoInterval(newVal);
        setProperty(SettingsProperties.DEBUG_INFO_INTERVAL, m_newData);
    }

    @Override
    public void setDebugInfoSaveExtStorage(boolean newVal) {
        m_newData.setDebugInfoSaveExtStorage(newVal);
        setProperty(SettingsProperties.DEBUG_INFO_SAVE_EXT_STORAGE, m_newData);
    }

    @Override
    public void setDebugInfoStatus(int newVal) {
        m_newData.setDebugInfoStatus(newVal);
        setProperty(SettingsProperties.DEBUG_INFO_STATUS, m_newData);
    }

    @Override
    public void setDiagnosticDurationInMinutes(String newVal) {
        m_newData.setDiagnosticDurationInMinutes(newVal);
        setProperty(SettingsProperties.DIAGNOSTIC_DURATION_IN_MINUTES, m_newData);
    }

    @Override
    public void setDiagnosticMode(boolean newVal) {
        m_newData.setDiagnosticModeEnable(newVal);
        // Stored through setDiagnosticModeEnable; getDiagnosticMode reads isDiagnosticModeEnable.
        setProperty(SettingsProperties.DIAGNOSTIC_MODE_ENABLE, m_newData);
    }

    @Override
    public void setEnableQuitMenu(boolean newVal) {
        m_newData.setEnableQuitMenu(newVal);
        setProperty(SettingsProperties.ENABLE_QUIT_MENU, m_newData);
    }

    @Override
    public void setFcnToken(String newVal) {
        // No getter in this class reads this value; it is only sent, under CROSS_FcnToken.
        m_newData.setFcnToken(newVal);
        setProperty(SettingsProperties.CROSS_FcnToken, m_newData);
    }

    @Override
    public void setBraveRoServerUrl(String newVal) {
        m_newData.setBraveRoServerUrl(newVal);
        // Sent under the FIND_WIFI_SERVER_URL key; getBraveRoServerUrl reads the value back from
        // the client's settings.
        setProperty(SettingsProperties.FIND_WIFI_SERVER_URL, m_newData);
    }

    @Override
    public void setLastBatteryOptRequestedByApi(BatteryOptimizationStatus newVal) {
        m_newData.setLastBatteryOptRequestedByApi(newVal);
        setProperty(SettingsProperties.LAST_OPTIMIZE_BATTERY_REQUESTED_BY_API, m_newData);
    }

    @Override
    public void setLastClientModeRequestedByApi(ProvisionClientMode newVal) {
        m_newData.setLastClientModeRequestedByApi(newVal);
        // Stored and sent only; the local client mode is changed separately, by setClientMode.
        setProperty(SettingsProperties.LAST_CLIENT_MODE_REQUESTED_BY_API, m_newData);
    }

    @Override
    public void setMaxProfiles(int newVal) {
        m_newData.setMaxProfiles(newVal);
        setProperty(SettingsProperties.MAX_PROFILES, m_newData);
    }

    @Override
    public void setMinLogLevel(int newVal) {
        // Writes the data object's log-level field; getMinLogLevel reads the matching getLogLevel.
        m_newData.setLogLevel(newVal);
        setProperty(SettingsProperties.LOG_LEVEL, m_newData);
    }

    @Override
    public void setMinRssiForConnecting(int newVal) {
        m_newData.setMinRssiForConnecting(newVal);
        setProperty(SettingsProperties.CROSS_MinRssiForConnecting, m_newData);
    }

    @Override
    public void setMinRssiToRemainConnected(int newVal) {
        m_newData.setMinRssiToRemainConnected(newVal);
        setProperty(SettingsProperties.CROSS_MinRssiToRemainConnected, m_newData);
    }

    @Override
    public boolean setPlaySound(boolean newVal) {
        m_newData.setPlaySound(newVal);
        setProperty(SettingsProperties.PLAY_SOUND, m_newData);
        // Always true; the setProperty outcome is not consulted.
        return true;
    }

    @Override
    public void setQuitButtonWasPressed(boolean newVal) {
        m_newData.setQuitButtonWasPressed(newVal);
        setProperty(SettingsProperties.QUIT_BUTTON_WAS_PRESSED, m_newData);
    }

    @Override
    public void setSendBehaviorFtp(boolean newVal) {
        m_newData.setSendBehaviorFtp(newVal);
        setProperty(SettingsProperties.SEND_BEHAVIOR_FTP, m_newData);
    }

    @Override
    public boolean setSendCrossInternalLogs(boolean newVal) {
        m_newData.setSendCrossInternalLogs(newVal);
        // One of three boolean setters that pass the setProperty outcome through, so false here
        // means validateInit or client validation threw.
        return setProperty(SettingsProperties.SEND_CROSS_INTERNAL_LOGS, m_newData);
    }

    @Override
    public void setShowCredentialsDialog(boolean newVal) {
        // Stored through setshowCredentialsDialog and read back through getShowCredentialsDialog.
        m_newData.setshowCredentialsDialog(newVal);
        setProperty(SettingsProperties.SHOW_CREDENTIAL_DIALOG, m_newData);
    }

    @Override
    public void setSocialServerUrl(String newVal) {
        m_newData.setSocialServerUrl(newVal);
        setProperty(SettingsProperties.SOCIAL_SERVER_URL, m_newData);
    }

    @Override
    public void setToastsLevel(WeFiToastLevel newVal) {
        m_newData.setToastsLevel(newVal);
        // Sent under the ENABLE_TOAST key.
        setProperty(SettingsProperties.ENABLE_TOAST, m_newData);
    }

    @Override
    public boolean setTrafficMeasureTimeoutScreenOff(int newVal) {
        m_newData.setTrafficMeasureTimeoutScreenOff(newVal);
        setProperty(SettingsProperties.TRAFFIC_MEASURE_TIMEOUT_SCREEN_OFF, m_newData);
        // Returns true whatever setProperty reports, as do most boolean setters in this class.
        return true;
    }

    @Override
    public boolean setTrafficMeasureTimeoutScreenOn(int newVal) {
        m_newData.setTrafficMeasureTimeoutScreenOn(newVal);
        setProperty(SettingsProperties.TRAFFIC_MEASURE_TIMEOUT_SCREEN_ON, m_newData);
        return true;
    }

    @Override
    public void setUseZipedFileLogger(boolean newVal) {
        m_newData.setUseZipedFileLogger(newVal);
        setProperty(SettingsProperties.USE_ZIPPED_FILE_LOGGER, m_newData);
    }

    @Override
    public void setWatchDogAlarmEnable(boolean newVal) {
        m_newData.setWatchdogAlarmEnable(newVal);
        setProperty(SettingsProperties.WATCHDOG_ALARM_ENABLED, m_newData);
    }

    @Override
    public void setWatchDogEnable(boolean newVal) {
        m_newData.setWatchdogEnable(newVal);
        setProperty(SettingsProperties.WATCHDOG_ENABLED, m_newData);
    }

    @Override
    public boolean setWeFiOnStartup(boolean newVal) {
        m_newData.setWeFiOnStartup(newVal);
        // Counterpart of getWeFiOnStartup; the result is fixed at true.
        setProperty(SettingsProperties.WEFI_ON_STARTUP, m_newData);
        return true;
    }

    @Override
    public void setWelcomeMessageSsids(String newVal) {
        m_newData.setWelcomeMessageSsids(newVal);
        setProperty(SettingsProperties.WELCOME_MESSAGE_SSIDS, m_newData);
    }

    @Override
    public void setWfApSelectCarrierCustomization(int newVal) {
        m_newData.setWfApSelectCarrierCustomization(newVal);
        setProperty(SettingsProperties.CROSS_WfApSelectCarrierCustomization, m_newData);
    }

    @Override
    public void setWfApSelectCarrierProhibitedSsids(String newVal) {
        m_newData.setWfApSelectCarrierProhibitedSsids(newVal);
        setProperty(SettingsProperties.CROSS_WfApSelectCarrierProhibitedSsids, m_newData);
    }

    @Override
    public boolean setWfApproveOpenNetworksEnabled(boolean newVal) {
        // Traced to both the flow log and the class log before anything is stored, so the attempt
        // is recorded even if the request then cannot be sent.
        FlowLogger.i("ClientSettingChanger::setWfApproveOpenNetworksEnabled - newVal=",newVal);
        LOG.ds("setWfApproveOpenNetworksEnabled - newVal=" , newVal);
        // The data object's setter is setApproveOpenNetwrorks; the key sent is
        // CROSS_WfApproveOpenNetworksEnabled.
        m_newData.setApproveOpenNetwrorks(newVal);
        setProperty(SettingsProperties.CROSS_WfApproveOpenNetworksEnabled, m_newData);
        return true;
    }

    /**
     * newVal is ignored: nothing is stored in m_newData and no request is sent. Instead an error
     * report is raised, with an exception built only to carry the message and never thrown, and
     * the caller still receives true.
     */
    @Override
    public boolean setWfAutomaticWiFiOnEnabled(boolean newVal) {
        // can't change automatic WiFiOn
        ErrorReportsMngr.errorReport(new Exception("NOT ALLOWED TO CHANGE BATTERY OPTIMIZATION FROM CLIENT"));
        return true;
    }

    @Override
    public void setWfBandwidthRssi(int newVal) {
        m_newData.setWfBandwidthRssi(newVal);
        // Sent under the CROSS_WfBandwidthRssi key; the result is not reported back to the caller.
        setProperty(SettingsProperties.CROSS_WfBandwidthRssi, m_newData);
    }

    @Override
    public boolean setWfBehaviorFileAlmostFullPercent(int newVal) {
        m_newData.setWfBehaviorFileAlmostFullPercent(newVal);
        setProperty(SettingsProperties.CROSS_WfBehaviorFileAlmostFullPercent, m_newData);
        // Returns true whatever setProperty reports.
        return true;
    }

    @Override
    public boolean setWfBehaviorFileMaxItems(int newVal) {
        m_newData.setWfBehaviorFileMaxItems(newVal);
        setProperty(SettingsProperties.CROSS_WfBehaviorFileMaxItems, m_newData);
        return true;
    }

    @Override
    public boolean setWfBehaviorMaxSeesionMinutes(int newVal) {
        m_newData.setWfBehaviorMaxSeesionMinutes(newVal);
        setProperty(SettingsProperties.CROSS_WfBehaviorMaxSeesionMinutes, m_newData);
        return true;
    }


    @Override
    public void setWfCarrierCustomization(int newVal) {
        m_newData.setWfCarrierCustomization(newVal);
        // Each of the four carrier-customization values here goes out in its own request. Setting
        // min and max cell ids means two requests, and the second carries both values because
        // m_newData keeps the first. The min and max are not compared in this class.
        setProperty(SettingsProperties.CROSS_WfCarrierCustomization, m_newData);
    }

    @Override
    public void setWfCarrierCustomizationCellIdMax(int newVal) {
        m_newData.setWfCarrierCustomizationCellIdMax(newVal);
        setProperty(SettingsProperties.CROSS_WfCarrierCustomizationCellIdMax, m_newData);
    }

    @Override
    public void setWfCarrierCustomizationCellIdMin(int newVal) {
        m_newData.setWfCarrierCustomizationCellIdMin(newVal);
        setProperty(SettingsProperties.CROSS_WfCarrierCustomizationCellIdMin, m_newData);
    }

    @Override
    public void setWfCarrierCustomizationPlmn(int newVal) {
        m_newData.setWfCarrierCustomizationPlmn(newVal);
        setProperty(SettingsProperties.CROSS_WfCarrierCustomizationPlmn, m_newData);
    }

    @Override
    public boolean setWfClearNotificationInterval(int newVal) {
        m_newData.setWfClearNotificationInterval(newVal);
        // Passes the setProperty outcome through, like setSendCrossInternalLogs.
        return setProperty(SettingsProperties.CLEAR_NOTIFICATION_INTERVAL, m_newData);

    }

    @Override
    public void setWfForceTalkMinTimeSecs(int newVal) {
        m_newData.setWfForceTalkMinTimeSecs(newVal);
        // Sent under CROSS_WfForceTalkMinTimeSecs; read back through getWfForceTalkMinTimeSecs.
        setProperty(SettingsProperties.CROSS_WfForceTalkMinTimeSecs, m_newData);
    }

    @Override
    public void setWfNotifBehaviorRequestSent(boolean newVal) {
        m_newData.setWfNotifBehaviorRequestSent(newVal);
        setProperty(SettingsProperties.CROSS_WfNotifBehaviorRequestSent, m_newData);
    }

    @Override
    public void setWfNotifUxtFileUploaded(boolean newVal) {
        m_newData.setWfNotifUxtFileUploaded(newVal);
        setProperty(SettingsProperties.CROSS_WfNotifUxtFileUploaded, m_newData);
    }

    @Override
    public void setWfSPOCSettingEnabled(boolean newVal) {
        m_newData.setWfSPOCSettingEnabled(newVal);
        setProperty(SettingsProperties.CROSS_WfSPOCSettingEnabled, m_newData);
    }

    @Override
    public boolean setWfServerTalkAlwaysTalk(int newVal) {
        m_newData.setWfServerTalkAlwaysTalk(newVal);
        // Each server-talk setter sends at once, so changing three of them triggers three
        // requests. Each request carries every field set so far.
        setProperty(SettingsProperties.CROSS_WfServerTalkAlwaysTalk, m_newData);
        return true;
    }

    @Override
    public boolean setWfServerTalkOnFirstLocation(int newVal) {
        m_newData.setWfServerTalkOnFirstLocation(newVal);
        setProperty(SettingsProperties.CROSS_WfServerTalkOnFirstLocation, m_newData);

        return true;
    }

    @Override
    public boolean setWfServerTalkOnLocationChange(int newVal) {
        m_newData.setWfServerTalkOnLocationChange(newVal);
        setProperty(SettingsProperties.CROSS_WfServerTalkOnLocationChange, m_newData);

        return true;
    }

    @Override
    public void setWfServerTalkPermittedCells(String newVal) {
        m_newData.setWfServerTalkPermittedCells(newVal);
        setProperty(SettingsProperties.CROSS_WfServerTalkPermittedCells, m_newData);
    }

    @Override
    public boolean setWfServiceDetactionExtraLogs(boolean newVal) {
        m_newData.setWfServiceDetactionExtraLogs(newVal);
        setProperty(SettingsProperties.CROSS_WfServiceDetactionExtraLogs, m_newData);

        return true;
    }

    @Override
    public boolean setWfShowCaptiveNetworkNotif(int newVal) {
        // The notification setters take an int level rather than a boolean, and pass it on
        // unchanged; each returns true regardless of the send outcome.
        m_newData.setWfShowCaptiveNetworkNotif(newVal);
        setProperty(SettingsProperties.SHOW_CAPTIVE_NETWORK_NOTIF, m_newData);

        return true;
    }

    @Override
    public boolean setWfShowConnectedWiFiNotif(int newVal) {
        m_newData.setWfShowConnectedWiFiNotif(newVal);
        setProperty(SettingsProperties.SHOW_CONNECTED_WIFI_NOTIF, m_newData);

        return true;
    }

    @Override
    public boolean setWfShowOpenNetworkNotif(int newVal) {
        m_newData.setWfShowOpenNetworkNotif(newVal);
        setProperty(SettingsProperties.SHOW_OPEN_NETWORK_NOTIF, m_newData);

        return true;
    }

    @Override
    public boolean setWfShowOpnNetworkNotif(int newVal) {
        m_newData.setWfShowOpnNetworkNotif(newVal);
        setProperty(SettingsProperties.SHOW_OPN_NETWORK_NOTIF, m_newData);

        return true;
    }

    @Override
    public boolean setWfShowUgmNotif(int newVal) {
        m_newData.setWfShowUgmNotif(newVal);
        setProperty(SettingsProperties.SHOW_UGM_NOTIF, m_newData);

        return true;
    }

    @Override
    public boolean setWfSwitchWiFiFavoriteLocation(boolean newVal) {
        m_newData.setWfSwitchWiFiFavoriteLocation(newVal);
        // Returns true whatever the send outcome, like the other WiFi-switch setters that follow.
        setProperty(SettingsProperties.CROSS_WfSwitchWiFiFavoriteLocation, m_newData);
        return true;
    }

    @Override
    public boolean setWfSwitchWiFiOffSuspendMinutesAuto(int newVal) {
        m_newData.setWfSwitchWiFiOffSuspendMinutesAuto(newVal);
        setProperty(SettingsProperties.CROSS_WfSwitchWiFiOffSuspendMinutesAuto, m_newData);
        return true;
    }

    @Override
    public boolean setWfSwitchWiFiOnSuspendMinutesAuto(int newVal) {
        m_newData.setWfSwitchWiFiOnSuspendMinutesAuto(newVal);
        setProperty(SettingsProperties.CROSS_WfSwitchWiFiOnSuspendMinutesAuto, m_newData);
        return true;
    }

    @Override
    public boolean setWfSwitchWiFiPluggedIn(boolean newVal) {
        m_newData.setWfSwitchWiFiPluggedIn(newVal);
        setProperty(SettingsProperties.CROSS_WfSwitchWiFiPluggedIn, m_newData);
        return true;
    }


    @Override
    public boolean setWfSwitchWiFiSuspendMinutes(int newVal) {
        m_newData.setWfSwitchWiFiSuspendMinutes(newVal);
        setProperty(SettingsProperties.CROSS_WfSwitchWiFiSuspendMinutes, m_newData);
        return true;
    }

    @Override
    public boolean setWfTurnWiFiOnStartup(TurnWiFiOnPref pref) {
        // Stored through setTurnWifiOn and sent under TURN_WIFI_ON_STARTUP; getTurnWiFiOnStartup
        // reads getTurnWifiOn.
        m_newData.setTurnWifiOn(pref);
        setProperty(SettingsProperties.TURN_WIFI_ON_STARTUP, m_newData);
        return true;
    }


    @Override
    public boolean setWfUxtCreationInterval(int newVal) {
        m_newData.setWfUxtCreationInterval(newVal);
        // The third boolean setter that passes the setProperty outcome through; false means
        // initialisation or client validation failed.
        return setProperty(SettingsProperties.UXT_CREATION_INTERVAL, m_newData);

    }

    @Override
    public void setWfUxtExternalStoragePath(String newVal) {
        m_newData.setWfUxtExternalStoragePath(newVal);
        // Paired with getWfUxtExternalStoragePath, which reads the client's own settings rather
        // than this object.
        setProperty(SettingsProperties.CROSS_WfUxtExternalStoragePath, m_newData);
    }

    @Override
    public void setWfWifiLookupRadiusMeters(int newVal) {
        m_newData.setWfWifiLookupRadiusMeters(newVal);
        // Radius metres and radius mode use separate keys. Setting 50 metres and then a new mode
        // sends two requests, and the second still carries 50 because m_newData keeps it.
        setProperty(SettingsProperties.CROSS_WfWifiLookupRadiusMeters, m_newData);
    }

    @Override
    public void setWfWifiLookupRadiusMode(String newVal) {
        m_newData.setWfWifiLookupRadiusMode(newVal);
        setProperty(SettingsProperties.CROSS_WfWifiLookupRadiusMode, m_newData);
    }

    @Override
    public void setWfWifiMarkingRadiusMeters(int newVal) {
        m_newData.setWfWifiMarkingRadiusMeters(newVal);
        setProperty(SettingsProperties.CROSS_WfWifiMarkingRadiusMeters, m_newData);
    }

    @Override
    public void setWfWifiMaxMinutesWiFiOff(int newVal) {
        m_newData.setWfWifiMaxMinutesWiFiOff(newVal);
        setProperty(SettingsProperties.CROSS_WfWifiMaxMinutesWiFiOff, m_newData);
    }

    @Override
    public boolean setWfWifiMetersFromAutoOff(int newVal) {
        m_newData.setWfWifiMetersFromAutoOff(newVal);
        // Returns true regardless of the send outcome, as do the other WiFi threshold setters
        // below.
        setProperty(SettingsProperties.CROSS_WfWifiMetersFromAutoOff, m_newData);
        return true;
    }

    @Override
    public boolean setWfWifiMinBatteryWhileCharging(int newVal) {
        m_newData.setWfWifiMinBatteryWhileCharging(newVal);
        setProperty(SettingsProperties.CROSS_WfWifiMinBatteryWhileCharging, m_newData);
        return true;
    }

    @Override
    public boolean setWfWifiMinBatteryWhileNotCharging(int newVal) {
        m_newData.setWfWifiMinBatteryWhileNotCharging(newVal);
        setProperty(SettingsProperties.CROSS_WfWifiMinBatteryWhileNotCharging, m_newData);
        return true;
    }

    @Override
    public boolean setWfWifiNotMovingMeters(int newVal) {
        m_newData.setWfWifiNotMovingMeters(newVal);
        setProperty(SettingsProperties.CROSS_WfWifiNotMovingMeters, m_newData);
        return true;
    }

    @Override
    public boolean setWfWifiNotMovingSeconds(int newVal) {
        m_newData.setWfWifiNotMovingSeconds(newVal);
        setProperty(SettingsProperties.CROSS_WfWifiNotMovingSeconds, m_newData);
        return true;
    }

    @Override
    public boolean setWfWifiSecondsAfterExhausted(int newVal) {
        m_newData.setWfWifiSecondsAfterExhausted(newVal);
        setProperty(SettingsProperties.CROSS_WfWifiSecondsAfterExhausted, m_newData);
        return true;
    }

    @Override
    public void setWfWifiSupportPredefined(int newVal) {
        m_newData.setWfWifiSupportPredefined(newVal);
        // Sent under CROSS_WfWifiSupportPredefined; the int is passed through with no range check
        // here.
        setProperty(SettingsProperties.CROSS_WfWifiSupportPredefined, m_newData);
    }

    @Override
    public void setWfWifiWorseLookupAccuracyMeters(int newVal) {
        m_newData.setWfWifiWorseLookupAccuracyMeters(newVal);
        // Lookup and mark accuracy limits are separate keys and go out in separate requests.
        setProperty(SettingsProperties.CROSS_WfWifiWorseLookupAccuracyMeters, m_newData);
    }

    @Override
    public void setWfWifiWorseMarkAccuracyMeters(int newVal) {
        m_newData.setWfWifiWorseMarkAccuracyMeters(newVal);
        setProperty(SettingsProperties.CROSS_WfWifiWorseMarkAccuracyMeters, m_newData);
    }

    @Override
    public void setWifiControl(boolean newVal) {
        // Stored through setAllowWifiControl and sent under CROSS_WfAllowWifiControl.
        m_newData.setAllowWifiControl(newVal);
        setProperty(SettingsProperties.CROSS_WfAllowWifiControl, m_newData);
    }

    @Override
    public void setshowWakeupWifiDisabledNotif(boolean newVal) {
        // The lower-case 's' in the method name matches the interface method it overrides; sent
        // under SHOW_WAKEUP_WIFI_DISABLED_NOTIF.
        m_newData.setShowWakeupWifiDisabledNotif(newVal);
        setProperty(SettingsProperties.SHOW_WAKEUP_WIFI_DISABLED_NOTIF, m_newData);
    }
}
