/*
 * Maps integer codes 0 to 2 to master-state constants, with NOT_SUPPORTED (0x8000) as the marker
 * for any other code. fromValue returns that marker as is, while fromInt replaces it with UNKNOWN
 * and logs the bad code. Parcels carry m_Value and are read back through fromValue, so
 * NOT_SUPPORTED round-trips unchanged.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum WeFiAppMasterType implements  Parcelable {

    UNKNOWN(0x00),
    MASTER(0x01),
    NOT_MASTER(0x02),
    /**
     * Not supported
     */
    NOT_SUPPORTED(0x8000);

    private final int m_Value;

    WeFiAppMasterType(int value) {
        m_Value = value;
    }

    public static WeFiAppMasterType fromValue(int value) {
        return readInt(value);
    }

    /**
     * Example: fromInt(7) gets NOT_SUPPORTED from readInt, logs "Value=" with 7 and returns
     * UNKNOWN; fromInt(1) returns MASTER with no log.
     */
    public static WeFiAppMasterType fromInt(int value) {
        WeFiAppMasterType ret = readInt(value);
        if (ret == NOT_SUPPORTED) {
            ret = UNKNOWN;
            WeLog.ex(new Exception("WeFiAppMasterType unknown value"),  "Value=", value);
        }
        return ret;
    }

    private static WeFiAppMasterType readInt(int value) {
        // Kept for every code the switch does not list, including 0x8000 itself.
        WeFiAppMasterType ret = NOT_SUPPORTED;
        switch (value) {
            case 0x00:
                ret = UNKNOWN ;
                break;
            case 0x01:
                ret = MASTER;
                break;
            case 0x02:
                ret = NOT_MASTER;
                break;
        }
        return ret;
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
    public static final Parcelable.Creator<WeFiAppMasterType> CREATOR = new Parcelable.Creator<WeFiAppMasterType>() {

        @Override
        public WeFiAppMasterType[] newArray(int size) {
            return new WeFiAppMasterType[size];
        }

        @Override
        public WeFiAppMasterType createFromParcel(Parcel source) {
            return WeFiAppMasterType.fromValue(source.readInt());
        }
    };
}
