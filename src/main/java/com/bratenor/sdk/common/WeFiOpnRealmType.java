/*
 * Lists realm kinds with fixed int codes, and a Parcel carries the code. Two decoders share
 * readInt: fromValue returns NOT_SUPPORTED for an unknown code, while fromInt turns it into
 * UNKNOWN and logs the value.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum WeFiOpnRealmType implements Parcelable
{
    /**
     * Code 10000 reads back as UNKNOWN, so this constant round-trips.
     */
    UNKNOWN         (10000),
	CREDENTIALS		(0),
	ACCEPT_TERMS	(1),
	NOT_SUPPORTED	(0x8000);

    public  static final Parcelable.Creator<WeFiOpnRealmType>    CREATOR = new Parcelable.Creator<WeFiOpnRealmType>()
    {
        public WeFiOpnRealmType createFromParcel(Parcel in) {
            // Uses fromValue, so an unknown code arrives as NOT_SUPPORTED without logging.
            return WeFiOpnRealmType.fromValue(in.readInt());
        }
        
        public WeFiOpnRealmType[] newArray(int size) {
            return new WeFiOpnRealmType[size];
        }
    };

    private final int	m_Value;
	
	private static WeFiOpnRealmType readInt(int val)
	{
	    switch(val)
	    {
	    case 0:
	        return CREDENTIALS;
	    case 1:
	        return ACCEPT_TERMS;
        case 10000:
            return UNKNOWN;
	    default:
	        return NOT_SUPPORTED;
	    }
	}
	
	WeFiOpnRealmType(int val) {
		m_Value = val;
	}
	
	public	int describeContents()
	{
		return 	0;
	}
	
	public static WeFiOpnRealmType	fromValue(int value) {
		return readInt(value);
	}
	
    public static WeFiOpnRealmType	fromInt(int value) {
    	// For example, fromInt(5) reaches the default branch, becomes UNKNOWN and logs Value=5;
    	// fromInt(0x8000) is treated the same way.
    	WeFiOpnRealmType type = readInt(value);
    	if (type == NOT_SUPPORTED) {
    		type = UNKNOWN;
            WeLog.ex(new Exception("WeFiRealmType unknown value"), "Value=", value);
    	}
    	return type;
    }

	public void writeToParcel(Parcel dest, int flags)
	{
	    dest.writeInt(m_Value);
	}
}
