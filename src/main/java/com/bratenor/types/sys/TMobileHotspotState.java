/*
 * Whether the device's mobile hotspot is deactivated or activated.
 */
package com.bratenor.types.sys;

public enum TMobileHotspotState
{
	MHS_DEACTIVATED,
	MHS_ACTIVATED
}
