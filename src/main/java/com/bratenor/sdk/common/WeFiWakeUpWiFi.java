/*
 * Holds the Wi-Fi wake-up setting as OFF (0) or ON (1), with 32768 as the sentinel, and moves it
 * across parcels as that code. getValue exposes the same code that writeToParcel writes and
 * readInt reads.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

/**
 * WeFiWakeUpWiFi -> Wake up Modes for Wi-Fi - [ON, OFF] 
 */
public enum WeFiWakeUpWiFi implements Parcelable {
	OFF(0),
	ON(1),
	NOT_SUPPORTED(32768);

	private final int m_Value;

	WeFiWakeUpWiFi(int value) {
		this.m_Value = value;
	}

	public int getValue() {
		return m_Value;
	}


	private static WeFiWakeUpWiFi readInt(int value) {
		WeFiWakeUpWiFi res = NOT_SUPPORTED;
		switch( value)
		{
		case 0:
			res =  WeFiWakeUpWiFi.OFF;
			break;
		case 1:
			res =  WeFiWakeUpWiFi.ON;
			break;
		default:
			break;
		}
		return res;
	}

	public static WeFiWakeUpWiFi fromParcel(int value) {
		return readInt(value);
	}

	/**
	 * Any code other than 0 or 1, for example 2, becomes OFF after being logged, so an unknown
	 * value never reads as ON.
	 */
	public static WeFiWakeUpWiFi fromInt(int value) {
        WeFiWakeUpWiFi res = readInt(value);
        if (res == NOT_SUPPORTED) {
             res = OFF;
            WeLog.ex(new Exception("WeFiWakeUpWiFi unknown value"), "Value=", value);
        }
		return res;
	}

	public int describeContents() {
		return 0;
	}
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(m_Value);

	}

	public static final Parcelable.Creator<WeFiWakeUpWiFi> CREATOR = new Creator<WeFiWakeUpWiFi>() {

		public WeFiWakeUpWiFi[] newArray(int size) {
			return new WeFiWakeUpWiFi[size];
		}

		public WeFiWakeUpWiFi createFromParcel(Parcel source) {
			WeFiWakeUpWiFi t = WeFiWakeUpWiFi.fromParcel(source.readInt());
			return t;
		}
	};


}
