/*
 * Maps connection-end reason codes 0 through 5 to enum constants and moves them through Parcels as
 * the raw int. readInt is the single decoder. fromRawValue exposes its NOT_SUPPORTED result for
 * unknown codes, fromInt substitutes UNKNOWN and logs, and the Parcel creator uses fromRawValue.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum WeFiConnectEndReason implements Parcelable {
	UNKNOWN	(0x0),
	FOUND_BETTER_QUALITY	(0x1),
	SERVICE_DEGRADATION	(0x2),
	MANUAL_DISCONNECT	(0x3),
	WIFI_DISABLED	(0x4),
	SUCCESS	(0x5),
	NOT_SUPPORTED	(0x8000);
		
	/**
	 * Codes are matched exactly; anything else, negative numbers and 0x8000 among them, keeps the
	 * NOT_SUPPORTED default.
	 */
	private static WeFiConnectEndReason readInt(int value) {
		WeFiConnectEndReason eType = NOT_SUPPORTED;
		switch (value) {
		case 0x0:
			eType = UNKNOWN; 
			break;
		case 0x1:
			eType = FOUND_BETTER_QUALITY; 
			break;
		case 0x2:
			eType = SERVICE_DEGRADATION; 
			break;
		case 0x3:
			eType = MANUAL_DISCONNECT; 
			break;
		case 0x4:
			eType = WIFI_DISABLED; 
			break;
		case 0x5:
			eType = SUCCESS; 
			break;
		}
		return eType;
	}
	
	private final int m_Value;

	/** from int */
	WeFiConnectEndReason(int v) {
		m_Value      = v;
	}
	
    /** from int, NOT_SUPPORTED for unknown values */
    public static WeFiConnectEndReason fromRawValue(int i) {
		WeFiConnectEndReason eRet = readInt(i);
		return eRet;
	}
    
    /**
     * A logged exception is the only trace of a bad input: fromInt(0x8000) returns UNKNOWN, not
     * NOT_SUPPORTED.
     */
    public static WeFiConnectEndReason fromInt(int i) {
    	WeFiConnectEndReason eRet = readInt(i);
    	if (eRet == NOT_SUPPORTED) {
    		eRet = UNKNOWN;
    		WeLog.ex(new Exception("WeFiConnectEndReason unknown value"), "Value=", i);
    	}
    	
    	return eRet;
    }
    
    /*Parcelable*/
    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Parcelable.Creator<WeFiConnectEndReason> CREATOR = new Parcelable.Creator<WeFiConnectEndReason>() {
        @Override
        public WeFiConnectEndReason createFromParcel(Parcel source)
        {
            return WeFiConnectEndReason.fromRawValue(source.readInt());
        }
        @Override
        public WeFiConnectEndReason[] newArray(int size)
        {
            return new WeFiConnectEndReason[size];
        }
    };
    
    /**
     * Writes m_Value, the code given at declaration, not ordinal(). The two coincide here except
     * for NOT_SUPPORTED, whose ordinal is 6 but whose code is 0x8000.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
       dest.writeInt(m_Value);               
    }
}
