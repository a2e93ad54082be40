/*
 * Maps service-state codes 0 through 3 to enum constants, sends them through Parcels as the raw
 * int, and also reads the device's current cell bandwidths. Decoding runs through readInt.
 * fromRawValue returns NOT_SUPPORTED for unknown codes, and fromInt replaces that with IN_SERVICE
 * and logs. getCellBandwidths does not depend on which constant it is called on; it queries
 * TelephonyManager through the application object obtained from SingleWeFiApp.
 */
package com.bratenor.sdk.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.bratenor.base.WeLog;
import com.bratenor.infra.SingleWeFiApp;

public enum WeFiCellServiceState implements Parcelable {
	IN_SERVICE	(0x0),
	OUT_OF_SERVICE	(0x1),
	EMERGENCY_ONLY	(0x2),
	POWER_OFF	(0x3),
	NOT_SUPPORTED	(0x8000);
		
		
	private static WeFiCellServiceState readInt(int value) {
		WeFiCellServiceState eType = NOT_SUPPORTED;
		switch (value) {
		case 0x0:
			eType = IN_SERVICE; 
			break;
		case 0x1:
			eType = OUT_OF_SERVICE; 
			break;
		case 0x2:
			eType = EMERGENCY_ONLY; 
			break;
		case 0x3:
			eType = POWER_OFF; 
			break;
		}
		return eType;
	}
	
	private final int m_Value;

	/** from int */
	WeFiCellServiceState(int v) {
		m_Value      = v;
	}
	
    /** from int, NOT_SUPPORTED for unknown values */
    public static WeFiCellServiceState fromRawValue(int i) {
        return readInt(i);
    }
    
    /**
     * An out-of-range input such as 7 becomes IN_SERVICE, so callers cannot tell it apart from a
     * real in-service code except through the log.
     */
    public static WeFiCellServiceState fromInt(int i) {
    	WeFiCellServiceState eRet = readInt(i);
    	if (eRet == NOT_SUPPORTED) {
    		eRet = IN_SERVICE;
    		WeLog.ex(new Exception("WeFiCellServiceState unknown value"), "Value=", i);
    	}
    	
    	return eRet;
    }
    
    /*Parcelable*/
    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Parcelable.Creator<WeFiCellServiceState> CREATOR = new Parcelable.Creator<WeFiCellServiceState>() {
        @Override
        public WeFiCellServiceState createFromParcel(Parcel source)
        {
            // Decoded without a fallback, so an unknown parcel int yields NOT_SUPPORTED quietly.
            return WeFiCellServiceState.fromRawValue(source.readInt());
        }
        @Override
        public WeFiCellServiceState[] newArray(int size)
        {
            return new WeFiCellServiceState[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
       dest.writeInt(m_Value);               
    }
    
    /**
     * Returns an empty array, never null. Before API 28 the array stays empty. On newer devices, a
     * missing ServiceState, a null or zero-length result, or a SecurityException all collapse to
     * an empty array.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public int[] getCellBandwidths()  {
    	int[] array =  {};
    	
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                ServiceState sState = ((TelephonyManager) SingleWeFiApp.getInstance().App().getSystemService(Context.TELEPHONY_SERVICE)).getServiceState();
                array = sState == null ? null : sState.getCellBandwidths();
            } catch (SecurityException e) {
                // Without the phone-state permission the device state cannot be read.
                array = null;
            }
            if(array == null || array.length <= 0)
            	array = new int[]{};
        }

    	return array;
    } 
}
