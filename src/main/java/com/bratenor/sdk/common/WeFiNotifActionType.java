/*
 * Maps notification action types to the integer codes 1–14 that travel through a Parcel as one
 * int. readInt is the single lookup: forValue and CREATOR return its result as is, so unknown
 * codes arrive as NOT_SUPPORTED, while fromIntToEnum logs an unknown code and substitutes
 * ACTION_HOME_SCREEN. getValue exposes the same raw code that writeToParcel writes.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.BaseLogger;
import com.bratenor.base.WeLog;
import com.bratenor.util.base.LogChannel;

public enum WeFiNotifActionType implements Parcelable
{
	/**
	 * Codes start at 1; 0 has no constant, so readInt(0) returns NOT_SUPPORTED.
	 */
	ACTION_HOME_SCREEN(1),
	ACTION_CONNECT_CAPTIVE(2),
	ACTION_SPOTS_LIST_MOST_AVAILABLE_AP(3),
	ACTION_SPOTS_LIST_ACTIVE_AP(4),
	ACTION_ACCOUNTS_ACTIVITY(5),
	ACTION_ENABLE_AUTO_WIFI_ON_MOST_AVAILABLE_AP(6),
	ACTION_ENABLE_AUTO_WIFI_ON_ACTIVE_AP(7),
	ACTION_UGM(8),
	ACTION_SAVE_ACCOUNT_CRED_CONNECTED(9),
	ACTION_CONNECT_ACCEPT_TERMS_OPN(10),
	ACTION_AUTO_UPDATE(11),
	ACTION_SAVE_ACCOUNT_CRED_AVAILABLE(12),
	ACTION_BROWSER_LOGIN(13),
	ACTION_NO_ACTION(14),

	NOT_SUPPORTED(0x8000);

	private final int m_Value;
	protected static final LogChannel LOG = BaseLogger.getLogger();

	private WeFiNotifActionType(int val)
	{
		m_Value = val;
	}

	/**
	 * @param i int value
	 * @return enum
	 */
	static public WeFiNotifActionType forValue(int i)
	{
		return readInt(i);
	}

	static public WeFiNotifActionType fromIntToEnum(int val)
	{
		WeFiNotifActionType e = readInt(val);
		// For example, fromIntToEnum(15) finds no case, logs "Value=15" through WeLog.ex and
		// returns ACTION_HOME_SCREEN, code 1.
		if(e == NOT_SUPPORTED)
		{
			WeLog.ex(new Exception("WeFiNotifActionType unknown value"), "Value=", val);
			e = ACTION_HOME_SCREEN;
		}
		return e;
	}

	/**
	 * Each case must return the constant whose constructor code equals the case label, or getValue
	 * and a parcel round trip would disagree.
	 */
	private static WeFiNotifActionType readInt(int val)
	{
		switch (val)
		{
		case(1):
			return ACTION_HOME_SCREEN;
		case(2):
			return ACTION_CONNECT_CAPTIVE;
		case(3):
			return ACTION_SPOTS_LIST_MOST_AVAILABLE_AP;
		case(4):
			return ACTION_SPOTS_LIST_ACTIVE_AP;
		case(5):
			return ACTION_ACCOUNTS_ACTIVITY;
		case(6):
			return ACTION_ENABLE_AUTO_WIFI_ON_MOST_AVAILABLE_AP;
		case(7):
			return ACTION_ENABLE_AUTO_WIFI_ON_ACTIVE_AP;
		case(8):
			return ACTION_UGM;
		case(9):
			return ACTION_SAVE_ACCOUNT_CRED_CONNECTED;
		case(10):
			return ACTION_CONNECT_ACCEPT_TERMS_OPN;
		case(11):
			return ACTION_AUTO_UPDATE;
		case(12):
			return ACTION_SAVE_ACCOUNT_CRED_AVAILABLE;
		case(13):
			return ACTION_BROWSER_LOGIN;
		case(14):
			return ACTION_NO_ACTION;
		default:
			return NOT_SUPPORTED;
		}
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public int getValue()
	{
		return m_Value;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(m_Value);
	}

	public static final Parcelable.Creator<WeFiNotifActionType> CREATOR = new Parcelable.Creator<WeFiNotifActionType>()
			{
		@Override
		public WeFiNotifActionType createFromParcel(Parcel in)
		{
			// No logging on this path; an unknown int from the parcel reaches the caller as
			// NOT_SUPPORTED.
			return WeFiNotifActionType.forValue(in.readInt());
		}

		@Override
		public WeFiNotifActionType[] newArray(int size)
		{
			return new WeFiNotifActionType[size];
		}
			};
}
