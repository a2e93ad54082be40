/*
 * Declares the settings contract of the service: typed getters for startup and Wi-Fi control
 * flags, notifications, logging and diagnostics, signal and location thresholds, battery limits,
 * server URLs and carrier customization, plus setters for most of them. Values travel as ints,
 * longs, booleans, Strings or the package's Parcelable enums such as ProvisionClientMode and
 * TurnWiFiOnPref. Besides the per-field setters, setProperty offers one generic entry keyed by
 * SettingsProperties with a WeFiSettingsData payload. Objects of type SettingChangeLstnrItf can be
 * added and removed, and isReady reports readiness. The interface fixes no order of calls, so any
 * such rule belongs to the implementation.
 */
package com.bratenor.sdk.common;

/**
 * Interface for setters to setting changing between different components, and getters from the WeFi Service.
 * 
 */
public interface IWefiSettingChanger {

	public boolean getWeFiOnStartup();

	public boolean getWifiControl();

	public boolean getShowCredentialsDialog();

	public boolean getEnableQuitMenu();

	public NotificationPref getNotifPref();

	public String getCurInetNotif();

	public TurnWiFiOnPref getTurnWiFiOnStartup();

	/**
	 * Paired with setLastClientModeRequestedByApi. It is one of three separate ProvisionClientMode
	 * accessors, alongside clientMode() and getServerProvisionClientMode(), and the interface does
	 * not tie the three together.
	 */
	public ProvisionClientMode getLastClientModeRequestedByApi();

	public BatteryOptimizationStatus getLastBatteryOptRequestedByApi();

	public WeFiToastLevel getToastsLevel();

	public boolean getDiagnosticMode();

	public boolean getUseZipedFileLogger();

	/**
	 * Log levels are plain ints, so the interface defines no valid range or ordering for them.
	 */
	public int getMinLogLevel();

	/**
	 * Its setter is setCrossLogLevel, whose parameter is named realTimeLogLevel, rather than a
	 * same-named setter.
	 */
	public int getRealTimeCrossLogLevel();

	public boolean getCpUseExternalStorage();

	/**
	 * The screen-on and screen-off timeouts are separate values, and their setters return boolean.
	 */
	public int getTrafficMeasureTimeoutScreenOn();

	public int getTrafficMeasureTimeoutScreenOff();

	public boolean getDebugInfoSaveExtStorage();

	/**
	 * Two separate RSSI thresholds exist, one for starting a connection and one for staying
	 * connected. Nothing here requires one to be related to the other.
	 */
	public int getMinRssiForConnecting();

	public int getMinRssiToRemainConnected();

	public int getMaxProfiles();

	/**
	 * A long is used here, while most other durations in this interface are ints.
	 */
	public long getRemoveFromBlacklistSeconds();

	public int getWfShowOpnNetworkNotif();

	public boolean getWfSwitchWiFiPluggedIn();

	public int getWfSwitchWiFiSuspendMinutes();

	public int getWfShowOpenNetworkNotif();

	public int getWfShowCaptiveNetworkNotif();

	public int getWfShowConnectedWiFiNotif();

	public int getWfShowUgmNotif();

	public int getWfClearNotificationInterval();

	public int getWfUxtCreationInterval();

	/**
	 * This is the only setting in the getter block with a setter declared right beside it.
	 */
	public String getWfUxtExternalStoragePath();

	public void setWfUxtExternalStoragePath(String wfUxtExternalStoragePath);

	public boolean getWfSwitchWiFiFavoriteLocation();

	public int getWfSwitchWiFiOffSuspendMinutesAuto();

	public int getWfSwitchWiFiOnSuspendMinutesAuto();

	public int getWfServerTalkAlwaysTalk();

	public int getWfServerTalkOnFirstLocation();

	public int getWfServerTalkOnLocationChange();

	/**
	 * Permitted cells come as one String, with its setter further down. The interface does not
	 * define the format of the String.
	 */
	public String getWfServerTalkPermittedCells();

	public int getWfBehaviorFileAlmostFullPercent();

	public int getWfBehaviorMaxSeesionMinutes();

	public int getWfBehaviorFileMaxItems();

