/*
 * Grades toast verbosity as NONE, CUSTOMER_INFO or DEBUG, each with an int code for parcels and a
 * matching name string for text settings. Codes go through readInt for fromParcel and fromInt.
 * Names go through fromString, which compares against each constant's stringValue.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum WeFiToastLevel implements Parcelable {
    NONE(0,"NONE"),
    CUSTOMER_INFO(10,"CUSTOMER_INFO"),
    DEBUG(20,"DEBUG"),
    NOT_SUPPORTED(32768,"NOT_SUPPORTED");

    private final int m_Value;
    /**
     * Set once in the constructor, and read by stringValue and fromString.
     */
    private String m_strVal;

    WeFiToastLevel(int value,String strVal) {
        this.m_Value = value;
        this.m_strVal = strVal;
    }

    /**
     * The default case leaves res at NONE, so any unlisted code, 32768 included, reads back as
     * NONE and never as NOT_SUPPORTED.
     */
    private static WeFiToastLevel readInt(int value) {
        WeFiToastLevel res = NONE;
        switch( value)
        {
            case 0:
                res =  NONE;
                break;
            case 10:
                res = CUSTOMER_INFO;
                break;
            case 20:
                res = DEBUG;
                break;
            default:
                break;
        }
        return res;
    };

    public static WeFiToastLevel fromParcel(int value) {
        return readInt(value);
    }

    public static WeFiToastLevel fromInt(int value) {
        WeFiToastLevel res = readInt(value);
        if (res == NOT_SUPPORTED) {
            res = NONE;
            WeLog.ex(new Exception("WeFiToastLevel unknown value"), "Value=", value);
        }
        return res;
    }

    /**
     * Matching is exact and case-sensitive through String.equals on each constant's name, so
     * "debug" is not DEBUG; it is logged and NONE is returned. A null strValue matches nothing,
     * since equals returns false for null, and also ends at NONE.
     */
    public static WeFiToastLevel fromString(String strValue) {
        WeFiToastLevel res = NONE;

        if(NONE.stringValue().equals( strValue) )
            return NONE;
        if(CUSTOMER_INFO.stringValue().equals( strValue) )
            return CUSTOMER_INFO;
        if(DEBUG.stringValue().equals( strValue) )
            return DEBUG;
        if(NOT_SUPPORTED.stringValue().equals( strValue) )
            return NOT_SUPPORTED;

        WeLog.ex(new Exception("WeFiToastLevel unknown strValue"), "strValue=", strValue);

        return res;
    }


    public int describeContents() {
        return 0;
    }
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(m_Value);

    }

    public int getValue() {
        return m_Value;
    }

    public String stringValue() {
        return m_strVal;
    }


    public static final Parcelable.Creator<WeFiToastLevel> CREATOR = new Creator<WeFiToastLevel>() {

        public WeFiToastLevel[] newArray(int size) {
            return new WeFiToastLevel[size];
        }

        public WeFiToastLevel createFromParcel(Parcel source) {
            WeFiToastLevel t = WeFiToastLevel.fromParcel(source.readInt());
            return t;
        }
    };

}
