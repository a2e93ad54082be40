/*
 * Names the kinds of statistics events, with codes 1, 3 and 4 plus a NOT_SUPPORTED sentinel, and
 * passes them across parcels as those codes. readInt is the single lookup behind both fromParcel
 * and fromInt, which differ only in how they treat an unknown code.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum WeFiStatisticsEventType implements Parcelable {
	TAG_AP(1),
	NOTIFICATION_CLICKED(3),
	ACTIVITY_OPENED(4),
	
	NOT_SUPPORTED(32768);

	private final int m_Value;

	WeFiStatisticsEventType(int value) {
		this.m_Value = value;
	}

	private static WeFiStatisticsEventType readInt(int value) {
		WeFiStatisticsEventType res = NOT_SUPPORTED;
		switch( value)
		{
		case 1:
			res =  TAG_AP;
			break;
		// Code 2 has no constant, so it falls to the default case and yields NOT_SUPPORTED.
		case 3:
			res =  NOTIFICATION_CLICKED;
			break;
		case 4:
			res =  ACTIVITY_OPENED;
			break;
		default:
			break;
		}
		return res;
	};

	public static WeFiStatisticsEventType fromParcel(int value) {
		return readInt(value);
	}

	public static WeFiStatisticsEventType fromInt(int value) {
        WeFiStatisticsEventType res = readInt(value);
        if (res == NOT_SUPPORTED) {
             // An unknown code such as 2 becomes ACTIVITY_OPENED here, and the value is logged
             // with a new exception.
             res = ACTIVITY_OPENED;
            WeLog.ex(new Exception("WeFiStatisticsEventType unknown value"), "Value=", value);
        }
		return res;
	}

	public int describeContents() {
		return 0;
	}
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(m_Value);

	}

	public static final Parcelable.Creator<WeFiStatisticsEventType> CREATOR = new Creator<WeFiStatisticsEventType>() {

		public WeFiStatisticsEventType[] newArray(int size) {
			return new WeFiStatisticsEventType[size];
		}

		public WeFiStatisticsEventType createFromParcel(Parcel source) {
			WeFiStatisticsEventType t = WeFiStatisticsEventType.fromParcel(source.readInt());
			return t;
		}
	};}
