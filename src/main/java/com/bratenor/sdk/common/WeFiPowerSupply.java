/*
 * Lists power sources with codes 0 to 4, plus NOT_SUPPORTED. readInt decodes a code. fromValue,
 * used by CREATOR, returns NOT_SUPPORTED for an unknown code, while fromInt maps it to OTHER and
 * logs every such value except 8 through 10.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum WeFiPowerSupply implements Parcelable {
	BATTERY	(0),
	AC		(1),
	USB		(2),
	OTHER	(3),
	WIRELESS		(4),
	NOT_SUPPORTED	(0x8000);
	
    public  static final Parcelable.Creator<WeFiPowerSupply>    CREATOR = new Parcelable.Creator<WeFiPowerSupply>()
    {
        public WeFiPowerSupply createFromParcel(Parcel in) {
            return WeFiPowerSupply.fromValue(in.readInt());
        }
        
        public WeFiPowerSupply[] newArray(int size) {
            return new WeFiPowerSupply[size];
        }
    };

	private static WeFiPowerSupply	readInt(int val)
	{
	    switch(val)
	    {
	    case 0:
	        return BATTERY;
	    case 1:
	        return AC;
        case 2:
            return USB;
        case 3:
            return OTHER;
        case 4:
            return WIRELESS;
	    default:
	        return NOT_SUPPORTED;
	    }
	}

    public static WeFiPowerSupply	fromInt(int value) {
    	WeFiPowerSupply	ret = readInt(value);
    	if(ret == NOT_SUPPORTED)
    	{
    		// For example, fromInt(9) returns OTHER without logging and fromInt(7) returns OTHER
    		// and logs Value=7. fromInt(3) reaches OTHER directly through readInt.
    		ret = OTHER;
    		// values 8..10 map to OTHER without being reported
    		if (!((value >= 8) && (value <= 10)))
    			WeLog.ex(new Exception("WeFiPowerSupply unknown value"), "Value=", value);
    	}
    	return ret;
    }

    public static WeFiPowerSupply	fromValue(int value) {
        return readInt(value);
    }

    final private int	m_Value;
	
	WeFiPowerSupply(int val) {
		m_Value = val;
	}

	@Override
	public	int describeContents()
	{
		return 	0;
	}

    /**
     * Returns the code that writeToParcel writes, so fromValue(getValue()) gives back the same
     * constant for every member, including NOT_SUPPORTED.
     */
    public  int getValue()
    {
        return m_Value;
    }
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
	    dest.writeInt(m_Value);
	}
}
