package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

/** Different sessions could be analysed for statistics.
 * The following settings select which session events are reported.
 */
public enum WeFiAnalyticsEvents  implements Parcelable 
{
	/**
	 * no events to report
	 */
	NONE(0, "NONE"),

	/**
	 * Report every change in the sessions to the listener
	 */
	ALL(1, "ALL"),


	/**
	 * Report only when there is no change in sessions.
	 * Could happen if the user still connected to the same AP, with the same signal strength, no change to internet connectivity
	 * etc.
	 */
	ONLY_KEEP_ALIVE(2, "ONLY_KEEP_ALIVE"),

	/**
	 * Report every change in the sessions except keep alive ones
	 */
	ALL_WITHOUT_KEEP_ALIVE(3, "ALL_WITHOUT_KEEP_ALIVE"),

    /**
     * Unsupported value
     */
    NOT_SUPPORTED(0x8000, "NOT_SUPPORTED");

    public static final Parcelable.Creator<WeFiAnalyticsEvents> CREATOR
	= new Parcelable.Creator<WeFiAnalyticsEvents>() 
	{
		@Override
		public WeFiAnalyticsEvents createFromParcel(Parcel in) 
		{
			// Unknown codes come back as NONE, the way readInt maps them.
			return WeFiAnalyticsEvents.lookup(in.readInt());
		}
		
		@Override
		public WeFiAnalyticsEvents[] newArray(int size) 
		{
			return new WeFiAnalyticsEvents[size];
		}
	};
	
	public static WeFiAnalyticsEvents lookup(int val)
	{
		return readInt(val);
	}
	
	public static WeFiAnalyticsEvents fromInt(int val)
	{
		WeFiAnalyticsEvents res = readInt(val);
		if (res == NOT_SUPPORTED)
		{
			res = NONE; // none is default value
			 WeLog.ex(new Exception("WeFiAnalyticsEvents unknown value"), "Value=", val);
		}
		return res;
	}
	 /**
	  * Exact, case-sensitive match against each constant's string. Null or any other text returns
	  * NONE after logging. "NOT_SUPPORTED" is accepted by name.
	  */
	 public static WeFiAnalyticsEvents fromString(String strVal)
	 {
	 WeFiAnalyticsEvents res = NONE;
	 if (NONE.stringValue().equals(strVal))
	 {
	 return NONE;
	 }
	 if (ALL.stringValue().equals(strVal))
	 {
	 return ALL;
	 }
	 if (ONLY_KEEP_ALIVE.stringValue().equals(strVal))
	 {
	 return ONLY_KEEP_ALIVE;
	 }
	 if (ALL_WITHOUT_KEEP_ALIVE.stringValue().equals(strVal))
	 {
	 return ALL_WITHOUT_KEEP_ALIVE;
	 }
	 
	 if (NOT_SUPPORTED.stringValue().equals(strVal))
	 {
	 return NOT_SUPPORTED;
	 }
	 WeLog.ex(new Exception("WeFiAnalyticsEvents unknown strValue"), "strValue=", strVal);
	 return res;
	 }
	  public String stringValue()
	  {
	  return m_strVal;
	  }
	
	/**
	 * Every code outside 0..3, including 0x8000, maps to NONE.
	 */
	private static WeFiAnalyticsEvents readInt(int val)
	{
		WeFiAnalyticsEvents res = NOT_SUPPORTED;
		switch (val)
		{
			case 0:
				res = NONE;
				break;
			case 1:
				res = ALL;
				break;
			case 2:
				res = ONLY_KEEP_ALIVE;
				break;
			case 3:
				res = ALL_WITHOUT_KEEP_ALIVE;
				break;
			default:
				res = NONE;
				break;
		}
		return res;
	}
	
	
	WeFiAnalyticsEvents(int _value, String strVal) 
	{
		this.m_Value = _value;
		this.m_strVal = strVal;
	}
	 private String m_strVal;
	private final int m_Value;
	public int getValue() {
		return m_Value;
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		// The int code is written rather than the ordinal, so reordering the constants keeps
		// parcels readable.
		dest.writeInt(m_Value);
	}
}
