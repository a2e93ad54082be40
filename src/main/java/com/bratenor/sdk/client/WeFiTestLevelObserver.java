/*
 * Relays callbacks from the SDK client to one WeFiEventsLstnr, logging most of them on the way.
 * Many callbacks hand their arguments straight through, some do nothing, and a few reshape the
 * data first. Reshaping includes splitting comm-cache state into start and complete events,
 * dispatching extended-state changes by event type, unwrapping the profile list, and casting basic
 * states to extended ones. Init replies are split into success or failure, and failure codes are
 * translated into init-failure reasons by fromWeFiResult. The listener given at construction is
 * the only state, shared by every forwarding callback.
 */
package com.bratenor.sdk.client;

import com.bratenor.base.BaseLogger;
import com.bratenor.infra.event.WeFiEventsInitFailedReason;
import com.bratenor.infra.event.WeFiEventsLstnr;
import com.bratenor.sdk.common.CommCacheState;
import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.SpeedTestData;
import com.bratenor.sdk.common.ZennoViaCacheDownloadResult;
import com.bratenor.sdk.common.ZennoViaEncryptionType;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.ZennoViaSearchResponse;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiApAffinity;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiConnectEndReason;
import com.bratenor.sdk.common.WeFiDetailedWiFiConf;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiOpnRealmInfo;
import com.bratenor.sdk.common.WeFiPasswordSetResult;
import com.bratenor.sdk.common.WeFiRequests;
import com.bratenor.sdk.common.WeFiSdkServiceVersion;
import com.bratenor.sdk.common.WeFiSdkStateChangedEvents;
import com.bratenor.sdk.common.WeFiSearchEndReason;
import com.bratenor.sdk.common.WeFiSettingsData;
import com.bratenor.sdk.common.WeFiSpotPreference;
import com.bratenor.sdk.common.WeFiWifiConfiguration;
import com.bratenor.util.base.LogChannel;

import java.util.List;

public class WeFiTestLevelObserver implements IWeFiTestLevelObserver{
	/** Our static logger */
	private static final LogChannel LOG = BaseLogger.getLogger ();
	/**
	 * Target of every forwarding callback, dereferenced with no null check, so a listener must be
	 * supplied before any forwarding callback arrives.
	 */
	private WeFiEventsLstnr m_eventLstnr;
	
	/**
	 * Leaves the listener null, which only suits callbacks that have empty bodies or only log.
	 */
	public WeFiTestLevelObserver(){
		m_eventLstnr = null;
	}
	
	
	public WeFiTestLevelObserver(WeFiEventsLstnr eventLstnr) {
		m_eventLstnr = eventLstnr;
	}
	
	
	@Override
	public void OnApAffinityChanged(String ssid, String bssid,
			WeFiApAffinity affinity) {
	}

	@Override
	public void OnBehaviourRequestSent(String request) {
	}

	@Override
	public void OnCommCacheFileDownloaded(String strCacheType, String localUrl, String serverUrl) {
		LOG.d("WeFiTestLevelObserver - OnCommCacheFileDownloaded, ", strCacheType);
		m_eventLstnr.CommCache_OnDowloadComplete(strCacheType, localUrl, serverUrl);
	}

	@Override
	public void OnCommCacheStateChanged(CommCacheState state) {
		LOG.d("WeFiTestLevelObserver - OnCommCacheStateChanged, ", state);
		
		// Only DOWNLOAD_START and DOWNLOAD_COMPLETE reach the listener; any other cache state is
		// logged and dropped, and calling equals on a null state throws.
		if(state.equals(CommCacheState.DOWNLOAD_START)){
			m_eventLstnr.onCommCacheDowloadStart();
		}
		else if(state.equals(CommCacheState.DOWNLOAD_COMPLETE)){
			// Completion is reported as SUCCESS unconditionally, since this state carries no
			// failure information.
			m_eventLstnr.onCommCacheAllDowloadComplete(ZennoViaCacheDownloadResult.SUCCESS);
		}
		
	}

