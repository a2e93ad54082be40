/*
 * Maps connection-mode codes 0 through 5 to enum constants and parcels them as the raw int.
 * readInt decodes with NOT_SUPPORTED as its default. fromRawValue returns that as is, while
 * fromInt turns it into MONITOR and logs the offending value.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum WeFiConnectionModeType implements Parcelable {
	AUTO_ON_SCRN_ON	(0x0),
	AUTO_ON_SCRN_OFF	(0x1),
	FOREIGN	(0x2),
	MANUAL_ON_WIFI	(0x3),
	MANUAL_ON_CELL	(0x4),
	MONITOR	(0x5),
	NOT_SUPPORTED	(0x8000);
		
	private static WeFiConnectionModeType readInt(int value) {
		WeFiConnectionModeType eType = NOT_SUPPORTED;
		switch (value) {
		case 0x0:
			eType = AUTO_ON_SCRN_ON; 
			break;
		case 0x1:
			eType = AUTO_ON_SCRN_OFF; 
			break;
		case 0x2:
			eType = FOREIGN; 
			break;
		case 0x3:
			eType = MANUAL_ON_WIFI; 
			break;
		case 0x4:
			eType = MANUAL_ON_CELL; 
			break;
		case 0x5:
			eType = MONITOR; 
			break;
		}
		return eType;
	}
	
	private final int m_Value;

	/** from int */
	WeFiConnectionModeType(int v) {
		m_Value      = v;
	}
	
    /** from int, NOT_SUPPORTED for unknown values */
    public static WeFiConnectionModeType fromRawValue(int i) {
		// Keeps NOT_SUPPORTED for unknown codes; createFromParcel goes through here, so reading a
		// parcel never triggers the fromInt log.
		WeFiConnectionModeType eRet = readInt(i);
		return eRet;
	}
    
    /**
     * Unknown input maps to MONITOR, the highest real code (5), so fromInt(9) returns MONITOR
     * after logging.
     */
    public static WeFiConnectionModeType fromInt(int i) {
    	WeFiConnectionModeType eRet = readInt(i);
    	if (eRet == NOT_SUPPORTED) {
    		eRet = MONITOR;
    		WeLog.ex(new Exception("WeFiConnectionModeType unknown value"), "Value=", i);
    	}
		
		return eRet;
	}
    
    /*Parcelable*/
    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Parcelable.Creator<WeFiConnectionModeType> CREATOR = new Parcelable.Creator<WeFiConnectionModeType>() {
        @Override
        public WeFiConnectionModeType createFromParcel(Parcel source)
        {
            return WeFiConnectionModeType.fromRawValue(source.readInt());
        }
        @Override
        public WeFiConnectionModeType[] newArray(int size)
        {
            return new WeFiConnectionModeType[size];
        }
    };
    
    /**
     * The int written here is exactly what createFromParcel reads back, so both sides depend on
     * the same code table in readInt.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
       dest.writeInt(m_Value);               
    }
}
