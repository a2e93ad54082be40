/*
 * Ranks signal readings into five levels plus a NOT_SUPPORTED sentinel, and carries them across
 * Android parcels as their int codes. convertDbmToSignalStrength buckets a raw reading by
 * connection type, and readInt turns a stored code back into a constant. For unknown codes,
 * fromParcel returns the sentinel, while fromInt substitutes LOW and logs.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum WeFiSignalStrength implements Parcelable {
	VERY_LOW(	1),
	LOW		(	2), 
	GOOD	(	3),
	VERY_GOOD(	4),
	STRONG(     5),

	NOT_SUPPORTED(32768);

	private final int m_Value;

	WeFiSignalStrength(int value) {
		this.m_Value = value;
	}

	public int getValue() {
		return m_Value;
	}

	/**
	 * Thresholds use strict less-than, so a boundary value falls into the higher level. For WIFI,
	 * -70 is not below -83 but is below -68, giving GOOD, and -93 exactly gives LOW. A null
	 * connType fails at the switch with a NullPointerException.
	 */
	public static WeFiSignalStrength convertDbmToSignalStrength(int rssi, WeFiDataConnectionType connType) throws Exception {
		switch ( connType ) {
		case WIFI:
			if ( rssi < -93 ) {
				return VERY_LOW;
			} else if ( rssi < -83 ) {
				return LOW;
			} else if ( rssi < -68 ) {
				return GOOD ;
			} else if ( rssi < -53 ) {
				return VERY_GOOD;
			} else {
				return STRONG;
			}
		case MOBILE:
			// 0 means no signal reading is available
			if ( rssi < -111 || rssi == 0 ) {
				return VERY_LOW;
			} else if ( rssi < -103 ) {
				return LOW;
			} else if ( rssi < -98 ) {
				return GOOD;
			} else if ( rssi < -87 ) {
				return VERY_GOOD;
			} else {
				return STRONG;
			}
		// Any connection type other than WIFI and MOBILE throws a checked Exception that names the
		// type.
		default:
			throw new Exception("WeFiSignalStrength of connection type: " + connType.name() + " is not defined");
		}
	}

	private static WeFiSignalStrength readInt(int value) {
		WeFiSignalStrength res = NOT_SUPPORTED;
		switch( value)
		{
		case 1:
			res =  VERY_LOW;
			break;
		case 2:
			res = LOW;
			break;
		case 3:
			res = GOOD;
			break;
		case 4:
			res = VERY_GOOD;
			break;
		case 5:
        	res =  STRONG;
        	break;

		default:
			break;
		}
		return res;
	};
	
	public static WeFiSignalStrength fromParcel(int value) {
		return readInt(value);
	}

	/**
	 * Maps an unknown code such as 9 to LOW rather than NOT_SUPPORTED, after logging a new
	 * exception with the value.
	 */
	public static WeFiSignalStrength fromInt(int value) {
        WeFiSignalStrength res = readInt(value);
        if (res == NOT_SUPPORTED) {
             res = LOW;
            WeLog.ex(new Exception("WeFiSignalStrength unknown value"), "Value=", value);
        }
		return res;
	}

	public int describeContents() {
		return 0;
	}
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(m_Value);

	}

	public static final Parcelable.Creator<WeFiSignalStrength> CREATOR = new Creator<WeFiSignalStrength>() {

		public WeFiSignalStrength[] newArray(int size) {
			return new WeFiSignalStrength[size];
		}

		public WeFiSignalStrength createFromParcel(Parcel source) {
			WeFiSignalStrength t = WeFiSignalStrength.fromParcel(source.readInt());
			return t;
		}
	};


}
