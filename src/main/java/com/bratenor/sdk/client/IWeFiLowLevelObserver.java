/*
 * The full callback set for a low-level client. It covers AP list refreshes, connect and search
 * endings, request errors, state and settings changes, files, the comm cache, server state,
 * measurements and password results. Most callbacks carry a WeFiExtendedState so the observer can
 * refresh its view in the same call. The casing of method names varies (on and On), and
 * implementers must match each one exactly.
 */
package com.bratenor.sdk.client;

import com.bratenor.sdk.common.CommCacheState;
import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiApAffinity;
import com.bratenor.sdk.common.WeFiConnectEndReason;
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

import java.util.List;

public interface IWeFiLowLevelObserver extends IWeFiBaseLevelObserver {
	
	/**
	 * Delivers the whole extended state after a refresh. Its no-argument sibling below carries no
	 * state at all.
	 */
	public void onApListRefreshed(WeFiExtendedState wfExtendedWiFiState);
	
	public void onApListRefreshedNoChange();

	/**
	 * Reason and extended state arrive together in one call.
	 */
	public void onConnectRequestEnded(WeFiConnectEndReason reason,
			WeFiExtendedState extendedWiFiState);

	public void onInternetSearchEnded(WeFiSearchEndReason wfInternetSearchEndReason, WeFiExtendedState weFiExtendedState);

	/**
	 * Pairs a WeFiRequests value with a ZennoViaResults code, the same enum pair that the
	 * callables hand to updateRequestStatus.
	 */
	public void onRequestError(WeFiRequests req, ZennoViaResults err);

	public void onGetprofileList(WeFiWifiConfiguration profilesList);

	public void onWeFiExtendedStateReceived(
			WeFiExtendedState wfWeFiExtendedState);

	/**
	 * Same signature as in IZennoViaClientObserver, so one implementation can serve both
	 * interfaces.
	 */
	public void OnRealmListUpdate(List<WeFiOpnRealmInfo> fileName);

	public void OnPrefListUpdate(List<WeFiSpotPreference> prefs);

	/**
	 * The affinity is keyed by both SSID and BSSID, so two APs with the same SSID can get
	 * different affinities.
	 */
	public void OnApAffinityChanged(String ssid, String bssid,
			WeFiApAffinity newAffinity);

	public void onWeFiSdkServiceVersionReceived(WeFiSdkServiceVersion version);

	/**
	 * The event value tells the observer which change produced this state.
	 */
	public void OnExtendedStateChanged(WeFiExtendedState wfWeFiExtendedState,
			WeFiSdkStateChangedEvents event);

	/**
	 * Names the property that changed along with the new settings data, so an observer can react
	 * to just that property.
	 */
	public void OnSettingsChanged(WeFiExtendedState extendedState,
			SettingsProperties whichProperty, WeFiSettingsData wfSettings);

	public void onUnregister();

	public void onGetFileList(List<String> files);

	/**
	 * Gives the file name, its path and its contents as strings in one callback.
	 */
	public void OnCommCacheFileDownloaded(String fileName, String filePath, String contents);
	
	public void OnCommCacheStateChanged(CommCacheState state);

	public void onUxtFileUploaded(String path);
	
	public void OnServerStateChanged(WeFiExtendedState extendedWiFiState);
	
	public void onMeasurementRequest(WeFiExtendedState extendedWiFiState);
	
	public void OnBehaviourRequestSent(String fileId);

	public void onGetSessions(String fileName);

	public void onGetWeFiTechState(String techState);

	/**
	 * The result is reported per AP through the accompanying WeFiAPInfo.
	 */
	public void onPasswordSet(WeFiAPInfo wfApInfo, WeFiPasswordSetResult result);
	
}
