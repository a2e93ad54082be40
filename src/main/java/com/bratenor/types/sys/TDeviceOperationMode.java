/*
 * The device's operation mode: normal mode, or airplane mode.
 */
package com.bratenor.types.sys;

public enum TDeviceOperationMode
{
	DOM_NORMAL_MODE,
	DOM_AIRPLANE_MODE
}
