package com.bratenor.behave.notif;

/**
 * The Wi-Fi state reported in behaviour events.
 */
public enum TWiFiState {
	EWiFiOff,
	EWiFiOn,
	EWiFiConnected,
	EWiFiConnectedExternally,
	EWiFiDisconnected,
	EWiFiDontCare
}
