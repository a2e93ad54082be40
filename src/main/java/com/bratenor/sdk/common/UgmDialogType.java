/*
 * Enumerates dialog kinds with fixed integer codes 0 to 5, plus NOT_SUPPORTED at 0x8000. Codes
 * convert back through a single switch and are written to a Parcel as the integer. The two lookups
 * differ on unknown codes: fromValue returns NOT_SUPPORTED, while fromInt logs and returns
 * UGM_DIALOG_UNKNOWN.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

/**
 * UGM Dialog type
 *
 */
public enum UgmDialogType implements Parcelable
{
	/**
	 * Unknown dialog type
	 */
	UGM_DIALOG_UNKNOWN(0),
	/**
	 * Notification dialog type
	 */
	UGM_DIALOG_NOTIFICATION(1),
	/**
	 * Tag dialog type
	 */
	UGM_DIALOG_TAG(2),
	/**
	 * Re-tag dialog type
	 */
	UGM_DIALOG_RETAG(3),
	/**
	 * API call UGM dialog type
	 */
	API_UGM_TAG(4),
	/**
	 * Tag pop-up dialog
	 */
	UGM_DIALOG_TAG_POPUP(5),
	/**
	 * Unknown value
	 */
	NOT_SUPPORTED(0x8000);

	private final int m_Value;

	private UgmDialogType(int val)
	{
		m_Value = val;
	}

	public static UgmDialogType fromValue(int val)
	{
		return readInt(val);
	}
	
	/**
	 * Example: fromInt(6) logs "Value=" with 6 and returns UGM_DIALOG_UNKNOWN, whose code is 0.
	 * fromValue(6) returns NOT_SUPPORTED instead.
	 */
	public static UgmDialogType fromInt(int val)
	{
		UgmDialogType p = readInt(val);

		if (p == NOT_SUPPORTED)
		{
			p = UGM_DIALOG_UNKNOWN;
			WeLog.ex(new Exception("UgmDialogType unknown value"), "Value=", val);
		}

		return p;
	}

	/**
	 * A new constant needs a case here as well, or both lookups treat its code as unknown.
	 */
	private static UgmDialogType readInt(int val)
	{
		switch (val)
		{
			case 0:
				return UGM_DIALOG_UNKNOWN;
			case 1:
				return UGM_DIALOG_NOTIFICATION;
			case 2:
				return UGM_DIALOG_TAG;
			case 3:
				return UGM_DIALOG_RETAG;
			case 4:
				return API_UGM_TAG;
			case 5:
			  return UGM_DIALOG_TAG_POPUP;
		}

		return NOT_SUPPORTED;
	}

	public int getValue()
	{
		return m_Value;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(m_Value);
	}

	public static final Parcelable.Creator<UgmDialogType> CREATOR = new Parcelable.Creator<UgmDialogType>()
	{
		@Override
		public UgmDialogType createFromParcel(Parcel in)
		{
			// Reads through fromValue, so a NOT_SUPPORTED value written out comes back as
			// NOT_SUPPORTED.
			return UgmDialogType.fromValue(in.readInt());
		}

		@Override
		public UgmDialogType[] newArray(int size)
		{
			return new UgmDialogType[size];
		}
	};
}
