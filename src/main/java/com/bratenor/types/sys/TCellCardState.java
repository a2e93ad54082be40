/*
 * Whether the cell card is switched off or switched on.
 */
package com.bratenor.types.sys;

public enum TCellCardState
{
	CCS_SWITCHED_OFF,
	CCS_SWITCHED_ON
}
