/*
 * The callback contract for the higher-level client. It reports request errors, realm lists, the
 * open-network approval and automatic WiFi on/off settings, speed tests, counts and search
 * results, network priorities, operation mode, cache updates, internet tests and service
 * disconnects.
 */
package com.bratenor.sdk.client;

import com.bratenor.sdk.common.SpeedTestData;
import com.bratenor.sdk.common.ZennoViaCacheDownloadResult;
import com.bratenor.sdk.common.ZennoViaInternetStatus;
import com.bratenor.sdk.common.ZennoViaNetworkInfo;
import com.bratenor.sdk.common.ZennoViaOperationModeResponse;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.ZennoViaSearchResponse;
import com.bratenor.sdk.common.WeFiOpnRealmInfo;
import com.bratenor.sdk.common.WeFiRequests;

import java.util.List;

public interface IZennoViaClientObserver extends IWeFiBaseObserver {
	/**
	 * Spelled OnRequestError with an uppercase O, unlike onRequestError in the low-level observer.
	 * A class implementing both interfaces needs both methods.
	 */
	public void OnRequestError(WeFiRequests req, ZennoViaResults err);

	public void OnRealmListUpdate(List<WeFiOpnRealmInfo> fileName);

	public void onApproveAnyOpenNetworkChanged(boolean apporve);

	/**
	 * Has the same signature as onUnregister in the low-level observer, so one method serves both
	 * interfaces.
	 */
	public void onUnregister();

	void onSpeedTestResults(SpeedTestData speedTestData);

	void onSpeedTestDownloadResult(SpeedTestData speedTestData);

	void onSpeedTestUploadResult(SpeedTestData speedTestData);

	void onSpeedTestPingResult(SpeedTestData speedTestData);

	/**
	 * moreMessages tells the observer whether more replies follow, as it does for search
	 * responses.
	 */
	void onZennoViaCountResponse(int count, boolean moreMessages);

	void onPrioritizeNetworksResponse(List<ZennoViaNetworkInfo> networks);

	void onGetOperationModeResponse(ZennoViaOperationModeResponse response);

	/**
	 * Results may arrive in several batches; moreMessages is true while more are expected.
	 */
	void onZennoViaSearchResponse(List<ZennoViaSearchResponse> list,
			boolean moreMessages);

	void onCacheUpdateComplete(ZennoViaCacheDownloadResult result);

	void onInternetTestResults(ZennoViaInternetStatus result);

	/**
	 * Has the same signature as in the base-level observer, so one implementation can satisfy
	 * both.
	 */
	public void onServiceDisconnected();

	public void onAutomaticWiFiOnOffChanged(boolean apporve);
	
	public void onAutomaticWiFiOnSuspendMinutesChanged(int minutes);

}
