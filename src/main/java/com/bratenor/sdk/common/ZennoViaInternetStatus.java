package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

/**
 * Codes run 0..9 in declaration order, with NOT_SUPPORTED at 0x8000.
 */
public enum ZennoViaInternetStatus implements Parcelable{
	/**
	 * Internet connection status is unknown
	 */
	WF_INTERNET_UNKNOWN(0),
	
	
	/**
	 * No internet access
	 */
	WF_NO_INTERNET(1),
	
	/**
	 * Internet access validated
	 */
	WF_INTERNET_VERIFIED(2),

	/**
	 * Internet access check in progress
	 */
	WF_CHECK_IN_PROGRESS(3),
	
	/**
	 * Captive Portal was detected.
	 */
	WF_CAPTIVE(4),
	
	/**
	 * WISPr login failed because no credentials
	 */
	WF_WISPR_NO_CREDENTIALS(5),
	
	/**
	 * WISPr login failed because wrong credentials
	 */
	WF_WISPR_WRONG_CREDENTIALS(6),
	
	/**
	 * WISPr login failed.
	 */
	WF_WISPR_FAILED_LOGIN(7),
	
	/**
	 * WISPr login failed because of missing user approval.
	 */
	WF_WISPR_NEEDS_USER_APPROVAL_FOR_LOGIN(8),
	
	WF_SERVICE_NO_INTERNET_CAPTIVE_BYPASSED_BY_WEFI(9),
	
	NOT_SUPPORTED(0x08000);
	
	@Override
    public int describeContents() {
		return 0;
    }

    public static final Parcelable.Creator<ZennoViaInternetStatus> CREATOR = new Parcelable.Creator<ZennoViaInternetStatus>() {
        public ZennoViaInternetStatus createFromParcel(Parcel in) {
            return ZennoViaInternetStatus.fromValue(in.readInt());
        }

        public ZennoViaInternetStatus[] newArray(int size) {
            return new ZennoViaInternetStatus[size];
		}
	};
	
	@Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(m_Value);
	}
	
	private ZennoViaInternetStatus(int n)
	{
		m_Value = n;
	}

	public static ZennoViaInternetStatus fromValue(int in)
	{
		return readInt(in);
	}

	/**
	 * An unknown code becomes WF_INTERNET_UNKNOWN (0) and is logged. The log text names the type
	 * "WeFiInternetStatus".
	 */
	public static ZennoViaInternetStatus fromInt(int in)
	{
		ZennoViaInternetStatus result = readInt(in);
		if(result == NOT_SUPPORTED)
		{
			result = WF_INTERNET_UNKNOWN;
			WeLog.ex(new Exception("WeFiInternetStatus unknown value"),"Value=",in);
		}
		return result;
    }
	
	/**
	 * Linear scan over values(), so a new constant decodes without editing a switch. Codes must
	 * stay unique because the first match wins.
	 */
	private static ZennoViaInternetStatus readInt(int in)
	{
		ZennoViaInternetStatus[] n = ZennoViaInternetStatus.values();
		for(ZennoViaInternetStatus status: n)
		{
			if(status.m_Value == in)
			{
				return status;
			}
		}
		// 0x8000 already matches NOT_SUPPORTED in the loop. This fallback covers every other
		// unmatched code.
		return NOT_SUPPORTED;
	}

	private final int m_Value;
	;	
}
