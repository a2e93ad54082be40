/*
 * Internet reachability of a connection: unknown, verified, or none.
 */
package com.bratenor.types.core;

public enum TInternetStatus
{
	WF_INTERNET_UNKNOWN,
	WF_INTERNET_VERIFIED,
	WF_NO_INTERNET
}
