/*
 * Receives engine events as a WeFiEventsLstnr of type SDK and turns the relevant ones into action
 * objects, each built with the shared client collection, for the connected SDK clients. Most state
 * callbacks first overwrite the cached extended state and then build their action from it, so
 * every action sees the newest state. A settings object is cached alongside: init loads it, and
 * onSettingsChange and onConnectionModeChanged load it lazily if init has not run, then patch or
 * replace it before broadcasting. Every dispatch goes through doAction, which submits the action
 * on a thread pool only while at least one client is registered and otherwise logs and drops it.
 * Connect-end results go only to one observer client rather than to the whole collection, and many
 * callbacks are empty.
 */
package com.bratenor.engine.sdk;

import com.bratenor.engine.EngineState;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.engine.sdk.action.ConnectRequestEnded;
import com.bratenor.engine.sdk.callback.ApListRefreshedAction;
import com.bratenor.engine.sdk.callback.BehaviourRequestSentAction;
import com.bratenor.engine.sdk.callback.CommCacheFileDownloadedAction;
import com.bratenor.engine.sdk.callback.CommCacheStateChangedAction;
import com.bratenor.engine.sdk.callback.ExtendedStateChangedAction;
import com.bratenor.engine.sdk.callback.GetOperationModeResponseAction;
import com.bratenor.engine.sdk.callback.GetProfilesListAction;
import com.bratenor.engine.sdk.callback.InitReplyAction;
import com.bratenor.engine.sdk.callback.InitReplyExAction;
import com.bratenor.engine.sdk.callback.InternetSearchEndedBasicAction;
import com.bratenor.engine.sdk.callback.InternetSearchEndedExtendedAction;
import com.bratenor.engine.sdk.callback.PreferncesListUpdateAction;
import com.bratenor.engine.sdk.callback.RealmListUpdateAction;
import com.bratenor.engine.sdk.callback.ServerStateChangedAction;
import com.bratenor.engine.sdk.callback.ServiceDisconnectAction;
import com.bratenor.engine.sdk.callback.SettingsChangedAction;
import com.bratenor.engine.sdk.callback.UxtFileUploadedAction;
import com.bratenor.engine.sdk.callback.WeFiAutoModeChangedBasicAction;
import com.bratenor.engine.sdk.callback.WeFiAutoModeChangedExtendedAction;
import com.bratenor.engine.sdk.callback.WiFiStateChanged;
import com.bratenor.engine.util.General;
import com.bratenor.infra.event.WeFiEventsInitFailedReason;
import com.bratenor.infra.event.WeFiEventsLstnr;
import com.bratenor.infra.event.WeFiEventsLstnrType;
import com.bratenor.sdk.common.CommCacheState;
import com.bratenor.sdk.common.ProvisionClientMode;
import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.SpeedTestData;
import com.bratenor.sdk.common.ZennoViaCacheDownloadResult;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.ZennoViaSearchResponse;
import com.bratenor.sdk.common.WeFiApProfile;
import com.bratenor.sdk.common.WeFiAppChange;
import com.bratenor.sdk.common.WeFiConnectEndReason;
import com.bratenor.sdk.common.WeFiConnectionModeType;
import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.sdk.common.WeFiDetailedWiFiConf;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiOpnRealmInfo;
import com.bratenor.sdk.common.WeFiRequests;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;
import com.bratenor.sdk.common.WeFiSdkStateChangedEvents;
import com.bratenor.sdk.common.WeFiSearchEndReason;
import com.bratenor.sdk.common.WeFiServerState;
import com.bratenor.sdk.common.WeFiSettingsData;
import com.bratenor.sdk.common.WeFiSpotPreference;
import com.bratenor.sdk.common.WeFiStatEventsITF;
import com.bratenor.sdk.common.WeFiUpdateImportance;
import com.bratenor.sdk.common.WeFiWiFiState;
import com.bratenor.sdk.common.WefiReconnectReason;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.util.List;

/**
 * Engine listener of type SDK. Because equals and hashCode depend only on that type, any two
 * instances of this handler compare equal and share one hash code.
 */
