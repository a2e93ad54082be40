package com.bratenor.types.conf;

/**
 * What to do with a spot: ask the user, connect, or deny.
 */
public enum TSpotHandling
{
	CHN_ASK,
	CHN_CONNECT,
	CHN_DENY
}
