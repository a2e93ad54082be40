/*
 * Stores engine settings through one write path and serves reads straight from EnginePrefs. Each
 * setter first puts the new value into the shared m_newData object on the caller's thread, then
 * calls the private setProperty, which queues a task on the ENGINE_CORE pool and returns true at
 * once. When the task runs, it copies the one field named by the SettingsProperties value from
 * m_newData into EnginePrefs. For the two API-request properties it may then trigger a follow-up
 * action, and it passes the property and m_newData to every registered listener. Getters skip
 * m_newData, so a setter's value reaches them only after its queued task has run.
 */
package com.bratenor.engine.logic;

import com.bratenor.infra.EnginePrefsItf;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.sdk.common.BatteryOptimizationStatus;
import com.bratenor.sdk.common.IWefiSettingChanger;
import com.bratenor.sdk.common.NotificationPref;
import com.bratenor.sdk.common.ProvisionClientMode;
import com.bratenor.sdk.common.SettingChangeLstnrItf;
import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.TurnWiFiOnPref;
import com.bratenor.sdk.common.WeFiSettingsData;
import com.bratenor.sdk.common.WeFiToastLevel;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements the SDK setting-changer interface. Some members skip EnginePrefs and return fixed
 * values or drop their input: getBehaviorDataSaveMode, setBehaviorDataSaveMode, getWifiControl,
 * isReady, setFcnToken and setWifiControl. clientMode asks SingleWeFiApp instead.
 */
public class SettingChanger implements IWefiSettingChanger 
{
	////////////
	// datamembers
	////////////

	// our log

