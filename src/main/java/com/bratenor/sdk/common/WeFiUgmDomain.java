/*
 * Classifies a network's domain, such as public, home or office, with two keys per constant. The
 * string code is returned by getValue, and the int code is used for parcels. readInt, fromParcel
 * and fromInt work from the int code; the string code is only read out.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum WeFiUgmDomain implements Parcelable {
	PUBLIC(			"0",0),
	HOME(			"1",1),
	OFFICE(			"2",2),
	CLEAR(			"3",3),
	MOBILE_HOTSPOT( "4",4),
	ONBOARD(        "5",5),
    OTHER(        	"6",6),

	NOT_SUPPORTED("not_supported",32768);

	/**
	 * For the listed domains the string is the decimal form of the int, while NOT_SUPPORTED pairs
	 * "not_supported" with 32768.
	 */
	private final String m_Value;
	private final int m_iValue;

	WeFiUgmDomain(String value,int iValue) {
		this.m_Value = value;
		this.m_iValue = iValue;
	}
	
	private static WeFiUgmDomain readInt(int value) {
		WeFiUgmDomain res = NOT_SUPPORTED;
		switch( value)
		{
		case  0:
			res =  PUBLIC;
			break;
		case  1:
			res =  HOME;
			break;
		case  2:
			res =  OFFICE;
			break;
		case  3:
			res =  CLEAR;
			break;
		case  4:
			res =  MOBILE_HOTSPOT;
			break;
		case  5:
			res =  ONBOARD;
			break;
        case  6:
            res =  OTHER;
            break;

		default:
			break;
		}
		return res;
	};
	
	public static WeFiUgmDomain fromParcel(int value) {
		return readInt(value);
	}

	public static WeFiUgmDomain fromInt(int value) {
        WeFiUgmDomain res = readInt(value);
        if (res == NOT_SUPPORTED) {
             // An unknown code such as 9 resolves to CLEAR here and is logged, while fromParcel
             // would return NOT_SUPPORTED.
             res = CLEAR;
            WeLog.ex(new Exception("WeFiUgmDomain unknown value"), "Value=", value);
        }
		return res;
	}

	public int describeContents() {
		return 0;
	}
	
	/**
	 * Writes the int code, not the string, so createFromParcel can read it back with readInt.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(m_iValue);
	}

	public String getValue() {
		return m_Value;
	}
	
	public static final Parcelable.Creator<WeFiUgmDomain> CREATOR = new Creator<WeFiUgmDomain>() {
		public WeFiUgmDomain[] newArray(int size) {
			return new WeFiUgmDomain[size];
		}
		public WeFiUgmDomain createFromParcel(Parcel source) {
			WeFiUgmDomain t = WeFiUgmDomain.fromParcel(source.readInt());
			return t;
		}
	};}
