/*
 * Encodes the outcome of a search for a spot to connect to as an int code for Parcel transfer. The
 * constants pair with codes 0 to 8, plus NOT_SUPPORTED at 0x8000. writeToParcel sends the code and
 * CREATOR restores it through fromValue. fromInt is the stricter lookup that never returns
 * NOT_SUPPORTED: it turns an unknown code into TIMEOUT and logs it.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

/**
 * Describes the reason for the end of the search for a spot to connect to.
 */
public enum WeFiSearchEndReason implements Parcelable
{
    /**
     * Codes run from 0 to 8 without gaps, and readInt mirrors them case by case.
     */
    SUCCESS(0), TIMEOUT(1), NO_SPOTS(2), NO_INTERNET_SPOT_EXIST(3), CAPTIVE_ACCEPT_EXIST(4),
            CAPTIVE_SIGNIN_EXIST(5), ONLY_LOCKED(6), SWITCHED_TO_MANUAL(7), WIFI_OFF(8),

	/**
     * unknown value
     */
    NOT_SUPPORTED(0x8000);

    private final int m_Value;

    private WeFiSearchEndReason(int value)
    {
        m_Value = value;
    }

    public static WeFiSearchEndReason fromValue(int value)
    {
        return readInt(value);
    }

    public static WeFiSearchEndReason fromInt(int value)
    {
        WeFiSearchEndReason retVal = readInt(value);
        // For example, fromInt(9) hits default in readInt and gets NOT_SUPPORTED, so the result
        // becomes TIMEOUT and WeLog.ex receives "Value=" and 9.
        if (retVal == NOT_SUPPORTED)
        {
            retVal = TIMEOUT; //IMP! -> treat NOT_SUPPORTED as TIMEOUT
            WeLog.ex(new Exception("WeFiSearchEndReason unknown value"), "Value=", value);
        }

        return retVal;
    }

    private static WeFiSearchEndReason readInt(int value)
    {
        WeFiSearchEndReason retVal = NOT_SUPPORTED;

        switch (value)
        {
        case 0:
            retVal = SUCCESS;
            break;
        case 1:
            retVal = TIMEOUT;
            break;
        case 2:
            retVal = NO_SPOTS;
            break;
        case 3:
            retVal = NO_INTERNET_SPOT_EXIST;
            break;
        case 4:
            retVal = CAPTIVE_ACCEPT_EXIST;
            break;
        case 5:
            retVal = CAPTIVE_SIGNIN_EXIST;
            break;
        case 6:
            retVal = ONLY_LOCKED;
            break;
        case 7:
            retVal = SWITCHED_TO_MANUAL;
            break;
        case 8:
            retVal = WIFI_OFF;
            break;
        default:
            break;
        }

        return retVal;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes the code rather than ordinal(); NOT_SUPPORTED writes 0x8000, which readInt sends
        // to default, so it reads back as NOT_SUPPORTED.
        dest.writeInt(m_Value);
    }

    public static final Creator<WeFiSearchEndReason> CREATOR = new Creator<WeFiSearchEndReason>()
    {
        @Override
        public WeFiSearchEndReason createFromParcel(Parcel in)
        {
            return WeFiSearchEndReason.fromValue(in.readInt());
        }

        @Override
        public WeFiSearchEndReason[] newArray(int size)
        {
            return new WeFiSearchEndReason[size];
        }
    };
}