	private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.Engine);

	/**
	 * Staging object that setters write into before they queue a write. A queued task reads
	 * whichever object this field references when it runs. The public setProperty(properties,
	 * newData) replaces the field outright, so after that call later setters write into the
	 * caller's object and listeners receive that same object.
	 */
	private WeFiSettingsData m_newData = new WeFiSettingsData();

	/**
	 * Listeners are notified after every queued write, in registration order. Adding does not
	 * check for duplicates, so an instance added twice is notified twice, while removal matches by
	 * class.
	 */
	private ArrayList<SettingChangeLstnrItf> m_settingLstnrList = new ArrayList<SettingChangeLstnrItf>();

	/**
	 * Returns true as soon as the task is queued, before the preference is written. The result
	 * therefore says nothing about whether the write or the listener calls succeed, and anything
	 * thrown in onRun happens after this method has returned.
	 */
	private boolean setProperty(final SettingsProperties pro)
	{
		// The value is read from m_newData inside onRun, not captured here; only the property is
		// captured, through the final parameter. For example, calling setMaxProfiles(5) and then
		// setMaxProfiles(8) before the first task runs makes both tasks write 8.
		new WeFiRunnable(PoolExecutor.ENGINE_CORE,"SettingChanger.setProperty")
		{
			// Runs only after the battery request itself has been stored, so the request stays
			// persisted even when it is not applied. It reads the client mode from EnginePrefs,
			// while clientMode() on this class asks SingleWeFiApp instead.
			private void changeBatteryOptIfNeeded() {
				// The API request is applied only in active mode and when allowed by the carrier setting
				boolean clientModeIsActive = EnginePrefs.getInstance().clientMode() == ProvisionClientMode.ACTIVE_MODE;
				boolean batteryOptAllowed = EnginePrefs.getInstance().getWfCarrierAutomaticWiFiOnEnabled();
				if(clientModeIsActive && batteryOptAllowed){
					// ENABLE maps to true, and any other status, including null, maps to false,
					// because enum constants are compared with ==. For example, a request of
					// ENABLE in active mode with the carrier flag set leads to
					// setWfAutomaticWiFiOnEnabled(true).
					boolean enabled = getNewSettingsData().getLastBatteryOptRequestedByApi() == BatteryOptimizationStatus.ENABLE;
					// Goes through the public setter, so this writes m_newData again and queues a
					// second task for CROSS_WfAutomaticWiFiOnEnabled. That task stores the flag
					// and notifies listeners on its own, apart from this task's notification for
					// LAST_OPTIMIZE_BATTERY_REQUESTED_BY_API.
					SettingChanger.this.setWfAutomaticWiFiOnEnabled(enabled);
				} else{
					LOG.d("changeBatteryOptIfNeeded - ignore user request - monitor mode or not allowed by server");
				}
			}

			// Runs only after LAST_CLIENT_MODE_REQUESTED_BY_API has been stored. Without a
			// connection manager, the stored request is kept and nothing else happens here.
			private void changeClientModeIfNeeded() {
				// When a connection manager is in use, let it apply the next client mode
				if(EnginePrefs.getInstance().getConnectionManager()){
					SingleServiceContext.getInstance().setNextClientModeInCM();
				}
			}

			// Body of the queued task, run on the pool thread: one preference write chosen by the
			// switch, then listener notification, then a debug log.
			@Override
			public void onRun()
			{
					// EnginePrefs is fetched once per run. Each case reads one field from
					// m_newData and passes it to the matching EnginePrefs setter.
					EnginePrefsItf pref = EnginePrefs.getInstance();
					// Several constants map to differently named values: FIND_WIFI_SERVER_URL
					// writes the BraveRo server URL, ENABLE_TOAST the toast level, LOG_LEVEL the
					// minimum log level, and TURN_WIFI_ON_STARTUP the startup Wi-Fi preference.
					// When adding a property, keep the public setter, the data field and this case
					// in step, or the value is staged but never stored.
					switch (pro) {
						case CLIENT_MODE:
							// Only the stored preference changes here. clientMode() reads
							// SingleWeFiApp, so what it reports after this write depends on that
							// class, not on this case.
							pref.setClientMode(getNewSettingsData().getClientMode());
							break;
						case CROSS_WfApproveOpenNetworksEnabled:
							pref.setWfApproveOpenNetworksEnabled(getNewSettingsData().isApproveOpenNetworks());
							break;
						case WATCHDOG_ENABLED:
							pref.setWatchDogEnable(getNewSettingsData().isWatchdogEnable());
							break;
						case LOG_LEVEL:
							pref.setMinLogLevel(getNewSettingsData().getLogLevel());
							break;
						case CROSS_LOG_LEVEL:
							pref.setCrossLogLevel(getNewSettingsData().getCrossLogLevel());
							break;
						case CP_USE_EXTERNAL_STORAGE:
							pref.setCpUseExternalStorage(getNewSettingsData().isCpUseExternalStorage());
							break;
						case MAX_PROFILES:
							pref.setMaxProfiles(getNewSettingsData().getMaxProfiles());
							break;
						case USE_ZIPPED_FILE_LOGGER:
							pref.setUseZipedFileLogger(getNewSettingsData().isUseZipedFileLogger());
							break;
						case TURN_WIFI_ON_STARTUP:
							pref.setWfTurnWiFiOnStartup(getNewSettingsData().getTurnWifiOn());
							break;
						case CONNECTIVITY_SERVER_URL:
							pref.setConnectivityServerUrl(getNewSettingsData().getConnectivityServerUrl());
							break;
						case SOCIAL_SERVER_URL:
							pref.setSocialServerUrl(getNewSettingsData().getSocialServerUrl());
							break;
						case CRASH_SERVER_URL:
							pref.setCrashServerUrl(getNewSettingsData().getCrashServerUrl());
							break;
						case ENABLE_TOAST:
							pref.setToastsLevel(getNewSettingsData().getToastsLevel());
							break;
						case DIAGNOSTIC_MODE_ENABLE:
							pref.setDiagnosticMode(getNewSettingsData().isDiagnosticModeEnable());
							break;
						case DIAGNOSTIC_DURATION_IN_MINUTES:
							pref.setDiagnosticDurationInMinutes(getNewSettingsData().getDiagnosticDurationInMinutes());
							break;
						case CUR_INET_NOTIF:
							pref.setCurInetNotif(getNewSettingsData().getCurInetNotif());
							break;
						case CROSS_WfAutomaticWiFiOnEnabled:
							pref.setWfAutomaticWiFiOnEnabled(getNewSettingsData().getWfAutomaticWiFiOnEnabled());
							break;
						case CROSS_WfSwitchWiFiFavoriteLocation:
							pref.setWfSwitchWiFiFavoriteLocation(getNewSettingsData().getWfSwitchWiFiFavoriteLocation());
							break;
						case CROSS_WfSwitchWiFiPluggedIn:
							pref.setWfSwitchWiFiPluggedIn(getNewSettingsData().getWfSwitchWiFiPluggedIn());
							break;
						case CROSS_WfSwitchWiFiSuspendMinutes:
							pref.setWfSwitchWiFiSuspendMinutes(getNewSettingsData().getWfSwitchWiFiSuspendMinutes());
							break;
						case CROSS_WfSwitchWiFiOnSuspendMinutesAuto:
							pref.setWfSwitchWiFiOnSuspendMinutesAuto(getNewSettingsData().getWfSwitchWiFiOnSuspendMinutesAuto());
							break;
						case CROSS_WfSPOCSettingEnabled:
							pref.setWfSPOCSettingEnabled(getNewSettingsData().getWfSPOCSettingEnabled());
							break;
						case CROSS_WfBehaviorFileMaxItems:
							pref.setWfBehaviorFileMaxItems(getNewSettingsData().getWfBehaviorFileMaxItems());
							break;
						case CROSS_WfBehaviorFileAlmostFullPercent:
							pref.setWfBehaviorFileAlmostFullPercent(getNewSettingsData().getWfBehaviorFileAlmostFullPercent());
							break;
						case CROSS_WfSwitchWiFiOffSuspendMinutesAuto:
							pref.setWfSwitchWiFiOffSuspendMinutesAuto(getNewSettingsData().getWfSwitchWiFiOffSuspendMinutesAuto());
							break;
						case CROSS_WfWifiNotMovingSeconds:
							pref.setWfWifiNotMovingSeconds(getNewSettingsData().getWfWifiNotMovingSeconds());
							break;
						case CROSS_WfWifiNotMovingMeters:
							pref.setWfWifiNotMovingMeters(getNewSettingsData().getWfWifiNotMovingMeters());
							break;
						case CROSS_WfWifiSecondsAfterExhausted:
							pref.setWfWifiSecondsAfterExhausted(getNewSettingsData().getWfWifiSecondsAfterExhausted());
							break;
						case CROSS_WfWifiMinBatteryWhileCharging:
							pref.setWfWifiMinBatteryWhileCharging(getNewSettingsData().getWfWifiMinBatteryWhileCharging());
							break;
						case CROSS_WfWifiMinBatteryWhileNotCharging:
							pref.setWfWifiMinBatteryWhileNotCharging(getNewSettingsData().getWfWifiMinBatteryWhileNotCharging());
							break;
						case CROSS_WfWifiMetersFromAutoOff:
							pref.setWfWifiMetersFromAutoOff(getNewSettingsData().getWfWifiMetersFromAutoOff());
							break;
						case WEFI_ON_STARTUP:
							pref.setWeFiOnStartup(getNewSettingsData().getWeFiOnStartup());
							break;
						case PLAY_SOUND:
							pref.setPlaySound(getNewSettingsData().getPlaySound());
							break;
						case QUIT_BUTTON_WAS_PRESSED:
							pref.setQuitButtonWasPressed(getNewSettingsData().isQuitButtonWasPressed());
							break;
						case ENABLE_QUIT_MENU:
							pref.setEnableQuitMenu(getNewSettingsData().getEnableQuitMenu());
							break;
						case TRAFFIC_MEASURE_TIMEOUT_SCREEN_ON:
							pref.setTrafficMeasureTimeoutScreenOn(getNewSettingsData().getTrafficMeasureTimeoutScreenOn());
							break;
						case TRAFFIC_MEASURE_TIMEOUT_SCREEN_OFF:
							pref.setTrafficMeasureTimeoutScreenOff(getNewSettingsData().getTrafficMeasureTimeoutScreenOff());
							break;
						case SHOW_OPEN_NETWORK_NOTIF:
							pref.setWfShowOpenNetworkNotif(getNewSettingsData().getWfShowOpenNetworkNotif());
							break;
						case SHOW_OPN_NETWORK_NOTIF:
							pref.setWfShowOpnNetworkNotif(getNewSettingsData().getWfShowOpnNetworkNotif());
							break;
						case SHOW_CAPTIVE_NETWORK_NOTIF:
							pref.setWfShowCaptiveNetworkNotif(getNewSettingsData().getWfShowCaptiveNetworkNotif());
							break;
						case UXT_CREATION_INTERVAL:
							pref.setWfUxtCreationInterval(getNewSettingsData().getWfUxtCreationInterval());
							break;
						case CLEAR_NOTIFICATION_INTERVAL:
							pref.setWfClearNotificationInterval(getNewSettingsData().getWfClearNotificationInterval());
							break;
						case CROSS_WfServerTalkAlwaysTalk:
							pref.setWfServerTalkAlwaysTalk(getNewSettingsData().getWfServerTalkAlwaysTalk());
							break;
						case CROSS_WfBehaviorMaxSeesionMinutes:
							pref.setWfBehaviorMaxSeesionMinutes(getNewSettingsData().getWfBehaviorMaxSeesionMinutes());
							break;
						case CROSS_WfServerTalkOnLocationChange:
							pref.setWfServerTalkOnLocationChange(getNewSettingsData().getWfServerTalkOnLocationChange());
							break;
						case CROSS_WfServerTalkOnFirstLocation:
							pref.setWfServerTalkOnFirstLocation(getNewSettingsData().getWfServerTalkOnFirstLocation());
							break;
						case FIND_WIFI_SERVER_URL:
							pref.setBraveRoServerUrl(getNewSettingsData().getBraveRoServerUrl());
							break;
						case SHOW_CONNECTED_WIFI_NOTIF:
							pref.setWfShowConnectedWiFiNotif(getNewSettingsData().getWfShowConnectedWiFiNotif());
							break;
						case CROSS_WfServiceDetactionExtraLogs:
							pref.setWfServiceDetactionExtraLogs(getNewSettingsData().isWfServiceDetactionExtraLogs());
							break;
						case SEND_CROSS_INTERNAL_LOGS:
							pref.setSendCrossInternalLogs(getNewSettingsData().getSendCrossInternalLogs());
							break;
						case SHOW_UGM_NOTIF:
							pref.setWfShowUgmNotif(getNewSettingsData().getWfShowUgmNotif());
							break;
						// Stores the request first, then hands off. The request stays persisted
						// even when no connection manager is in use and the hand-off does nothing.
						case LAST_CLIENT_MODE_REQUESTED_BY_API:
						{
							pref.setLastClientModeRequestedByApi(getNewSettingsData().getLastClientModeRequestedByApi());
							changeClientModeIfNeeded();
						}
							break;
						// Same pattern as the client-mode request: store, then apply only if
						// conditions allow. Applying queues another task rather than writing the
						// automatic Wi-Fi flag inline.
						case LAST_OPTIMIZE_BATTERY_REQUESTED_BY_API:
							pref.setLastBatteryOptRequestedByApi(getNewSettingsData().getLastBatteryOptRequestedByApi());
							changeBatteryOptIfNeeded();
							break;
						case WELCOME_MESSAGE_SSIDS:
							pref.setWelcomeMessageSsids(getNewSettingsData().getWelcomeMessageSsids());
							break;
						case CROSS_WfWifiWorseLookupAccuracyMeters:
							pref.setWfWifiWorseLookupAccuracyMeters(getNewSettingsData().getWfWifiWorseLookupAccuracyMeters());
							break;
						case CROSS_WfWifiWorseMarkAccuracyMeters:
							pref.setWfWifiWorseMarkAccuracyMeters(getNewSettingsData().getWfWifiWorseMarkAccuracyMeters());
							break;
						case CROSS_WfWifiMarkingRadiusMeters:
							pref.setWfWifiMarkingRadiusMeters(getNewSettingsData().getWfWifiMarkingRadiusMeters());
							break;
						case CROSS_WfWifiLookupRadiusMode:
							pref.setWfWifiLookupRadiusMode(getNewSettingsData().getWfWifiLookupRadiusMode());
							break;
						case CROSS_WfWifiLookupRadiusMeters:
							pref.setWfWifiLookupRadiusMeters(getNewSettingsData().getWfWifiLookupRadiusMeters());
							break;
						case CROSS_WfWifiSupportPredefined:
							pref.setWfWifiSupportPredefined(getNewSettingsData().getWfWifiSupportPredefined());
							break;
						case CROSS_WfBandwidthRssi:
							pref.setWfBandwidthRssi(getNewSettingsData().getWfBandwidthRssi());
							break;
						case CROSS_WfWifiMaxMinutesWiFiOff:
							pref.setWfWifiMaxMinutesWiFiOff(getNewSettingsData().getWfWifiMaxMinutesWiFiOff());
							break;
						case CROSS_WfApSelectCarrierCustomization:
							pref.setWfApSelectCarrierCustomization(getNewSettingsData().getWfApSelectCarrierCustomization());
							break;
						case CROSS_WfApSelectCarrierProhibitedSsids:
							pref.setWfApSelectCarrierProhibitedSsids(getNewSettingsData().getWfApSelectCarrierProhibitedSsids());
							break;
						case CROSS_WfForceTalkMinTimeSecs:
							pref.setWfForceTalkMinTimeSecs(getNewSettingsData().getWfForceTalkMinTimeSecs());
							break;
						case CROSS_MinRssiForConnecting:
							pref.setMinRssiForConnecting(getNewSettingsData().getMinRssiForConnecting());
							break;
						case CROSS_MinRssiToRemainConnected:
							pref.setMinRssiToRemainConnected(getNewSettingsData().getMinRssiToRemainConnected());
							break;
						case CROSS_WfCarrierCustomization:
							pref.setWfCarrierCustomization(getNewSettingsData().getWfCarrierCustomization());
							break;
						case CROSS_WfCarrierCustomizationPlmn:
							pref.setWfCarrierCustomizationPlmn(getNewSettingsData().getWfCarrierCustomizationPlmn());
							break;
						case CROSS_WfCarrierCustomizationCellIdMin:
							pref.setWfCarrierCustomizationCellIdMin(getNewSettingsData().getWfCarrierCustomizationCellIdMin());
							break;
						case CROSS_WfCarrierCustomizationCellIdMax:
							pref.setWfCarrierCustomizationCellIdMax(getNewSettingsData().getWfCarrierCustomizationCellIdMax());
							break;
						case CROSS_WfServerTalkPermittedCells:
							pref.setWfServerTalkPermittedCells(getNewSettingsData().getWfServerTalkPermittedCells());
							break;
						case CROSS_WfNotifBehaviorRequestSent:
							pref.setWfNotifBehaviorRequestSent(getNewSettingsData().getWfNotifBehaviorRequestSent());
							break;
						case CROSS_WfUxtExternalStoragePath:
							pref.setWfUxtExternalStoragePath(getNewSettingsData().getWfUxtExternalStoragePath());
							break;
						case SEND_BEHAVIOR_FTP:
							pref.setSendBehaviorFtp(getNewSettingsData().getSendBehaviorFtp());
							break;
						case CROSS_WfNotifUxtFileUploaded:
							pref.setWfNotifUxtFileUploaded(getNewSettingsData().getWfNotifUxtFileUploaded());
							break;
						case DEBUG_INFO_STATUS:
							pref.setDebugInfoStatus(getNewSettingsData().getDebugInfoStatus());
							break;
						case DEBUG_INFO_INTERVAL:
							pref.setDebugInfoInterval(getNewSettingsData().getDebugInfoInterval());
							break;
						case DEBUG_INFO_SAVE_EXT_STORAGE:
							pref.setDebugInfoSaveExtStorage(getNewSettingsData().getDebugInfoSaveExtStorage());
							break;
						// Within this class, only setProperty(properties, newData) can select this
						// case, because setWifiControl drops its argument and queues nothing.
						// getWifiControl still returns false whatever is stored here.
						case CROSS_WfAllowWifiControl:
							pref.setWifiControl(getNewSettingsData().getAllowWifiControl());
							break;
						// Likewise reachable only through setProperty(properties, newData), since
						// setFcnToken drops its token without staging or queuing it.
						case CROSS_FcnToken:
							pref.setFcnToken(getNewSettingsData().getFcnToken());
							break;
						// Properties without a case, such as SHOW_CREDENTIAL_DIALOG,
						// WATCHDOG_ALARM_ENABLED and SHOW_WAKEUP_WIFI_DISABLED_NOTIF, which
						// setters below queue, write nothing to EnginePrefs but still reach the
						// listener loop.
						default:
							break;
					}
					// Each listener gets the whole m_newData object, not just the changed value,
					// so it must use the property argument to know which field is new. A listener
					// that throws ends the loop, so later listeners and the log line below are
					// skipped for that change.
					for(SettingChangeLstnrItf itf : getSettingChangeListeners())
					{
						itf.onSettingsChanged(pro, getNewSettingsData());
					}
					// Logged only after all listeners return, so a missing log line for a property
					// points to an exception in the write or in a listener.
					LOG.d("Setting changed: ", pro);
			}
		}.submitOnThreadPool();
		return true;
	}
	
	/**
	 * Replaces the staging object with the caller's, then queues the write. Changes the caller
	 * later makes to that object are seen by queued tasks that have not yet run. Passing null
	 * leaves m_newData null, so the queued task and every later setter that stages a value throw
	 * NullPointerException.
	 */
	@Override
	public boolean  setProperty(SettingsProperties properties,WeFiSettingsData newData)
	{
		m_newData = newData;
		return setProperty(properties);
	}
	
	/**
	 * Called from the anonymous task, so it is evaluated on the pool thread when the task runs and
	 * returns the field as it stands then.
	 */
	private WeFiSettingsData getNewSettingsData()
	{
		return m_newData;
	}
	
	/**
	 * Returns the live field, not a copy, so the notification loop sees additions and removals
	 * made through this list.
	 */
	private ArrayList<SettingChangeLstnrItf> getSettingChangeListeners()
	{
		return m_settingLstnrList;
	}
	
