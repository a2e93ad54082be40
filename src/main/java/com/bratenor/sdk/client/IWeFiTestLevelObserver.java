/*
 * Extends the low-level observer with test callbacks. These cover search responses, the four
 * speed-test results, and requests from the service to remove all profiles, forget an AP or create
 * a profile.
 */
package com.bratenor.sdk.client;

import com.bratenor.sdk.common.SpeedTestData;
import com.bratenor.sdk.common.ZennoViaEncryptionType;
import com.bratenor.sdk.common.ZennoViaSearchResponse;
import com.bratenor.sdk.common.WeFiAPInfo;

import java.util.List;

public interface IWeFiTestLevelObserver extends IWeFiLowLevelObserver
{

	/**
	 * Same parameters as onZennoViaSearchResponse, but under a different name.
	 */
	public void onSearchResponse(List<ZennoViaSearchResponse> list, boolean moreMessages);
	public void onSpeedTestResponse(SpeedTestData speedTestData);
	public void onSpeedTestDownloadResponse(SpeedTestData speedTestData);
	public void onSpeedTestUploadResponse(SpeedTestData speedTestData);
	public void onSpeedTestPingResponse(SpeedTestData speedTestData);
	/**
	 * basedOnPrefs is the only input, so the request names no particular profiles.
	 */
	public void onRemoveAllProfilesRequest(boolean basedOnPrefs);
	public void onForgetApRequest(WeFiAPInfo wfAPInfo);
	/**
	 * The phase-one type is a plain string, while the phase-two type is a ZennoViaEncryptionType;
	 * EAP details come in a nested WeFiAPInfo.EapConfig.
	 */
	public void onCreateProfileRequest(String ssid, String phase1Type, ZennoViaEncryptionType phase2Type, String userName, WeFiAPInfo.EapConfig eapConfig);
}
