/*
 * Maps integer codes 1 to 5 to battery status constants, with NOT_SUPPORTED (0x8000) as the marker
 * for every other code, 0 included since the codes start at 1. fromValue returns the marker, while
 * fromInt swaps it for UNKNOWN and logs the code. Parcels store m_Value and read it back through
 * fromValue.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum WeFiBatteryStatus implements  Parcelable {

    UNKNOWN(0x01),
    CHARGING(0x02),
    DISCHARGING(0x03),
    NOT_CHARGING(0x04),
    FULL(0x05),
    /**
     * Not supported
     */
    NOT_SUPPORTED(0x8000);

    private final int m_Value;

    WeFiBatteryStatus(int value) {
        m_Value = value;
    }

    public static WeFiBatteryStatus fromValue(int value) {
        return readInt(value);
    }

    /**
     * Example: fromInt(0) logs "Value=" with 0 and returns UNKNOWN, while fromValue(0) returns
     * NOT_SUPPORTED.
     */
    public static WeFiBatteryStatus fromInt(int value) {
        WeFiBatteryStatus ret = readInt(value);
        if (ret == NOT_SUPPORTED) {
            ret = UNKNOWN;
            WeLog.ex(new Exception("WeFiBatteryStatus unknown value"),  "Value=", value);
        }
        return ret;
    }

    private static WeFiBatteryStatus readInt(int value) {
        // Any code not listed below, including 0x8000, stays NOT_SUPPORTED.
        WeFiBatteryStatus ret = NOT_SUPPORTED;
        switch (value) {
            case 0x01:
                ret = UNKNOWN;
                break;
            case 0x02:
                ret = CHARGING;
                break;
            case 0x03:
                ret = DISCHARGING;
                break;
            case 0x04:
                ret = NOT_CHARGING;
                break;
            case 0x05:
                ret = FULL;
                break;
        }
        return ret;
    }

    public int getValue() {
        return m_Value;
    }

    @Override
    /**
     * Required by Parcelable
     */
    public int describeContents() { return 0;}

    @Override
    /**
     * Writes the value to a Parcel
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(m_Value);
    }

    /**
     * Restores the enum from the value written by writeToParcel
     */
    public static final Parcelable.Creator<WeFiBatteryStatus> CREATOR = new Parcelable.Creator<WeFiBatteryStatus>() {

        @Override
        public WeFiBatteryStatus[] newArray(int size) {
            return new WeFiBatteryStatus[size];
        }

        @Override
        public WeFiBatteryStatus createFromParcel(Parcel source) {
            // An unknown code read from a parcel becomes NOT_SUPPORTED without a log entry, and
            // 0x8000 comes back as NOT_SUPPORTED.
            return WeFiBatteryStatus.fromValue(source.readInt());
        }
    };
}