	public boolean getWfAutomaticWiFiOnEnabled();

	public boolean getWfCarrierAutomaticWiFiOnEnabled();

	/**
	 * Has no get prefix, unlike the other getters, and pairs with setClientMode below.
	 */
	public ProvisionClientMode clientMode();

	public void setClientMode(ProvisionClientMode clientMode);

	public ProvisionClientMode getServerProvisionClientMode();

	/** Return true if G/Q button was pressed */
	public boolean isQuitButtonWasPressed();

	/** Set the G/Q button status */
	public void setQuitButtonWasPressed(boolean pressed);

	/** Return signal strength level to use for connection */
	public int getWfBandwidthRssi();

	/** Return true if the UGM dialog should be shown for user profiles */
	public boolean getShowUGMDialogForUserProfiles();

	/** Return true if a sound should be played */
	public boolean playSound();

	/**
	 * Listener registration pair. The interface declares no method that fires the listeners, so
	 * when they are notified depends on the implementation.
	 */
	public void addSettingChangeLstnrItf(SettingChangeLstnrItf settingChangeLstnrItf);

	public void removeSettingChangeLstnrItf(SettingChangeLstnrItf settingChangeLstnrItf);

	/**
	 * Return true if Wake up Notification of Wifi disabled should be shown
	 */
	public boolean getShowWakeupWifiDisabledNotif();

	/**
	 * Sets if Wake up Notification of Wifi disabled should be shown
	 */
	public void setshowWakeupWifiDisabledNotif(boolean set);

	/** Return true if watchdog should be enabled */
	public boolean getWatchDogEnabled();

	/** Sets if watchdog is enabled */
	public void setWatchDogEnable(boolean set);

	/** Return true if watchdog alarm should be enabled */
	public boolean getWatchDogAlarmEnabled();

	/** Sets if watchdog alarm is enabled */
	public void setWatchDogAlarmEnable(boolean set);

	/**
	 * getWfApSelectCarrierCustomization is a separate setting from getWfCarrierCustomization
	 * further down, and each has its own setter.
	 */
	public int getWfApSelectCarrierCustomization();

	public void setWfApSelectCarrierCustomization(int carrierCustomization);

	public int getWfWifiSupportPredefined();

	public void setWfWifiSupportPredefined(int wfWifiSupportPredefined);

	/**
	 * The setter's parameter is named in milliseconds, and the value is a long.
	 */
	public long getDebugInfoInterval();

	public void setDebugInfoInterval(long debugInfoIntervalMilis);

	/**
	 * A duration named in minutes is carried as a String, so callers must parse it themselves.
	 */
	public String getDiagnosticDurationInMinutes();

	public void setDiagnosticDurationInMinutes(String durationInMinutes);

	public int getDebugInfoStatus();

	public void setDebugInfoStatus(int debugInfoStatus);

	public String getWelcomeMessageSsids();

	public void setWelcomeMessageSsids(String ssids);

	public int getWfWifiWorseLookupAccuracyMeters();

	public void setWfWifiWorseLookupAccuracyMeters(int wfWifiWorseLookupAccuracyMeters);

	public int getWfWifiWorseMarkAccuracyMeters();

	public void setWfWifiWorseMarkAccuracyMeters(int wfWifiWorseMarkAccuracyMeters);

	public String getWfServerId();

	public long getWfConfidentialCnc();

	public String getWfGroupIds();

	public boolean getSendCrossInternalLogs();

	/**
	 * This setter returns boolean, while the next setter, setSendBehaviorFtp, returns void. The
	 * interface gives no meaning to the boolean.
	 */
	public boolean setSendCrossInternalLogs(boolean sendCrossInternalLogs);

	public void setSendBehaviorFtp(boolean sendBehaviorFtp);

	public boolean getSendBehaviorFtp();

	public void setFcnToken(String fcnToken);

	/**
	 * The connectivity, social, BraveRo and crash server URLs are all plain Strings, each with its
	 * own getter and setter.
	 */
	public void setConnectivityServerUrl(String connectivityServerUrl);

	public String getConnectivityServerUrl();

	public void setSocialServerUrl(String socialServerUrl);

