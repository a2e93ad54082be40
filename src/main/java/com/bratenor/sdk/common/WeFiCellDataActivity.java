package com.bratenor.sdk.common;

/**
 * Direction of the traffic on the cellular data connection.
 */
public enum WeFiCellDataActivity {
	NONE,
	IN,
	OUT,
	INOUT,
	DORMANT
}
