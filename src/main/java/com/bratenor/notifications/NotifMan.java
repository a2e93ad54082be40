/*
 * Turns engine state events into at most one ongoing state notification, plus separate
 * software-update notifications. Handlers that react call onChange, which fills the shared key
 * from the state and looks up an executer in the prebuilt state map, or uses the OPA message when
 * the state carries one. isNotifChanged compares the choice with the current notification, and
 * showCurrNotif applies the backend flags and user preference before showing it. Each show re-arms
 * a one-shot timer that cancels both notification IDs when it fires. Statistic events and Wi-Fi
 * state changes update the UGM-skipped and save-credentials flags that getNotif passes on, and
 * setNotifRes must run before getInstance.
 */
package com.bratenor.notifications;

import com.bratenor.Util;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.event.WeFiEventsInitFailedReason;
import com.bratenor.infra.event.WeFiEventsLstnr;
import com.bratenor.infra.event.WeFiEventsLstnrType;
import com.bratenor.infra.os.factories.NotificationManagerItf;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.prefs.WeFiPrefsDefaults;
import com.bratenor.notifications.states.CellConnectedAcceptTermsOPNAvailable;
import com.bratenor.notifications.states.CellConnectedCaptiveAvailable;
import com.bratenor.notifications.states.CellConnectedOPNAvailable;
import com.bratenor.notifications.states.CellConnectedOPNAvailableWrongPass;
import com.bratenor.notifications.states.CellConnectedOpenWiFiAvailable;
import com.bratenor.notifications.states.CellConnectedSPOCAvailable;
import com.bratenor.notifications.states.CellNotConnectedAcceptTermsOPNAvailable;
import com.bratenor.notifications.states.CellNotConnectedCaptiveAvailable;
import com.bratenor.notifications.states.CellNotConnectedOPNAvailable;
import com.bratenor.notifications.states.CellNotConnectedOPNAvailableWrongPass;
import com.bratenor.notifications.states.CellNotConnectedOpenWiFiAvailable;
import com.bratenor.notifications.states.CellNotConnectedSPOCAvailable;
import com.bratenor.notifications.states.CellWasConnectedWakeUpOff;
import com.bratenor.notifications.states.CellWasNotConnectedWakeUpOff;
import com.bratenor.notifications.states.CheckingInternet;
import com.bratenor.notifications.states.ConnectingToWiFICellWasConnected;
import com.bratenor.notifications.states.ConnectingToWiFICellWasNotConnected;
import com.bratenor.notifications.states.DoNotChangeNotif;
import com.bratenor.notifications.states.OpaMessage;
import com.bratenor.notifications.states.SPOCAvailable;
import com.bratenor.notifications.states.SoftwareUpdateAPKReady;
import com.bratenor.notifications.states.SoftwareUpdateOnGooglePlay;
import com.bratenor.notifications.states.WeFiRunningInternetOnCell;
import com.bratenor.notifications.states.WiFiAndCellNotConnected;
import com.bratenor.notifications.states.WiFiConnectedInternetVerified;
import com.bratenor.notifications.states.WiFiConnectedInternetVerifiedNonUgm;
import com.bratenor.notifications.states.WiFiConnectedInternetVerifiedWakeupOff;
import com.bratenor.notifications.states.WifiConnectedNoInternet;
import com.bratenor.sdk.common.ActivityOpenedEvent;
import com.bratenor.sdk.common.NotificationClickedEvent;
import com.bratenor.sdk.common.NotificationPref;
import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.SpeedTestData;
import com.bratenor.sdk.common.ZennoViaCacheDownloadResult;
import com.bratenor.sdk.common.ZennoViaInternetStatus;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.ZennoViaSearchResponse;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiActivityType;
import com.bratenor.sdk.common.WeFiApProfile;
import com.bratenor.sdk.common.WeFiAppChange;
import com.bratenor.sdk.common.WeFiConnectionModeType;
import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.sdk.common.WeFiDetailedWiFiConf;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiNotifClickType;
import com.bratenor.sdk.common.WeFiOpaNotifData;
import com.bratenor.sdk.common.WeFiOpnRealmInfo;
import com.bratenor.sdk.common.WeFiRequests;
import com.bratenor.sdk.common.WeFiSettingsData;
import com.bratenor.sdk.common.WeFiSpotPreference;
import com.bratenor.sdk.common.WeFiStatEventsITF;
import com.bratenor.sdk.common.WeFiUpdateImportance;
import com.bratenor.sdk.common.WeFiWiFiState;
import com.bratenor.sdk.common.WefiReconnectReason;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.WeFiScheduledFuture;
import com.bratenor.util.infra.WeFiThreadPool;
import com.bratenor.util.infra.WeFiTimerTask;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.util.List;
import java.util.Map;

