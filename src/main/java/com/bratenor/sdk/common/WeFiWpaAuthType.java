/*
 * Maps integer codes 0 to 12 to WPA authentication methods and back, with NOT_SUPPORTED (0x8000)
 * as the marker for any other code. fromRawInt hands unknown codes back as NOT_SUPPORTED. fromInt
 * replaces them with WPA_AUTH_DONT_CONNECT and logs an exception. A Parcel carries the numeric
 * code, and CREATOR decodes it with fromRawInt.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum WeFiWpaAuthType implements Parcelable
{
	WPA_AUTH_DONT_CONNECT(0),
	WPA_AUTH_PEAPv0_EAP_MSCHAPv2(1),
	WPA_AUTH_EAP_TTLS(2),       
	WPA_AUTH_EAP_SIM(3),       
	WPA_AUTH_EAP_PEAPv0(4),       
	WPA_AUTH_EAP_PEAPv0_PAP(5),       
	WPA_AUTH_EAP_PEAPv0_MSCHAP(6),       
	WPA_AUTH_EAP_PEAPv0_GTC(7),       
	WPA_AUTH_EAP_TTLS_PAP(8),       
	WPA_AUTH_EAP_TTLS_MSCHAP(9),       
	WPA_AUTH_EAP_TTLS_MSCHAPv2(10),       
	WPA_AUTH_EAP_TTLS_GTC(11),
	WPA_AUTH_EAP_AKA(12),
	/**
	 * No switch case matches 0x8000, but the default branch still returns NOT_SUPPORTED, so this
	 * constant survives a parcel round trip.
	 */
	NOT_SUPPORTED(0x8000);

	private final int m_Value;
	
	private WeFiWpaAuthType(int value) 
	{
		m_Value = value;
	}
	
	public static WeFiWpaAuthType fromRawInt(int eValue)
	{
		return readInt(eValue);
	}
	
	/**
	 * Example: fromInt(13) first gets NOT_SUPPORTED from readInt, then returns
	 * WPA_AUTH_DONT_CONNECT and logs the value 13.
	 */
	public static WeFiWpaAuthType fromInt(int eValue)
	{
		WeFiWpaAuthType result = readInt(eValue);
		if (NOT_SUPPORTED == result)
		{
			result = WPA_AUTH_DONT_CONNECT;
			WeLog.ex(new Exception("WeFiWpaAuthType unknown value"), "Value=", eValue);
		}
		return result;
	}
	
	/**
	 * Every constant's code needs a matching case here. A constant added without a case would
	 * decode as NOT_SUPPORTED.
	 */
	private static WeFiWpaAuthType readInt(int eValue)
	{
		WeFiWpaAuthType result = NOT_SUPPORTED;
	
		switch (eValue)
		{
			case 0: result = WPA_AUTH_DONT_CONNECT;
				break;
			case 1: result = WPA_AUTH_PEAPv0_EAP_MSCHAPv2;
				break;
			case 2: result = WPA_AUTH_EAP_TTLS;
				break;
			case 3: result = WPA_AUTH_EAP_SIM;
				break;
			case 4: result = WPA_AUTH_EAP_PEAPv0;
				break;
			case 5: result = WPA_AUTH_EAP_PEAPv0_PAP;
				break;
			case 6: result = WPA_AUTH_EAP_PEAPv0_MSCHAP;
				break;
			case 7: result = WPA_AUTH_EAP_PEAPv0_GTC;
				break;
			case 8: result = WPA_AUTH_EAP_TTLS_PAP;
				break;
			case 9: result = WPA_AUTH_EAP_TTLS_MSCHAP;
				break;
			case 10: result = WPA_AUTH_EAP_TTLS_MSCHAPv2;
				break;
			case 11: result = WPA_AUTH_EAP_TTLS_GTC;
				break;
			case 12: result = WPA_AUTH_EAP_AKA;
				break;
			default:
				break;
		}
		return result;
	}

	public static final Parcelable.Creator<WeFiWpaAuthType> CREATOR = new Parcelable.Creator<WeFiWpaAuthType>() {
	    public WeFiWpaAuthType createFromParcel(Parcel in) 
	    {
	    	int eVal = in.readInt();
	        // The raw decode keeps an unknown code as NOT_SUPPORTED and logs nothing, so the
	        // receiver sees that the code was unrecognised.
	        return fromRawInt(eVal);
        }
    
	    public WeFiWpaAuthType[] newArray(int size) 
	    {
	        return new WeFiWpaAuthType[size];
	    }
	};

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() 
	{
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		// The stored code is written, not the ordinal, so reordering constants leaves the parcel
		// format unchanged.
		dest.writeInt(m_Value);
	}
}
