package com.bratenor.infra.wifi;

/**
 * The Wi-Fi card's state as the SDK tracks it (enabled state plus connection phase).
 */
public enum WiFiState {
	UNKNOWN,
	DISABLED,
	DISABLING,
	ENABLING,
	DISCONNECTED,
	SCANNING_NOT_ASSOCIATED,
	DISCONNECTING,
	ASSOCIATING,
	OBTAINING_IPADDR,
	CONNECTED
}
