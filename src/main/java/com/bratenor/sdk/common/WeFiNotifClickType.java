/*
 * Maps notification click types to the integer codes 1–34 used in parcels and by getValue. The
 * codes are explicit constructor arguments, not ordinals, so readInt translates them back with a
 * switch whose labels must match those arguments. forValue and CREATOR pass readInt's answer
 * straight through, leaving NOT_SUPPORTED for any unknown code, while fromIntToEnum logs the
 * unknown code and substitutes NCT_NOT_CONNECTED.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.BaseLogger;
import com.bratenor.base.WeLog;
import com.bratenor.util.base.LogChannel;

public enum WeFiNotifClickType implements Parcelable
{
	/**
	 * Codes start at 1, so 0 maps to NOT_SUPPORTED.
	 */
	NCT_WIFI_WAKEUP_IS_DISABLED_WHILE_CELL_CONNECTED(1),
	NCT_OPEN_WIFI_AVAILABLE_WHILE_CELL_CONNECTED(2),
	NCT_CAPTIVE_AVAILABLE_WHILE_CELL_CONNECTED(3),
	NCT_OPN_AVAILABLE_WHILE_CELL_CONNECTED(4),
	NCT_WRONG_CREDENTIALS_WHILE_CELL_CONNECTED(5),
	NCT_SPOC_WHILE_CELL_CONNECTED(6),
	NCT_UGM(7),
	NCT_WIFI_WAKEUP_IS_OFF_WHILE_WIFI_CONNECTED(8),
	NCT_CONNECTED_TO_CELLULAR(9),
	NCT_CONNECTED_TO_WIFI_WITH_INTERNET(10),
	/**
	 * Code 11 is skipped here, so readInt(11) returns NOT_SUPPORTED and fromIntToEnum(11) logs it
	 * and returns NCT_NOT_CONNECTED.
	 */
	NCT_NOT_CONNECTED(12),
	NCT_WIFI_WAKEUP_IS_OFF_WHILE_NO_INTERNET(13),
	NCT_OPEN_WIFI_AVAILABLE_WHILE_NOT_CONNECTED(14),
	NCT_CAPTIVE_AVAILABLE_WHILE_NOT_CONNECTED(15),
	NCT_OPN_AVAILABLE_WHILE_NOT_CONNECTED(16),
	NCT_WRONG_CREDENTIALS_WHILE_NOT_CONNECTED(17),
	NCT_SPOC_WHILE_NOT_CONNECTED(18),
	NCT_MANUALLY_CONNECTED_TO_CAPTIVE_NO_INTERNET(19),
	NCT_MANUALLY_CONNECTED_TO_OPEN_SPOT_NO_INTERNET(20),
	NCT_MANUALLY_CONNECTED_TO_WISPR_OPN_WITHOUT_CREDENTIALS(21),
	NCT_MANUALLY_CONNECTED_TO_WISPR_OPN_WRONG_CREDENTIALS(22),
	NCT_MANUALLY_CONNECTED_TO_WISPR_OPN_AND_HAS_CREDENTIALS_BUT_WISPR_STILL_FAILED(23),
	NCT_AUTO_UPDATE(24),
	NCT_ACCEPT_TERMS_AVAILABLE_WHILE_CELL_CONNECTED(25),
	NCT_ACCEPT_TERMS_AVAILABLE_WHILE_NOT_CONNECTED(26),
	NCT_CONNECTED_TO_WIMAX(27),
	NCT_CONNECTING_TO_WIFI_WHILE_CELL_CONNECTED(28),
	NCT_CONNECTING_TO_WIFI_WHILE_NOT_CONNECTED(29),
	NCT_SPOC_POPUP_CONNECT_PRESSED_WHILE_CELL_CONNECTED(30),
	NCT_SPOC_POPUP_CONNECT_PRESSED_WHILE_NOT_CONNECTED(31),
	NCT_SPOC_POPUP_DISPLAYED(32),
	NCT_SAVE_WISPR_CREDENTIALS(33),
	NCT_CHECKING_INTERNET(34),

	/**
	 * readInt has no case for 0x8000, so writing NOT_SUPPORTED to a parcel and reading it back
	 * goes through the default branch and still gives NOT_SUPPORTED.
	 */
	NOT_SUPPORTED(0x8000);

	private final int m_Value;
	protected static final LogChannel LOG = BaseLogger.getLogger();

	private WeFiNotifClickType(int val)
	{
		m_Value = val;
	}

	/**
	 * @param i int value
	 * @return enum
	 */
	static public WeFiNotifClickType forValue(int i)
	{
		return readInt(i);
	}

	/**
	 * Unlike forValue, this never returns NOT_SUPPORTED: an unknown code is logged with a new
	 * Exception and replaced by NCT_NOT_CONNECTED.
	 */
	static public WeFiNotifClickType fromIntToEnum(int val)
	{
		WeFiNotifClickType e = readInt(val);
		if(e == NOT_SUPPORTED)
		{
			WeLog.ex(new Exception("WeFiNotifClickType unknown value"), "Value=", val);
			e = NCT_NOT_CONNECTED;
		}
		return e;
	}

	/**
	 * Constants are matched by their explicit code, not by ordinal: NCT_NOT_CONNECTED has ordinal
	 * 10 but code 12, so adding or reordering constants needs a matching case here.
	 */
	private static WeFiNotifClickType readInt(int val)
	{
		switch (val)
		{
		case(1):
			return NCT_WIFI_WAKEUP_IS_DISABLED_WHILE_CELL_CONNECTED;
		case(2):
			return NCT_OPEN_WIFI_AVAILABLE_WHILE_CELL_CONNECTED;
		case(3):
			return NCT_CAPTIVE_AVAILABLE_WHILE_CELL_CONNECTED;
		case(4):
			return NCT_OPN_AVAILABLE_WHILE_CELL_CONNECTED;
		case(5):
			return NCT_WRONG_CREDENTIALS_WHILE_CELL_CONNECTED;
		case(6):
			return NCT_SPOC_WHILE_CELL_CONNECTED;
		case(7):
			return NCT_UGM;
		case(8):
			return NCT_WIFI_WAKEUP_IS_OFF_WHILE_WIFI_CONNECTED;
		case(9):
			return NCT_CONNECTED_TO_CELLULAR;
		case(10):
			return NCT_CONNECTED_TO_WIFI_WITH_INTERNET;
		case(12):
			return NCT_NOT_CONNECTED;
		case(13):
			return NCT_WIFI_WAKEUP_IS_OFF_WHILE_NO_INTERNET;
		case(14):
			return NCT_OPEN_WIFI_AVAILABLE_WHILE_NOT_CONNECTED;
		case(15):
			return NCT_CAPTIVE_AVAILABLE_WHILE_NOT_CONNECTED;
		case(16):
			return NCT_OPN_AVAILABLE_WHILE_NOT_CONNECTED;
		case(17):
			return NCT_WRONG_CREDENTIALS_WHILE_NOT_CONNECTED;
		case(18):
			return NCT_SPOC_WHILE_NOT_CONNECTED;
		case(19):
			return NCT_MANUALLY_CONNECTED_TO_CAPTIVE_NO_INTERNET;
		case(20):
			return NCT_MANUALLY_CONNECTED_TO_OPEN_SPOT_NO_INTERNET;
		case(21):
			return NCT_MANUALLY_CONNECTED_TO_WISPR_OPN_WITHOUT_CREDENTIALS;
		case(22):
			return NCT_MANUALLY_CONNECTED_TO_WISPR_OPN_WRONG_CREDENTIALS;
		case(23):
			return NCT_MANUALLY_CONNECTED_TO_WISPR_OPN_AND_HAS_CREDENTIALS_BUT_WISPR_STILL_FAILED;
		case(24):
			return NCT_AUTO_UPDATE;
		case(25):
			return NCT_ACCEPT_TERMS_AVAILABLE_WHILE_CELL_CONNECTED; 
		case(26):
			return NCT_ACCEPT_TERMS_AVAILABLE_WHILE_NOT_CONNECTED;
		case(27):
			return NCT_CONNECTED_TO_WIMAX;
		case(28):
			return NCT_CONNECTING_TO_WIFI_WHILE_CELL_CONNECTED;
		case(29):
			return NCT_CONNECTING_TO_WIFI_WHILE_NOT_CONNECTED;
		case(30):
			return NCT_SPOC_POPUP_CONNECT_PRESSED_WHILE_CELL_CONNECTED;
		case(31):
			return NCT_SPOC_POPUP_CONNECT_PRESSED_WHILE_NOT_CONNECTED;
		case(32):
			return NCT_SPOC_POPUP_DISPLAYED;
		case(33):
			return NCT_SAVE_WISPR_CREDENTIALS;
		case(34):
			return NCT_CHECKING_INTERNET;
		default:
			return NOT_SUPPORTED;
		}
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public int getValue()
	{
		return m_Value;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Writes the explicit code, which CREATOR decodes through forValue, so a round trip
		// returns the same constant for every code the switch covers.
		dest.writeInt(m_Value);
	}

	public static final Parcelable.Creator<WeFiNotifClickType> CREATOR = new Parcelable.Creator<WeFiNotifClickType>()
			{
		@Override
		public WeFiNotifClickType createFromParcel(Parcel in)
		{
			// No logging on this path; an unrecognised int from the parcel yields NOT_SUPPORTED.
			return WeFiNotifClickType.forValue(in.readInt());
		}

		@Override
		public WeFiNotifClickType[] newArray(int size)
		{
			return new WeFiNotifClickType[size];
		}
			};
}
