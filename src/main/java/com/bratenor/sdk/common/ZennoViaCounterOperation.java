/*
 * Encodes a counter update mode (set, increase or decrease) as an int for Parcel transport, and
 * callers can read the code with value(). Both fromValue and fromInt decode through readInt, which
 * answers NOT_SUPPORTED for codes other than 0, 1 and 2. fromValue keeps that answer, while
 * fromInt logs the raw code and falls back to COUNTER_SET.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum ZennoViaCounterOperation implements Parcelable{
	COUNTER_SET(0),
	COUNTER_INCREASE(1),
	COUNTER_DECREASE(2),
	NOT_SUPPORTED(0x08000);
	
	@Override
    public int describeContents() {
		return 0;
    }

    public static final Parcelable.Creator<ZennoViaCounterOperation> CREATOR = new Parcelable.Creator<ZennoViaCounterOperation>() {
        public ZennoViaCounterOperation createFromParcel(Parcel in) {
            return ZennoViaCounterOperation.fromValue(in.readInt());
        }

        public ZennoViaCounterOperation[] newArray(int size) {
            return new ZennoViaCounterOperation[size];
		}
	};
	
	@Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(m_Value);
	}	
	
	private ZennoViaCounterOperation(int n)
	{
		m_Value = n;
	}

	public static ZennoViaCounterOperation fromValue(int in)
	{
		return readInt(in);
	}

	public int value()
	{
		return m_Value;
	}

	/**
	 * For example, fromInt(5) logs and returns COUNTER_SET, so an unknown mode is treated as a
	 * plain set.
	 */
	public static ZennoViaCounterOperation fromInt(int in)
	{
		ZennoViaCounterOperation result = readInt(in);
		if(result == NOT_SUPPORTED)
		{
			result = COUNTER_SET;
			WeLog.ex(new Exception("ZennoViaCounterOperation unknown value"),"Value=",in);
		}
		return result;
    }
	
	private static ZennoViaCounterOperation readInt(int in)
	{
		ZennoViaCounterOperation RetVal = NOT_SUPPORTED;
		switch(in)
		{
		case 0:
			RetVal = COUNTER_SET;
			break;
		case 1:
			RetVal = COUNTER_INCREASE;
			break;
		case 2:
			RetVal = COUNTER_DECREASE;		
			break;	
		default:

		}
		return RetVal;
	}

	private final int m_Value;
	;	
}
