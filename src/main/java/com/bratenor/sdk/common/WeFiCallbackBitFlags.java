package com.bratenor.sdk.common;

/**
 * The callbacks a client can register for. Each has its own bit, so a client's mask is the OR of
 * the values it wants and the service sends a callback to a client whose mask holds its bit.
 */
public enum WeFiCallbackBitFlags {
	onApListRefreshed,
	onApListRefreshedNoChange,
	onApAffinityChanged,
	onCommCacheFileDownloaded,
	onCommCacheStateChanged,
	onConnectRequestEnded,
	onExtendedStateChanged,
	onFilterScanList,
	onGetFileListResponse,
	onGetProfileListResponse,
	onGetTechInfo,
	onGetZennoViaSetting,
	onInitReplyBasic,
	onInitReplyExtended,
	onInternetSearchEndedBasic,
	onInternetSearchEndedExtended,
	onOperationModeResponse,
	onPasswordSet,
	onPrioritizeNetworksResponse,
	onRealmListUpdate,
	onServerStateChanged,
	onServiceDisconnected,
	onSpeedtestDone,
	onWeFiAutoModeChangedBasic,
	onWeFiAutoModeChangedExtended,
	onWeFiBasicStateReceived,
	onWeFiExtendedStateReceived,
	onWeFiSdkServiceVersionReceived,
	onWiFiStateChanged,
	onZennoViaSearchResponse;

	public long getValue() {
		return 1L << ordinal();
	}
}