	@Override
	public void OnExtendedStateChanged(WeFiExtendedState state, WeFiSdkStateChangedEvents eventType) {
		LOG.d("WeFiTestLevelObserver - OnExtendedStateChanged,eventType=", eventType, ",state=", state);

		// Each listed event type maps to its own listener method with the same state object, and
		// any other type falls to default and is dropped; a null eventType makes the enum switch
		// throw NullPointerException.
		switch (eventType) {
		case AirplaneModeChanged:
			m_eventLstnr.onAirplaneModeChanged(state);
			break;
		case CellDataStateChanged:
			m_eventLstnr.onCellDataStateChanged(state);
			break;
		case CellPhoneTypeChanged:
			m_eventLstnr.onCellPhoneTypeChanged(state);
			break;
		case CellServiceStateChanged:
			m_eventLstnr.onCellServiceStateChanged(state);
			break;
		case CellSignalStrengthChanged:
			m_eventLstnr.onCellSignalStrengthChanged(state);
			break;
		case CellTypeChanged:
			m_eventLstnr.onCellTypeChanged(state);
			break;
		case DataAvailableChanged:
			m_eventLstnr.onDataAvailableChanged(state);
			break;
		case UGMUpdateFinished:
			m_eventLstnr.onUGMUpdateFinished(state);
			break;
		case WiMaxtateChanged:
			m_eventLstnr.onWiMaxtateChanged(state);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnPrefListUpdate(List<WeFiSpotPreference> prefList) {
		LOG.d("WeFiTestLevelObserver - OnPrefListUpdate,prefList=", prefList);
		m_eventLstnr.onPreferncesListUpdate(prefList);		
	}

	@Override
	public void OnRealmListUpdate(List<WeFiOpnRealmInfo> realmList) {
		LOG.d("WeFiTestLevelObserver - OnRealmListUpdate,realmList=", realmList);
		m_eventLstnr.onRealmListUpdate(realmList);

	}

	@Override
	public void OnServerStateChanged(WeFiExtendedState state) {
		// The server state is read only for the log line; the listener receives the whole extended
		// state.
		LOG.d("WeFiTestLevelObserver - OnServerStateChanged, ", state.getServerState());
		m_eventLstnr.onServerStateChanged(state);
	}

	@Override
	public void OnSettingsChanged(WeFiExtendedState state,SettingsProperties props,WeFiSettingsData settings) {
		LOG.d("WeFiTestLevelObserver - OnSettingsChanged,settings=", settings);
		m_eventLstnr.onSettingsChange(state, props,settings);
	}

	@Override
	public void onApListRefreshed(WeFiExtendedState state) {
	}

	@Override
	public void onApListRefreshedNoChange() {
	}

	@Override
	public void onConnectRequestEnded(WeFiConnectEndReason endReason,WeFiExtendedState state) {
	}

	@Override
	public void onCreateProfileRequest(String ssid, String key, ZennoViaEncryptionType encryptionType, String extraData, WeFiAPInfo.EapConfig eapConfig) {
	}

	@Override
	public void onForgetApRequest(WeFiAPInfo apInfo) {
	}

	@Override
	public void onGetFileList(List<String> filesList) {
		m_eventLstnr.onGetFileList(filesList);		
	}

	@Override
	public void onGetSessions(String sessions) {
		m_eventLstnr.onGetSessions(sessions);
	}

	@Override
	public void onGetWeFiTechState(String techState) {
		m_eventLstnr.onGetWeFiTechState(techState);
		
	}

	@Override
	public void onGetprofileList(WeFiWifiConfiguration wifiConfiguration) {
		// The listener takes the detailed profile list rather than the configuration wrapper, so
		// only getProfiles() is passed on.
		List<WeFiDetailedWiFiConf> lst =  wifiConfiguration.getProfiles();
		m_eventLstnr.onGetProfilesList(lst);
	}

	@Override
	public void onInitReply(ZennoViaResults status, WeFiBasicState state, String strExtraData) {
		LOG.d("WeFiTestLevelObserver - onInitReply,state=", state);

		// Success needs both an OK status and a non-null state, and the cast assumes the state is
		// really a WeFiExtendedState. With OK and a null state, neither init nor initFailed is
		// called.
		if(state != null && status.equals(ZennoViaResults.OK)){
			m_eventLstnr.init((WeFiExtendedState)state);
		}
		
		// Any non-OK status becomes initFailed with a translated reason, for example INVALID_KEY
		// gives INVALID_KEY plus the extra data string.
		if(!status.equals(ZennoViaResults.OK)){
			WeFiEventsInitFailedReason reason = fromWeFiResult(status);
			m_eventLstnr.initFailed(reason,strExtraData);					
		}
		
	}

	@Override
	public void onInternetSearchEnded(WeFiSearchEndReason endReason,WeFiExtendedState state) {
	}

	@Override
	public void onMeasurementRequest(WeFiExtendedState ext) {
	}

	@Override
	public void onPasswordSet(WeFiAPInfo apInfo, WeFiPasswordSetResult result) {
	}

	@Override
	public void onRemoveAllProfilesRequest(boolean removed) {
	}

	@Override
	public void onRequestError(WeFiRequests reqType, ZennoViaResults error) {
		LOG.d("WeFiTestLevelObserver - onRequestError,reqType=", reqType,  ",error=", error);
		m_eventLstnr.onRequestError(reqType,error);
	}

	@Override
	public void onSearchResponse(List<ZennoViaSearchResponse> searchRespList, boolean currConnectedApFound) {
		// The size is computed only for logging, with 0 standing in for a null list, and the list
		// is still forwarded as received, null included.
		int size = 0;
		if (searchRespList != null)
			size = searchRespList.size();
		LOG.d("WeFiTestLevelObserver - onSearchResponse,size=", size ,",isUpdated=" , currConnectedApFound);
		m_eventLstnr.onSearchResponse(searchRespList, currConnectedApFound);
	}

	@Override
	public void onServiceDisconnected() {
		LOG.d("WeFiTestLevelObserver - onServiceDisconnected");
		// A disconnect from the service is reported to the listener as a quit with a null
		// argument.
		m_eventLstnr.onQuit(null);
	}

	@Override
	public void onSpeedTestDownloadResponse(SpeedTestData data) {
		m_eventLstnr.onSpeedTestDownloadFinished(data);
		
	}

	@Override
	public void onSpeedTestPingResponse(SpeedTestData data) {
		m_eventLstnr.onSpeedTestPingFinished(data);

	}

	@Override
	public void onSpeedTestResponse(SpeedTestData data) {
		m_eventLstnr.onSpeedTestFinished(data);
	}

	@Override
	public void onSpeedTestUploadResponse(SpeedTestData data) {
		m_eventLstnr.onSpeedTestUploadFinished(data);
		
	}

	@Override
	public void onUnregister() {
	}

	@Override
	public void onUxtFileUploaded(String uxtFileName) {
		LOG.d("onUxtFileUploaded: uxtFileName=", uxtFileName);
		
	}

	@Override
	public void onWeFiAutoModeChanged(WeFiBasicState state) {
		LOG.d("WeFiTestLevelObserver - onWeFiAutoModeChanged,state=", state);
		// The cast requires the runtime state to be a WeFiExtendedState, otherwise
		// ClassCastException is thrown before the listener is reached.
		m_eventLstnr.onConnectionModeChanged((WeFiExtendedState) state);

	}

	@Override
	public void onWeFiExtendedStateReceived(WeFiExtendedState state) {
		LOG.d("WeFiTestLevelObserver - onWeFiExtendedStateReceived - call to onServerStateChanged");
		// A received extended state goes to the same listener method as OnServerStateChanged, so
		// the listener cannot tell the two apart.
		m_eventLstnr.onServerStateChanged(state);
	}

	@Override
	public void onWeFiSdkServiceVersionReceived(WeFiSdkServiceVersion version) {
	}

	@Override
	public void onWiFiStateChanged(WeFiBasicState state) {
		LOG.d("WeFiTestLevelObserver - onWiFiStateChanged,state=", state);
		// As with the auto-mode callback, the basic state must actually be a WeFiExtendedState for
		// this cast to succeed.
		m_eventLstnr.onWiFiStateChanged((WeFiExtendedState) state);
	}


	/**
	 * Translates an init result code into a listener-facing reason, renaming some along the way,
	 * for example EULA_NOT_ACCEPTED becomes NOT_ACCEPTED_EULA and INIT_FAILED_DORMANT_MODE becomes
	 * STAY_IN_DORMANT_MODE.
	 */
	private WeFiEventsInitFailedReason fromWeFiResult(ZennoViaResults result) {
		// Default returned for any code without a case, including ones unrelated to init, so the
		// caller always gets a non-null reason.
		WeFiEventsInitFailedReason reason = WeFiEventsInitFailedReason.NO_FAIL_REASON;

		switch (result) {
		case KEY_EXPIRED:
			reason = WeFiEventsInitFailedReason.KEY_EXPIRED;
			break;
		case KEY_LEVEL_TOO_LOW:
			reason = WeFiEventsInitFailedReason.KEY_LEVEL_TOO_LOW;
			break;
		case INVALID_KEY:
			reason = WeFiEventsInitFailedReason.INVALID_KEY;
			break;
		case EULA_NOT_ACCEPTED:
			reason = WeFiEventsInitFailedReason.NOT_ACCEPTED_EULA;
			break;
		case INIT_FAILED_NOT_MASTER_WEFI_APP:
			reason = WeFiEventsInitFailedReason.NOT_MASTER_WEFI_APP;
			break;
		case INIT_FAILED_WEFI_ALREADY_INSTALLED:
			reason = WeFiEventsInitFailedReason.WEFI_ALREADY_INSTALLED;			
			break;
		case INIT_FAILED_NOT_ALLOWED_BY_CARRIER:
			reason = WeFiEventsInitFailedReason.NOT_ALLOWED_BY_CARRIER;			
			break;
		case BINDING_FAILED:
			reason = WeFiEventsInitFailedReason.BINDING_FAILED;			
			break;
		case INIT_FAILED_DORMANT_MODE:
			reason = WeFiEventsInitFailedReason.STAY_IN_DORMANT_MODE;
			break;
		default:
			// Unmapped codes are logged at error level and fall back to NO_FAIL_REASON rather than
			// throwing.
			LOG.e("fromWeFiResult - can't convert from ", result);
			break;
		}

		return reason;
	}




}
