/*
 * Maps profile-removal kinds to int codes 0 to 4 and passes them through Android Parcels as that
 * code. fromInt turns unrecognised codes into REMOVE_UNKNOWN and logs them. fromRawValue, used by
 * the Parcel creator, returns NOT_SUPPORTED instead.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum RemoveProfilesType implements Parcelable {
	REMOVE_UNKNOWN(0), REMOVE_ALL(1), REMOVE_OPEN(2), REMOVE_WEFI(3), REMOVE_ALLOWED(4), NOT_SUPPORTED(32768);

	/**
	 * This is the int code written to a Parcel. There is no public getter for it.
	 */
	private int m_removProfilesType;

	private RemoveProfilesType(int removProfilesType) {
		m_removProfilesType = removProfilesType;
	}

	public static RemoveProfilesType fromRawValue(int Value) {
		RemoveProfilesType curState = readInt(Value);
		return curState;
	}

	public static RemoveProfilesType fromInt(int Value) {
		RemoveProfilesType curState = readInt(Value);

		// For example, fromInt(5) gets NOT_SUPPORTED from readInt, returns REMOVE_UNKNOWN (0) and
		// logs Value=5.
		if (curState == NOT_SUPPORTED) {
			curState = REMOVE_UNKNOWN;
			WeLog.ex(new Exception("RemoveProfilesType unknown value"), "Value=", Value);
		}

		return curState;
	}

	private static RemoveProfilesType readInt(int value) {
		switch (value) {
		case 0:
			return REMOVE_UNKNOWN;
		case 1:
			return REMOVE_ALL;
		case 2:
			return REMOVE_OPEN;
		case 3:
			return REMOVE_WEFI;
		case 4:
			return REMOVE_ALLOWED;
		default:
			break;
		}
		return NOT_SUPPORTED;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writing the code means createFromParcel rebuilds the constant from the same 0 to 4
		// mapping, and any other code comes back as NOT_SUPPORTED.
		dest.writeInt(m_removProfilesType);
	}

	public static final Parcelable.Creator<RemoveProfilesType> CREATOR = new Parcelable.Creator<RemoveProfilesType>() {
		@Override
		public RemoveProfilesType createFromParcel(Parcel in) {
			int val = in.readInt();
			return RemoveProfilesType.fromRawValue(val);
		}

		@Override
		public RemoveProfilesType[] newArray(int size) {
			return new RemoveProfilesType[size];
		}
	};
}
