/*
 * Maps SIM-state codes 0 through 5 to enum constants and parcels them as that int. readInt leaves
 * NOT_SUPPORTED for any other value. fromRawValue passes it on, and fromInt turns it into UNKNOWN
 * and logs the value.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum WeFiCellSimState implements Parcelable {
	UNKNOWN	(0x0),
	ABSENT	(0x1),
    PIN_REQUIRED	(0x2),
    PUK_REQUIRED	(0x3),
    NETWORK_LOCKED	(0x4),
    READY	(0x5),
    NOT_SUPPORTED	(0x8000);
		
	private static WeFiCellSimState readInt(int value) {
		WeFiCellSimState eType = NOT_SUPPORTED;
		switch (value) {
		case 0x0:
			eType = UNKNOWN; 
			break;
		case 0x1:
			eType = ABSENT; 
			break;
		case 0x2:
			eType = PIN_REQUIRED; 
			break;
		case 0x3:
			eType = PUK_REQUIRED; 
			break;
		case 0x4:
			eType = NETWORK_LOCKED; 
			break;
		case 0x5:
			eType = READY; 
			break;
		}
		return eType;
	}
	private final int m_Value;
	/** from int */
	WeFiCellSimState(int v) {
		m_Value      = v;
	}
	
    /** from int, NOT_SUPPORTED for unknown values */
    public static WeFiCellSimState fromRawValue(int i) {
        return readInt(i);
    }
    
    /**
     * For example, fromInt(6) gives UNKNOWN with a logged exception, whereas fromRawValue(6) gives
     * NOT_SUPPORTED.
     */
    public static WeFiCellSimState fromInt(int i) {
    	WeFiCellSimState eRet = readInt(i);
    	if (eRet == NOT_SUPPORTED) {
    		eRet = UNKNOWN;
    		WeLog.ex(new Exception("WeFiCellSimState unknown value"), "Value=", i);
    	}
    	return eRet;
    }
    /*Parcelable*/
    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Parcelable.Creator<WeFiCellSimState> CREATOR = new Parcelable.Creator<WeFiCellSimState>() {
        @Override
        public WeFiCellSimState createFromParcel(Parcel source)
        {
            return WeFiCellSimState.fromRawValue(source.readInt());
        }
        @Override
        public WeFiCellSimState[] newArray(int size)
        {
            return new WeFiCellSimState[size];
        }
    };
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
       // Writes the stored code, so NOT_SUPPORTED goes out as 0x8000. createFromParcel reads it
       // back as NOT_SUPPORTED because readInt has no case for it.
       dest.writeInt(m_Value);               
    }
}
