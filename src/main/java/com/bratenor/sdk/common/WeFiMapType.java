/*
 * Maps map types to integer codes for parcelling: writeToParcel writes m_Value and CREATOR
 * rebuilds the constant through readInt. A code without a case falls to NOT_SUPPORTED, which
 * fromInt logs and replaces with MPT_NOT_MAPPED.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum WeFiMapType implements Parcelable
{
	MPT_NOT_MAPPED(0),
	MPT_GPS_BACKBONE(1),
	MPT_MML(2),
	MPT_PARTNER(3),
	/**
	 * Code 4 has no constant, so readInt(4) returns NOT_SUPPORTED and fromInt(4) logs it and
	 * returns MPT_NOT_MAPPED.
	 */
	MPT_AUTO_MAP(5),
	MPT_AUTO_MAP_BY_LBS_CLASSIFICATION(6),
	MPT_LBS_CLASSIFICATION(7),
	MPT_USE_RSPECIFIED_ADDRESS(8),
	MPT_CELL_LOCATION(9),
	NOT_SUPPORTED(0x8000);

	private final int m_Value;

	private WeFiMapType(int val)
	{
		m_Value = val;
	}

	/**
	 * @return enum value
	 */
	static public WeFiMapType forValue(int i)
	{
		return readInt(i);
	}

	static public WeFiMapType fromInt(int val)
	{
		WeFiMapType e = readInt(val);
		if(e == NOT_SUPPORTED)
		{
			WeLog.ex(new Exception("WeFiMapType unknown value"), "Value=", val);
			e = MPT_NOT_MAPPED;
		}
		return e;

	}

	/**
	 * The switch must list every constant's code except NOT_SUPPORTED; a constant added without a
	 * case here would come back from a parcel as NOT_SUPPORTED.
	 */
	private static WeFiMapType readInt(int val)
	{
		switch (val)
		{
		case(0):
			return MPT_NOT_MAPPED;
		case(1):
			return MPT_GPS_BACKBONE;
		case(2):
			return MPT_MML;
		case(3):
			return MPT_PARTNER;
		case(5):
			return MPT_AUTO_MAP;
		case(6):
			return MPT_AUTO_MAP_BY_LBS_CLASSIFICATION;
		case(7):
			return MPT_LBS_CLASSIFICATION;
		case(8):
			return MPT_USE_RSPECIFIED_ADDRESS;
		case(9):
			return MPT_CELL_LOCATION;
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

	public static final Parcelable.Creator<WeFiMapType> CREATOR = new Parcelable.Creator<WeFiMapType>()
			{
		@Override
		public WeFiMapType createFromParcel(Parcel in)
		{
			return WeFiMapType.forValue(in.readInt());
		}

		@Override
		public WeFiMapType[] newArray(int size)
		{
			return new WeFiMapType[size];
		}
			};

}// WeFiMapType
