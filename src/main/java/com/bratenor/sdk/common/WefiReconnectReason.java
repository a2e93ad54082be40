/*
 * Maps integer codes 0 to 4 to reconnect reasons and back, with NOT_SUPPORTED (0x8000) standing
 * for any other code. fromInt turns unknown codes into UNKNOWN and logs them, while fromRawInt and
 * CREATOR keep NOT_SUPPORTED. A Parcel carries the numeric code.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum WefiReconnectReason implements Parcelable
{
	UNKNOWN(0),
	CONNECTED_LOW_SIGNAL(1),
	CONNECTED_DEGREDATION(2),
	CONNECTED_BAD_INTERNET_RESULT(3),
	NO_RECONNECT(4),
	NOT_SUPPORTED(0x8000);
	
	private final int m_Value;
	
	private WefiReconnectReason(int value) 
	{
		m_Value = value;
	}
	
	public static WefiReconnectReason fromRawInt(int eValue)
	{
		return readInt(eValue);
	}
	
	/**
	 * Example: fromInt(7) gets NOT_SUPPORTED from readInt, then returns UNKNOWN and logs the value
	 * 7. Code 0 also decodes to UNKNOWN, but without a log.
	 */
	public static WefiReconnectReason fromInt(int eValue)
	{
		WefiReconnectReason result = readInt(eValue);
		if (NOT_SUPPORTED == result)
		{
			result = UNKNOWN;
			WeLog.ex(new Exception("WefiReconnectReason unknown value"), "Value=", eValue);
		}
		return result;
	}
	
	/**
	 * Codes outside 0 to 4, including negatives and 0x8000, fall through to default and return
	 * NOT_SUPPORTED.
	 */
	private static WefiReconnectReason readInt(int eValue)
	{
		WefiReconnectReason result = NOT_SUPPORTED;
	
		switch (eValue)
		{
			case 0: result = UNKNOWN;
				break;
			case 1: result = CONNECTED_LOW_SIGNAL;
				break;
			case 2: result = CONNECTED_DEGREDATION;
				break;
			case 3: result = CONNECTED_BAD_INTERNET_RESULT;
				break;
			case 4: result = NO_RECONNECT;
				break;
				
			default:
				break;
		}
		return result;
	}

	public static final Parcelable.Creator<WefiReconnectReason> CREATOR = new Parcelable.Creator<WefiReconnectReason>() {
	    public WefiReconnectReason createFromParcel(Parcel in) 
	    {
	    	int eVal = in.readInt();
	        // The raw decode is used so an unrecognised code is neither logged nor folded into
	        // UNKNOWN.
	        return fromRawInt(eVal);
         }
    
	    public WefiReconnectReason[] newArray(int size) 
	    {
	        return new WefiReconnectReason[size];
	    }
	};

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() 
	{
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		// The numeric code is written, not the ordinal, and CREATOR reads the same code back.
		dest.writeInt(m_Value);
	}
}
