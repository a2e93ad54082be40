/*
 * Encodes a language choice as an int for Parcel transport: writeToParcel writes it, and CREATOR
 * rebuilds it through fromValue. Both decoders share readInt, which maps 0, 1 and 2 and answers
 * NOT_SUPPORTED for anything else. fromValue returns that answer as is, while fromInt logs the raw
 * code and falls back to UNKNOWN, so fromInt(3) yields UNKNOWN.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum ZennoViaLanguage implements Parcelable{
	UNKNOWN(0),
	ENGLISH(1),
	THAI(2),
	NOT_SUPPORTED(0x08000);
	
	@Override
    public int describeContents() {
		return 0;
    }

    public static final Parcelable.Creator<ZennoViaLanguage> CREATOR = new Parcelable.Creator<ZennoViaLanguage>() {
        public ZennoViaLanguage createFromParcel(Parcel in) {
            return ZennoViaLanguage.fromValue(in.readInt());
        }

        public ZennoViaLanguage[] newArray(int size) {
            return new ZennoViaLanguage[size];
		}
	};
	
	@Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(m_Value);
	}
	
	private ZennoViaLanguage(int n)
	{
		m_Value = n;
	}

	public static ZennoViaLanguage fromValue(int in)
	{
		return readInt(in);
	}

	public static ZennoViaLanguage fromInt(int in)
	{
		ZennoViaLanguage result = readInt(in);
		if(result == NOT_SUPPORTED)
		{
			result = UNKNOWN;
			WeLog.ex(new Exception("ZennoViaLanguage unknown value"),"Value=",in);
		}
		return result;
    }
	
	private static ZennoViaLanguage readInt(int in)
	{
		ZennoViaLanguage RetVal = NOT_SUPPORTED;
		switch(in)
		{
		case 0:
			RetVal = UNKNOWN;
			break;
		case 1:
			RetVal = ENGLISH;
			break;
		case 2:
			RetVal = THAI;		
			break;			
		default:
			
		}
		return RetVal;
	}

	private final int m_Value;
	;	
}
