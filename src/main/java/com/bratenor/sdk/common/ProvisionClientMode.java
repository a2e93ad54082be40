/*
 * Maps provisioning client modes to int codes 0 to 3 and passes them through Android Parcels as
 * that code. Unlike the other enums here, fromInt falls back to DONT_CARE rather than to a
 * zero-coded value. fromBoolean yields only MONITOR_MODE or ACTIVE_MODE.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum ProvisionClientMode implements Parcelable {
	ACTIVE_MODE(0), MONITOR_MODE(1), DONT_CARE(2), DATALESS_MODE(3), NOT_SUPPORTED(32768);

	private int m_val;

	private ProvisionClientMode(int val) {
		m_val = val;
	}

	public static ProvisionClientMode fromRawValue(int Value) {
		ProvisionClientMode curState = readInt(Value);
		return curState;
	}

	/**
	 * For example, true gives MONITOR_MODE (1) and false gives ACTIVE_MODE (0). DONT_CARE and
	 * DATALESS_MODE are never returned here.
	 */
	public static ProvisionClientMode fromBoolean(boolean isMonitorMode) {
		return isMonitorMode ? MONITOR_MODE : ACTIVE_MODE;
	}

	public static ProvisionClientMode fromInt(int Value) {
		ProvisionClientMode curState = readInt(Value);

		// For example, fromInt(9) returns DONT_CARE (2) and logs Value=9. fromRawValue(9) would
		// return NOT_SUPPORTED instead.
		if (curState == NOT_SUPPORTED) {
			curState = DONT_CARE;
			WeLog.ex(new Exception("ProvisionClientMode unknown value"), "Value=", Value);
		}

		return curState;
	}

	private static ProvisionClientMode readInt(int value) {
		switch (value) {
		case 0:
			return ACTIVE_MODE;
		case 1:
			return MONITOR_MODE;
		case 2:
			return DONT_CARE;
		case 3:
			return DATALESS_MODE;
		default:
			break;
		}
		return NOT_SUPPORTED;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int value() {
		return m_val;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// value() and the Parcel both use m_val, so a parceled NOT_SUPPORTED carries 32768, and
		// readInt maps that back to NOT_SUPPORTED.
		dest.writeInt(m_val);
	}

	public static final Parcelable.Creator<ProvisionClientMode> CREATOR = new Parcelable.Creator<ProvisionClientMode>() {
		@Override
		public ProvisionClientMode createFromParcel(Parcel in) {
			int val = in.readInt();
			return ProvisionClientMode.fromRawValue(val);
		}

		@Override
		public ProvisionClientMode[] newArray(int size) {
			return new ProvisionClientMode[size];
		}
	};
}
