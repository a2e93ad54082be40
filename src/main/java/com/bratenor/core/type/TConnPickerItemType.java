package com.bratenor.core.type;

/**
 * The kind of item the connection picker offers next.
 */
public enum TConnPickerItemType {
	ITT_NORMAL_AP,
	ITT_RECONNECT_AP,
	ITT_CELLULAR,
	ITT_CONNECTION_OPTIONS_EXHAUSTED
}
