/*
 * Describes what Wi-Fi is available, from none through open and captive to the OPN, SPOC and
 * APPROVED states, with codes 0 to 7 and 32768 as the sentinel. The codes are the parcel form:
 * writeToParcel writes them, readInt maps them back, and getValue exposes them.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum WeFiWiFiAvailabilities implements Parcelable {
	NONE( 0), 
	OPEN( 1),
	CAPTIVE( 2),

	OPN_AVAILABLE ( 3), 
	OPN_WRONG_CREDENTIALS (4),
	OPN_ACCEPT_TERMS ( 5),
	SPOC(6),
	APPROVED(7),
	
	NOT_SUPPORTED(32768);

	private final int m_Value;

	WeFiWiFiAvailabilities(int value) {
		this.m_Value = value;
	}

	public int getValue() {
		return m_Value;
	}
	
	/**
	 * Each code from 0 to 7 maps to one constant. Codes of 8 and above, negatives and 32768 itself
	 * reach the default and return NOT_SUPPORTED.
	 */
	private static WeFiWiFiAvailabilities readInt(int value) {
		WeFiWiFiAvailabilities res = NOT_SUPPORTED;
		switch( value)
		{
		case 0:
			res =  NONE;
			break;
		case 1:
			res =  OPEN;
			break;
		case 2:
			res = CAPTIVE;
			break;
		case 3:
			res = OPN_AVAILABLE;
			break;
		case 4:
			res =  OPN_WRONG_CREDENTIALS;
			break;
		case 5:
			res = OPN_ACCEPT_TERMS;
			break;
		case 6:
			res = SPOC;
			break;
		case 7:
			res =  APPROVED;
			break;

			
		default:
			break;
		}
		return res;
	}

	public static WeFiWiFiAvailabilities fromParcel(int value) {
		return readInt(value);
	}

	/**
	 * An unknown code resolves to NONE and is logged, whereas fromParcel passes NOT_SUPPORTED
	 * through to the caller.
	 */
	public static WeFiWiFiAvailabilities fromInt(int value) {
        WeFiWiFiAvailabilities res = readInt(value);
        if (res == NOT_SUPPORTED) {
             res = NONE;
            WeLog.ex(new Exception("WeFiWiFiAvailabilities unknown value"), "Value=", value);
        }
		return res;
	}

	public int describeContents() {
		return 0;
	}
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(m_Value);

	}

	public static final Parcelable.Creator<WeFiWiFiAvailabilities> CREATOR = new Creator<WeFiWiFiAvailabilities>() {

		public WeFiWiFiAvailabilities[] newArray(int size) {
			return new WeFiWiFiAvailabilities[size];
		}

		public WeFiWiFiAvailabilities createFromParcel(Parcel source) {
			WeFiWiFiAvailabilities t = WeFiWiFiAvailabilities.fromParcel(source.readInt());
			return t;
		}
	};


}
