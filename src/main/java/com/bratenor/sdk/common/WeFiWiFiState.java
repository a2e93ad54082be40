package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

/**
 * Parcelable enum carried as its int code. Codes skip 6, so a raw 6 reads back as NOT_SUPPORTED.
 */
public enum WeFiWiFiState implements Parcelable
{
	/**
	 * null object
	 */
	UNKNOWN(0),
	
	/**
	 * Wi-Fi is in the process of being disabled.
	 */
	DISABLING(1),
	
	/**
	 * Wi-Fi is disabled.
	 */
	DISABLED(2),
	
	/**
	 * Wi-Fi is in the process of being enabled.
	 */
	ENABLING(3),
				
	/**
	 * Wi-Fi is enabled without any association.
	 */
	IDLE(4),

	/**
	 * Wi-Fi is scanning for networks.
	 */
	SEARCHING(5),
	
	/**
	 * Found an AP and tries to associate with it.
	 */
	ASSOCIATING(7),
	
	/**
	 * Associated to the Access point, establishing connection with DHCP servers
	 */
	DHCP_PHASE(8),
	
	/**
	 * Associated to the Access point, internet connectivity is being checked
	 */
	CHECKING_INTERNET(9),
	
	/**
	 * Connected to AP and traffic goes through it
	 */
	INTERNET(10),
	
	/**
	 * Associated to the Access point but there is no internet
	 */
	NO_INTERNET(11),
	
	/**
	 * Sentinel for codes that have no mapping. Its own code, 0x8000, also maps back to
	 * NOT_SUPPORTED, so it survives a parcel round trip.
	 */
	NOT_SUPPORTED(0x8000);
	
	private final int m_Value;
	
	private WeFiWiFiState(int value) 
	{
		m_Value = value;
	}
	
	/**
	 * Unmapped codes come back as NOT_SUPPORTED, without a log entry.
	 */
	public static WeFiWiFiState fromRawInt(int eValue)
	{
		return readInt(eValue);
	}
	
	/**
	 * Unmapped codes become UNKNOWN and are logged. For example, 6 or 12 returns UNKNOWN.
	 */
	public static WeFiWiFiState fromInt(int eValue)
	{
		WeFiWiFiState result = readInt(eValue);
		if (NOT_SUPPORTED == result)
		{
			result = UNKNOWN;
			WeLog.ex(new Exception("WeFiWiFiState unknown value"), "Value=", eValue);
		}
		return result;
	}
	
	/**
	 * Every new constant needs a case here. Without one, its code decodes as NOT_SUPPORTED.
	 */
	private static WeFiWiFiState readInt(int eValue)
	{
		WeFiWiFiState result = NOT_SUPPORTED;
	
		switch (eValue)
		{
			case 0: result = UNKNOWN;
				break;
			case 1: result = DISABLING;
				break;
			case 2: result = DISABLED;
				break;
			case 3: result = ENABLING;
				break;
			case 4: result = IDLE;
				break;
			case 5: result = SEARCHING;
				break;
			case 7: result = ASSOCIATING;
				break;
			case 8: result = DHCP_PHASE;
				break;
			case 9: result = CHECKING_INTERNET;
				break;
			case 10: result = INTERNET;
				break;
			case 11: result = NO_INTERNET;
				break;
			default:
				break;
		}
		return result;
	}

	public static final Parcelable.Creator<WeFiWiFiState> CREATOR = new Parcelable.Creator<WeFiWiFiState>() {
	    public WeFiWiFiState createFromParcel(Parcel in) 
	    {
	    	int eVal = in.readInt();
	        // Uses the raw mapping, so an unrecognised code stays NOT_SUPPORTED instead of turning
	        // into UNKNOWN.
	        return fromRawInt(eVal);
        }
    
	    public WeFiWiFiState[] newArray(int size) 
	    {
	        return new WeFiWiFiState[size];
	    }
	};

	public int getValue() 
	{
		return m_Value;
	}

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
		dest.writeInt(m_Value);
	}
}
