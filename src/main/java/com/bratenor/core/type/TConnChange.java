package com.bratenor.core.type;

/**
 * What changed for a connection broadcast.
 */
public enum TConnChange {
	CONNECTION_CHANGED,
	CREDENTIALS_CHANGED
}
