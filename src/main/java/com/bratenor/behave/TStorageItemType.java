/*
 * Tags each kind of stored behaviour item with an integer code from 0 to 8, the values returned by
 * getValue.
 */
package com.bratenor.behave;

public enum TStorageItemType {
	SIT_UNKNOWN(0),
	SIT_WIFI_MEASUREMENT(1), 
	SIT_EVENT(2),
	SIT_CELL_MEASUREMENT(3),
	SIT_WIMAX_MEASUREMENT(4),
	SIT_NO_CONN_MEASUREMENT(5),
	SIT_NO_RUNNING_MEASUREMENT(6), // Measure even when the device is no running (on back ground)
	SIT_DEVICE_TAG(7), // Tagging the device
	SIT_INCOMPLETE_MEASUREMENTS(8);

	// =========================================================================
	private final int value;

	private TStorageItemType(int value) {
		this.value = value;
	}
	
	// =========================================================================
	public static TStorageItemType fromIntToEnum(int x)
	{		
		for (TStorageItemType type : TStorageItemType.values()) 
		{
			if (type.value == x) 
			{
				return type;
			}
		}
		return SIT_UNKNOWN;
	}
	
	// =========================================================================
	public int getValue()
	{
		return value;
	}
}
