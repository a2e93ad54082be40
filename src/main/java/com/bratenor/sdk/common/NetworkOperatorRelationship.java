/*
 * Maps network operator relationships to int codes 0 to 6 and passes them through Android Parcels
 * as that code. readInt returns NOT_SUPPORTED for any code it does not know. fromInt turns that
 * into UNKNOWN and logs the bad value, while fromRawValue and the Parcel creator return
 * NOT_SUPPORTED as it is.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum NetworkOperatorRelationship implements Parcelable {
	/**
	 * There is no public accessor for the code here, so the int is reachable only through
	 * writeToParcel.
	 */
	UNKNOWN(0), HOME_OWN_NETWORK(1), NATIONAL_ROAMING_PARTNER(2), INTERNATIONAL_ROAMING_PARTNER(
			3), OTHER_ROAMING_PARTNER(4), CORPORATE(5), COMPETITOR(6), NOT_SUPPORTED(32768);

	private int m_val;

	private NetworkOperatorRelationship(int val) {
		m_val = val;
	}

	public static NetworkOperatorRelationship fromRawValue(int Value) {
		NetworkOperatorRelationship curState = readInt(Value);
		return curState;
	}

	public static NetworkOperatorRelationship fromInt(int Value) {
		NetworkOperatorRelationship curState = readInt(Value);

		// For example, fromInt(7) gets NOT_SUPPORTED and returns UNKNOWN, logging Value=7.
		// fromInt(0) also returns UNKNOWN, but without a log.
		if (curState == NOT_SUPPORTED) {
			curState = UNKNOWN;
			WeLog.ex(new Exception("NetworkOperatorRelationship unknown value"), "Value=", Value);
		}

		return curState;
	}

	private static NetworkOperatorRelationship readInt(int value) {
		switch (value) {
		case 0:
			return UNKNOWN;
		case 1:
			return HOME_OWN_NETWORK;
		case 2:
			return NATIONAL_ROAMING_PARTNER;
		case 3:
			return INTERNATIONAL_ROAMING_PARTNER;
		case 4:
			return OTHER_ROAMING_PARTNER;
		case 5:
			return CORPORATE;
		case 6:
			return COMPETITOR;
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
		// A parceled NOT_SUPPORTED is written as 32768, and readInt maps that back to
		// NOT_SUPPORTED.
		dest.writeInt(m_val);
	}

	public static final Parcelable.Creator<NetworkOperatorRelationship> CREATOR = new Parcelable.Creator<NetworkOperatorRelationship>() {
		@Override
		public NetworkOperatorRelationship createFromParcel(Parcel in) {
			int val = in.readInt();
			return NetworkOperatorRelationship.fromRawValue(val);
		}

		@Override
		public NetworkOperatorRelationship[] newArray(int size) {
			return new NetworkOperatorRelationship[size];
		}
	};
}
