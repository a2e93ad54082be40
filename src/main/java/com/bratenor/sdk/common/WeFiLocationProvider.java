/*
 * Maps location sources to fixed integer codes so each can cross a Parcel as a single int.
 * writeToParcel writes the code and CREATOR reads it back through readInt, which turns any code
 * outside 0–4 into NOT_SUPPORTED; fromInt does the same lookup but logs such a code and
 * substitutes NETWORK.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum WeFiLocationProvider implements Parcelable
{
	GPS("gps", 0),              // GPS source 
	NETWORK("network", 1),      // NLP source 
	PASSIVE("passive", 2),      // Any source
	FUSED("fused", 3),		// The updated version of GPS and Network
	GOOGLE_API("google_api", 4),
	/**
	 * readInt has no case for 0x8000, so a parcelled NOT_SUPPORTED still comes back as
	 * NOT_SUPPORTED through the default branch.
	 */
	NOT_SUPPORTED("not_supported", 0x8000);

	private final String m_name;
	private final int m_val;

	private WeFiLocationProvider(String name, int val)
	{
		m_name = name;
		m_val = val;
	}

	/**
	 * @return given int value matching enum
	 */
	static public WeFiLocationProvider forValue(int i)
	{
		return readInt(i);
	}

	static public WeFiLocationProvider fromInt(int val)
	{
		WeFiLocationProvider e = readInt(val);
		// Only an unknown code triggers the log: fromInt(7) logs "Value=7" and returns NETWORK,
		// while forValue(7) quietly returns NOT_SUPPORTED.
		if(e == NOT_SUPPORTED)
		{
			WeLog.ex(new Exception("WeFiLocationProvider unknown value"), "Value=", val);
			e = NETWORK;
		}
		return e;
	}

	private static WeFiLocationProvider readInt(int val)
	{
		switch (val)
		{
		case(0):
			return GPS;
		case(1):
			return NETWORK;
		case(2):
			return PASSIVE;
		case(3):
			return FUSED;
		case(4):
			return GOOGLE_API;
		default:
			return NOT_SUPPORTED;
		}
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public String getName()
	{
		return m_name;
	};

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(m_val);
	}

	public static final Parcelable.Creator<WeFiLocationProvider> CREATOR = new Parcelable.Creator<WeFiLocationProvider>()
			{
		@Override
		public WeFiLocationProvider createFromParcel(Parcel in)
		{
			return WeFiLocationProvider.forValue(in.readInt());
		}

		@Override
		public WeFiLocationProvider[] newArray(int size)
		{
			return new WeFiLocationProvider[size];
		}
			};

}// WeFiLocationProvider
