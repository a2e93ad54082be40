/*
 * Maps a network's relationship to the user (unknown, home, workplace) to int codes for Parcel
 * transfer. fromInt replaces unrecognised codes with UNKNOWN and logs them, while fromRawValue and
 * createFromParcel keep NOT_SUPPORTED.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum NetworkUserRelationship implements Parcelable {
	UNKNOWN(0), HOME_NETWORK(1), WORKPLACE_NETWORK(2), NOT_SUPPORTED(32768);

	private int m_val;

	private NetworkUserRelationship(int val) {
		m_val = val;
	}

	public static NetworkUserRelationship fromRawValue(int Value) {
		NetworkUserRelationship curState = readInt(Value);
		return curState;
	}

	public static NetworkUserRelationship fromInt(int Value) {
		NetworkUserRelationship curState = readInt(Value);

		// For example, fromInt(3) returns UNKNOWN and logs Value=3. Only codes 0, 1 and 2 pass
		// through readInt directly.
		if (curState == NOT_SUPPORTED) {
			curState = UNKNOWN;
			WeLog.ex(new Exception("NetworkUserRelationship unknown value"), "Value=", Value);
		}

		return curState;
	}

	private static NetworkUserRelationship readInt(int value) {
		switch (value) {
		case 0:
			return UNKNOWN;
		case 1:
			return HOME_NETWORK;
		case 2:
			return WORKPLACE_NETWORK;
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
		// The code written here is read back by createFromParcel through fromRawValue. That keeps
		// 0 to 2 and maps anything else to NOT_SUPPORTED.
		dest.writeInt(m_val);
	}

	public static final Parcelable.Creator<NetworkUserRelationship> CREATOR = new Parcelable.Creator<NetworkUserRelationship>() {
		@Override
		public NetworkUserRelationship createFromParcel(Parcel in) {
			int val = in.readInt();
			return NetworkUserRelationship.fromRawValue(val);
		}

		@Override
		public NetworkUserRelationship[] newArray(int size) {
			return new NetworkUserRelationship[size];
		}
	};
}
