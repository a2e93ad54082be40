/*
 * Declares the callbacks that a listener must implement to receive events about initialization,
 * radio, cellular, server, settings, speed test, cache download and update activity. Many
 * callbacks take a WeFiExtendedState, first or alone, and some add an event-specific detail such
 * as a reason, a connection type or a result object. Initialization is reported by either init
 * with a state or initFailed with a WeFiEventsInitFailedReason plus a message. An implementer must
 * supply every method, including ones it ignores.
 */
package com.bratenor.infra.event;

import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.SpeedTestData;
import com.bratenor.sdk.common.ZennoViaCacheDownloadResult;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.ZennoViaSearchResponse;
import com.bratenor.sdk.common.WeFiApProfile;
import com.bratenor.sdk.common.WeFiAppChange;
import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.sdk.common.WeFiDetailedWiFiConf;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiOpnRealmInfo;
import com.bratenor.sdk.common.WeFiRequests;
import com.bratenor.sdk.common.WeFiSettingsData;
import com.bratenor.sdk.common.WeFiSpotPreference;
import com.bratenor.sdk.common.WeFiStatEventsITF;
import com.bratenor.sdk.common.WeFiUpdateImportance;
import com.bratenor.sdk.common.WefiReconnectReason;

import java.util.List;

/***
 * An interface for WeFe callback events.
 * 
 * 
 */
public interface WeFiEventsLstnr
{
	/**
	 * Lets a dispatcher tell listener kinds apart, since every listener exposes the same full set
	 * of callbacks.
	 */
	public WeFiEventsLstnrType getType();

	public void init(WeFiExtendedState state);

	/**
	 * The reason comes from WeFiEventsInitFailedReason, so a code that fromInt does not know
	 * arrives as NO_FAIL_REASON; the message carries any further text.
	 */
	public void initFailed(WeFiEventsInitFailedReason reason, String message);

	public void onGetFileList(List<String> files);

	public void onWiFiStateChanged(WeFiExtendedState state);

	public void onWiMaxtateChanged(WeFiExtendedState state);

	public void onServerConnectResult(WeFiExtendedState state, boolean success);

	public void onInternetResult(WeFiExtendedState state);

	public void onNewLocationFoundEvent(WeFiExtendedState state);

	/**
	 * Delivers an available update with its importance, size, link, file name and a flags integer
	 * that is passed through unchanged.
	 */
	public void onSoftwareUpdateReady(String message, WeFiUpdateImportance importance, long size, String link, String fileName, int hwExclusionFlags);

	public void onScreenStateChanged(WeFiExtendedState state);

	public void onAirplaneModeChanged(WeFiExtendedState state);

	public void onServerStateChanged(WeFiExtendedState state);

	public void onCellDataStateChanged(WeFiExtendedState state);

	public void onCellDataActivityChanged(WeFiExtendedState state);

	public void onDataAvailableChanged(WeFiExtendedState state);

	/**
	 * Pairs the state after the switch with the WefiReconnectReason that led to choosing the new
	 * connection.
	 */
	public void onNewConnectionSelected(WeFiExtendedState state, WefiReconnectReason reason);

	public void onBatteryStateChanged(WeFiExtendedState state);

	public void onProfilesChanged(WeFiExtendedState state, WeFiApProfile[] profiles);

	/**
	 * The SettingsProperties value names which setting changed, and the WeFiSettingsData carries
	 * its data.
	 */
	public void onSettingsChange(WeFiExtendedState state, SettingsProperties what, WeFiSettingsData wesi);

	public void onConnectionModeChanged(WeFiExtendedState state);

	public void onMeasurement(WeFiExtendedState state, WeFiDataConnectionType type);

	/**
	 * Ties a failed request, named by its WeFiRequests id, to the ZennoViaResults returned for it.
	 */
	public void onRequestError(WeFiRequests requestId, ZennoViaResults results);

	public void onScanReceived(WeFiExtendedState state);

	/**
	 * The boolean tells the listener whether this list is the last delivery for the search.
	 */
	public void onSearchResponse(List<ZennoViaSearchResponse> responses, boolean finished);

	public void onPreferncesListUpdate(List<WeFiSpotPreference> prefList);

	public void onQuit(WeFiExtendedState state);

	public void onDegradedService(WeFiExtendedState state);

	public void onRealmListUpdate(List<WeFiOpnRealmInfo> list);

	public void onFirstRunAfterCrash(WeFiExtendedState state);

	public void onAppChangeAction(WeFiAppChange action, String appString, String settingsString);

	public void onCellServiceStateChanged(WeFiExtendedState state);

	public void onCellSignalStrengthChanged(WeFiExtendedState state);

	public void onCellPhoneTypeChanged(WeFiExtendedState state);

	public void onCellIdChangedEvent(WeFiExtendedState state);

	public void onCellLacChangedEvent(WeFiExtendedState state);

	public void onCellTypeChanged(WeFiExtendedState state);

	public void onCellSidChangedEvent(WeFiExtendedState state);

	public void onGetSessions(String sessions);

	public void onGetProfilesList(List<WeFiDetailedWiFiConf> profiles);

	public void onGetWeFiTechState(String techState);

	/**
	 * Receives the behaviour request as a JSON string together with a flag named for sending it by
	 * FTP.
	 */
	public void onBehaviourRequestSent(String behaviourReqJsonStr, boolean sendBehaviorFtp);

	/**
	 * Passes the SSID and BSSID of the network whose connection attempt was detected, alongside
	 * the current state.
	 */
	public void onForeignConnectionAttemptDetected(WeFiExtendedState state, String SSID, String BSSID);

	public void onAppTrafficMeasurement(WeFiExtendedState state);
	
	public void onStatisticEventSent(WeFiStatEventsITF type, WeFiExtendedState state);

	/**
	 * Fires once for the whole test, while the download, upload and ping callbacks below each
	 * carry the data of one stage.
	 */
	public void onSpeedTestFinished(SpeedTestData speedTestResult);
	
	public void onSpeedTestDownloadFinished(SpeedTestData data);
	
	public void onSpeedTestUploadFinished(SpeedTestData data);
	
	public void onSpeedTestPingFinished(SpeedTestData data);
	
	public void onCommCacheDowloadStart();

	/**
	 * Reports the combined result of the cache downloads that onCommCacheDowloadStart announced.
	 */
	public void onCommCacheAllDowloadComplete(ZennoViaCacheDownloadResult result);
	
	public void onOpaNotificationChanged(WeFiExtendedState state);
	
	public void onUxtFileUploaded(String uxtFileName);
	
	/**
	 * Reports the name of a cache, its file name and the result text for one finished download.
	 */
	public void CommCache_OnDowloadComplete(String cacheName, String fileName, String result);
	
	public void onUGMUpdateFinished(WeFiExtendedState state);
}
