/*
 * Converts braveRo call result codes between ints and enum constants, and passes them through an
 * Android Parcel as one int. On the parcel path, unknown codes are kept as NOT_SUPPORTED, while
 * fromInt turns them into GENERAL_ERROR and logs the value.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

/**
 * Enumeration of values that indicate braveRo call result
 */
public enum WeFiBraveRoResult implements Parcelable {
	SUCCESS(0), NO_SPOTS_FOR_LOCATION(1), INVALID_LOCATION(2), WEFI_SERVERS_UNAVIALABLE(3), GENERAL_ERROR(4), IGNORED_BY_SERVICE(5), NOT_SUPPORTED(0x8000);

    private final int m_Value;
	WeFiBraveRoResult(int value) {
		m_Value = value;
	}

	public static WeFiBraveRoResult fromParcelValue(int value) {
		return readInt(value);
	}

	/**
	 * For input outside 0..5, e.g. 7, readInt yields NOT_SUPPORTED, which is replaced here by
	 * GENERAL_ERROR, so this method never returns NOT_SUPPORTED.
	 */
	public static WeFiBraveRoResult fromInt(int value) {
		WeFiBraveRoResult ans = readInt(value);
		if (ans == NOT_SUPPORTED) {
			ans = GENERAL_ERROR;
			WeLog.ex(new Exception("WeFiBraveRoResult unknown value"), "Value=",value);
		}
		return ans;
	}

    private static WeFiBraveRoResult readInt(int value)
    {
        WeFiBraveRoResult ans;
        switch (value) {
            case 0: ans = SUCCESS; break;
            case 1: ans = NO_SPOTS_FOR_LOCATION; break;
            case 2: ans = INVALID_LOCATION; break;
            case 3: ans = WEFI_SERVERS_UNAVIALABLE; break;
            case 4: ans = GENERAL_ERROR; break;
            case 5: ans = IGNORED_BY_SERVICE; break;
            default: ans = NOT_SUPPORTED;
        }
        return ans;
    }
	public static final Creator<WeFiBraveRoResult> CREATOR = new Creator<WeFiBraveRoResult>() {

		@Override
		public WeFiBraveRoResult createFromParcel(Parcel arg0) {
			return WeFiBraveRoResult.fromParcelValue(arg0.readInt());
		}

		@Override
		public WeFiBraveRoResult[] newArray(int arg0) {
			return new WeFiBraveRoResult[arg0];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		// NOT_SUPPORTED is written as 32768, which readInt has no case for, so it reads back as
		// NOT_SUPPORTED through the default branch.
		arg0.writeInt(m_Value);
	}
}
