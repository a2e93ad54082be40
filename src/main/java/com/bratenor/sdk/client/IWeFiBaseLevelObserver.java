/*
 * Adds WiFi state, auto-mode and service-disconnect notifications to the init reply, each carrying
 * a basic state.
 */
package com.bratenor.sdk.client;

import com.bratenor.sdk.common.WeFiBasicState;

interface IWeFiBaseLevelObserver extends IWeFiBaseObserver {
	public void onWiFiStateChanged(WeFiBasicState wfBasicWiFiState);

	public void onWeFiAutoModeChanged(WeFiBasicState wfBasicWiFiState);

	public void onServiceDisconnected();
}
