/*
 * Encodes network encryption kinds as ints for Parcel transport: writeToParcel writes each
 * constant's code, and CREATOR decodes it with fromValue. readInt maps the listed codes, including
 * 10000 for UNKNOWN_ENC, and answers NOT_SUPPORTED otherwise. fromInt replaces that answer with
 * UNKNOWN_ENC and logs it, and getInt turns a constant back into a code.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum ZennoViaEncryptionType implements Parcelable{
	
	/**
	 * Unknown encryption
	 */
	UNKNOWN_ENC(10000),
	
	/**
	 * The network is not encrypted
	 */
	NOT_ENCRYPTED(0),
	
	/**
	 * The network is encrypted with an unspecified scheme
	 */
	GENERAL_ENCRYPTED(1),
	
	/**
	 * The network is WEP encrypted
	 */
	WEP_ENCRYPTED(2),
	
	/**
	 * The network is WPA encrypted
	 */
	WPA_ENCRYPTED(3),

	/**
	 * The network is WPA2 encrypted
	 */
	WPA2_ENCRYPTED(4),
	
	/**
	 * The network is WPA2 PEAP encrypted
	 */
	WPA2PEAP_ENCRYPTED(5),
	
	NOT_SUPPORTED(0x08000);
	
	@Override
    public int describeContents() {
		return 0;
    }

    public static final Parcelable.Creator<ZennoViaEncryptionType> CREATOR = new Parcelable.Creator<ZennoViaEncryptionType>() {
        public ZennoViaEncryptionType createFromParcel(Parcel in) {
            return ZennoViaEncryptionType.fromValue(in.readInt());
        }

        public ZennoViaEncryptionType[] newArray(int size) {
            return new ZennoViaEncryptionType[size];
		}
	};
	
	@Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(m_Value);
	}
	
	private ZennoViaEncryptionType(int n)
	{
		m_Value = n;
	}

	public static ZennoViaEncryptionType fromValue(int in)
	{
		return readInt(in);
	}

	/**
	 * For example, fromInt(6) logs and returns UNKNOWN_ENC, while fromValue(6) returns
	 * NOT_SUPPORTED.
	 */
	public static ZennoViaEncryptionType fromInt(int in)
	{
		ZennoViaEncryptionType result = readInt(in);
		if(result == NOT_SUPPORTED)
		{
			result = UNKNOWN_ENC;
			WeLog.ex(new Exception("ZennoViaEncryptionType unknown value"),"Value=",in);
		}
		return result;
    }
	
	/**
	 * Returns each constant's own code, except NOT_SUPPORTED, which gives 7 rather than its stored
	 * 0x08000. Since readInt has no case for 7, fromValue(getInt(NOT_SUPPORTED)) is still
	 * NOT_SUPPORTED. A null type throws NullPointerException at the switch.
	 */
	public static int getInt(ZennoViaEncryptionType type)
	{
		switch(type)
		{
		case UNKNOWN_ENC:
			return UNKNOWN_ENC.m_Value;
		case NOT_ENCRYPTED:
			return NOT_ENCRYPTED.m_Value;
		case GENERAL_ENCRYPTED:
			return GENERAL_ENCRYPTED.m_Value;		
		case WEP_ENCRYPTED:
			return WEP_ENCRYPTED.m_Value;	
		case WPA_ENCRYPTED:
			return WPA_ENCRYPTED.m_Value;
		case WPA2_ENCRYPTED:
			return WPA2_ENCRYPTED.m_Value;
		case WPA2PEAP_ENCRYPTED:
			return WPA2PEAP_ENCRYPTED.m_Value;
		case NOT_SUPPORTED:
		default:
			return 7;
		}
		
	}
	
	/**
	 * Each case matches a constant's stored value, so getInt(WPA2_ENCRYPTED) gives 4, which reads
	 * back here as WPA2_ENCRYPTED.
	 */
	private static ZennoViaEncryptionType readInt(int in)
	{
		ZennoViaEncryptionType RetVal = NOT_SUPPORTED;
		switch(in)
		{
		case 10000:
			RetVal = UNKNOWN_ENC;
			break;
		case 0:
			RetVal = NOT_ENCRYPTED;
			break;
		case 1:
			RetVal = GENERAL_ENCRYPTED;		
			break;	
		case 2:
			RetVal = WEP_ENCRYPTED;		
			break;	
		case 3:
			RetVal = WPA_ENCRYPTED;
			break;	
		case 4:
			RetVal = WPA2_ENCRYPTED;
			break;	
		case 5:
			RetVal = WPA2PEAP_ENCRYPTED;
			break;	
		default:
		}
		return RetVal;
	}

	private final int m_Value;
	;	
}
