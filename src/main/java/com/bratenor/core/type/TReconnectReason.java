package com.bratenor.core.type;

/**
 * Why a reconnect to an access point was requested.
 */
public enum TReconnectReason {
	RR_UNKNOWN
}
