package com.bratenor.sdk.common;

import com.bratenor.base.WeLog;

/**
 * Motion type with raw int values. Unlike the other types here it is not Parcelable, and getValue
 * exposes the raw value.
 */
public enum WeFiMotionType
{
	IN_VEHICLE(0x00), 
	ON_BICYCLE(0x01), 
	ON_FOOT(0x02), 
	STILL(0x03), 
	UNKNOWN(0x04), 
	TILTING(0x05), 
	/**
	 * No constant has value 6, so readInt(6) falls through to NOT_SUPPORTED.
	 */
	WALKING(0x07), 
	RUNNING(0x08),
	NOT_SUPPORTED(0x8000);


	private final int m_Value;

	private WeFiMotionType(int value)
	{
		this.m_Value = value;
	}

	public int getValue()
	{
		return m_Value;
	}


	/**
	 * Converts a definition in Int, to an Enum.<br>
	 * If the input value is unknown, the error is logged and
	 * {@link #UNKNOWN} is returned.
	 * @param val
	 *            Type in Int
	 * @return {@link #UNKNOWN}, if the known types doesn't contain this input
	 *         value.
	 */
	public static WeFiMotionType  fromInt(int val)
	{
		WeFiMotionType ret = readInt(val);
		if (ret == NOT_SUPPORTED)
		{
			
			// UNKNOWN is both a real value (4) and the fallback. After fromInt the two cases can
			// only be told apart by the log.
			ret = UNKNOWN;
			WeLog.ex(new Exception("WeFiMotionType unknown value"), "Value=", val);
		}
		return ret;
	}

	private static WeFiMotionType readInt(int val)
	{
		WeFiMotionType ret = NOT_SUPPORTED;
		switch (val)
		{
			case 0:
				ret = IN_VEHICLE;
				break;
			case 1:
				ret = ON_BICYCLE;
				break;
			case 2:
				ret = ON_FOOT;
				break;
			case 3:
				ret = STILL;
				break;
			case 4:
				ret = UNKNOWN;
				break;
			case 5:
				ret = TILTING;
				break;
			case 7:
				ret = WALKING;
				break;
			case 8:
				ret = RUNNING;
				break;

			default:
				break;
		}
		return ret;
	}
}
