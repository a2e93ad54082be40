package com.bratenor.types.core;

/**
 * Whether the user allows the spot to be used (unknown until asked).
 */
public enum TUgmStatus
{
	UGMS_UNKNOWN_YET,
	UGMS_ALLOWED,
	UGMS_NOT_ALLOWED
}
