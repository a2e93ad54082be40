/*
 * Maps login types to int codes 0–2 for passing through a Parcel, with NOT_SUPPORTED for any other
 * code. forValue and CREATOR return NOT_SUPPORTED for unknown codes without logging, while fromInt
 * logs them and falls back to UNKNOWN.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum WeFiLoginType implements Parcelable
{
	UNKNOWN(0),
	ACCEPT_TERMS(1),
	SIGN_IN(2),
	NOT_SUPPORTED(0x8000);

	private final int m_Value;

	private WeFiLoginType(int val)
	{
		m_Value = val;
	}

	/**
	 * 	@return given int enum value matching enum
	 */
	static public WeFiLoginType forValue(int i)
	{
		return readInt(i);
	}

	static public WeFiLoginType fromInt(int val)
	{
		WeFiLoginType e = readInt(val);
		// For example, fromInt(5) logs the value and returns UNKNOWN, whose own code 0 is a valid
		// mapping.
		if(e == NOT_SUPPORTED)
		{
			WeLog.ex(new Exception("WeFiLoginType unknown value"), "Value=", val);
			e = UNKNOWN;
		}
		return e;

	}

	private static WeFiLoginType readInt(int val)
	{
		switch (val)
		{
		case(0):
			return UNKNOWN;
		case(1):
			return ACCEPT_TERMS;
		case(2):
			return SIGN_IN;
		default:
			return NOT_SUPPORTED;
		}
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(m_Value);
	}

	public static final Parcelable.Creator<WeFiLoginType> CREATOR = new Parcelable.Creator<WeFiLoginType>()
			{
		@Override
		public WeFiLoginType createFromParcel(Parcel in)
		{
			// Goes through forValue, so an unrecognised int read from the parcel yields
			// NOT_SUPPORTED, not UNKNOWN.
			return WeFiLoginType.forValue(in.readInt());
		}

		@Override
		public WeFiLoginType[] newArray(int size)
		{
			return new WeFiLoginType[size];
		}
			};

}// WeFiLoginType
