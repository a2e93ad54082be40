package com.bratenor.core.type;

/**
 * What started a Wi-Fi scan whose results the engine hands to the core: the user (or a client's
 * refresh request) or the engine's own periodic scanning.
 */
public enum TScanTrigger
{
	USER,
	PERIODIC
}
