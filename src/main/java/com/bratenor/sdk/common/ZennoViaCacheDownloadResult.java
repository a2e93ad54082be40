/*
 * Maps download outcomes to fixed integer codes so they can be sent in a Parcel: writeToParcel
 * writes the code, and CREATOR rebuilds the constant through fromValue. Both decoders use the
 * shared readInt switch, which answers NOT_SUPPORTED for any code it does not list. fromValue
 * returns that answer as is, while fromInt swaps it for GENERAL_FAILURE and logs the raw value.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum ZennoViaCacheDownloadResult implements Parcelable{
	BLOCKED_BY_TRAFFIC_REDUCTION(0),
	GENERAL_FAILURE(1),
	NO_UPDATE_REQUIRED(2),
	SUCCESS(3),
	NOT_SUPPORTED(0x08000);
	
	@Override
    public int describeContents() {
		return 0;
    }

    public static final Parcelable.Creator<ZennoViaCacheDownloadResult> CREATOR = new Parcelable.Creator<ZennoViaCacheDownloadResult>() {
        public ZennoViaCacheDownloadResult createFromParcel(Parcel in) {
            return ZennoViaCacheDownloadResult.fromValue(in.readInt());
        }

        public ZennoViaCacheDownloadResult[] newArray(int size) {
            return new ZennoViaCacheDownloadResult[size];
		}
	};
	
	@Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(m_Value);
	}
	
	private ZennoViaCacheDownloadResult(int n)
	{
		m_Value = n;
	}

	public static ZennoViaCacheDownloadResult fromValue(int in)
	{
		return readInt(in);
	}

	/**
	 * For example, fromInt(7) and fromInt(0x08000) both return GENERAL_FAILURE with a log entry,
	 * because NOT_SUPPORTED's own code is not among the switch cases either.
	 */
	public static ZennoViaCacheDownloadResult fromInt(int in)
	{
		ZennoViaCacheDownloadResult result = readInt(in);
		if(result == NOT_SUPPORTED)
		{
			result = GENERAL_FAILURE;
			WeLog.ex(new Exception("ZennoViaCacheDownloadResult unknown value"),"Value=",in);
		}
		return result;
	}
	
	private static ZennoViaCacheDownloadResult readInt(int in)
	{
		ZennoViaCacheDownloadResult RetVal = NOT_SUPPORTED;
		switch(in)
		{
		case 0:
			RetVal = BLOCKED_BY_TRAFFIC_REDUCTION;
			break;
		case 1:
			RetVal = GENERAL_FAILURE;
			break;
		case 2:
			RetVal = NO_UPDATE_REQUIRED;		
			break;
		case 3:
			RetVal = SUCCESS;			
			break;
		default:
			
		}
		return RetVal;
	}

	private final int m_Value;
	;
}
