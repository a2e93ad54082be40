/*
 * Maps connection-mode reason codes 0 through 4 to enum constants and carries them through Parcels
 * as the raw int. readInt returns NOT_SUPPORTED for unmatched values. fromRawValue keeps it, while
 * fromInt replaces it with CMR_BY_BUILD and logs.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum WeFiConnModeReason implements Parcelable {
	CMR_BY_BUILD	(0x0),
	CMR_EXTERNAL_CONN_MGR	(0x1),
	CMR_MULTIPLE_WEFI_INSTANCES	(0x2),
	CMR_DECIDED_BY_USER	(0x3),
	CMR_DECIDED_BY_SERVER	(0x4),
	NOT_SUPPORTED	(0x8000);
	
	private static WeFiConnModeReason readInt(int value) {
		WeFiConnModeReason eType = NOT_SUPPORTED;
		switch (value) {
		case 0x0:
			eType = CMR_BY_BUILD; 
			break;
		case 0x1:
			eType = CMR_EXTERNAL_CONN_MGR; 
			break;
		case 0x2:
			eType = CMR_MULTIPLE_WEFI_INSTANCES; 
			break;
		case 0x3:
			eType = CMR_DECIDED_BY_USER; 
			break;
		case 0x4:
			eType = CMR_DECIDED_BY_SERVER; 
			break;
		}
		return eType;
	}
	
	private final int m_Value;

	/** from int */
	WeFiConnModeReason(int v) {
		m_Value      = v;
	}
	 
    /** from int, NOT_SUPPORTED for unknown values */
    public static WeFiConnModeReason fromRawValue(int i) {
        return readInt(i);
    }
    
    /**
     * The fallback is CMR_BY_BUILD, code 0, so fromInt(5) reads the same as a genuine 0 apart from
     * the logged exception.
     */
    public static WeFiConnModeReason fromInt(int i) {
    	WeFiConnModeReason eRet = readInt(i);
		if (eRet == NOT_SUPPORTED) {
    		eRet = CMR_BY_BUILD;
    		WeLog.ex(new Exception("WeFiConnModeReason unknown value"), "Value=", i);
		}
		
		return eRet;
    }
    
    /*Parcelable*/
    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Parcelable.Creator<WeFiConnModeReason> CREATOR = new Parcelable.Creator<WeFiConnModeReason>() {
        @Override
        public WeFiConnModeReason createFromParcel(Parcel source)
        {
            // Decoded without a fallback, so a parcel holding 5 yields NOT_SUPPORTED rather than
            // CMR_BY_BUILD.
            return WeFiConnModeReason.fromRawValue(source.readInt());
        }
        @Override
        public WeFiConnModeReason[] newArray(int size)
        {
            return new WeFiConnModeReason[size];
        }
    };
    
    /**
     * Round-trips with createFromParcel: each constant's code maps back to the same constant, and
     * 0x8000 does so through the readInt default.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
       dest.writeInt(m_Value);               
    }
}
