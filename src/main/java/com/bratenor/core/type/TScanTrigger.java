package com.bratenor.core.type;

/**
 * What started a Wi-Fi scan whose results the scanner hands to its observers: the scanner's own
 * periodic timer, a request of the core, or results that the system delivered unasked.
 */
public enum TScanTrigger {
	STR_PERIODIC,
	STR_REQUESTED,
	STR_SYSTEM
}
