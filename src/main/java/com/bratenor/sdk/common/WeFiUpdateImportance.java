package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.BaseLogger;
import com.bratenor.base.WeLog;
import com.bratenor.util.base.LogChannel;

	/**
	 * Enumeration of supported update importances
	 */
public enum WeFiUpdateImportance implements Parcelable {

	/**
	 * No update - either no update available, or user chose about box to ignore specific version
	 */
	UPI_NO_UPDATE   (0),
	/**
	 * Non critical update - suggest update standard way
	 */
	UPI_NON_CRITICAL(1),
	/**
	 * Critical update - suggest update with popup alerts
	 */
	UPI_CRITICAL	(2),
	/**
	 * Silent update - prompt user once in a while with reminders
	 */
	UPI_SILENT		(3),
	/**
	 * launch market for update
	 */
	UPI_MARKET		(4),

	/**
	 * 32768 falls outside the 0..4 that readInt decodes. A written NOT_SUPPORTED therefore reads
	 * back as NOT_SUPPORTED through the default branch.
	 */
	NOT_SUPPORTED(32768);


    protected static final LogChannel LOG = BaseLogger.getLogger();
	
	
	private final int m_Value;

	WeFiUpdateImportance(int value) {
		this.m_Value = value;
	}

	/**
	 * Only 0..4 are decoded; every other code gives NOT_SUPPORTED.
	 */
	private static WeFiUpdateImportance readInt(int value) {
		WeFiUpdateImportance res = NOT_SUPPORTED;
		switch( value)
		{
		case 0:
			res =  UPI_NO_UPDATE;
			break;
		case 1:
			res = UPI_NON_CRITICAL;
			break;
		case 2:
			res =  UPI_CRITICAL;
			break;
		case 3:
			res = UPI_SILENT;
			break;
		case 4:
			res = UPI_MARKET;
			break;
		default:
			break;
		}
		return res;
	}

	public static WeFiUpdateImportance fromParcel(int value) {
		return readInt(value);
	}

	/**
	 * Unknown codes are logged and treated as UPI_NO_UPDATE, so an unreadable importance results
	 * in no update being suggested.
	 */
	public static WeFiUpdateImportance fromInt(int value) {
        WeFiUpdateImportance res = readInt(value);
        if (res == NOT_SUPPORTED) {
            res = UPI_NO_UPDATE;
            WeLog.ex(new Exception("WeFiUpdateImportance unknown value"), "Value=", value);
        }
		return res;
	}

	public int describeContents() {
		return 0;
	}
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(m_Value);

	}

	public static final Parcelable.Creator<WeFiUpdateImportance> CREATOR = new Creator<WeFiUpdateImportance>() {

		public WeFiUpdateImportance[] newArray(int size) {
			return new WeFiUpdateImportance[size];
		}

		// The parcel path returns NOT_SUPPORTED unlogged. Receivers must handle it alongside the
		// five importances.
		public WeFiUpdateImportance createFromParcel(Parcel source) {
			WeFiUpdateImportance t = WeFiUpdateImportance.fromParcel(source.readInt());
			return t;
		}
	};


}
