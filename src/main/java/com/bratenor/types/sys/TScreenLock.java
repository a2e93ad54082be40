/*
 * Whether the device screen is unlocked or locked right now.
 */
package com.bratenor.types.sys;

public enum TScreenLock
{
	SLK_SCREEN_UNLOCKED,
	SLK_SCREEN_LOCKED
}
