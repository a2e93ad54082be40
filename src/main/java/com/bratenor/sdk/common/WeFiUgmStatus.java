/*
 * Tracks whether UGM is allowed: not yet known, not allowed or allowed, with codes 0 to 2 and
 * 32768 as the sentinel, passed across parcels as those codes. Parcels rebuild constants through
 * fromParcel, which keeps NOT_SUPPORTED for unknown codes.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum WeFiUgmStatus implements Parcelable {

	UGMS_UNKNOWN_YET( 0),
	UGMS_NOT_ALLOWED( 1),
    UGMS_ALLOWED	( 2),

	NOT_SUPPORTED(32768);

	/**
	 * Set only in the constructor and written as-is by writeToParcel.
	 */
	private int m_val;

	WeFiUgmStatus(int i) {
		m_val = i;
	}

	private static WeFiUgmStatus readInt(int value) {
		WeFiUgmStatus res = NOT_SUPPORTED;
		switch( value) {
		case 0:
			res =  UGMS_UNKNOWN_YET;
			break;
		case 1:
			res = UGMS_NOT_ALLOWED;
			break;
		case 2:
			res =  UGMS_ALLOWED;
			break;
		default:
			break;
		}
		return res;
	}

	public static WeFiUgmStatus fromParcel(int value) {
		return readInt(value);
	}

	/**
	 * An unknown code such as 7 becomes UGMS_UNKNOWN_YET after being logged, so this method never
	 * returns the sentinel.
	 */
	public static WeFiUgmStatus fromInt(int value) {
        WeFiUgmStatus res = readInt(value);
        if (res == NOT_SUPPORTED) {
             res = UGMS_UNKNOWN_YET;
            WeLog.ex(new Exception("WeFiUgmStatus unknown value"), "Value=", value);
        }
		return res;
	}

	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(m_val);
	}

	public static final Parcelable.Creator<WeFiUgmStatus> CREATOR = new Creator<WeFiUgmStatus>() {
		
		public WeFiUgmStatus[] newArray(int size) {
			return new WeFiUgmStatus[size];
		}

		public WeFiUgmStatus createFromParcel(Parcel source) {
			WeFiUgmStatus t = WeFiUgmStatus.fromParcel(source.readInt());
			return t;
	    }
	};
}
