/*
 * A user preference: either none, or blacklist.
 */
package com.bratenor.types.core;

public enum TUserPreference
{
	UPRF_NONE,
	UPRF_BLACKLIST
}
