/*
 * Maps integer roaming codes 0 through 4 to enum constants and carries them across Android Parcels
 * as that same int. Decoding goes through readInt, which falls back to NOT_SUPPORTED. fromRawValue
 * keeps that marker, while fromInt swaps it for UNKNOWN and logs the bad value.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum WeFiCellRoamingType implements Parcelable {
	UNKNOWN(0x0),
	HOME_NETWORK(0x1),
	ROAMING_UNKNOWN_TYPE(0x2),
	ROAMING_NATIONAL(0x3),
	ROAMING_INTERNATIONAL(0x4),
			
	NOT_SUPPORTED	(0x8000);
		
	/**
	 * The switch has no default branch, so any value outside 0x0 to 0x4, including 0x8000 itself,
	 * leaves the NOT_SUPPORTED initializer in place.
	 */
	private static WeFiCellRoamingType readInt(int value) {
		WeFiCellRoamingType eType = NOT_SUPPORTED;
		switch (value) {
		case 0x0:
			eType = UNKNOWN; 
			break;
		case 0x1:
			eType = HOME_NETWORK; 
			break;
		case 0x2:
			eType = ROAMING_UNKNOWN_TYPE; 
			break;
		case 0x3:
			eType = ROAMING_NATIONAL; 
			break;
		case 0x4:
			eType = ROAMING_INTERNATIONAL; 
			break;
		}
		
		return eType;
	}
	
	private final int m_Value;

	/** from int */
	WeFiCellRoamingType(int v) {
		m_Value      = v;
	}
	
	/** from int, NOT_SUPPORTED for unknown values */
	public static WeFiCellRoamingType fromRawValue(int i) {
		return readInt(i);
	}
	
	/**
	 * Never returns NOT_SUPPORTED: fromInt(9) and even fromInt(0x8000) both yield UNKNOWN plus a
	 * logged exception carrying the value.
	 */
	public static WeFiCellRoamingType fromInt(int i) {
		WeFiCellRoamingType eRet = readInt(i); 
		if (eRet == NOT_SUPPORTED) {
    		eRet = UNKNOWN;
    		WeLog.ex(new Exception("WeFiCellRoamingType unknown value"), "Value=", i);
		}
		
		return eRet;
	}
	
	/*Parcelable*/
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(m_Value);
	}

	public static final Parcelable.Creator<WeFiCellRoamingType> CREATOR = new Parcelable.Creator<WeFiCellRoamingType>() {
		@Override
		public WeFiCellRoamingType createFromParcel(Parcel source)
		{
			// Uses fromRawValue, so an unrecognized parcel int becomes NOT_SUPPORTED without being
			// logged.
			return WeFiCellRoamingType.fromRawValue(source.readInt());
		}
		@Override
		public WeFiCellRoamingType[] newArray(int size)
		{
			return new WeFiCellRoamingType[size];
		}
	};
}