public class NotifMan implements WeFiEventsLstnr {

	private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.NotifMan);
	/**
	 * ID of the state notification; cancelled in MONITOR mode, under NEVER_SHOW, when the backend
	 * flags hide it, and by the timeout or quit.
	 */
	private static final int NOTIF_ID = 1;
	/**
	 * Only referenced in removeAllNotifs, which cancels it together with NOTIF_ID.
	 */
	private static final int UPDATE_NOTIF_ID = 2;
	/**
	 * 60*1000 = 60000, the delay given to scheduleOneTimeTask; every shown notification re-arms it
	 * from zero.
	 */
	private static final int SCHEDULE_NOTIFICATION_TIMEOUT = 60*1000;
	private String m_appName;
	/**
	 * Created lazily by getInstance and reused afterwards.
	 */
	private static NotifMan s_notifManObject = null;
	/**
	 * Name of the AP the user connected to from a notification; the empty string means none is
	 * pending, and onWiFiStateChanged clears it on success or failure.
	 */
	private static String s_apNameForAPConnectedFromNotif = "";
	/**
	 * Updated on every non-MONITOR, non-NEVER_SHOW state, even when the notification stays the
	 * same, so later comparisons use the latest state.
	 */
	private WeFiExtendedState m_currState;
	/**
	 * Set only when a real executer is chosen; null means nothing is shown yet, or
	 * onSettingsChange cleared it to force a redraw.
	 */
	private NotificationExecuter m_currNotif;
	/**
	 * Set when the UGM notification is clicked and cleared when Wi-Fi starts associating or DHCP;
	 * passed to m_wifiConnectedNotif.setParams.
	 */
	private boolean m_ugmSkipped = false;
	/**
	 * Set only by setShowSaveCredNotif; cleared there on disconnect-like Wi-Fi states and when the
	 * accounts screen opens.
	 */
	private boolean m_ShowSaveCredNotif = false;
	/**
	 * A single key object re-filled by setKey at the start of each onChange, before getNotif looks
	 * it up.
	 */
	private NotifManStatesKey m_notificationKey = new NotifManStatesKey();
	/**
	 * The same instance is registered in the map, so the setParams and setPopUpHasBeenShown calls
	 * made on this field reach the executer the map returns.
	 */
	private NotificationExecuter m_wifiConnectedNotif = new WiFiConnectedInternetVerified();
	/**
	 * Built only when m_generateNotifStates is true; otherwise it stays null and getNotif never
	 * consults it.
	 */
	private Map<NotifManStatesKey, NotificationExecuter> m_statesMap;
	/**
	 * One reusable executer whose data getNotif replaces whenever the state carries OPA
	 * notification data.
	 */
	private OpaMessage m_opaNotif;
	/**
	 * Read once when the instance is constructed; when false, getNotif always returns null and no
	 * state notification is shown.
	 */
	private boolean m_generateNotifStates = WeFiPrefsDefaults.getInstance().engine_getGenerateNotifStates();
	private SPOCAvailable m_cellConnectedSPOCAvailable;
	private SPOCAvailable m_cellNotConnectedSPOCAvailable;
	/**
	 * Captured at construction from the factory, so setNotifRes must run before getInstance; used
	 * here for the failed-connection toast text.
	 */
	private WeFiNotifResItf m_notifRes = WeFiNotifResFactory.getNotifRes();
	/**
	 * Keeps showCurrNotif from cancelling NOTIF_ID again on every state while all backend flags
	 * stay disabled; cleared whenever a notification is shown.
	 */
	private boolean m_cancelAllNotifsCalled = false;
	/**
	 * Handle of the pending timeout task, cancelled before a new one is scheduled.
	 */
	private WeFiScheduledFuture m_schedule_notification_timeout;
	
	/**
	 * Private so instances come only from getInstance.
	 */
	private NotifMan() {
		// Any Throwable is reported rather than propagated, so getInstance still returns an
		// instance.
		try {
			if(m_generateNotifStates) {
				// Each executer below registers itself through putInMap under the keys it handles;
				// 1200 is the capacity passed to createMap.
				m_statesMap = BaseUtilExt.createMap(1200);
				NotificationExecuter doNotChangeNotif = new DoNotChangeNotif();
				doNotChangeNotif.putInMap(m_statesMap);
				NotificationExecuter cellConnectedCaptiveAvailable = new CellConnectedCaptiveAvailable();
				cellConnectedCaptiveAvailable.putInMap(m_statesMap );
				NotificationExecuter CellConnectedOpenWiFiAvailable = new CellConnectedOpenWiFiAvailable();
				CellConnectedOpenWiFiAvailable.putInMap(m_statesMap);
				NotificationExecuter CellConnectedOPNAvailable = new CellConnectedOPNAvailable();
				CellConnectedOPNAvailable.putInMap(m_statesMap);
				NotificationExecuter CellConnectedOPNAvailableWrongPass = new CellConnectedOPNAvailableWrongPass();
				CellConnectedOPNAvailableWrongPass.putInMap(m_statesMap);
				NotificationExecuter CellWasConnectedWakeUpOff = new CellWasConnectedWakeUpOff();
				CellWasConnectedWakeUpOff.putInMap(m_statesMap);
				NotificationExecuter CellWasNotConnectedWakeUpOff = new CellWasNotConnectedWakeUpOff();
				CellWasNotConnectedWakeUpOff.putInMap(m_statesMap);
				NotificationExecuter CellConnectedAcceptTermsOPNAvailable = new CellConnectedAcceptTermsOPNAvailable();
				CellConnectedAcceptTermsOPNAvailable.putInMap(m_statesMap);
				NotificationExecuter cellNotConnectedCaptiveAvailable = new CellNotConnectedCaptiveAvailable();
				cellNotConnectedCaptiveAvailable.putInMap(m_statesMap );
				NotificationExecuter CellNotConnectedOpenWiFiAvailable = new CellNotConnectedOpenWiFiAvailable();
				CellNotConnectedOpenWiFiAvailable.putInMap(m_statesMap );
				NotificationExecuter CellNotConnectedOpnWiFiAvailable = new CellNotConnectedOPNAvailable();
				CellNotConnectedOpnWiFiAvailable.putInMap(m_statesMap );
				NotificationExecuter CellNotConnectedOPNAvailableWrongPass = new CellNotConnectedOPNAvailableWrongPass();
				CellNotConnectedOPNAvailableWrongPass.putInMap(m_statesMap);
				NotificationExecuter CellNotConnectedAcceptTermsOPNAvailable = new CellNotConnectedAcceptTermsOPNAvailable();
				CellNotConnectedAcceptTermsOPNAvailable.putInMap(m_statesMap);			
				NotificationExecuter connectingToWiFiCellWasNotConnected = new ConnectingToWiFICellWasConnected();
				connectingToWiFiCellWasNotConnected.putInMap(m_statesMap );
				NotificationExecuter connectingToWiFiCellNotConnected = new ConnectingToWiFICellWasNotConnected();
				connectingToWiFiCellNotConnected.putInMap(m_statesMap );
				NotificationExecuter wifiConnectedNoInternet = new WifiConnectedNoInternet();
				wifiConnectedNoInternet.putInMap(m_statesMap );
				NotificationExecuter WeFiRunningSavedHotspot = new WeFiRunningInternetOnCell();
				WeFiRunningSavedHotspot.putInMap(m_statesMap);
				NotificationExecuter WiFiAndCellNotConected = new WiFiAndCellNotConnected();
				WiFiAndCellNotConected.putInMap(m_statesMap );
				NotificationExecuter checkingInternetNotif = new CheckingInternet();
				checkingInternetNotif.putInMap(m_statesMap);
				// The field instance itself is registered so getNotif's setParams call configures
				// the entry the map hands back.
				m_wifiConnectedNotif.putInMap(m_statesMap);
				NotificationExecuter wiFiConnectedInternetVerifiedWakeupOff = new WiFiConnectedInternetVerifiedWakeupOff();
				wiFiConnectedInternetVerifiedWakeupOff.putInMap(m_statesMap );
				m_cellConnectedSPOCAvailable = new CellConnectedSPOCAvailable();
				m_cellConnectedSPOCAvailable.putInMap(m_statesMap);
				m_cellNotConnectedSPOCAvailable = new CellNotConnectedSPOCAvailable();
				m_cellNotConnectedSPOCAvailable.putInMap(m_statesMap);
			}
			// Created even when state generation is off, although getNotif only uses it when
			// generation is on.
			m_opaNotif = new OpaMessage();
		} catch(Throwable t) {
			ErrorReportsMngr.errorReport(t);
		}
	}

	/**
	 * True only when the last decimal digit is 1, e.g. 1 and 21 give true, 10 and 12 give false; a
	 * negative value such as -1 gives -1 % 10 = -1, so false.
	 */
	private boolean getSettingEnabled(int setting){
		return setting % 10 == 1;
	
	}
	/**
	 * Relies on onChange having already set m_notificationKey from this state. OPA data takes
	 * priority over the map lookup, and the executer's getRealTimeNotif may substitute a different
	 * executer. A null result tells onChange to keep whatever is shown.
	 */
	private NotificationExecuter getNotif(WeFiExtendedState state) {
		NotificationExecuter stateNotif = null;
		if(m_generateNotifStates) {
			WeFiOpaNotifData opaNotif = state.getWeFiOpaNotif();
			if(opaNotif != null) {
				stateNotif = m_opaNotif;
				m_opaNotif.setNotifData(opaNotif);
			} else {
				stateNotif = m_statesMap.get(m_notificationKey);
				if(stateNotif == null) {
					LOG.e("key=", m_notificationKey.toString(), " NotificationExcuter is null");
				}
			}
			if(stateNotif != null) {
				WeFiConnectionModeType connectionMode = state.getConnectionMode();
				// For the Wi-Fi-connected-no-Internet executer, nothing is returned in the AUTO_ON
				// screen-on or screen-off modes, so the current notification stays; in any other
				// mode its real-time notification is returned directly.
				if(stateNotif.getIsWifiConnectedNoInternet()) {
					if(!(connectionMode == WeFiConnectionModeType.AUTO_ON_SCRN_OFF || 
							connectionMode == WeFiConnectionModeType.AUTO_ON_SCRN_ON)) {
						return stateNotif.getRealTimeNotif(state);
					}
					return null;
				}
				// The UGM-skipped and save-credentials flags are pushed into the connected
				// executer just before it builds its real-time notification.
				if(stateNotif.getIsWiFiConnectedInternetVerified()) {
					m_wifiConnectedNotif.setParams(m_ugmSkipped, m_ShowSaveCredNotif);
					LOG.d("NotifMan.onChange: UGM is skipped: ", Boolean.toString(m_ugmSkipped));
				}
				stateNotif = stateNotif.getRealTimeNotif(state);
			}
		}
		return stateNotif;
	}
	
	/**
	 * Both null gives false, and exactly one null gives true. Otherwise the class and the title,
	 * content and ticker texts are compared, with the new texts taken from state and the current
	 * ones from m_currState; two null texts count as equal. For example, the same class and title
	 * with a different content gives true.
	 */
	private boolean isNotifChanged(NotificationExecuter notifToShow, WeFiExtendedState state) {
		boolean retVal = true;
		boolean sameNotifType = true;;
		boolean sameTitle = true;;
		boolean sameContent = true;;
		boolean sameTicker = true;;
		
		if((m_currNotif == null && notifToShow == null)) { //Not change the notification since the current was none and the notifToShow is none
			LOG.d("isNotifChanged: returning false");
			return false;
		}
		if((m_currNotif == null && notifToShow != null) ||
				(m_currNotif != null && notifToShow == null)) {
			LOG.d("isNotifChanged: returning true");			
			return true;
		}
		// Computed outside the try, so the type check holds even if a text getter throws.
		sameNotifType = notifToShow.getClass().equals(m_currNotif.getClass());
		try
		{
			if(notifToShow.getTitleText(state) != null) {
				sameTitle = notifToShow.getTitleText(state).equals(m_currNotif.getTitleText(m_currState));
			} else {
				if(m_currNotif.getTitleText(m_currState) != null ) {
					sameTitle = false;
				}
			}
			if(notifToShow.getContent(state) != null) {
				sameContent = notifToShow.getContent(state).equals(m_currNotif.getContent(m_currState));
			} else {
				if(m_currNotif.getContent(m_currState) != null ) {
					sameContent = false;
				}
			}
			if(notifToShow.getTickerText(state) != null) {
				sameTicker = notifToShow.getTickerText(state).equals(m_currNotif.getTickerText(m_currState));
			} else {
				if(m_currNotif.getTickerText(m_currState) != null ) {
					sameTicker = false;
				}
			}
		}
		catch (Throwable e)
		{
			LOG.d("NotifMan.isNotifChanged: got exception:" , e, " - notifToShow=", notifToShow, ", current Notif=", m_currNotif);
		}
		
		if(sameNotifType && sameTitle && sameContent && sameTicker) {
			retVal = false;
		}
		LOG.d("isNotifChanged: ", retVal, ", sameNotif=", sameNotifType, ", sameTitle=", sameTitle, ", sameContent=", sameContent, ", sameTicker=", sameTicker);
		return retVal;
	}

	/**
	 * The order matters: MONITOR mode cancels before any lookup, the key is filled before
	 * getNotif, and the SPOC preparation runs even when the NEVER_SHOW preference then cancels.
	 * Null or DoNotChangeNotif keeps the shown notification but records the state.
	 */
	private void onChange(WeFiExtendedState state) {
		if(state != null) {
			if(state.getConnectionMode().equals(WeFiConnectionModeType.MONITOR)) {
				removeNotif(NOTIF_ID);
				return;
			}
			NotificationPref pref = SingleWeFiApp.settingChanger().getNotifPref();
			NotificationExecuter notifToShow;
			m_notificationKey.setKey(state);
			notifToShow = getNotif(state);
			LOG.d("NotifMan.onChange: notifToShow=", notifToShow);
			if(notifToShow != null && notifToShow instanceof SPOCAvailable &&
					SingleWeFiApp.settingChanger().getWfSPOCSettingEnabled()) {
				notifToShow.processBeforeShow(state);
			}
			if(NotificationPref.NEVER_SHOW.equals(pref)) {
				removeNotif(NOTIF_ID);
		   		return;
			}
			if ((notifToShow == null) || (notifToShow.getClass().equals(DoNotChangeNotif.class))) {
				LOG.d("NotifMan.onChange: No Change - notifToShow=", notifToShow, ", current Notif=", m_currNotif);
				m_currState = state;
				return;
			}
			// Must run before m_currNotif and m_currState are overwritten, because it compares
			// against their old values.
			boolean isNotifChanged = isNotifChanged(notifToShow, state);
			m_currNotif = notifToShow;
			m_currState = state;
			LOG.d("key=", m_notificationKey.toString(), ", NotifType= ", m_currNotif.getClass().getName(), ", content=", m_currNotif.getContent(m_currState));
			// An unchanged notification is not re-shown, so the timeout timer is not restarted
			// either.
			if(isNotifChanged) {
				showCurrNotif();
			} else {
				LOG.d("NotifMan.onChange - not show the notification again if it hasn't been changed");
			}
		} else {
			LOG.e("NotifMan.onChange: State is null");
		}
	}

	/**
	 * Static entry point used by the timeout task with the owning instance.
	 */
	public static void cancelAllNotifs(NotifMan instance) {
		instance.removeAllNotifs();
	}
	public String getAppName() {
		return m_appName;
	}
	public WeFiExtendedState getCurrentState() {
		return m_currState;
	}
	/**
	 * Throws if no notification resources have been set; otherwise it creates the instance on the
	 * first call and returns the same one afterwards.
	 */
	public static NotifMan getInstance() {
		if(WeFiNotifResFactory.getNotifRes() != null)
		{
			if(s_notifManObject == null) {
				s_notifManObject = new NotifMan();
			}
		} else {
			throw new RuntimeException("Calling setNotifRes(WeFiNotifResItf) required before");
		}
		return s_notifManObject;
	}
	/**
	 * Null when state generation is disabled.
	 */
	public Map<NotifManStatesKey, NotificationExecuter> getNotifMap() {
		return m_statesMap;
	}
	
	@Override
	public WeFiEventsLstnrType getType() {
		return WeFiEventsLstnrType.NOTIF_MAN;
	}

	/**
	 * The initial state goes through the same path as any later change.
	 */
	@Override
	public void init(WeFiExtendedState state) {
		onChange(state);
		
	}

	@Override
	public void initFailed(WeFiEventsInitFailedReason reason, String msg) {
		
	}

	/**
	 * Handlers with empty bodies, like this one, leave the notification untouched; only handlers
	 * that call onChange refresh it.
	 */
	@Override
	public void onAirplaneModeChanged(WeFiExtendedState state) {
		
	}

	@Override
	public void onAppChangeAction(WeFiAppChange changeType, String PackageName, String ClsName) {
		
	}

	@Override
	public void onAppTrafficMeasurement(WeFiExtendedState state) {
		
	}

	@Override
	public void onBehaviourRequestSent(String LstrName, boolean fromListener) {
		
	}

	@Override
	public void onBatteryStateChanged(WeFiExtendedState state) {
		
	}

	@Override
	public void onCellDataActivityChanged(WeFiExtendedState state) {
		
	}

	@Override
	public void onCellDataStateChanged(WeFiExtendedState state) {
		onChange(state);
		
	}

	@Override
	public void onCellIdChangedEvent(WeFiExtendedState state) {
		
	}

	@Override
	public void onCellLacChangedEvent(WeFiExtendedState state) {
		
	}

	@Override
	public void onCellPhoneTypeChanged(WeFiExtendedState state) {
		
	}

	@Override
	public void onCellServiceStateChanged(WeFiExtendedState state) {
		
	}

	@Override
	public void onCellSidChangedEvent(WeFiExtendedState state) {
		
	}

	@Override
	public void onCellSignalStrengthChanged(WeFiExtendedState state) {
		
	}

	@Override
	public void onCellTypeChanged(WeFiExtendedState state) {
		
	}

	@Override
	public void onConnectionModeChanged(WeFiExtendedState state) {
		onChange(state);
		
	}

	@Override
	public void onDataAvailableChanged(WeFiExtendedState state) {
	}

	@Override
	public void onDegradedService(WeFiExtendedState state) {
	}
	
	@Override
	public void onUGMUpdateFinished(WeFiExtendedState state) {		
	}

	@Override
	public void onFirstRunAfterCrash(WeFiExtendedState state) {
	}

	@Override
	public void onForeignConnectionAttemptDetected(WeFiExtendedState state,
			String SSID, String BSSID) {
	}

	@Override
	public void onGetFileList(List<String> list) {
	}

	@Override
	public void onGetProfilesList(List<WeFiDetailedWiFiConf> confList) {
	}

	@Override
	public void onGetSessions(String Sessions) {
	}

	@Override
	public void onGetWeFiTechState(String State) {
	}

	@Override
	public void onInternetResult(WeFiExtendedState state) {
	}

	@Override
	public void onMeasurement(WeFiExtendedState state, WeFiDataConnectionType svc) {
	}

	@Override
	public void onNewConnectionSelected(WeFiExtendedState state,
			WefiReconnectReason reason) {
	}

	@Override
	public void onNewLocationFoundEvent(WeFiExtendedState state) {
	}

	@Override
	public void onOpaNotificationChanged(
			WeFiExtendedState state) {
		onChange(state);
	}

	@Override
	public void onPreferncesListUpdate(List<WeFiSpotPreference> prefList) {
	}

	@Override
	public void onProfilesChanged(WeFiExtendedState state,
			WeFiApProfile[] profiles) {
		
	}

	@Override
	public void CommCache_OnDowloadComplete(String status, String path,
			String downloadType) {
	}

	@Override
	public void onCommCacheAllDowloadComplete(ZennoViaCacheDownloadResult result) {		
	}

	@Override
	public void onCommCacheDowloadStart() {
	}

	
	/**
	 * Cancels both notification IDs; the pending timeout task is not cancelled here.
	 */
	@Override
	public void onQuit(WeFiExtendedState state) {
		removeAllNotifs();
	}

	@Override
	public void onRealmListUpdate(List<WeFiOpnRealmInfo> RealmList) {
	}

	@Override
	public void onScanReceived(WeFiExtendedState state) {
		onChange(state);
	}

	@Override
	public void onScreenStateChanged(WeFiExtendedState state) {
		onChange(state);
	}

	@Override
	public void onSearchResponse(List<ZennoViaSearchResponse> response,
			boolean last) {
	}

	@Override
	public void onServerConnectResult(WeFiExtendedState state,
			boolean IsConnected) {
		onChange(state);
	}

	@Override
	public void onServerStateChanged(WeFiExtendedState state) {
		onChange(state);
	}

	@Override
	public void onSettingsChange(WeFiExtendedState state, SettingsProperties property,
			WeFiSettingsData value) {
		// For the visibility settings, the current notification goes once through showCurrNotif
		// with the new state, which applies the flags.
		// m_currNotif is then cleared, so the onChange below finds it changed and runs
		// showCurrNotif, which checks the flags again.
		if(property.equals(SettingsProperties.SHOW_CONNECTED_WIFI_NOTIF) || 
			property.equals(SettingsProperties.SHOW_CAPTIVE_NETWORK_NOTIF) || 
			property.equals(SettingsProperties.SHOW_OPN_NETWORK_NOTIF) || 
			property.equals(SettingsProperties.SHOW_OPEN_NETWORK_NOTIF) ||
			property.equals(SettingsProperties.SHOW_WAKEUP_WIFI_DISABLED_NOTIF)) {
			// m_cancelAllNotifsCalled is cleared first so that, if the new flags hide everything,
			// showCurrNotif cancels NOTIF_ID again instead of skipping.
			if(m_currNotif != null)
			{
				m_currState = state;
				m_cancelAllNotifsCalled = false;
				showCurrNotif();
			}
			m_currNotif = null;			
		}
		onChange(state);	
	}

	@Override
	public void onSpeedTestDownloadFinished(SpeedTestData speedTestData) {
	}
	
	@Override
	public void onSpeedTestFinished(SpeedTestData speedTestData) {		
	}

	@Override
	public void onSpeedTestPingFinished(SpeedTestData speedTestData) {
	}
	
	@Override
	public void onSpeedTestUploadFinished(SpeedTestData speedTestData) {
	}

	/**
	 * Also the action of the timeout task and of onQuit.
	 */
	private void removeAllNotifs() {
		LOG.i("NotifMan: removeAllNotifs called");
		removeNotif(NOTIF_ID);
		removeNotif(UPDATE_NOTIF_ID);
	}
	
	/**
	 * A failing cancel is reported and not propagated, so callers continue.
	 */
	private void removeNotif(int id) {
		LOG.d("NotifMan: removeNotif called with ID ", id);
		NotificationManagerItf notMgr = OsObjects.factory().notificationMgr();
		try{
			notMgr.cancel(id);
		} catch (Exception e){
			ErrorReportsMngr.errorReport(e);
		}		
	}
	
	/**
	 * When the timer fires, the work is handed to the GLOBAL_TASKS pool, which cancels both
	 * notification IDs. The handle is overwritten, so showCurrNotif cancels the previous task
	 * first.
	 */
	private void setNotifTimeout() {
		m_schedule_notification_timeout =
		    		WeFiThreadPool.scheduleOneTimeTask(new WeFiTimerTask("NotifMn Scheduler") {
						
						@Override
						public void onTimerRun() {
							 LoggerWrapper.getLogger(LogSection.NotifMan).d("NotifMn Schedule notification timeout");
							 new WeFiRunnable(PoolExecutor.GLOBAL_TASKS, "NotifMn.ScheduleNotifTimeout") {
								 
								@Override
								public void onRun() {
									NotifMan.cancelAllNotifs(NotifMan.this);
								}
							 }.submitOnThreadPool();
						}
					 }, SCHEDULE_NOTIFICATION_TIMEOUT);			
	}
	
	/**
	 * Sets the flag only for NO_INTERNET with a WISPR no-credentials result on an OPN active AP,
	 * and keeps it unchanged through INTERNET, NO_INTERNET and CHECKING_INTERNET. Any other Wi-Fi
	 * state clears it and resets the connected executer's pop-up flag; for example, SEARCHING
	 * clears it, while CHECKING_INTERNET leaves it as it was.
	 */
	private void setShowSaveCredNotif(WeFiExtendedState state) {
		WeFiWiFiState wiFiState = state.getWiFiState();
		ZennoViaInternetStatus inetRes = state.getInetRes();
		WeFiAPInfo activeAP = state.getActiveAP();
		// A null active AP counts as not OPN.
		boolean isOpn = activeAP != null ? activeAP.getIsOpn() : false;
		
		if(wiFiState == WeFiWiFiState.NO_INTERNET &&
				inetRes == ZennoViaInternetStatus.WF_WISPR_NO_CREDENTIALS && isOpn) {
			m_ShowSaveCredNotif = true;
			LOG.d("NotifMan.setShowSaveCredNotif: m_ShowSaveCredNotif set to true");
		} else {
			if(wiFiState == WeFiWiFiState.INTERNET ||
					wiFiState == WeFiWiFiState.NO_INTERNET ||
					wiFiState == WeFiWiFiState.CHECKING_INTERNET) {
				//do nothing
			} else {
				m_ShowSaveCredNotif = false;
				m_wifiConnectedNotif.setPopUpHasBeenShown(false);
				LOG.d("NotifMan.setShowSaveCredNotif: m_ShowSaveCredNotif set to false");
			}
		}
	}
	
	/**
	 * Callers invoke it only with a non-null m_currNotif. The flags and preference are read fresh
	 * on each call, so setting changes apply without caching.
	 */
	private void showCurrNotif() {
		boolean wfShowConnectedWiFiNotif = getSettingEnabled(SingleWeFiApp.settingChanger().getWfShowConnectedWiFiNotif());
		NotificationPref pref = SingleWeFiApp.settingChanger().getNotifPref();
		boolean wfShowOpenNetworkNotif = getSettingEnabled(SingleWeFiApp.settingChanger().getWfShowOpenNetworkNotif());
		boolean wfShowCaptiveNetworkNotif = getSettingEnabled(SingleWeFiApp.settingChanger().getWfShowCaptiveNetworkNotif());
		boolean wfShowOpnNetworkNotif = getSettingEnabled(SingleWeFiApp.settingChanger().getWfShowOpnNetworkNotif());
		// If BE disables all flags the notification will not show.
		// The WeFi connected you notif is still shown in this case.
		if(m_currNotif instanceof WiFiConnectedInternetVerified) {
			LOG.d("Showing the WeFi connected you / ugm notification");
		} else {
			// Without any of the captive, open or OPN flags, every other notification is hidden,
			// and NOTIF_ID is cancelled only once until something is shown again.
			if (!(wfShowCaptiveNetworkNotif ||
			wfShowOpenNetworkNotif ||
			wfShowOpnNetworkNotif)){
				LOG.d("Not showing any notif, all flags from BE disabled. m_cancelAllNotifsCalled=", m_cancelAllNotifsCalled);
				if(!m_cancelAllNotifsCalled) {
					m_cancelAllNotifsCalled = true;
					removeNotif(NOTIF_ID);
				}
				return;
			}
			// The connected-Wi-Fi flag only matters here: it lets the non-UGM connected and
			// checking-Internet notifications bypass the preference check below.
			if(wfShowConnectedWiFiNotif && (m_currNotif instanceof WiFiConnectedInternetVerifiedNonUgm || m_currNotif instanceof CheckingInternet)) {
				LOG.d("Showing the WeFi connected you / checking Internet notification");
			} else if (!(NotificationPref.SHOW_RECOMMENDED_OR_REQUIRED.equals(pref) && !m_currNotif.getIsUserActionRequired())) {
			} else {
				removeNotif(NOTIF_ID);
				return;
			}
		}
		
	
		// Cleared so that a later pass with all flags disabled cancels this newly shown
		// notification.
		m_cancelAllNotifsCalled = false;
		m_currNotif.show(m_currState);
		// restart timer from the new notification
		
		if(m_schedule_notification_timeout != null){
			m_schedule_notification_timeout.cancel(true);
		}

		setNotifTimeout();
	}
	
	/**
	 * The casts depend on the event type matching its class. onChange runs for every event so a
	 * changed flag takes effect at once.
	 */
	@Override
	public void onStatisticEventSent(WeFiStatEventsITF statEvent, WeFiExtendedState state) {
		if(statEvent.getType() != null) {
			switch(statEvent.getType()) {		
			case NOTIFICATION_CLICKED:	
				if(((NotificationClickedEvent)statEvent).getNotifType() == WeFiNotifClickType.NCT_UGM) {
					m_ugmSkipped = true;
					LOG.d("NotifMan.notifyNotificationSelected: UGM changed to true");
				}
				break;
			case ACTIVITY_OPENED:
				WeFiActivityType activityType = ((ActivityOpenedEvent)statEvent).getActivityType();
				if(activityType == WeFiActivityType.ACCOUNTS_SCREEN_ACTIVITY) {
					LOG.i("Account screen was opened");
					m_ShowSaveCredNotif = false;
				}
				break;
			default:
				break;
			}
		}
		onChange(state);		
	}
	
	/**
	 * Records the AP that onWiFiStateChanged then watches for success or failure.
	 */
	public static void setLastConnectedAP(String apName) {
		
		s_apNameForAPConnectedFromNotif = apName;
	}

	public void setAppName(String appName) {
		
		m_appName = appName;
	}
	@Override
	public void onUxtFileUploaded(String fileName) {
		
	}
	
	/**
	 * Must be called before the first getInstance, which otherwise throws.
	 */
	public static void setNotifRes(WeFiNotifResItf theNotifRes) {
		WeFiNotifResFactory.setNotifRes(theNotifRes);	
	}
	@Override
	public void onRequestError(WeFiRequests request, ZennoViaResults error) {
		
	}

	/**
	 * The flags are updated before onChange so getNotif sees them for this same state.
	 */
	@Override
	public void onWiFiStateChanged(WeFiExtendedState state) {
		WeFiWiFiState wState = state.getWiFiState();
		LOG.d("NotifMan.onWiFiStateChanged wState=", wState, " ", state.getInetRes()); 
		// A new association starts a fresh connection, so an earlier UGM skip no longer applies.
		if(wState == WeFiWiFiState.DHCP_PHASE || wState == WeFiWiFiState.ASSOCIATING) { // connecting to an AP, reset the UGM skipped flag
			m_ugmSkipped = false;
			LOG.d("NotifMan.onWiFiStateChanged: UGM isSkipped - false");
		}
		
		String apName = Util.getDisplayName(state.getActiveAP());
		// The connected-from-notification AP reaching NO_INTERNET clears the pending name
		// silently; a drop back to SEARCHING while a name is pending shows the fail-to-connect
		// toast text followed by that name, then clears it.
		if(wState == WeFiWiFiState.NO_INTERNET && apName.equals(s_apNameForAPConnectedFromNotif)) {
			s_apNameForAPConnectedFromNotif = "";
		} else if(wState == WeFiWiFiState.SEARCHING && !s_apNameForAPConnectedFromNotif.equals("")) {
			SingleWeFiApp.toast(new StringBuilder(SingleWeFiApp.getInstance().App().getString(m_notifRes.failToConnectToastNotif())).append(s_apNameForAPConnectedFromNotif).toString(), true);
			s_apNameForAPConnectedFromNotif = "";
		}
		
		setShowSaveCredNotif(state);
		onChange(state);
	}

	@Override
	public void onWiMaxtateChanged(WeFiExtendedState state) {
		onChange(state);
	}

	/**
	 * Goes straight to the update executers, bypassing the state map, the flags, the preference
	 * and the timeout; market importance gets the Google Play variant, anything else the APK-ready
	 * variant, and both are shown with no state.
	 */
	@Override
	public void onSoftwareUpdateReady(String fullPath, WeFiUpdateImportance Importance, 
									  long version, String title, 
									  String description, int timeOut) 
	{
		LOG.d("onSoftwareUpdateReady: fullPath=" , fullPath
				, ",Imp=", Importance
				, ",ver=", version
				, ",title=", title
				, ",desc=", description );
		
		if ( Importance ==  WeFiUpdateImportance.UPI_MARKET )
			new SoftwareUpdateOnGooglePlay(fullPath).show(null);
		else
			new SoftwareUpdateAPKReady(fullPath).show(null);

	}
}
