package com.bratenor.sdk.common;

/**
 * State of the cellular data connection.
 */
public enum WeFiCellDataState {
	DISCONNECTED,
	CONNECTING,
	CONNECTED,
	SUSPENDED
}
