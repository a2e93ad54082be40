package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

/**
 * There is no getValue; the int form exists only in writeToParcel. Values 0x00 to 0x03 and 0x8000
 * are the wire format.
 */
public enum WeFiCaptivePayType implements Parcelable{

	/**
	 * Unknown pay type
	 */
	PYT_UNKNOWN(0x00),

	/**
	 * Captive page expects paying
	 */
	PYT_PAID(0x01),

	/**
	 * Captive page is free
	 */
	PYT_FREE(0x02),

	/**
	 * Captive page expects membership
	 */
	PYT_MEMBERSHIP(0x03),
	/**
	 * Not supported
	 */
	NOT_SUPPORTED(0x8000);

	private final int m_Value;

	WeFiCaptivePayType(int value) {
		m_Value = value;
	}

	/**
	 * Returns NOT_SUPPORTED for unknown values without logging. CREATOR uses this.
	 */
	public static WeFiCaptivePayType fromValue(int value) {
		return readInt(value);
	}

	/**
	 * An unknown value becomes PYT_UNKNOWN and is logged.
	 */
	public static WeFiCaptivePayType fromInt(int value) {
		WeFiCaptivePayType ret = readInt(value);
		if (ret == NOT_SUPPORTED) {
			ret = PYT_UNKNOWN;
			WeLog.ex(new Exception("WeFiCaptivePayType unknown value"),  "Value=", value);
		}
		return ret;
	}

	private static WeFiCaptivePayType readInt(int value) {
		// The default catches 0x8000 too, so NOT_SUPPORTED round-trips through a Parcel.
		WeFiCaptivePayType ret = NOT_SUPPORTED;
		switch (value) {
			case 0x00:
				ret = PYT_UNKNOWN ;
				break;
			case 0x01:
				ret = PYT_PAID;
				break;
			case 0x02:
				ret = PYT_FREE;
				break;
			case 0x03:
				ret = PYT_MEMBERSHIP;
				break;
		}
		return ret;
	}


	@Override
	/**
	 * Required by Parcelable
	 */
	public int describeContents() { return 0;}

	@Override
	/**
	 * Writes the value to a Parcel
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(m_Value);
	}
	
	/**
	 * Restores the enum from the value written by writeToParcel
	 */
	public static final Parcelable.Creator<WeFiCaptivePayType> CREATOR = new Creator<WeFiCaptivePayType>() {
		
		@Override
		public WeFiCaptivePayType[] newArray(int size) {
			return new WeFiCaptivePayType[size];
		}
		
		@Override
		public WeFiCaptivePayType createFromParcel(Parcel source) {
			return WeFiCaptivePayType.fromValue(source.readInt());
		}
	};
}