	public String getSocialServerUrl();

	public void setBraveRoServerUrl(String braveRoServerUrl);

	public String getBraveRoServerUrl();

	public String getCrashServerUrl();

	public void setCrashServerUrl(String serverUrl);

	public int getWfWifiNotMovingMeters();

	public int getWfWifiNotMovingSeconds();

	public int getWfWifiMinBatteryWhileCharging();

	public int getWfWifiMinBatteryWhileNotCharging();

	public boolean getWfApproveOpenNetworksEnabled();

	public int getWfWifiSecondsAfterExhausted();

	/**
	 * Version, domain and installation tag have getters only, so callers of this interface cannot
	 * change them.
	 */
	public String getCrossVersion();

	public String getWefiVersion();

	public String getDomainId();

	public String getInstallationTag();

	public boolean getWfNotifBehaviorRequestSent();

	public void setWfNotifBehaviorRequestSent(boolean wfNotifBehaviorRequestSent);

	public int getWfWifiMetersFromAutoOff();

	public String getWfApSelectCarrierProhibitedSsids();

	public void setWfApSelectCarrierProhibitedSsids(String prohibitedSsids);

	/**
	 * Generic write path keyed by SettingsProperties. It can be used beside the typed setters for
	 * the same data.
	 */
	public boolean setProperty(SettingsProperties property, WeFiSettingsData data);

	public boolean getWfServiceDetactionExtraLogs();

	public boolean setWfServiceDetactionExtraLogs(boolean wfServiceDetactionExtraLogs);

	/**
	 * From here down to setPlaySound, the setters return boolean. What that result signals is up
	 * to the implementation.
	 */
	public boolean setWeFiOnStartup(boolean wefionstartup);

	public boolean setWfAutomaticWiFiOnEnabled(boolean wfAutomaticWiFiOnEnabled);

	public boolean setWfSwitchWiFiOnSuspendMinutesAuto(int wfSwitchWiFiOnSuspendMinutesAuto);

	public boolean setWfSwitchWiFiOffSuspendMinutesAuto(int wfSwitchWiFiOffSuspendMinutesAuto);

	public boolean setWfSwitchWiFiFavoriteLocation(boolean wfSwitchWiFiFavoriteLocation);

	public boolean setWfSwitchWiFiSuspendMinutes(int wfSwitchWiFiSuspendMinutes);

	public boolean setWfSwitchWiFiPluggedIn(boolean wfSwitchWiFiPluggedIn);

	public boolean setWfServerTalkOnLocationChange(int wfServerTalkOnLocationChange);

	public boolean setWfServerTalkOnFirstLocation(int wfServerTalkOnFirstLocation);

	public boolean setWfServerTalkAlwaysTalk(int wfServerTalkAlwaysTalk);

	public boolean setWfWifiMetersFromAutoOff(int wfWifiMetersFromAutoOff);

	public boolean setWfWifiSecondsAfterExhausted(int wfWifiSecondsAfterExhausted);

	public boolean setWfShowOpnNetworkNotif(int wfShowOpnNetworkNotif);

	public boolean setWfShowOpenNetworkNotif(int wfShowOpenNetworkNotif);

	public boolean setWfShowCaptiveNetworkNotif(int wfShowCaptiveNetworkNotif);

	public boolean setWfShowConnectedWiFiNotif(int wfShowConnectedWiFiNotif);

	public boolean setWfShowUgmNotif(int showUgmNotif);

	public boolean setTrafficMeasureTimeoutScreenOff(int timeout);

	public boolean setTrafficMeasureTimeoutScreenOn(int timeout);

	public boolean setWfWifiNotMovingMeters(int notMovingMeters);

	public boolean setWfWifiNotMovingSeconds(int wfWifiNotMovingSeconds);

	public boolean setWfWifiMinBatteryWhileNotCharging(int wfWifiMinBatteryWhileNotCharging);

	public boolean setWfWifiMinBatteryWhileCharging(int wfWifiMinBatteryWhileCharging);

	public boolean setWfUxtCreationInterval(int wfUxtCreationInterval);

	public boolean setWfApproveOpenNetworksEnabled(boolean wfApproveOpenNetworksEnabled);

