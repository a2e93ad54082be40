/*
 * Whether the Wi-Fi card is switched off or switched on.
 */
package com.bratenor.types.sys;

public enum TWiFiCardState
{
	WCD_SWITCHED_OFF,
	WCD_SWITCHED_ON
}
