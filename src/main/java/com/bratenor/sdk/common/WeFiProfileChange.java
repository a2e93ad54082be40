/*
 * Lists profile events, created or removed, each with an int code that writeToParcel writes.
 * CREATOR decodes through fromValue, which yields NOT_SUPPORTED for an unknown code. fromInt
 * instead falls back to PROFILE_CREATED and logs the value.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum WeFiProfileChange implements Parcelable {
	PROFILE_CREATED		(0),
	PROFILE_REMOVED		(1),
	NOT_SUPPORTED	(0x8000);
	
    public  static final Parcelable.Creator<WeFiProfileChange>    CREATOR = new Parcelable.Creator<WeFiProfileChange>()
    {
        public WeFiProfileChange createFromParcel(Parcel in) {
            return WeFiProfileChange.fromValue(in.readInt());
        }
        
        public WeFiProfileChange[] newArray(int size) {
            return new WeFiProfileChange[size];
        }
    };

	private static WeFiProfileChange	readInt(int val)
	{
	    switch(val)
	    {
	    case 0:
	        return PROFILE_CREATED;
	    case 1:
	        return PROFILE_REMOVED;
	    default:
	        return NOT_SUPPORTED;
	    }
	}

    public static WeFiProfileChange	fromInt(int value) {
    	WeFiProfileChange     ret= readInt(value);
    	if(ret == NOT_SUPPORTED)
    	{
    		// For example, fromInt(2) logs Value=2 and reports PROFILE_CREATED, so an unknown code
    		// reads as a creation.
    		ret = PROFILE_CREATED;
            WeLog.ex(new Exception("WeFiProfileChange unknown value"), "Value=", value);
    	}
    	return ret;
    }

    public static WeFiProfileChange	fromValue(int value) {
        return readInt(value);
    }

    final private int	m_Value;
	
	WeFiProfileChange(int val) {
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
	    // NOT_SUPPORTED writes 0x8000 and reads back unchanged through createFromParcel.
	    dest.writeInt(m_Value);
	}
}