////////////////////
// getters / setters		
////////////////////
	
	private EnginePrefsItf getPrefs()
	{
		// Looked up on every call rather than cached, so each getter below sees the latest value
		// written by any completed task.
		return EnginePrefs.getInstance();
	}
	
	/**
	 * Appends with no null or duplicate check. A null entry makes the notification loop throw
	 * NullPointerException when it reaches that entry, and also makes the removal loop throw on
	 * getClass.
	 */
	@Override
	public void addSettingChangeLstnrItf(SettingChangeLstnrItf settingChangeLstnrItf) 
	{
		m_settingLstnrList.add(settingChangeLstnrItf);
	}

	/**
	 * Reads the mode from SingleWeFiApp, not from EnginePrefs. That is a different source from
	 * what the CLIENT_MODE case writes and from getServerProvisionClientMode and
	 * getLastClientModeRequestedByApi. setClientMode logs this value as the mode being replaced.
	 */
	@Override
	public ProvisionClientMode clientMode() 
	{
		return SingleWeFiApp.getInstance().clientMode();
	}

	/**
	 * Fixed false. setBehaviorDataSaveMode stores nothing, so this result never changes.
	 */
	@Override
	public boolean getBehaviorDataSaveMode()
	{
		return false;
	}

	/**
	 * Written by the CONNECTIVITY_SERVER_URL case. Until that queued task has run, this still
	 * returns the previous URL.
	 */
	@Override
	public String getConnectivityServerUrl()
	{
		return getPrefs().getConnectivityServerUrl();
	}

	@Override
	public boolean getCpUseExternalStorage()
	{
		return getPrefs().getCpUseExternalStorage();
	}

	@Override
	public String getCrashServerUrl()
	{
		return getPrefs().getCrashServerUrl();
	}

	/**
	 * No case in setProperty writes this value, so through this class it can only be read.
	 */
	@Override
	public String getCrossVersion() 
	{
		return getPrefs().getCrossVersion();
	}

	@Override
	public String getCurInetNotif()
	{
		return getPrefs().getCurInetNotif();
	}

	@Override
	public long getDebugInfoInterval() {
		return getPrefs().getDebugInfoInterval();
	}

	@Override
	public boolean getDebugInfoSaveExtStorage() {
		return getPrefs().getDebugInfoSaveExtStorage();
	}

	@Override
	public int getDebugInfoStatus() {
		return getPrefs().getDebugInfoStatus();
	}

	/**
	 * Returned as a String, just as setDiagnosticDurationInMinutes stages it. This class does no
	 * parsing or range check on the minutes.
	 */
	@Override
	public String getDiagnosticDurationInMinutes() {
		return getPrefs().getDiagnosticDurationInMinutes();
	}

	@Override
	public boolean getDiagnosticMode() {
		return getPrefs().getDiagnosticMode();
	}

	/**
	 * Read-only through this class: no switch case stores a domain id.
	 */
	@Override
	public String getDomainId()
	{
		return getPrefs().getDomainId();
	}

	@Override
	public boolean getEnableQuitMenu() {
		return getPrefs().getEnableQuitMenu();
	}

	@Override
	public String getBraveRoServerUrl()
	{
		return getPrefs().getBraveRoServerUrl();
	}

	/**
	 * Read-only through this class, like the domain id.
	 */
	@Override
	public String getInstallationTag()
	{
		return getPrefs().getInstallationTag();
	}

	/**
	 * Returns the stored request, which is kept even when changeBatteryOptIfNeeded declined to
	 * apply it. When it was applied, getWfAutomaticWiFiOnEnabled holds the outcome.
	 */
	@Override
	public BatteryOptimizationStatus getLastBatteryOptRequestedByApi()
	{
		return getPrefs().getLastBatteryOptRequestedByApi();
	}

	/**
	 * Returns the stored request, which may differ from both clientMode() and
	 * getServerProvisionClientMode. Storing it applies nothing here beyond the connection-manager
	 * hand-off.
	 */
	@Override
	public ProvisionClientMode getLastClientModeRequestedByApi()
	{
		return getPrefs().getLastClientModeRequestedByApi();
	}

	@Override
	public int getMaxProfiles()
	{
		return getPrefs().getMaxProfiles();
	}

	/**
	 * Written by the LOG_LEVEL case from the data object's log level, which setMinLogLevel stages.
	 */
	@Override
	public int getMinLogLevel()
	{
		return getPrefs().getMinLogLevel();
	}

	/**
	 * Stored as given. No ordering between this and getMinRssiToRemainConnected is enforced in
	 * this class.
	 */
	@Override
	public int getMinRssiForConnecting()
	{
		return getPrefs().getMinRssiForConnecting();
	}

	@Override
	public int getMinRssiToRemainConnected()
	{
		return getPrefs().getMinRssiToRemainConnected();
	}

	/**
	 * Read-only through this class: no switch case writes the notification preference.
	 */
	@Override
	public NotificationPref getNotifPref()
	{
		return getPrefs().getNotifPref();
	}

	@Override
	public int getRealTimeCrossLogLevel()
	{
		return getPrefs().getRealTimeCrossLogLevel();
	}

	/**
	 * Read-only through this class; no setter here stages a blacklist duration.
	 */
	@Override
	public long getRemoveFromBlacklistSeconds()
	{
		return getPrefs().getRemoveFromBlacklistSeconds();
	}

	@Override
	public boolean getSendBehaviorFtp()
	{
		return getPrefs().getSendBehaviorFtp();
	}

	@Override
	public boolean getSendCrossInternalLogs()
	{
		return getPrefs().getSendCrossInternalLogs();
	}

	/**
	 * Read-only through this class. This is a third client-mode source, separate from clientMode()
	 * and the API-requested mode.
	 */
	@Override
	public ProvisionClientMode getServerProvisionClientMode()
	{
		return getPrefs().getServerProvisionClientMode();
	}

	/**
	 * setShowCredentialsDialog queues SHOW_CREDENTIAL_DIALOG, which has no case in the switch, so
	 * that setter does not change what this returns.
	 */
	@Override
	public boolean getShowCredentialsDialog()
	{
		return getPrefs().getShowCredentialsDialog();
	}

	@Override
	public boolean getShowUGMDialogForUserProfiles()
	{
		return getPrefs().getShowUGMDialogForUserProfiles();
	}

	/**
	 * setshowWakeupWifiDisabledNotif queues a property with no switch case, so this keeps
	 * returning whatever EnginePrefs already holds.
	 */
	@Override
	public boolean getShowWakeupWifiDisabledNotif()
	{
		return getPrefs().getShowWakeupWifiDisabledNotif();
	}

	@Override
	public String getSocialServerUrl()
	{
		return getPrefs().getSocialServerUrl();
	}

	/**
	 * Written by the ENABLE_TOAST case, which setToastsLevel queues.
	 */
	@Override
	public WeFiToastLevel getToastsLevel()
	{
		return getPrefs().getToastsLevel();
	}

	@Override
	public int getTrafficMeasureTimeoutScreenOff()
	{
		return getPrefs().getTrafficMeasureTimeoutScreenOff();
	}

	@Override
	public int getTrafficMeasureTimeoutScreenOn()
	{
		return getPrefs().getTrafficMeasureTimeoutScreenOn();
	}

	/**
	 * Written by the TURN_WIFI_ON_STARTUP case from the data object's getTurnWifiOn.
	 */
	@Override
	public TurnWiFiOnPref getTurnWiFiOnStartup() 
	{
		return getPrefs().getTurnWiFiOnStartup();
	}

	@Override
	public boolean getUseZipedFileLogger()
	{
		return getPrefs().getUseZipedFileLogger();
	}

	/**
	 * setWatchDogAlarmEnable queues WATCHDOG_ALARM_ENABLED, which has no switch case, so this
	 * value does not change through that setter.
	 */
	@Override
	public boolean getWatchDogAlarmEnabled()
	{
		return getPrefs().getWatchDogAlarmEnabled();
	}

	@Override
	public boolean getWatchDogEnabled()
	{
		return getPrefs().getWatchDogEnabled();
	}

	@Override
	public boolean getWeFiOnStartup()
	{
		return getPrefs().getWeFiOnStartup();
	}

	@Override
	public String getWefiVersion()
	{
		return getPrefs().getWefiVersion();
	}

	/**
	 * Returned as one String exactly as staged. This class does no splitting or validation of the
	 * SSID list.
	 */
	@Override
	public String getWelcomeMessageSsids()
	{
		return getPrefs().getWelcomeMessageSsids();
	}

	@Override
	public int getWfApSelectCarrierCustomization()
	{
		return getPrefs().getWfApSelectCarrierCustomization();
	}

	@Override
	public String getWfApSelectCarrierProhibitedSsids()
	{
		return getPrefs().getWfApSelectCarrierProhibitedSsids();
	}

	@Override
	public boolean getWfApproveOpenNetworksEnabled() {
		return getPrefs().getWfApproveOpenNetworksEnabled();
	}

	/**
	 * Changed by setWfAutomaticWiFiOnEnabled directly. It can also change through a
	 * battery-optimization request, in active mode with the carrier flag set, via
	 * changeBatteryOptIfNeeded.
	 */
	@Override
	public boolean getWfAutomaticWiFiOnEnabled()
	{
		return getPrefs().getWfAutomaticWiFiOnEnabled();
	}

	@Override
	public int getWfBandwidthRssi()
	{
		return getPrefs().getWfBandwidthRssi();
	}

	@Override
	public int getWfBehaviorFileAlmostFullPercent()
	{
		return getPrefs().getWfBehaviorFileAlmostFullPercent();
	}

	@Override
	public int getWfBehaviorFileMaxItems()
	{
		return getPrefs().getWfBehaviorFileMaxItems();
	}

	@Override
	public int getWfBehaviorMaxSeesionMinutes()
	{
		return getPrefs().getWfBehaviorMaxSeesionMinutes();
	}

	/**
	 * Read-only through this class, yet it gates changeBatteryOptIfNeeded: when it is false,
	 * battery-optimization requests are stored but not applied.
	 */
	@Override
	public boolean getWfCarrierAutomaticWiFiOnEnabled() {
		return getPrefs().getWfCarrierAutomaticWiFiOnEnabled();
	}

	@Override
	public int getWfCarrierCustomization()
	{
		return getPrefs().getWfCarrierCustomization();
	}

	/**
	 * The maximum and minimum cell ids are stored independently; nothing in this class keeps min
	 * at or below max.
	 */
	@Override
	public int getWfCarrierCustomizationCellIdMax()
	{
		return getPrefs().getWfCarrierCustomizationCellIdMax();
	}

	@Override
	public int getWfCarrierCustomizationCellIdMin()
	{
		return getPrefs().getWfCarrierCustomizationCellIdMin();
	}

	@Override
	public int getWfCarrierCustomizationPlmn()
	{
		return getPrefs().getWfCarrierCustomizationPlmn();
	}

	@Override
	public int getWfClearNotificationInterval()
	{
		return getPrefs().getWfClearNotificationInterval();
	}

	/**
	 * Read-only through this class; no setter here stages this value.
	 */
	@Override
	public long getWfConfidentialCnc()
	{
		return getPrefs().getWfConfidentialCnc();
	}

	/**
	 * Read-only through this class; no switch case writes connectivity settings.
	 */
	public String getWfConnectivitySettings()
	{
		return getPrefs().getWfConnectivitySettings();
	}

	@Override
	public int getWfForceTalkMinTimeSecs()
	{
		return getPrefs().getWfForceTalkMinTimeSecs();
	}

	/**
	 * Read-only through this class, like the server id below.
	 */
	@Override
	public String getWfGroupIds()
	{
		return getPrefs().getWfGroupIds();
	}

	@Override
	public boolean getWfNotifBehaviorRequestSent()
	{
		return getPrefs().getWfNotifBehaviorRequestSent();
	}

	@Override
	public boolean getWfNotifUxtFileUploaded()
	{
		return getPrefs().getWfNotifUxtFileUploaded();
	}

	@Override
	public boolean getWfSPOCSettingEnabled()
	{
		return getPrefs().getWfSPOCSettingEnabled();
	}

	@Override
	public String getWfServerId()
	{
		return getPrefs().getWfServerId();
	}

	@Override
	public int getWfServerTalkAlwaysTalk()
	{
		return getPrefs().getWfServerTalkAlwaysTalk();
	}

	@Override
	public int getWfServerTalkOnFirstLocation()
	{
		return getPrefs().getWfServerTalkOnFirstLocation();
	}

	@Override
	public int getWfServerTalkOnLocationChange()
	{
		return getPrefs().getWfServerTalkOnLocationChange();
	}

	/**
	 * Stored as one String as staged; this class does not split or check the permitted cells.
	 */
	@Override
	public String getWfServerTalkPermittedCells()
	{
		return getPrefs().getWfServerTalkPermittedCells();
	}

	@Override
	public boolean getWfServiceDetactionExtraLogs()
	{
		return getPrefs().getWfServiceDetactionExtraLogs();
	}

	@Override
	public int getWfShowCaptiveNetworkNotif() 
	{
		return getPrefs().getWfShowCaptiveNetworkNotif();
	}

	@Override
	public int getWfShowConnectedWiFiNotif()
	{
		return getPrefs().getWfShowConnectedWiFiNotif();
	}

	@Override
	public int getWfShowOpenNetworkNotif()
	{
		return getPrefs().getWfShowOpenNetworkNotif();
	}

	@Override
	public int getWfShowOpnNetworkNotif()
	{
		return getPrefs().getWfShowOpnNetworkNotif();
	}

	@Override
	public int getWfShowUgmNotif()
	{
		return getPrefs().getWfShowUgmNotif();
	}

	@Override
	public boolean getWfSwitchWiFiFavoriteLocation() 
	{
		return getPrefs().getWfSwitchWiFiFavoriteLocation();
	}

	@Override
	public int getWfSwitchWiFiOffSuspendMinutesAuto()
	{
		return getPrefs().getWfSwitchWiFiOffSuspendMinutesAuto();
	}

	@Override
	public int getWfSwitchWiFiOnSuspendMinutesAuto()
	{
		return getPrefs().getWfSwitchWiFiOnSuspendMinutesAuto();
	}

	@Override
	public boolean getWfSwitchWiFiPluggedIn()
	{
		return getPrefs().getWfSwitchWiFiPluggedIn();
	}

	@Override
	public int getWfSwitchWiFiSuspendMinutes()
	{
		return getPrefs().getWfSwitchWiFiSuspendMinutes();
	}

	@Override
	public int getWfUxtCreationInterval()
	{
		return getPrefs().getWfUxtCreationInterval();
	}

	@Override
	public String getWfUxtExternalStoragePath()
	{
		return getPrefs().getWfUxtExternalStoragePath();
	}

	@Override
	public int getWfWifiLookupRadiusMeters()
	{
		return getPrefs().getWfWifiLookupRadiusMeters();
	}

	@Override
	public String getWfWifiLookupRadiusMode()
	{
		return getPrefs().getWfWifiLookupRadiusMode();
	}

	@Override
	public int getWfWifiMarkingRadiusMeters()
	{
		return getPrefs().getWfWifiMarkingRadiusMeters();
	}

	@Override
	public int getWfWifiMaxMinutesWiFiOff()
	{
		return getPrefs().getWfWifiMaxMinutesWiFiOff();
	}

	@Override
	public int getWfWifiMetersFromAutoOff()
	{
		return getPrefs().getWfWifiMetersFromAutoOff();
	}

	@Override
	public int getWfWifiMinBatteryWhileCharging()
	{
		return getPrefs().getWfWifiMinBatteryWhileCharging();
	}

	@Override
	public int getWfWifiMinBatteryWhileNotCharging()
	{
		return getPrefs().getWfWifiMinBatteryWhileNotCharging();
	}

	@Override
	public int getWfWifiNotMovingMeters()
	{
		return getPrefs().getWfWifiNotMovingMeters();
	}

	@Override
	public int getWfWifiNotMovingSeconds()
	{
		return getPrefs().getWfWifiNotMovingSeconds();
	}

	@Override
	public int getWfWifiSecondsAfterExhausted()
	{
		return getPrefs().getWfWifiSecondsAfterExhausted();
	}

	@Override
	public int getWfWifiSupportPredefined()
	{
		return getPrefs().getWfWifiSupportPredefined();
	}

	@Override
	public int getWfWifiWorseLookupAccuracyMeters()
	{
		return getPrefs().getWfWifiWorseLookupAccuracyMeters();
	}

	@Override
	public int getWfWifiWorseMarkAccuracyMeters()
	{
		return getPrefs().getWfWifiWorseMarkAccuracyMeters();
	}

	/**
	 * Fixed false, whatever value the CROSS_WfAllowWifiControl case may have stored and whatever
	 * setWifiControl was given.
	 */
	@Override
	public boolean getWifiControl() {
		return false;
	}

	@Override
	public boolean isQuitButtonWasPressed() 
	{
		return getPrefs().isQuitButtonWasPressed();
	}

	/**
	 * Fixed true. Both fields are created with the object and prefs are fetched on demand, so no
	 * setup call is needed before use.
	 */
	@Override
	public boolean isReady() {
		return true;
	}

	/**
	 * Reads the value the PLAY_SOUND case writes; setPlaySound stages it.
	 */
	@Override
	public boolean playSound()
	{
		return getPrefs().playSound();
	}

	/**
	 * For example, with listeners A1 and A2 of class A and B1 of class B registered, passing a new
	 * A instance, even one never added, leaves only B1.
	 */
	@Override
	public void removeSettingChangeLstnrItf(SettingChangeLstnrItf settingChangeLstnrItf)
	{
		// Removes every listener of the same class
		for (Iterator<SettingChangeLstnrItf> it = m_settingLstnrList.iterator(); it.hasNext(); )
		{
			// it.remove() keeps the loop valid while deleting. Removing from the list directly
			// inside this loop would make the next it.next() throw
			// ConcurrentModificationException.
			SettingChangeLstnrItf itf = it.next();
			// Compares exact runtime classes, not identity or equals, so a subclass instance does
			// not match entries of its superclass, nor the reverse. A null argument throws
			// NullPointerException here.
			if(itf.getClass().equals(settingChangeLstnrItf.getClass()))
				it.remove();
		}
	}

	/**
	 * Drops the mode and reports false; nothing is staged or queued.
	 */
	@Override
	public boolean setBehaviorDataSaveMode(boolean mode)
	{
		return false;
	}

	/**
	 * The log runs before staging and reads the current mode from SingleWeFiApp, so it shows the
	 * old mode beside the requested one. The CLIENT_MODE case later writes the new mode to
	 * EnginePrefs.
	 */
	@Override
	public void setClientMode(ProvisionClientMode ClientMode) 
	{
		LOG.ds("SettingChanger - setMonitorMode = "
				, ClientMode
				, " from : "
				, clientMode());
		
		m_newData.setClientMode(ClientMode);
		setProperty(SettingsProperties.CLIENT_MODE);
	}

	/**
	 * Usual setter shape: stage in m_newData on the calling thread, then queue the write. The
	 * trailing return has no effect.
	 */
	@Override
	public void setConnectivityServerUrl(String ConnectivityServerUrl)
	{
		m_newData.setConnectivityServerUrl(ConnectivityServerUrl);
		setProperty(SettingsProperties.CONNECTIVITY_SERVER_URL);
		return;
	}

	@Override
	public void setCpUseExternalStorage(boolean UseExternalStorage) 
	{
		m_newData.setCpUseExternalStorage(UseExternalStorage);
		setProperty(SettingsProperties.CP_USE_EXTERNAL_STORAGE);
	}

	@Override
	public void setCrashServerUrl(String CrashServerUrl)
	{
		m_newData.setCrashServerUrl(CrashServerUrl);
		setProperty(SettingsProperties.CRASH_SERVER_URL);
		return;
	}

	/**
	 * Stages the value through the data object's setCrossLogLevel and queues CROSS_LOG_LEVEL,
	 * whose case forwards getCrossLogLevel to pref.setCrossLogLevel.
	 */
	@Override
	public void setCrossLogLevel(int RealTimeCrossLogLevel) 
	{
		m_newData.setCrossLogLevel(RealTimeCrossLogLevel);		
		setProperty(SettingsProperties.CROSS_LOG_LEVEL);
	}

	@Override
	public void setCurInetNotif(String CurInetNotif) 
	{
		m_newData.setCurInetNotif(CurInetNotif);
		setProperty(SettingsProperties.CUR_INET_NOTIF);
	}

	/**
	 * The interval is staged as a long and stored unchanged; this class does no range check.
	 */
	@Override
	public void setDebugInfoInterval(long interval)
	{
		m_newData.setDebugInfoInterval(interval);
		setProperty(SettingsProperties.DEBUG_INFO_INTERVAL);

	}

	@Override
	public void setDebugInfoSaveExtStorage(boolean saveExtStorage)
	{

		m_newData.setDebugInfoSaveExtStorage(saveExtStorage);
		setProperty(SettingsProperties.DEBUG_INFO_SAVE_EXT_STORAGE);

	}

	@Override
	public void setDebugInfoStatus(int status) 
	{
		m_newData.setDebugInfoStatus(status);
		setProperty(SettingsProperties.DEBUG_INFO_STATUS);
	}

	@Override
	public void setDiagnosticDurationInMinutes(String DiagnosticDurationInMinutes)
	{
		m_newData.setDiagnosticDurationInMinutes(DiagnosticDurationInMinutes);		
		setProperty(SettingsProperties.DIAGNOSTIC_DURATION_IN_MINUTES);
	}

	@Override
	public void setDiagnosticMode(boolean DiagnosticMode) 
	{
		m_newData.setDiagnosticModeEnable(DiagnosticMode);
		setProperty(SettingsProperties.DIAGNOSTIC_MODE_ENABLE);
	}

	@Override
	public void setEnableQuitMenu(boolean enableQuit)
	{
		m_newData.setEnableQuitMenu(enableQuit);
		setProperty(SettingsProperties.ENABLE_QUIT_MENU);
	}

	/**
	 * A token can still reach EnginePrefs through the CROSS_FcnToken case, but only via
	 * setProperty(properties, newData) with a data object that carries it.
	 */
	@Override
	public void setFcnToken(String fcnToken) {
		// Intentionally ignored
	}

	/**
	 * Queued under FIND_WIFI_SERVER_URL. The case for that constant writes
	 * pref.setBraveRoServerUrl.
	 */
	@Override
	public void setBraveRoServerUrl(String find) 
	{
		m_newData.setBraveRoServerUrl(find);
		setProperty(SettingsProperties.FIND_WIFI_SERVER_URL);
	}

	/**
	 * Besides storing the request, the queued task may queue a second task that changes the
	 * automatic Wi-Fi-on flag. Listeners can therefore get two notifications from one call:
	 * LAST_OPTIMIZE_BATTERY_REQUESTED_BY_API and possibly CROSS_WfAutomaticWiFiOnEnabled.
	 */
	@Override
	public void setLastBatteryOptRequestedByApi(BatteryOptimizationStatus batteryOptimizationStatus)
	{
		m_newData.setLastBatteryOptRequestedByApi(batteryOptimizationStatus);
		setProperty(SettingsProperties.LAST_OPTIMIZE_BATTERY_REQUESTED_BY_API);
	}

	/**
	 * Stores the request without applying it directly. With a connection manager enabled, the task
	 * asks SingleServiceContext to set the next client mode; otherwise only the request is
	 * persisted.
	 */
	@Override
	public void setLastClientModeRequestedByApi(ProvisionClientMode clientMode)
	{
		m_newData.setLastClientModeRequestedByApi(clientMode);
		setProperty(SettingsProperties.LAST_CLIENT_MODE_REQUESTED_BY_API);
	}

	@Override
	public void setMaxProfiles(int MaxProfiles) 
	{
		m_newData.setMaxProfiles(MaxProfiles);
		setProperty(SettingsProperties.MAX_PROFILES);
	}

	/**
	 * Stages through the data object's setLogLevel and queues LOG_LEVEL; the level is not
	 * range-checked here.
	 */
	@Override
	public void setMinLogLevel(int LogLevel)
	{
		m_newData.setLogLevel(LogLevel);
		setProperty(SettingsProperties.LOG_LEVEL);
		return;
	}

	@Override
	public void setMinRssiForConnecting(int minRssiForConnecting)
	{
		m_newData.setMinRssiForConnecting(minRssiForConnecting);
		setProperty(SettingsProperties.CROSS_MinRssiForConnecting);
	}

	@Override
	public void setMinRssiToRemainConnected(int minRssiToConnected)
	{
		m_newData.setMinRssiToRemainConnected(minRssiToConnected);
		setProperty(SettingsProperties.CROSS_MinRssiToRemainConnected);
	}

	@Override
	public boolean setPlaySound(boolean playSound)
	{
		m_newData.setPlaySound(playSound);
		return setProperty(SettingsProperties.PLAY_SOUND);	// Always returns true
	}

	@Override
	public void setQuitButtonWasPressed(boolean quitButtonWasPressed) 
	{
		m_newData.setQuitButtonWasPressed(quitButtonWasPressed);
		setProperty(SettingsProperties.QUIT_BUTTON_WAS_PRESSED);
	}

	@Override
	public void setSendBehaviorFtp(boolean sendBehaviorFtp) {
		m_newData.setSendBehaviorFtp(sendBehaviorFtp);
		setProperty(SettingsProperties.SEND_BEHAVIOR_FTP);
	}

	@Override
	public boolean setSendCrossInternalLogs(boolean sendInternalLogs) 
	{
		m_newData.setSendCrossInternalLogs(sendInternalLogs);
		return setProperty(SettingsProperties.SEND_CROSS_INTERNAL_LOGS);	// Always returns true
	}

	/**
	 * Stages the flag through setshowCredentialsDialog and queues SHOW_CREDENTIAL_DIALOG. That
	 * property falls to the switch's default, so listeners hear of the change while EnginePrefs is
	 * left as it was.
	 */
	@Override
	public void setShowCredentialsDialog(boolean showCredentialsDialog)
	{
		m_newData.setshowCredentialsDialog(showCredentialsDialog);
		setProperty(SettingsProperties.SHOW_CREDENTIAL_DIALOG);
	}

	@Override
	public void setSocialServerUrl(String SocialServerUrl) 
	{
		m_newData.setSocialServerUrl(SocialServerUrl);
		setProperty(SettingsProperties.SOCIAL_SERVER_URL);
		return;
	}

	@Override
	public void setToastsLevel(WeFiToastLevel weFiToastLevel)
	{
		m_newData.setToastsLevel(weFiToastLevel);
		setProperty(SettingsProperties.ENABLE_TOAST);
	}

	/**
	 * Returns setProperty's result, which is true once the task is queued, not once the timeout is
	 * stored.
	 */
	@Override
	public boolean setTrafficMeasureTimeoutScreenOff(int TrafficMeasureTimeoutScreenOff)
	{
		m_newData.setTrafficMeasureTimeoutScreenOff(TrafficMeasureTimeoutScreenOff);
		return setProperty(SettingsProperties.TRAFFIC_MEASURE_TIMEOUT_SCREEN_OFF);
	}

	@Override
	public boolean setTrafficMeasureTimeoutScreenOn(int TrafficMeasureTimeoutScreenOn)
	{
		m_newData.setTrafficMeasureTimeoutScreenOn(TrafficMeasureTimeoutScreenOn);
		return setProperty(SettingsProperties.TRAFFIC_MEASURE_TIMEOUT_SCREEN_ON);
	}

	@Override
	public void setUseZipedFileLogger(boolean UseZipedFileLogger)
	{
		m_newData.setUseZipedFileLogger(UseZipedFileLogger);
		setProperty(SettingsProperties.USE_ZIPPED_FILE_LOGGER);
	}

	/**
	 * WATCHDOG_ALARM_ENABLED falls to the switch's default, so this only updates m_newData and
	 * notifies listeners.
	 */
	@Override
	public void setWatchDogAlarmEnable(boolean watchDogAlarmEnable)
	{
		m_newData.setWatchdogAlarmEnable(watchDogAlarmEnable);
		setProperty(SettingsProperties.WATCHDOG_ALARM_ENABLED);
	}

	/**
	 * Unlike the alarm flag, WATCHDOG_ENABLED has a case, which writes pref.setWatchDogEnable from
	 * isWatchdogEnable.
	 */
	@Override
	public void setWatchDogEnable(boolean watchDogEnable) 
	{
		m_newData.setWatchdogEnable(watchDogEnable);
		setProperty(SettingsProperties.WATCHDOG_ENABLED);
	}

	@Override
	public boolean setWeFiOnStartup(boolean WeFiOnStartup)
	{
		m_newData.setWeFiOnStartup(WeFiOnStartup);
		return setProperty(SettingsProperties.WEFI_ON_STARTUP);	// Always returns true
	}

	@Override
	public void setWelcomeMessageSsids(String welcomeMessageSsids) 
	{
		m_newData.setWelcomeMessageSsids(welcomeMessageSsids);
		setProperty(SettingsProperties.WELCOME_MESSAGE_SSIDS);
	}

	@Override
	public void setWfApSelectCarrierCustomization(int carrierCustomization) 
	{
		m_newData.setWfApSelectCarrierCustomization(carrierCustomization);
		setProperty(SettingsProperties.CROSS_WfApSelectCarrierCustomization);
	}

	@Override
	public void setWfApSelectCarrierProhibitedSsids(String WfApSelectCarrierProhibitedSsids)
	{
		m_newData.setWfApSelectCarrierProhibitedSsids(WfApSelectCarrierProhibitedSsids);
		setProperty(SettingsProperties.CROSS_WfApSelectCarrierProhibitedSsids);
	}

	/**
	 * Stages through setApproveOpenNetwrorks and queues CROSS_WfApproveOpenNetworksEnabled; the
	 * case reads the value back with isApproveOpenNetworks.
	 */
	@Override
	public boolean setWfApproveOpenNetworksEnabled(
			boolean isApproveOpenNetworksEnabled) 
	{
		m_newData.setApproveOpenNetwrorks(isApproveOpenNetworksEnabled);
		return setProperty(SettingsProperties.CROSS_WfApproveOpenNetworksEnabled);
	}

	/**
	 * Also called from changeBatteryOptIfNeeded inside a queued task, so this runs either on the
	 * caller's thread or on a pool thread. Both paths write the same m_newData field.
	 */
	@Override
	public boolean setWfAutomaticWiFiOnEnabled(boolean WfAutomaticWiFiOnEnabled)
	{
		m_newData.setWfAutomaticWiFiOnEnabled(WfAutomaticWiFiOnEnabled);
		return setProperty(SettingsProperties.CROSS_WfAutomaticWiFiOnEnabled);	// Always returns true
	}

	@Override
	public void setWfBandwidthRssi(int nRssi)
	{
		m_newData.setWfBandwidthRssi(nRssi);
		setProperty(SettingsProperties.CROSS_WfBandwidthRssi);
	}

	@Override
	public boolean setWfBehaviorFileAlmostFullPercent(int WfBehaviorFileAlmostFullPercent)
	{
		m_newData.setWfBehaviorFileAlmostFullPercent(WfBehaviorFileAlmostFullPercent);
		return setProperty(SettingsProperties.CROSS_WfBehaviorFileAlmostFullPercent);
	}

	@Override
	public boolean setWfBehaviorFileMaxItems(int WfBehaviorFileMaxItems)
	{
		m_newData.setWfBehaviorFileMaxItems(WfBehaviorFileMaxItems);
		return setProperty(SettingsProperties.CROSS_WfBehaviorFileMaxItems);
	}

	@Override
	public boolean setWfBehaviorMaxSeesionMinutes(int WfBehaviorMaxSeesionMinutes)
	{
		m_newData.setWfBehaviorMaxSeesionMinutes(WfBehaviorMaxSeesionMinutes);
		return setProperty(SettingsProperties.CROSS_WfBehaviorMaxSeesionMinutes);
	}

	@Override
	public void setWfCarrierCustomization(int carrierCustomization) 
	{
		m_newData.setWfCarrierCustomization(carrierCustomization);
		setProperty(SettingsProperties.CROSS_WfCarrierCustomization);
	}

	@Override
	public void setWfCarrierCustomizationCellIdMax(int CellIdMax)
	{
		m_newData.setWfCarrierCustomizationCellIdMax(CellIdMax);
		setProperty(SettingsProperties.CROSS_WfCarrierCustomizationCellIdMax);
	}

	@Override
	public void setWfCarrierCustomizationCellIdMin(int CellIdMin)
	{
		m_newData.setWfCarrierCustomizationCellIdMin(CellIdMin);
		setProperty(SettingsProperties.CROSS_WfCarrierCustomizationCellIdMin);
	}

	@Override
	public void setWfCarrierCustomizationPlmn(int carrierCustomizationPlmn) 
	{
		m_newData.setWfCarrierCustomizationPlmn(carrierCustomizationPlmn);
		setProperty(SettingsProperties.CROSS_WfCarrierCustomizationPlmn);
	}

	/**
	 * The interval is stored as given; zero or negative values are not rejected in this class.
	 */
	@Override
	public boolean setWfClearNotificationInterval(int WfClearNotificationInterval)
	{
		m_newData.setWfClearNotificationInterval(WfClearNotificationInterval);
		return setProperty(SettingsProperties.CLEAR_NOTIFICATION_INTERVAL);
	}

	@Override
	public void setWfForceTalkMinTimeSecs(int WfForceTalkMinTimeSecs)
	{
		m_newData.setWfForceTalkMinTimeSecs(WfForceTalkMinTimeSecs);
		setProperty(SettingsProperties.CROSS_WfForceTalkMinTimeSecs);
	}

	@Override
	public void setWfNotifBehaviorRequestSent(boolean bNotifBehaviorRequestSent)
	{
		m_newData.setWfNotifBehaviorRequestSent(bNotifBehaviorRequestSent);
		setProperty(SettingsProperties.CROSS_WfNotifBehaviorRequestSent);
	}

	@Override
	public void setWfNotifUxtFileUploaded(boolean bNotifUxtFileUploaded)
	{
		m_newData.setWfNotifUxtFileUploaded(bNotifUxtFileUploaded);
		setProperty(SettingsProperties.CROSS_WfNotifUxtFileUploaded);
	}

	@Override
	public void setWfSPOCSettingEnabled(boolean bEnabled)
	{
		m_newData.setWfSPOCSettingEnabled(bEnabled);
		setProperty(SettingsProperties.CROSS_WfSPOCSettingEnabled);
	}

	@Override
	public boolean setWfServerTalkAlwaysTalk(int WfServerTalkAlwaysTalk)
	{
		m_newData.setWfServerTalkAlwaysTalk(WfServerTalkAlwaysTalk);
		return setProperty(SettingsProperties.CROSS_WfServerTalkAlwaysTalk);
	}

	@Override
	public boolean setWfServerTalkOnFirstLocation(int WfServerTalkOnFirstLocation)
	{
		m_newData.setWfServerTalkOnFirstLocation(WfServerTalkOnFirstLocation);
		return setProperty(SettingsProperties.CROSS_WfServerTalkOnFirstLocation);
	}

	@Override
	public boolean setWfServerTalkOnLocationChange(int WfServerTalkOnLocationChange)
	{
		m_newData.setWfServerTalkOnLocationChange(WfServerTalkOnLocationChange);
		return setProperty(SettingsProperties.CROSS_WfServerTalkOnLocationChange);
	}

	@Override
	public void setWfServerTalkPermittedCells(String WfServerTalkPermittedCells) 
	{
		m_newData.setWfServerTalkPermittedCells(WfServerTalkPermittedCells);
		setProperty(SettingsProperties.CROSS_WfServerTalkPermittedCells);
	}

	@Override
	public boolean setWfServiceDetactionExtraLogs(boolean bServiceDetactionExtraLogs)
	{
		m_newData.setWfServiceDetactionExtraLogs(bServiceDetactionExtraLogs);
		return setProperty(SettingsProperties.CROSS_WfServiceDetactionExtraLogs);
	}

	@Override
	public boolean setWfShowCaptiveNetworkNotif(int showCaptiveNetworkMode)
	{
		m_newData.setWfShowCaptiveNetworkNotif(showCaptiveNetworkMode);
		return setProperty(SettingsProperties.SHOW_CAPTIVE_NETWORK_NOTIF);
	}

	@Override
	public boolean setWfShowConnectedWiFiNotif(int showConnectedWiFiNotif)
	{
		m_newData.setWfShowConnectedWiFiNotif(showConnectedWiFiNotif);
		return setProperty(SettingsProperties.SHOW_CONNECTED_WIFI_NOTIF);
	}

	@Override
	public boolean setWfShowOpenNetworkNotif(int p_connectedPublicNotif)
	{
		m_newData.setWfShowOpenNetworkNotif(p_connectedPublicNotif);
		return setProperty(SettingsProperties.SHOW_OPEN_NETWORK_NOTIF);
	}

	@Override
	public boolean setWfShowOpnNetworkNotif(int showOpnNetworkNotif)
	{
		m_newData.setWfShowOpnNetworkNotif(showOpnNetworkNotif);
		return setProperty(SettingsProperties.SHOW_OPN_NETWORK_NOTIF);
	}

	@Override
	public boolean setWfShowUgmNotif(int showUgmNotif)
	{
		m_newData.setWfShowUgmNotif(showUgmNotif);
		return setProperty(SettingsProperties.SHOW_UGM_NOTIF);
	}

	@Override
	public boolean setWfSwitchWiFiFavoriteLocation(boolean bEnabled)
	{
		m_newData.setWfSwitchWiFiFavoriteLocation(bEnabled);
		return setProperty(SettingsProperties.CROSS_WfSwitchWiFiFavoriteLocation);
	}

	@Override
	public boolean setWfSwitchWiFiOffSuspendMinutesAuto(int WfSwitchWiFiOffSuspendMinutesAuto)
	{
		m_newData.setWfSwitchWiFiOffSuspendMinutesAuto(WfSwitchWiFiOffSuspendMinutesAuto);
		return setProperty(SettingsProperties.CROSS_WfSwitchWiFiOffSuspendMinutesAuto);
	}

	@Override
	public boolean setWfSwitchWiFiOnSuspendMinutesAuto(int WfSwitchWiFiOnSuspendMinutesAuto)
	{
		m_newData.setWfSwitchWiFiOnSuspendMinutesAuto(WfSwitchWiFiOnSuspendMinutesAuto);
		return setProperty(SettingsProperties.CROSS_WfSwitchWiFiOnSuspendMinutesAuto);
	}

	@Override
	public boolean setWfSwitchWiFiPluggedIn(boolean bEnabled)
	{
		m_newData.setWfSwitchWiFiPluggedIn(bEnabled);
		return setProperty(SettingsProperties.CROSS_WfSwitchWiFiPluggedIn);
	}

	@Override
	public boolean setWfSwitchWiFiSuspendMinutes(int WfSwitchWiFiSuspendMinutes)
	{
		m_newData.setWfSwitchWiFiSuspendMinutes(WfSwitchWiFiSuspendMinutes);
		return setProperty(SettingsProperties.CROSS_WfSwitchWiFiSuspendMinutes);
	}

	/**
	 * Drops setProperty's result and returns true itself, which gives the same outcome since
	 * setProperty returns true. The value is staged through setTurnWifiOn and read back by the
	 * TURN_WIFI_ON_STARTUP case with getTurnWifiOn.
	 */
	@Override
	public boolean setWfTurnWiFiOnStartup(TurnWiFiOnPref turnWiFiOnStartup)
	{
		m_newData.setTurnWifiOn(turnWiFiOnStartup);
		setProperty(SettingsProperties.TURN_WIFI_ON_STARTUP);
		return true;
	}

	@Override
	public boolean setWfUxtCreationInterval(int creationInterval)
	{
		m_newData.setWfUxtCreationInterval(creationInterval);
		return setProperty(SettingsProperties.UXT_CREATION_INTERVAL);
	}

	/**
	 * The path is stored as given; this class makes no existence or format check.
	 */
	@Override
	public void setWfUxtExternalStoragePath(String ExternalStoragePath)
	{
		m_newData.setWfUxtExternalStoragePath(ExternalStoragePath);
		setProperty(SettingsProperties.CROSS_WfUxtExternalStoragePath);
		return;
	}

	@Override
	public void setWfWifiLookupRadiusMeters(int LookupRadiusMeters) 
	{
		m_newData.setWfWifiLookupRadiusMeters(LookupRadiusMeters);
		setProperty(SettingsProperties.CROSS_WfWifiLookupRadiusMeters);
	}

	/**
	 * The mode is a free String passed through unchanged; this class checks no allowed values.
	 */
	@Override
	public void setWfWifiLookupRadiusMode(String wfWifiLookupRadiusMode)
	{
		m_newData.setWfWifiLookupRadiusMode(wfWifiLookupRadiusMode);
		setProperty(SettingsProperties.CROSS_WfWifiLookupRadiusMode);
	}

	@Override
	public void setWfWifiMarkingRadiusMeters(int WfWifiMarkingRadiusMeters)
	{
		m_newData.setWfWifiMarkingRadiusMeters(WfWifiMarkingRadiusMeters);
		setProperty(SettingsProperties.CROSS_WfWifiMarkingRadiusMeters);
	}

	@Override
	public void setWfWifiMaxMinutesWiFiOff(int WfWifiMaxMinutesWiFiOff)
	{
		m_newData.setWfWifiMaxMinutesWiFiOff(WfWifiMaxMinutesWiFiOff);
		setProperty(SettingsProperties.CROSS_WfWifiMaxMinutesWiFiOff);
	}

	@Override
	public boolean setWfWifiMetersFromAutoOff(int WfWifiMetersFromAutoOff)
	{
		m_newData.setWfWifiMetersFromAutoOff(WfWifiMetersFromAutoOff);
		return setProperty(SettingsProperties.CROSS_WfWifiMetersFromAutoOff);
	}

	@Override
	public boolean setWfWifiMinBatteryWhileCharging(int WfWifiMinBatteryWhileCharging)
	{
		m_newData.setWfWifiMinBatteryWhileCharging(WfWifiMinBatteryWhileCharging);
		return setProperty(SettingsProperties.CROSS_WfWifiMinBatteryWhileCharging);
	}

	@Override
	public boolean setWfWifiMinBatteryWhileNotCharging(int WfWifiMinBatteryWhileNotCharging)
	{
		m_newData.setWfWifiMinBatteryWhileNotCharging(WfWifiMinBatteryWhileNotCharging);
		return setProperty(SettingsProperties.CROSS_WfWifiMinBatteryWhileNotCharging);
	}

	@Override
	public boolean setWfWifiNotMovingMeters(int WfWifiNotMovingMeters)
	{
		m_newData.setWfWifiNotMovingMeters(WfWifiNotMovingMeters);
		return setProperty(SettingsProperties.CROSS_WfWifiNotMovingMeters);
	}

	@Override
	public boolean setWfWifiNotMovingSeconds(int WfWifiNotMovingSeconds)
	{
		m_newData.setWfWifiNotMovingSeconds(WfWifiNotMovingSeconds);
		return setProperty(SettingsProperties.CROSS_WfWifiNotMovingSeconds);
	}

	@Override
	public boolean setWfWifiSecondsAfterExhausted(int WfWifiSecondsAfterExhausted)
	{
		m_newData.setWfWifiSecondsAfterExhausted(WfWifiSecondsAfterExhausted);
		return setProperty(SettingsProperties.CROSS_WfWifiSecondsAfterExhausted);
	}

	@Override
	public void setWfWifiSupportPredefined(int wfWifiSupportPredefined)
	{
		m_newData.setWfWifiSupportPredefined(wfWifiSupportPredefined);
		setProperty(SettingsProperties.CROSS_WfWifiSupportPredefined);
	}

	@Override
	public void setWfWifiWorseLookupAccuracyMeters(int WfWifiWorseLookupAccuracyMeters)
	{
		m_newData.setWfWifiWorseLookupAccuracyMeters(WfWifiWorseLookupAccuracyMeters);
		setProperty(SettingsProperties.CROSS_WfWifiWorseLookupAccuracyMeters);
	}

	@Override
	public void setWfWifiWorseMarkAccuracyMeters(int WfWifiWorseMarkAccuracyMeters)
	{
		m_newData.setWfWifiWorseMarkAccuracyMeters(WfWifiWorseMarkAccuracyMeters);
		setProperty(SettingsProperties.CROSS_WfWifiWorseMarkAccuracyMeters);
	}

	/**
	 * Nothing is staged or queued, so listeners get no notification and getWifiControl stays
	 * false.
	 */
	@Override
	public void setWifiControl(boolean allowWifiControl) {
		// Intentionally ignored
	}

	/**
	 * SHOW_WAKEUP_WIFI_DISABLED_NOTIF has no switch case, so this only notifies listeners.
	 * getShowWakeupWifiDisabledNotif keeps returning the stored EnginePrefs value.
	 */
	@Override
	public void setshowWakeupWifiDisabledNotif(boolean enable)
	{
		m_newData.setShowWakeupWifiDisabledNotif(enable);
		setProperty(SettingsProperties.SHOW_WAKEUP_WIFI_DISABLED_NOTIF);
	}
}
