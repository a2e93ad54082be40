package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

/**
 * Kind of change that happened to an installed application.<br/>
 * Unknown values are read as {@link #UNKNOWN}.
 */
public enum WeFiAppChange implements  Parcelable {

    /**
     * Application was installed
     */
    INSTALL(0x00),

    /**
     * Application was upgraded
     */
    UPGRADE(0x01),

    /**
     * Application was uninstalled
     */
    UNINSTALL(0x02),

    /**
     * Unknown change
     */
    UNKNOWN(0x03),

    /**
     * Not supported
     */
    NOT_SUPPORTED(0x8000);

    private final int m_Value;

    WeFiAppChange(int value) {
        m_Value = value;
    }

    /**
     * Unmapped values, 0x8000 included, come back as UNKNOWN here. This value is never
     * NOT_SUPPORTED.
     */
    public static WeFiAppChange fromValue(int value) {
        return readInt(value);
    }

    /**
     * Same mapping as fromValue. Unmapped values come back as UNKNOWN.
     */
    public static WeFiAppChange fromInt(int value) {
        WeFiAppChange ret = readInt(value);
        if (ret == NOT_SUPPORTED) {
            ret = UNKNOWN;
            WeLog.ex(new Exception("WeFiAppChange unknown value"),  "Value=", value);
        }
        return ret;
    }

    private static WeFiAppChange readInt(int value) {
        // UNKNOWN is the default, so 0x03 and every value without a case, NOT_SUPPORTED's 0x8000
        // among them, read as UNKNOWN.
        WeFiAppChange ret = UNKNOWN;
        switch (value) {
            case 0x00:
                ret = INSTALL ;
                break;
            case 0x01:
                ret = UPGRADE;
                break;
            case 0x02:
                ret = UNINSTALL;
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
    public static final Parcelable.Creator<WeFiAppChange> CREATOR = new Parcelable.Creator<WeFiAppChange>() {

        @Override
        public WeFiAppChange[] newArray(int size) {
            return new WeFiAppChange[size];
        }

        @Override
        public WeFiAppChange createFromParcel(Parcel source) {
            return WeFiAppChange.fromValue(source.readInt());
        }
    };
}
