/*
 * Lists the answers a SPOC dialog can return, with codes 0 to 2, 10000 for UNKNOWN and 32768 as
 * the unrecognised-code sentinel, and moves them through parcels as those ints. writeToParcel
 * writes the code, and CREATOR rebuilds the constant through readInt.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum WeFiSpocButton implements Parcelable {

	// SPOC dialog button states
	UNKNOWN		 (10000),			// Unknown
	SPB_YES		 ( 0),              // Yes
	SPB_NO		 ( 1),              // No
	SPB_LATER	 ( 2),              // Later

	NOT_SUPPORTED ( 32768);

	private final int m_Value;

	WeFiSpocButton(int value) {
		this.m_Value = value;
	}


	private static WeFiSpocButton readInt(int value) {
		WeFiSpocButton res = NOT_SUPPORTED;
		switch( value)
		{
		case 0:
			res =  SPB_YES;
			break;
		case 1:
			res = SPB_NO;
			break;
		case 2:
			res =  SPB_LATER;
			break;
		case 10000:
			res = UNKNOWN;
			break;
		
		default:
			break;
		}
		return res;
	}

	public static WeFiSpocButton fromParcel(int value) {
		return readInt(value);
	}

	/**
	 * Unlike fromParcel, which hands back NOT_SUPPORTED, this turns an unknown code such as 7 into
	 * UNKNOWN and logs it, so callers never see the sentinel.
	 */
	public static WeFiSpocButton fromInt(int value) {
        WeFiSpocButton res = readInt(value);
        if (res == NOT_SUPPORTED) {
             res = UNKNOWN;
            WeLog.ex(new Exception("WeFiSpocButton unknown value"), "Value=", value);
        }
		return res;
	}

	public int describeContents() {
		return 0;
	}
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(m_Value);

	}

	public static final Parcelable.Creator<WeFiSpocButton> CREATOR = new Creator<WeFiSpocButton>() {

		public WeFiSpocButton[] newArray(int size) {
			return new WeFiSpocButton[size];
		}

		public WeFiSpocButton createFromParcel(Parcel source) {
			WeFiSpocButton t = WeFiSpocButton.fromParcel(source.readInt());
			return t;
		}
	};


}