public class SdkEventsHandler implements WeFiEventsLstnr {
	/**
	 * Shared debug logger in the SDK log section, used for the trace lines at the start of most
	 * callbacks.
	 */
	private final static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.SDK);
	/**
	 * Latest extended state. It is null until init or the first state callback stores one, and it
	 * is replaced, not merged, by each callback that carries a state.
	 */
	private WeFiExtendedState m_state;
	/**
	 * Registered SDK clients, created once with the handler. Every action is built with it, and
	 * its size decides in doAction whether anything is sent at all.
	 */
	private SdkClientsSmartCollection m_sdkClnts  = new SdkClientsSmartCollection();
	/**
	 * The single client that receives ConnectRequestEnded. While it is null, connect-end results
	 * are only logged.
	 */
	private WeFiSdkClientIdentity m_connectObserver;
	/**
	 * Only stored and returned by its accessor pair; no logic in this handler reads it.
	 */
	private WeFiSdkClientIdentity m_currentBraveRoClient = null;

	/**
	 * Cached settings sent with SettingsChangedAction. Single-property changes patch it in place,
	 * while ALL_SETTINGS replaces the reference.
	 */
	private WeFiSettingsData m_zennoViaSetting = null;

	
	/**
	 * Identity returns true first. Any other SdkEventsHandler is equal because both getType calls
	 * return SDK; for example, two separately created handlers are equal, while a listener of
	 * another class is not.
	 */
	@Override
	public boolean equals(Object obj) {
		if(super.equals(obj)){
			return true;
		}
		if(!(obj instanceof SdkEventsHandler)){
	 	   return false;
	 	  }
	 	  SdkEventsHandler n=(SdkEventsHandler)obj;
	 return(this.getType().equals(n.getType()));
	}
	
	@Override
	public WeFiEventsLstnrType getType() {
		return WeFiEventsLstnrType.SDK;
	}
	
	/**
	 * Constant hash of SDK.ordinal() + 527 (17 * 31). This stays consistent with equals, which
	 * treats all instances of this class as equal.
	 */
	@Override
	public int hashCode() {
        return  WeFiEventsLstnrType.SDK.ordinal() + 17 * 31;
	}

	/**
	 * Stores the state and loads settings before building the two replies, because
	 * InitReplyExAction receives m_zennoViaSetting at construction and would otherwise get null.
	 * If no client is registered yet, both replies are dropped, but the state and settings stay
	 * cached.
	 */
	public void init(WeFiExtendedState state) {
		m_state = state;
		m_zennoViaSetting = General.getWefiSettings();
		doAction(new InitReplyAction(m_sdkClnts, m_state));
		doAction(new InitReplyExAction(m_sdkClnts, m_zennoViaSetting, m_state));
	}

	/**
	 * Passes the cache name, source folder and error-file string through unchanged. It does not
	 * touch m_state.
	 */
	public void CommCache_OnDowloadComplete(String cacheName, String srcFolder, String errorFiles) {
		LOG.d(this.getClass().getName(), ".CommCache_OnDowloadComplete started");
		doAction(new CommCacheFileDownloadedAction(m_sdkClnts,cacheName,srcFolder,errorFiles));
		
	}
	
	/**
	 * Returns whatever setCurrentBraveRoClient last stored, or null if it was never set.
	 */
	public WeFiSdkClientIdentity currentBraveRoClient() {
		return m_currentBraveRoClient;
	}
	
	public void setCurrentBraveRoClient(WeFiSdkClientIdentity newBraveRoClient) {
		m_currentBraveRoClient = newBraveRoClient;
	}
	
	
	/**
	 * Builds a disconnect notice for all clients. Unlike the state callbacks, it ignores the state
	 * argument and leaves m_state as it was.
	 */
	public void onQuit(WeFiExtendedState state) {
		LOG.d(this.getClass().getName(), ".onQuit started");
		doAction(new ServiceDisconnectAction(m_sdkClnts));
	}

	public void initFailed(WeFiEventsInitFailedReason reason, String message) {
	}

	/**
	 * The state is stored before the action is built so the action receives the new value.
	 * SdkService.TimedActions is a static shared with ApListRefreshedAction and is passed along
	 * unchanged.
	 */
	public void onWiFiStateChanged(WeFiExtendedState state) {
		LOG.d(this.getClass().getName(), ".wifiStateChanged started");
		m_state = state;
		doAction(new WiFiStateChanged(m_sdkClnts, m_state, SdkService.TimedActions));
	}

	/**
	 * Uses the common pattern for plain state changes: store the state, then broadcast
	 * ExtendedStateChangedAction tagged with the enum value that tells clients which change
	 * happened.
	 */
	public void onWiMaxtateChanged(WeFiExtendedState state) {
		LOG.d(this.getClass().getName(), ".onWiMaxtateChanged started");
		m_state = state;
		doAction(new ExtendedStateChangedAction(m_sdkClnts, WeFiSdkStateChangedEvents.WiMaxtateChanged, m_state));
	}

	@Override
	public void onScreenStateChanged(WeFiExtendedState state) {
	}

	/**
	 * Latest stored extended state. It may be null before init or before the first state callback.
	 */
	public WeFiExtendedState state() {
		return m_state;
	}

	public SdkClientsSmartCollection sdkClnts() {
		return m_sdkClnts;
	}

	/**
	 * Replaces any earlier observer. Passing null stops connect-end delivery; connectRequestEnded
	 * then only logs.
	 */
	public void setConnectObserver(WeFiSdkClientIdentity client) {
		m_connectObserver = client;
	}

	private WeFiSdkClientIdentity connectObserver() {
		return m_connectObserver;
	}

	/**
	 * Order matters here: apListRefreshed reads m_state, so the scan's state must be stored first
	 * or clients would get the previous snapshot.
	 */
	public void onScanReceived(WeFiExtendedState state) {
		m_state = state;
		apListRefreshed();
	}

	/**
	 * Always reports NOT_SUPPORTED as the reason, whatever the state says. It sends only the
	 * extended search-ended action, not the basic one that internetSearchEnded also sends.
	 */
	public void onInternetResult(WeFiExtendedState state) {
		LOG.d(this.getClass().getName(), "onInternetResult started");
		m_state = state;
		doAction(new InternetSearchEndedExtendedAction(m_sdkClnts, WeFiSearchEndReason.NOT_SUPPORTED, m_state));
		
	}

	public void onDegradedService(WeFiExtendedState state) {
	}

	public void onNewLocationFoundEvent(WeFiExtendedState state) {
	}

	public void onForeignConnectionAttemptDetected(WeFiExtendedState state, String sCurrentSsid, String bssid) {
	}

	public void onSoftwareUpdateReady(String message, WeFiUpdateImportance importance, long upgradeTimeoutSeconds,
			String category, String optionalUpgradeId, int upgradeVersion) {
	}

	public void onNewConnectionSelected(WeFiExtendedState state, WefiReconnectReason reason) {
	}

	public void onStatisticEventSent(WeFiStatEventsITF event, WeFiExtendedState state) {
	}

	public void onFirstRunAfterCrash(WeFiExtendedState state) {
	}

	public void onOpaNotificationChanged(WeFiExtendedState state) {
	}

	public void onServerConnectResult(WeFiExtendedState state, boolean bSuccess) {
	}

	public void onSearchResponse(List<ZennoViaSearchResponse> responses, boolean bNetworkListDownloaded) {
	}

	public void onGetWeFiTechState(String techState) {
	}

	/**
	 * Forwards the caller's list reference to the action without a null or empty check of its own.
	 */
	public void onGetProfilesList(List<WeFiDetailedWiFiConf> profilesInfo) {
		LOG.d(this.getClass().getName(), ".onGetProfilesList started");
		doAction(new GetProfilesListAction(m_sdkClnts, profilesInfo));
	}

	public void onGetSessions(String sessions) {
	}

	public void onGetFileList(List<String> fileList) {
	}

	public void onAppTrafficMeasurement(WeFiExtendedState state) {
	}

	public void onRequestError(WeFiRequests command, ZennoViaResults error) {
		
	}

	/**
	 * Updates the cached settings for the single property named by changedSettingNumber, then
	 * broadcasts the change. changedSettingNumber must be non-null, because a switch on a null
	 * enum throws NullPointerException. For every case except ALL_SETTINGS, zennoViaSetting must
	 * also be non-null.
	 */
	public void onSettingsChange(WeFiExtendedState extendedState, SettingsProperties changedSettingNumber,
								 WeFiSettingsData zennoViaSetting) {
		// The new state is stored before the switch so that both the broadcast and the
		// operation-mode response built from state() below see it.
		m_state = extendedState;

		LOG.d("SdkEventHandler:onSettingsChange,prop=",changedSettingNumber);
	
		// The per-property cases below write into m_zennoViaSetting, so it is loaded first if init
		// has not run yet. Without this, the first single-property change would throw.
		if (null == m_zennoViaSetting) {
			// Fallback load for when settings arrive before init, so the cached object exists for
			// the per-property writes below.
			m_zennoViaSetting = General.getWefiSettings();
		}
		switch (changedSettingNumber) {
			case ALL_SETTINGS:
				// Adopts the caller's object rather than copying its fields, so later
				// single-property changes write into that same object. If the argument is null,
				// the cache becomes null until the next call reloads it.
				m_zennoViaSetting = zennoViaSetting;
				break;
			// Each case from here copies exactly one field from the incoming settings into the
			// cache and ignores the rest. For example, a LOG_LEVEL change copies only getLogLevel,
			// even if other values in zennoViaSetting differ from the cache.
			case CLIENT_MODE:
				m_zennoViaSetting.setClientMode(zennoViaSetting.getClientMode());
				// The server provision mode is read fresh from EnginePrefs rather than from the
				// argument, so the cache holds the same mode pair that onConnectionModeChanged
				// sets.
				m_zennoViaSetting.setServerProvisionClientMode(EnginePrefs.getInstance().getServerProvisionClientMode());
				break;
			case CROSS_WfApproveOpenNetworksEnabled:
				m_zennoViaSetting.setApproveOpenNetwrorks(zennoViaSetting.isApproveOpenNetworks());
				break;
			case WATCHDOG_ENABLED:
				m_zennoViaSetting.setWatchdogEnable(zennoViaSetting.isWatchdogEnable());
				break;
			case LOG_LEVEL:
				m_zennoViaSetting.setLogLevel(zennoViaSetting.getLogLevel());
				break;
			case CROSS_LOG_LEVEL:
				m_zennoViaSetting.setCrossLogLevel(zennoViaSetting.getCrossLogLevel());
				break;
			case CP_USE_EXTERNAL_STORAGE:
				m_zennoViaSetting.setCpUseExternalStorage(zennoViaSetting.isCpUseExternalStorage());
				break;
			case MAX_PROFILES:
				m_zennoViaSetting.setMaxProfiles(zennoViaSetting.getMaxProfiles());
				break;
			case USE_ZIPPED_FILE_LOGGER:
				m_zennoViaSetting.setUseZipedFileLogger(zennoViaSetting.isUseZipedFileLogger());
				break;
			case TURN_WIFI_ON_STARTUP:
				m_zennoViaSetting.setTurnWifiOn(zennoViaSetting.getTurnWifiOn());
				break;
			case CONNECTIVITY_SERVER_URL:
				m_zennoViaSetting.setConnectivityServerUrl(zennoViaSetting.getConnectivityServerUrl());
				break;
			case SOCIAL_SERVER_URL:
				m_zennoViaSetting.setSocialServerUrl(zennoViaSetting.getSocialServerUrl());
				break;
			case CRASH_SERVER_URL:
				m_zennoViaSetting.setCrashServerUrl(zennoViaSetting.getCrashServerUrl());
				break;
			case ENABLE_TOAST:
				m_zennoViaSetting.setToastsLevel(zennoViaSetting.getToastsLevel());
				break;
			case DIAGNOSTIC_MODE_ENABLE:
				m_zennoViaSetting.setDiagnosticModeEnable(zennoViaSetting.isDiagnosticModeEnable());
				break;
			case DIAGNOSTIC_DURATION_IN_MINUTES:
				m_zennoViaSetting.setDiagnosticDurationInMinutes(zennoViaSetting.getDiagnosticDurationInMinutes());
				break;
			case CUR_INET_NOTIF:
				m_zennoViaSetting.setCurInetNotif(zennoViaSetting.getCurInetNotif());
				break;
			case CROSS_WfAutomaticWiFiOnEnabled:
				m_zennoViaSetting.setWfAutomaticWiFiOnEnabled(zennoViaSetting.getWfAutomaticWiFiOnEnabled());
				break;
			case CROSS_WfSwitchWiFiFavoriteLocation:
				m_zennoViaSetting.setWfSwitchWiFiFavoriteLocation(zennoViaSetting.getWfSwitchWiFiFavoriteLocation());
				break;
			case CROSS_WfSwitchWiFiPluggedIn:
				m_zennoViaSetting.setWfSwitchWiFiPluggedIn(zennoViaSetting.getWfSwitchWiFiPluggedIn());
				break;
			case CROSS_WfSwitchWiFiSuspendMinutes:
				m_zennoViaSetting.setWfSwitchWiFiSuspendMinutes(zennoViaSetting.getWfSwitchWiFiSuspendMinutes());
				break;
			case CROSS_WfSwitchWiFiOnSuspendMinutesAuto:
				m_zennoViaSetting.setWfSwitchWiFiOnSuspendMinutesAuto(zennoViaSetting.getWfSwitchWiFiOnSuspendMinutesAuto());
				break;
			case CROSS_WfSPOCSettingEnabled:
				m_zennoViaSetting.setWfSPOCSettingEnabled(zennoViaSetting.getWfSPOCSettingEnabled());
				break;
			case CROSS_WfBehaviorFileMaxItems:
				m_zennoViaSetting.setWfBehaviorFileMaxItems(zennoViaSetting.getWfBehaviorFileMaxItems());
				break;
			case CROSS_WfBehaviorFileAlmostFullPercent:
				m_zennoViaSetting.setWfBehaviorFileAlmostFullPercent(zennoViaSetting.getWfBehaviorFileAlmostFullPercent());
				break;
			case SHOW_CREDENTIAL_DIALOG:
				m_zennoViaSetting.setshowCredentialsDialog(zennoViaSetting.getShowCredentialsDialog());
				break;
			case ENABLE_QUIT_MENU:
				m_zennoViaSetting.setEnableQuitMenu(zennoViaSetting.getEnableQuitMenu());
				break;
			case SHOW_WAKEUP_WIFI_DISABLED_NOTIF:
				m_zennoViaSetting.setShowWakeupWifiDisabledNotif(zennoViaSetting.getShowWakeupWifiDisabledNotif());
			break;
			case WEFI_ON_STARTUP:
				m_zennoViaSetting.setWeFiOnStartup(zennoViaSetting.getWeFiOnStartup());
			break;
			case PLAY_SOUND:
				m_zennoViaSetting.setPlaySound(zennoViaSetting.getPlaySound());
			break;
			case QUIT_BUTTON_WAS_PRESSED:
				m_zennoViaSetting.setQuitButtonWasPressed(zennoViaSetting.isQuitButtonWasPressed());
			break;
			case CROSS_WfSwitchWiFiOffSuspendMinutesAuto:
				m_zennoViaSetting.setWfSwitchWiFiOffSuspendMinutesAuto(zennoViaSetting.getWfSwitchWiFiOffSuspendMinutesAuto());
			break;
			case CROSS_WfWifiNotMovingSeconds:
				m_zennoViaSetting.setWfWifiNotMovingSeconds(zennoViaSetting.getWfWifiNotMovingSeconds());
				break;
			case CROSS_WfWifiNotMovingMeters:
				m_zennoViaSetting.setWfWifiNotMovingMeters(zennoViaSetting.getWfWifiNotMovingMeters());
				break;
			case CROSS_WfWifiSecondsAfterExhausted:
				m_zennoViaSetting.setWfWifiSecondsAfterExhausted(zennoViaSetting.getWfWifiSecondsAfterExhausted());
				break;
			case CROSS_WfWifiMinBatteryWhileCharging:
				m_zennoViaSetting.setWfWifiMinBatteryWhileCharging(zennoViaSetting.getWfWifiMinBatteryWhileCharging());
			break;
			case CROSS_WfWifiMinBatteryWhileNotCharging:
				m_zennoViaSetting.setWfWifiMinBatteryWhileNotCharging(zennoViaSetting.getWfWifiMinBatteryWhileNotCharging());
			break;
			case CROSS_WfWifiMetersFromAutoOff:
				m_zennoViaSetting.setWfWifiMetersFromAutoOff(zennoViaSetting.getWfWifiMetersFromAutoOff());
			break;
			case TRAFFIC_MEASURE_TIMEOUT_SCREEN_ON:
				m_zennoViaSetting.setTrafficMeasureTimeoutScreenOn(zennoViaSetting.getTrafficMeasureTimeoutScreenOn());
			break;
			case TRAFFIC_MEASURE_TIMEOUT_SCREEN_OFF:
				m_zennoViaSetting.setTrafficMeasureTimeoutScreenOff(zennoViaSetting.getTrafficMeasureTimeoutScreenOff());
			break;
			case SHOW_OPEN_NETWORK_NOTIF:
				m_zennoViaSetting.setWfShowOpenNetworkNotif(zennoViaSetting.getWfShowOpenNetworkNotif());
			break;
			case SHOW_OPN_NETWORK_NOTIF:
				m_zennoViaSetting.setWfShowOpnNetworkNotif(zennoViaSetting.getWfShowOpnNetworkNotif());
			break;
			case SHOW_CAPTIVE_NETWORK_NOTIF:
				m_zennoViaSetting.setWfShowCaptiveNetworkNotif(zennoViaSetting.getWfShowCaptiveNetworkNotif());
			break;
			case SHOW_CONNECTED_WIFI_NOTIF:
				m_zennoViaSetting.setWfShowConnectedWiFiNotif(zennoViaSetting.getWfShowConnectedWiFiNotif());
			break;
			case UXT_CREATION_INTERVAL:
				m_zennoViaSetting.setWfUxtCreationInterval(zennoViaSetting.getWfUxtCreationInterval());
			break;
			case CLEAR_NOTIFICATION_INTERVAL:
				m_zennoViaSetting.setWfClearNotificationInterval(zennoViaSetting.getWfClearNotificationInterval());
			break;
			case CROSS_WfServerTalkAlwaysTalk:
				m_zennoViaSetting.setWfServerTalkAlwaysTalk(zennoViaSetting.getWfServerTalkAlwaysTalk());
			break;
			case CROSS_WfServerTalkOnLocationChange:
				m_zennoViaSetting.setWfServerTalkOnLocationChange(zennoViaSetting.getWfServerTalkOnLocationChange());
			break;
			case CROSS_WfServerTalkOnFirstLocation:
				m_zennoViaSetting.setWfServerTalkOnFirstLocation(zennoViaSetting.getWfServerTalkOnFirstLocation());
			break;
			case CROSS_WfBehaviorMaxSeesionMinutes:
				m_zennoViaSetting.setWfBehaviorMaxSeesionMinutes(zennoViaSetting.getWfBehaviorMaxSeesionMinutes());
			break;
			case FIND_WIFI_SERVER_URL:
				m_zennoViaSetting.setBraveRoServerUrl(zennoViaSetting.getBraveRoServerUrl());
			break;
			case CROSS_WfServiceDetactionExtraLogs:
				m_zennoViaSetting.setWfServiceDetactionExtraLogs(zennoViaSetting.isWfServiceDetactionExtraLogs());
			break;
			case SEND_CROSS_INTERNAL_LOGS:
				m_zennoViaSetting.setSendCrossInternalLogs(zennoViaSetting.getSendCrossInternalLogs());
			break;
			case SHOW_UGM_NOTIF:
				m_zennoViaSetting.setWfShowUgmNotif(zennoViaSetting.getWfShowUgmNotif());
			break;
			case LAST_CLIENT_MODE_REQUESTED_BY_API:  
				m_zennoViaSetting.setLastClientModeRequestedByApi(zennoViaSetting.getLastClientModeRequestedByApi());
			break;
			case LAST_OPTIMIZE_BATTERY_REQUESTED_BY_API: 
				m_zennoViaSetting.setLastBatteryOptRequestedByApi(zennoViaSetting.getLastBatteryOptRequestedByApi());
			break;
			case WELCOME_MESSAGE_SSIDS:
				m_zennoViaSetting.setWelcomeMessageSsids(zennoViaSetting.getWelcomeMessageSsids());
			break;
			case CROSS_WfWifiWorseLookupAccuracyMeters:
				m_zennoViaSetting.setWfWifiWorseLookupAccuracyMeters(zennoViaSetting.getWfWifiWorseLookupAccuracyMeters());
			break;
			case CROSS_WfWifiMarkingRadiusMeters:
				m_zennoViaSetting.setWfWifiMarkingRadiusMeters(zennoViaSetting.getWfWifiMarkingRadiusMeters());
			break;
			case CROSS_WfWifiLookupRadiusMode :
				m_zennoViaSetting.setWfWifiLookupRadiusMode(zennoViaSetting.getWfWifiLookupRadiusMode());
			break;
			case CROSS_WfWifiLookupRadiusMeters:
				m_zennoViaSetting.setWfWifiLookupRadiusMeters(zennoViaSetting.getWfWifiLookupRadiusMeters());
			break;
			case CROSS_WfWifiSupportPredefined:
				m_zennoViaSetting.setWfWifiSupportPredefined(zennoViaSetting.getWfWifiSupportPredefined());
			break;
			case CROSS_WfBandwidthRssi:
				m_zennoViaSetting.setWfBandwidthRssi(zennoViaSetting.getWfBandwidthRssi());
				break;
			case CROSS_WfWifiWorseMarkAccuracyMeters:
				m_zennoViaSetting.setWfWifiWorseMarkAccuracyMeters(zennoViaSetting.getWfWifiWorseMarkAccuracyMeters());
			break;
			case CROSS_WfWifiMaxMinutesWiFiOff:
				m_zennoViaSetting.setWfWifiMaxMinutesWiFiOff(zennoViaSetting.getWfWifiMaxMinutesWiFiOff());
			break;
			case CROSS_WfApSelectCarrierCustomization:
				m_zennoViaSetting.setWfApSelectCarrierCustomization(zennoViaSetting.getWfApSelectCarrierCustomization());
			break;
			case CROSS_WfApSelectCarrierProhibitedSsids:
				m_zennoViaSetting.setWfApSelectCarrierProhibitedSsids(zennoViaSetting.getWfApSelectCarrierProhibitedSsids());
			break;
			
			case CROSS_WfForceTalkMinTimeSecs:
				m_zennoViaSetting.setWfForceTalkMinTimeSecs(zennoViaSetting.getWfForceTalkMinTimeSecs());
			break;
			case CROSS_MinRssiForConnecting:
				m_zennoViaSetting.setMinRssiForConnecting(zennoViaSetting.getMinRssiForConnecting());
			break;
			case CROSS_MinRssiToRemainConnected:
				m_zennoViaSetting.setMinRssiToRemainConnected(zennoViaSetting.getMinRssiToRemainConnected());
			break;
			case CROSS_WfCarrierCustomization:
				m_zennoViaSetting.setWfCarrierCustomization(zennoViaSetting.getWfCarrierCustomization());
			break;
			case CROSS_WfCarrierCustomizationPlmn:
				m_zennoViaSetting.setWfCarrierCustomizationPlmn(zennoViaSetting.getWfCarrierCustomizationPlmn());
			break;
			case CROSS_WfCarrierCustomizationCellIdMin:
				m_zennoViaSetting.setWfCarrierCustomizationCellIdMin(zennoViaSetting.getWfCarrierCustomizationCellIdMin());
			break;
			case CROSS_WfCarrierCustomizationCellIdMax:
				m_zennoViaSetting.setWfCarrierCustomizationCellIdMax(zennoViaSetting.getWfCarrierCustomizationCellIdMax());
			break;
			case CROSS_WfServerTalkPermittedCells:
				m_zennoViaSetting.setWfServerTalkPermittedCells(zennoViaSetting.getWfServerTalkPermittedCells());
			break;
			case CROSS_WfNotifBehaviorRequestSent:
				m_zennoViaSetting.setWfNotifBehaviorRequestSent(zennoViaSetting.getWfNotifBehaviorRequestSent());
			break;
			case CROSS_WfUxtExternalStoragePath:
				m_zennoViaSetting.setWfUxtExternalStoragePath(zennoViaSetting.getWfUxtExternalStoragePath());
			break;
			case SEND_BEHAVIOR_FTP:
				m_zennoViaSetting.setSendBehaviorFtp(zennoViaSetting.getSendBehaviorFtp());
			break;
			case CROSS_WfNotifUxtFileUploaded:
				m_zennoViaSetting.setWfNotifUxtFileUploaded(zennoViaSetting.getWfNotifUxtFileUploaded());
			break;
			

			// debug info
			case DEBUG_INFO_STATUS:
				m_zennoViaSetting.setDebugInfoStatus(zennoViaSetting.getDebugInfoStatus());
			break;
			case DEBUG_INFO_INTERVAL:
				m_zennoViaSetting.setDebugInfoInterval(zennoViaSetting.getDebugInfoInterval());
			break;
			case DEBUG_INFO_SAVE_EXT_STORAGE:
				m_zennoViaSetting.setDebugInfoSaveExtStorage(zennoViaSetting.getDebugInfoSaveExtStorage());
			break;
			
			// Properties without a case leave the cache unchanged, but the change is still
			// broadcast below with the unchanged cache.
			default:
				break;
		}

		// all events go to sdkclients
		doAction(new SettingsChangedAction(m_sdkClnts, m_state, changedSettingNumber, m_zennoViaSetting));

		// Only a client-mode request made through the API also triggers an operation-mode
		// response, built from the state stored at the top of this method. It is sent after the
		// settings broadcast has been submitted.
		if (changedSettingNumber.equals(SettingsProperties.LAST_CLIENT_MODE_REQUESTED_BY_API) )  {
			doAction(new GetOperationModeResponseAction(m_sdkClnts, state()));
		}
		
	}

	/**
	 * Same store-then-broadcast pattern, tagged DataAvailableChanged.
	 */
	public void onDataAvailableChanged(WeFiExtendedState state) {
		LOG.d(this.getClass().getName(), ".onDataAvailableChanged started");
		m_state = state;
		doAction(new ExtendedStateChangedAction(m_sdkClnts, WeFiSdkStateChangedEvents.DataAvailableChanged, m_state));
	}

	/**
	 * Same pattern, tagged CellSignalStrengthChanged. Each signal update overwrites m_state in
	 * full.
	 */
	public void onCellSignalStrengthChanged(WeFiExtendedState state) {
		LOG.d(this.getClass().getName(), ".onCellSignalStrengthChanged started");
		m_state = state;
		doAction(new ExtendedStateChangedAction(m_sdkClnts, WeFiSdkStateChangedEvents.CellSignalStrengthChanged, m_state));
	}

	/**
	 * Same pattern, tagged CellTypeChanged.
	 */
	public void onCellTypeChanged(WeFiExtendedState state) {
		LOG.d(this.getClass().getName(), ".onCellTypeChanged started");
		m_state = state;
		doAction(new ExtendedStateChangedAction(m_sdkClnts, WeFiSdkStateChangedEvents.CellTypeChanged, m_state));
	}

	/**
	 * Unlike the neighbouring cell callbacks, it neither stores the state nor notifies clients, so
	 * m_state keeps the previous snapshot after this event.
	 */
	public void onCellDataActivityChanged(WeFiExtendedState state) {
	}

	/**
	 * Same pattern, tagged CellDataStateChanged.
	 */
	public void onCellDataStateChanged(WeFiExtendedState state) {
		LOG.d(this.getClass().getName(), ".onCellDataStateChanged started");
		m_state = state;
		doAction(new ExtendedStateChangedAction(m_sdkClnts, WeFiSdkStateChangedEvents.CellDataStateChanged, m_state));
	}

	public void onProfilesChanged(WeFiExtendedState state, WeFiApProfile[] profiles) {
	}

	public void onMeasurement(WeFiExtendedState state, WeFiDataConnectionType type) {
	}

	/**
	 * Same pattern, tagged AirplaneModeChanged.
	 */
	public void onAirplaneModeChanged(WeFiExtendedState state) {
		LOG.d(this.getClass().getName(), ".onAirplaneModeChanged started");
		m_state = state;
		doAction(new ExtendedStateChangedAction(m_sdkClnts, WeFiSdkStateChangedEvents.AirplaneModeChanged, m_state));
	}

	/**
	 * Turns a connection-mode change into a CLIENT_MODE settings broadcast and then an auto-mode
	 * notice. For example, MONITOR gives MONITOR_MODE followed by autoIsOff, and AUTO_ON_SCRN_OFF
	 * gives ACTIVE_MODE followed by autoIsOn. The state and its connection mode must be non-null,
	 * because equals is called on the mode.
	 */
	public void onConnectionModeChanged(WeFiExtendedState state) {
		m_state = state;
		
		// Same fallback load as in onSettingsChange, so the writes below have an object to patch
		// before init has run.
		if (null == m_zennoViaSetting) {
			m_zennoViaSetting = General.getWefiSettings();
		}
		// Every mode other than MONITOR, including both auto modes, maps to ACTIVE_MODE.
		if (m_state.getConnectionMode().equals(WeFiConnectionModeType.MONITOR))
			m_zennoViaSetting.setClientMode(ProvisionClientMode.MONITOR_MODE);
		else
			m_zennoViaSetting.setClientMode(ProvisionClientMode.ACTIVE_MODE);
		// Keeps the cached pair in step, the same way the CLIENT_MODE case does.
		m_zennoViaSetting.setServerProvisionClientMode(EnginePrefs.getInstance().getServerProvisionClientMode());
		// all events go to sdkclients
		doAction(new SettingsChangedAction(m_sdkClnts, m_state, SettingsProperties.CLIENT_MODE, m_zennoViaSetting));
		
		// Only the two auto modes count as auto being on. Every other mode, including MONITOR,
		// goes through autoIsOff.
		if (m_state.getConnectionMode().equals(WeFiConnectionModeType.AUTO_ON_SCRN_ON) || m_state.getConnectionMode().equals(WeFiConnectionModeType.AUTO_ON_SCRN_OFF))
			autoIsOn();
		else
			autoIsOff();
	}
	
	/**
	 * Same pattern, tagged CellPhoneTypeChanged.
	 */
	public void onCellPhoneTypeChanged(WeFiExtendedState state) {

		LOG.d(this.getClass().getName(), ".onCellPhoneTypeChanged started");
		m_state = state;
		doAction(new ExtendedStateChangedAction(m_sdkClnts, WeFiSdkStateChangedEvents.CellPhoneTypeChanged, m_state));
	}

	/**
	 * Same pattern, tagged CellServiceStateChanged.
	 */
	public void onCellServiceStateChanged(WeFiExtendedState state) {
		LOG.d(this.getClass().getName(), ".onCellServiceStateChanged started");
		m_state = state;
		doAction(new ExtendedStateChangedAction(m_sdkClnts, WeFiSdkStateChangedEvents.CellServiceStateChanged, m_state));
	}

	public void onBatteryStateChanged(WeFiExtendedState state) {
	}

	public void onCellSidChangedEvent(WeFiExtendedState state) {
	}

	public void onCellLacChangedEvent(WeFiExtendedState state) {
	}

	public void onCellIdChangedEvent(WeFiExtendedState state) {
	}

	/**
	 * The server-state action is always sent. A LAST_PACKET_FAILED state also sends a comm-cache
	 * GENERAL_FAILURE, so cache listeners hear of the failure even without a download-complete
	 * callback. getServerState must be non-null, because equals is called on it.
	 */
	@Override
	public void onServerStateChanged(WeFiExtendedState state) {
		m_state = state;
		doAction(new ServerStateChangedAction(m_sdkClnts, m_state));
		
		// if last packet failed
		if (m_state.getServerState().equals(WeFiServerState.LAST_PACKET_FAILED)) {
			doAction(new CommCacheStateChangedAction(m_sdkClnts, ZennoViaCacheDownloadResult.GENERAL_FAILURE));
		}
	}

	/**
	 * Forwards only the file name and leaves m_state as it was.
	 */
	public void onUxtFileUploaded(String fileName) {
		LOG.d(this.getClass().getName(), ".onUxtFileUploaded started");
		doAction(new UxtFileUploadedAction(m_sdkClnts, fileName));
		
	}

	/**
	 * Only the JSON text reaches the action. The success flag is not passed on, so clients get the
	 * same notice whether or not the send succeeded.
	 */
	public void onBehaviourRequestSent(String requestInJson, boolean bSucess) {
		LOG.d(this.getClass().getName(), ".onBehaviourRequestSent started");
		doAction(new BehaviourRequestSentAction(m_sdkClnts, requestInJson));
	}

	/**
	 * Passes the realm list reference through unchanged.
	 */
	public void onRealmListUpdate(List<WeFiOpnRealmInfo> realmInfo) {
		LOG.d(this.getClass().getName(), ".onRealmListUpdate started");
		doAction(new RealmListUpdateAction(m_sdkClnts, realmInfo));
	}

	/**
	 * Passes the preference list reference through unchanged.
	 */
	public void onPreferncesListUpdate(List<WeFiSpotPreference> preferences) {
		LOG.d(this.getClass().getName(), ".onPreferncesListUpdate started");
		doAction(new PreferncesListUpdateAction(m_sdkClnts, preferences));
	}

	/**
	 * Reads m_state at the moment the action is built, so callers must store the new state before
	 * calling it.
	 */
	private void apListRefreshed() {
		LOG.d(this.getClass().getName(), ".apListRefreshed started");
		doAction(new ApListRefreshedAction(m_sdkClnts, m_state, SdkService.TimedActions));
	}

	/**
	 * Sends both the extended and the basic auto-mode notices, built from the same m_state.
	 */
	private void autoModeChanged() {
		LOG.d(this.getClass().getName(), ".autoModeChanged started");
		doAction(new WeFiAutoModeChangedExtendedAction(m_sdkClnts, m_state));
		doAction(new WeFiAutoModeChangedBasicAction(m_sdkClnts, m_state));
	}

	/**
	 * After the auto-mode notice, a WiFi state other than INTERNET or NO_INTERNET is taken to mean
	 * a search may still be running, and it is reported ended with SWITCHED_TO_MANUAL. For
	 * example, in state INTERNET only the auto-mode notices go out.
	 */
	private void autoIsOff() {
		
		autoModeChanged();
		
		if (m_state.getWiFiState() !=  WeFiWiFiState.INTERNET && m_state.getWiFiState() != WeFiWiFiState.NO_INTERNET ) {
			WeFiSearchEndReason reason = WeFiSearchEndReason.SWITCHED_TO_MANUAL;
			internetSearchEnded(reason);
		}

	}

	/**
	 * Mirrors autoIsOff with the same WiFi-state test, but reports a connect request ended with
	 * FOUND_BETTER_QUALITY to the connect observer instead of a search end to all clients.
	 */
	private void autoIsOn() {
		autoModeChanged();	

		if (m_state.getWiFiState() != WeFiWiFiState.INTERNET && m_state.getWiFiState() != WeFiWiFiState.NO_INTERNET ) {
			// The fully qualified type name is needed because the local variable of the same name
			// obscures the type inside its own initializer.
			WeFiConnectEndReason WeFiConnectEndReason = com.bratenor.sdk.common.WeFiConnectEndReason.FOUND_BETTER_QUALITY ;
			connectRequestEnded(WeFiConnectEndReason);
		}
	}

	/**
	 * Delivers only to the observer client, and passes this handler along as well. The null check
	 * comes first, so with no observer nothing is built or submitted.
	 */
	private void connectRequestEnded(WeFiConnectEndReason WeFiConnectEndReason) {
		LOG.d(this.getClass().getName(), ".connectRequestEnded started");
		
		if (connectObserver() != null) {
			doAction(new ConnectRequestEnded(connectObserver(), this, WeFiConnectEndReason));
		} else LOG.d("SendConnectRequestEnd: m_connectObserver is null - will not execute");
	}

	/**
	 * Single gate for every dispatch. The client count is checked at call time, so an action built
	 * while no client is registered is logged by class name and discarded, and clients that
	 * register later never receive it.
	 */
	private void doAction(WeFiRunnable runnable) {
		if (m_sdkClnts.size() > 0) {
            runnable.submitOnThreadPool();
        } else {
        	LOG.d("No SDK clients - will not execute command: ", runnable.getClass().getName()); 
        }
	}

	/**
	 * Sends the extended and then the basic form of the search-ended notice with the same reason
	 * and state.
	 */
	private void internetSearchEnded(WeFiSearchEndReason WeFiSearchEndReason) {
		LOG.d(this.getClass().getName(), ".internetSearchEnded started");
		
		doAction(new InternetSearchEndedExtendedAction(m_sdkClnts, WeFiSearchEndReason, m_state));
		doAction(new InternetSearchEndedBasicAction(m_sdkClnts,WeFiSearchEndReason, m_state));
	}

	public void automaticConFailed(EngineState reason) {
	}

	/**
	 * Routes a manual connection failure to the connect observer with the caller's reason. It is
	 * dropped if no observer is set.
	 */
	public void manualConFailed(WeFiConnectEndReason reason) {
		connectRequestEnded(reason) ;
	}

	@Override
	public void onSpeedTestPingFinished(SpeedTestData speedTestData) {
	}

	@Override
	public void onSpeedTestDownloadFinished(SpeedTestData speedTestData) {
	}

	@Override
	public void onSpeedTestUploadFinished(SpeedTestData speedTestData) {
	}

	@Override
	public void onSpeedTestFinished(SpeedTestData speedTestData) {
	}

	/**
	 * Same store-then-broadcast pattern, tagged UGMUpdateFinished.
	 */
	@Override
	public void onUGMUpdateFinished(WeFiExtendedState state) {
		m_state = state;
		doAction(new ExtendedStateChangedAction(m_sdkClnts, WeFiSdkStateChangedEvents.UGMUpdateFinished, m_state));
	}

	/**
	 * Uses the constructor that takes a CommCacheState, while onCommCacheAllDowloadComplete and
	 * onServerStateChanged pass a ZennoViaCacheDownloadResult instead.
	 */
	@Override
	public void onCommCacheDowloadStart() {
		LOG.d(this.getClass().getName(), ".onCommCacheDowloadStart started");
		doAction(new CommCacheStateChangedAction(m_sdkClnts,CommCacheState.DOWNLOAD_START));
	}

	@Override
	public void onCommCacheAllDowloadComplete(ZennoViaCacheDownloadResult status) {
		LOG.d(this.getClass().getName(), ".onCommCacheAllDowloadComplete started, res=",status);
		doAction(new CommCacheStateChangedAction(m_sdkClnts,status));
	}
	
	@Override
	public void onAppChangeAction(WeFiAppChange appChange, String pktName, String className) {
		
	}

}
