/*
 * Maps installation tag suffixes to an int code and a string name, converting both ways and
 * crossing Android Parcels as the int code. fromInt and fromString replace unknown input with NONE
 * and log an exception. fromRawValue and the Parcel creator keep NOT_SUPPORTED instead.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum InstallationTagSuffix implements Parcelable {
	/**
	 * readInt maps every code other than 0 and 1, including 32768, to NOT_SUPPORTED.
	 */
	NONE(0, "NONE"), HOME_CARRIER(1, "HOME_CARRIER"), NOT_SUPPORTED(32768, "NOT_SUPPORTED");

	private int m_val;
	private String m_strVal;

	private InstallationTagSuffix(int val, String strVal) {
		m_val = val;
		m_strVal = strVal;
	}

	public static InstallationTagSuffix fromRawValue(int Value) {
		InstallationTagSuffix curState = readInt(Value);
		return curState;
	}

	public static InstallationTagSuffix fromInt(int Value) {
		InstallationTagSuffix curState = readInt(Value);

		// For example, fromInt(5) gets NOT_SUPPORTED from readInt, so it returns NONE and logs
		// Value=5.
		if (curState == NOT_SUPPORTED) {
			curState = NONE;
			WeLog.ex(new Exception("InstallationTagSuffix unknown value"), "Value=", Value);
		}

		return curState;
	}

	public static InstallationTagSuffix fromString(String strValue) {
		// Because the literal is the receiver of equals, a null argument does not throw. Matching
		// is case-sensitive, so null or "none" falls through to NONE with a logged exception.
		if ("NONE".equals(strValue)) {
			return NONE;
		} else if ("HOME_CARRIER".equals(strValue)) {
			return HOME_CARRIER;
		} else if ("NOT_SUPPORTED".equals(strValue)) {
			return NOT_SUPPORTED;
		}

		WeLog.ex(new Exception("InstallationTagSuffix unknown strValue"), "strValue=", strValue);
		return NONE;
	}

	private static InstallationTagSuffix readInt(int value) {
		switch (value) {
		case 0:
			return NONE;
		case 1:
			return HOME_CARRIER;
		default:
			break;
		}
		return NOT_SUPPORTED;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String stringValue() {
		return m_strVal;
	}

	public int value() {
		return m_val;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the code is written. createFromParcel rebuilds the value through fromRawValue, so
		// NOT_SUPPORTED (32768) comes back unchanged rather than as NONE.
		dest.writeInt(m_val);
	}

	public static final Parcelable.Creator<InstallationTagSuffix> CREATOR = new Parcelable.Creator<InstallationTagSuffix>() {
		@Override
		public InstallationTagSuffix createFromParcel(Parcel in) {
			int val = in.readInt();
			return InstallationTagSuffix.fromRawValue(val);
		}

		@Override
		public InstallationTagSuffix[] newArray(int size) {
			return new InstallationTagSuffix[size];
		}
	};
}
