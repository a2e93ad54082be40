/*
 * Enumerates venue list sources with codes 0 to 2, plus NOT_SUPPORTED at 0x8000, and passes the
 * code through a Parcel. fromValue keeps unknown codes as NOT_SUPPORTED, while fromInt logs them
 * and swaps in WEFI_VENUE.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

/**
 * UGM source type - source of venue list. 
 *
 */
public enum UgmSourceType implements Parcelable
{
	/**
	 * Foursquare venue source type
	 */
	FOURSQUARE_VENUE(0),
	/**
	 * WeFi venue source type
	 */
	WEFI_VENUE(1),
	/**
	 * Clear tag venue source type
	 */
	CLEAR_TAG_VENUE(2),
	/**
	 * Unknown value
	 */
	NOT_SUPPORTED(0x8000);

	private final int m_Value;

	private UgmSourceType(int val)
	{
		m_Value = val;
	}

	public static UgmSourceType fromValue(int val)
	{
		return readInt(val);
	}
	
	/**
	 * Example: fromInt(3) logs 3 and returns the code-1 constant. fromInt(2) returns
	 * CLEAR_TAG_VENUE with no log.
	 */
	public static UgmSourceType fromInt(int val)
	{
		UgmSourceType p = readInt(val);

		if (p == NOT_SUPPORTED)
		{
			p = WEFI_VENUE;		// Default is WeFi Venue
			WeLog.ex(new Exception("UgmSourceType unknown value"), "Value=", val);
		}

		return p;
	}

	/**
	 * Each constant's code must have a case here; a missing one makes fromInt log and fall back.
	 */
	private static UgmSourceType readInt(int val)
	{
		switch (val)
		{
			case 0:
				return FOURSQUARE_VENUE;
			case 1:
				return WEFI_VENUE;
			case 2:
				return CLEAR_TAG_VENUE;
		}

		return NOT_SUPPORTED;
	}

	public int getValue()
	{
		return m_Value;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(m_Value);
	}

	public static final Parcelable.Creator<UgmSourceType> CREATOR = new Parcelable.Creator<UgmSourceType>()
	{
		@Override
		public UgmSourceType createFromParcel(Parcel in)
		{
			// Uses fromValue, so a code with no case is restored as NOT_SUPPORTED.
			return UgmSourceType.fromValue(in.readInt());
		}

		@Override
		public UgmSourceType[] newArray(int size)
		{
			return new UgmSourceType[size];
		}
	};
}
