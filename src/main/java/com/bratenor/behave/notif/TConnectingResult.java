package com.bratenor.behave.notif;

/**
 * Outcome of a connection attempt that the SDK started, as reported by WeFiConnectingResult.
 */
public enum TConnectingResult {
	CNR_SUCCESS,
	CNR_FAILURE,
	CNR_CANCELED
}
