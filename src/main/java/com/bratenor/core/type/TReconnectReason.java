package com.bratenor.core.type;

/**
 * Why a reconnect to an access point was requested.
 */
public enum TReconnectReason {
	RR_UNKNOWN,
	RR_CONNECTED_BAD_SIGNAL,
	RR_CONNECTED_DEGREDATION,
	RR_CONNECTED_NO_INTERNET,
	RR_NO_RECONNECT
}