	public boolean setWfBehaviorMaxSeesionMinutes(int wfBehaviorMaxSeesionMinutes);

	public boolean setWfBehaviorFileMaxItems(int items);

	public boolean setWfClearNotificationInterval(int interval);

	public boolean setWfBehaviorFileAlmostFullPercent(int wfBehaviorFileAlmostFullPercent);

	public boolean setPlaySound(boolean playSound);

	public boolean getWfSPOCSettingEnabled();

	public void setWfSPOCSettingEnabled(boolean check);

	public boolean getBehaviorDataSaveMode();

	public boolean setBehaviorDataSaveMode(boolean behaviorDataSaveMode);

	/**
	 * From here to setDiagnosticMode, the setters return void, except setWfTurnWiFiOnStartup,
	 * which returns boolean.
	 */
	public void setCurInetNotif(String curInetNotif);

	public void setUseZipedFileLogger(boolean useZipedFileLogger);

	public void setMinLogLevel(int minLogLevel);

	public void setCrossLogLevel(int realTimeLogLevel);

	public void setCpUseExternalStorage(boolean cpUseExternalStorage);

	public int getWfWifiLookupRadiusMeters();

	public void setWfWifiLookupRadiusMeters(int wfWifiLookupRadiusMeters);

	public String getWfWifiLookupRadiusMode();

	public void setWfWifiLookupRadiusMode(String wfWifiLookupRadiusMode);

	public int getWfWifiMarkingRadiusMeters();

	public void setWfWifiMarkingRadiusMeters(int wfWifiMarkingRadiusMeters);

	public void setWifiControl(boolean wifiControl);

	public void setEnableQuitMenu(boolean enableQuitMenu);

	public void setShowCredentialsDialog(boolean showCredentialsDialog);

	public void setMinRssiForConnecting(int minRssiForConnecting);

	public void setMinRssiToRemainConnected(int minRssiToRemainConnected);

	public void setMaxProfiles(int maxProfiles);

	public void setDebugInfoSaveExtStorage(boolean debugInfoSaveExtStorage);

	public void setLastClientModeRequestedByApi(ProvisionClientMode lastClientModeRequestedByApi);

	public void setLastBatteryOptRequestedByApi(BatteryOptimizationStatus lastBatteryOptRequestedByApi);

	public void setWfBandwidthRssi(int wfBandwidthRssi);

	/**
	 * Pairs with getTurnWiFiOnStartup even though the two names differ.
	 */
	public boolean setWfTurnWiFiOnStartup(TurnWiFiOnPref turnWifiOn);

	public void setToastsLevel(WeFiToastLevel toastsLevel);

	public void setDiagnosticMode(boolean diagnosticMode);

	/**
	 * The interface sets no rule on calling other members before this returns true.
	 */
	public boolean isReady();

	public int getWfForceTalkMinTimeSecs();

	public void setWfForceTalkMinTimeSecs(int wfForceTalkMinTimeSecs);

	public void setWfServerTalkPermittedCells(String wfServerTalkPermittedCells);

	public boolean getWfNotifUxtFileUploaded();

	/**
	 * Pairs with getWfNotifUxtFileUploaded.
	 */
	public void setWfNotifUxtFileUploaded(boolean wfNotifBehaviorRequestSent);

	public int getWfWifiMaxMinutesWiFiOff();

	public void setWfWifiMaxMinutesWiFiOff(int minutes);

	public int getWfCarrierCustomizationPlmn();

	public void setWfCarrierCustomizationPlmn(int wfApSelectCarrierCustomizationPlmn);

	/**
	 * By name this and the following pair bound a cell-id range. No min ≤ max rule is expressed at
	 * this level.
	 */
	public int getWfCarrierCustomizationCellIdMin();

	public void setWfCarrierCustomizationCellIdMin(int wfApSelectCarrierCustomizationCellId);

	public int getWfCarrierCustomizationCellIdMax();

	public void setWfCarrierCustomizationCellIdMax(int wfApSelectCarrierCustomizationCellId);

	public int getWfCarrierCustomization();

	public void setWfCarrierCustomization(int hcCustomizationProfile);
}
