/*
 * Lists the outcomes of setting a password, each with a fixed code that writeToParcel writes as an
 * int. readInt maps codes 0 to 3 to their constants and anything else to NOT_SUPPORTED. fromValue,
 * used by CREATOR, returns that unchanged, while fromInt replaces it with HEX_EXPECTED and logs
 * the value.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum WeFiPasswordSetResult implements Parcelable
{
	SUCCESS			(0),
	PSWD_TOO_SHORT	(1),
	PSWD_TOO_LONG	(2),
	HEX_EXPECTED	(3),
	NOT_SUPPORTED	(0x8000);

	
    public  static final Parcelable.Creator<WeFiPasswordSetResult>    CREATOR = new Parcelable.Creator<WeFiPasswordSetResult>()
    {
        public WeFiPasswordSetResult createFromParcel(Parcel in) {
            return WeFiPasswordSetResult.fromValue(in.readInt());
        }
        
        public WeFiPasswordSetResult[] newArray(int size) {
            return new WeFiPasswordSetResult[size];
        }
    };

	private static WeFiPasswordSetResult	readInt(int val)
	{
	    switch(val)
	    {
	    case 0:
	        return SUCCESS;
	    case 1:
	        return PSWD_TOO_SHORT;
	    case 2:
	        return PSWD_TOO_LONG;
	    case 3:
	        return HEX_EXPECTED;
	    default:
	        return NOT_SUPPORTED;
	    }
	}

    public static WeFiPasswordSetResult	fromInt(int value) {
        WeFiPasswordSetResult     ret= readInt(value);
    	if(ret == NOT_SUPPORTED)
    	{
    		// For example, fromInt(7) returns HEX_EXPECTED and logs Value=7, so callers of fromInt
    		// never see NOT_SUPPORTED.
    		ret = HEX_EXPECTED;
            WeLog.ex(new Exception("WeFiPasswordSetResult unknown value"), "Value=", value);
    	}
    	return ret;
    }

    public static WeFiPasswordSetResult	fromValue(int value) {
        return readInt(value);
    }

	private final int	m_Value;
	
	WeFiPasswordSetResult(int val) {
		m_Value = val;
	}
	
	@Override
	public	int describeContents()
	{
		return 	0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
	    // NOT_SUPPORTED writes 0x8000, which createFromParcel reads back as NOT_SUPPORTED.
	    dest.writeInt(m_Value);
	}
}
