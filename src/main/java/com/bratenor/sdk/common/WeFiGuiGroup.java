/*
 * Converts GUI group codes 0..2 between ints and enum constants, and passes them through an
 * Android Parcel as one int. On the parcel path any other code decodes to NOT_SUPPORTED, while
 * fromInt turns it into AP_GUI_GROUP_OTHER and logs the value.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum WeFiGuiGroup implements Parcelable {
	AP_GUI_GROUP_APPROVED(0), AP_GUI_GROUP_OTHER(1), AP_GUI_GROUP_CAPTIVE(2), NOT_SUPPORTED(0x8000);

    private final int m_Value;
	WeFiGuiGroup(int value) {
		m_Value = value;
	}

	public static WeFiGuiGroup fromParcelValue(int value) {
		return readInt(value);
	}

	/**
	 * For example, fromInt(9) gets NOT_SUPPORTED from readInt and returns AP_GUI_GROUP_OTHER
	 * instead, so this method never returns NOT_SUPPORTED.
	 */
	public static WeFiGuiGroup fromInt(int value) {
		WeFiGuiGroup ans = readInt(value);
		if (ans == NOT_SUPPORTED) {
			ans = AP_GUI_GROUP_OTHER;
			WeLog.ex(new Exception("WeFiGuiGroup unknown value"), "Value=",value);
		}
		return ans;
	}

    private static WeFiGuiGroup readInt(int value)
    {
        WeFiGuiGroup ans;
        switch (value) {
            case 0: ans = AP_GUI_GROUP_APPROVED; break;
            case 1: ans = AP_GUI_GROUP_OTHER; break;
            case 2: ans = AP_GUI_GROUP_CAPTIVE; break;
            default: ans = NOT_SUPPORTED;
        }
        return ans;
    }
	public static final Creator<WeFiGuiGroup> CREATOR = new Creator<WeFiGuiGroup>() {

		@Override
		public WeFiGuiGroup createFromParcel(Parcel arg0) {
			return WeFiGuiGroup.fromParcelValue(arg0.readInt());
		}

		@Override
		public WeFiGuiGroup[] newArray(int arg0) {
			return new WeFiGuiGroup[arg0];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		// NOT_SUPPORTED is written as 32768, which readInt maps back to NOT_SUPPORTED through its
		// default branch.
		arg0.writeInt(m_Value);
	}
}
