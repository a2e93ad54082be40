/*
 * Maps the codes 0 and 1 to MOBILE and WIFI, exposes the code through getValue, and parcels it as
 * that int. readInt defaults to NOT_SUPPORTED. fromRawValue keeps it, while fromInt replaces it
 * with MOBILE and logs.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

/** Data connection type: MOBILE or WIFI. */
public enum WeFiDataConnectionType implements Parcelable {
	MOBILE	(0x0),
	WIFI	(0x1),
	NOT_SUPPORTED	(0x8000);
		
	private static WeFiDataConnectionType readInt(int value) {
		WeFiDataConnectionType eType = NOT_SUPPORTED;
		switch (value) {
		case 0x0:
			eType = MOBILE; 
			break;
		case 0x1:
			eType = WIFI; 
			break;
		}
		return eType;
	}
	
	private final int m_Value;

	/** from int */
	WeFiDataConnectionType(int v) {
		m_Value      = v;
	}
	
	/** to int */
	public int getValue()  {
		return m_Value;
	}
	
    /** from int, NOT_SUPPORTED for unknown values */
    public static WeFiDataConnectionType fromRawValue(int i) {
		WeFiDataConnectionType eRet = readInt(i);
		return eRet;
	}
    
    /**
     * Values such as 2 fall back to MOBILE with a logged exception, and fromInt(0x8000) also
     * yields MOBILE.
     */
    public static WeFiDataConnectionType fromInt(int i) {
    	WeFiDataConnectionType eRet = readInt(i);
    	if (eRet == NOT_SUPPORTED) {
    		eRet = MOBILE;
    		WeLog.ex(new Exception("WeFiDataConnectionType unknown value"), "Value=", i);
    	}
		
		return eRet;
	}
    
    /*Parcelable*/
    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Parcelable.Creator<WeFiDataConnectionType> CREATOR = new Parcelable.Creator<WeFiDataConnectionType>() {
        @Override
        public WeFiDataConnectionType createFromParcel(Parcel source)
        {
            // Unknown parcel ints decode to NOT_SUPPORTED without logging.
            return WeFiDataConnectionType.fromRawValue(source.readInt());
        }
        @Override
        public WeFiDataConnectionType[] newArray(int size)
        {
            return new WeFiDataConnectionType[size];
        }
    };
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
       dest.writeInt(m_Value);               
    }
}
