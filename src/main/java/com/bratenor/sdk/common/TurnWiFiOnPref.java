/*
 * Maps the integer Wi-Fi-on preference to enum constants and back, and carries it across a Parcel
 * as that integer. fromValue keeps unknown integers as NOT_SUPPORTED, while fromInt logs an
 * exception and replaces them with ALWAYS_TURN_ON.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

/**
 * User preference type to turn Wi-Fi on
 */
public enum TurnWiFiOnPref implements Parcelable
{
	/**
	 * Never turn Wi-Fi on
	 */
	NEVER_TURN_ON(0),
	/**
	 * Always turn Wi-Fi on
	 */
	ALWAYS_TURN_ON(1),
	/**
	 * Unknown value
	 */
	NOT_SUPPORTED(0x8000);
	private int m_val;

	private TurnWiFiOnPref(int val) {
		m_val = val;
	}

	public static TurnWiFiOnPref fromValue(int val)
	{
		return readInt(val);
	}

	/**
	 * Example: fromInt(7) logs the value 7 and returns ALWAYS_TURN_ON. fromInt(0x8000) does the
	 * same, because readInt has no case for that code.
	 */
	public static TurnWiFiOnPref fromInt(int val)
	{
		TurnWiFiOnPref p = readInt(val);

		if (p == NOT_SUPPORTED)
		{
			p = ALWAYS_TURN_ON;
			WeLog.ex(new Exception("TurnWiFiOnPref unknown value"), "Value=", val);
		}

		return p;
	}

	private static TurnWiFiOnPref readInt(int val)
	{
		switch (val)
		{
		case 0:
			return NEVER_TURN_ON;
		case 1:
			return ALWAYS_TURN_ON;
		}
		return NOT_SUPPORTED;
	}

	public int value() {
		return m_val;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(m_val);
	}

	public static final Parcelable.Creator<TurnWiFiOnPref> CREATOR =
		new Parcelable.Creator<TurnWiFiOnPref>()
		{
			@Override
			public TurnWiFiOnPref createFromParcel(Parcel in)
			{
				// Reads through fromValue, so an unknown or NOT_SUPPORTED integer comes back as
				// NOT_SUPPORTED rather than the fromInt default.
				return TurnWiFiOnPref.fromValue(in.readInt());
			}

			@Override
			public TurnWiFiOnPref[] newArray(int size)
			{
				return new TurnWiFiOnPref[size];
			}
		};
}
