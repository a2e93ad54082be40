/*
 * Records a user's preference for a spot as none (0) or blacklisted (1), with 32768 as the
 * sentinel, and carries it across parcels as that code. readInt maps codes back. fromParcel keeps
 * NOT_SUPPORTED for other codes, while fromInt falls back to UPRF_NONE and logs.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum WeFiUserPreference implements Parcelable {
	UPRF_NONE(	  0),
	UPRF_BLACKLIST(1), 

	NOT_SUPPORTED(32768);

	private final int m_Value;

	WeFiUserPreference(int value) {
		this.m_Value = value;
	}

	private static WeFiUserPreference readInt(int value) {
		WeFiUserPreference res = NOT_SUPPORTED;
		switch( value)
		{
		case 0:
			res =  UPRF_NONE;
			break;
		case 1:
			res = UPRF_BLACKLIST;
			break;
		default:
			break;
		}
		return res;
	}

	public static WeFiUserPreference fromParcel(int value) {
		return readInt(value);
	}

	/**
	 * For example, fromInt(5) yields UPRF_NONE and never the sentinel, so an unknown code is never
	 * read as UPRF_BLACKLIST.
	 */
	public static WeFiUserPreference fromInt(int value) {
        WeFiUserPreference res = readInt(value);
        if (res == NOT_SUPPORTED) {
             res = UPRF_NONE;
            WeLog.ex(new Exception("WeFiUserPreference unknown value"), "Value=", value);
        }
		return res;
	}

	public int describeContents() {
		return 0;
	}
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(m_Value);

	}

	public static final Parcelable.Creator<WeFiUserPreference> CREATOR = new Creator<WeFiUserPreference>() {

		public WeFiUserPreference[] newArray(int size) {
			return new WeFiUserPreference[size];
		}

		public WeFiUserPreference createFromParcel(Parcel source) {
			WeFiUserPreference t = WeFiUserPreference.fromParcel(source.readInt());
			return t;
		}
	};


}
