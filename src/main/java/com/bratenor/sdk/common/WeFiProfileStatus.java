/*
 * Maps the status of a network's profile to int codes and back so the status can cross process
 * boundaries in a Parcel. Each constant carries its int code. writeToParcel writes that code and
 * CREATOR reads it back through fromValue, so every constant, NOT_SUPPORTED included, survives a
 * round trip. fromInt is the logging variant for callers that cannot handle NOT_SUPPORTED: it
 * substitutes UNKNOWN and reports the bad code.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

/**
 * Whether a network has a profile and whether WeFi created it.
 */
public enum WeFiProfileStatus implements Parcelable
{
    /**
     * The int passed to each constant is its wire code, and readInt must list the same pairs, or a
     * parcelled value will not read back as itself.
     */
    UNKNOWN(0), NO_PROFILE(1), HAS_PROFILE_UNKNOWN_IF_CREATED_BY_WEFI_OR_NOT(2), HAS_PROFILE_NOT_CREATED_BY_WEFI(3), HAS_PROFILE_CREATED_BY_WEFI(4),

    /**
     * unknown value
     */
    NOT_SUPPORTED(0x8000);

    private final int m_Value;

    private WeFiProfileStatus(int value)
    {
        m_Value = value;
    }

    public static WeFiProfileStatus fromValue(int value)
    {
        return readInt(value);
    }

    public static WeFiProfileStatus fromInt(int value)
    {
        WeFiProfileStatus retVal = readInt(value);
        // readInt returns NOT_SUPPORTED for any code outside 0 to 4, such as 7 or -1, which lands
        // here; the substitute is returned and the raw value is handed to WeLog.ex.
        if (retVal == NOT_SUPPORTED)
        {
            retVal = UNKNOWN; //IMP! -> treat NOT_SUPPORTED as UNKNOWN
            WeLog.ex(new Exception("WeFiProfileStatus unknown value"), "Value=", value);
        }

        return retVal;
    }

    private static WeFiProfileStatus readInt(int value)
    {
        WeFiProfileStatus retVal = NOT_SUPPORTED;

        switch (value)
        {
            case 0:
                retVal = UNKNOWN;
                break;
            case 1:
                retVal = NO_PROFILE;
                break;
            case 2:
                retVal = HAS_PROFILE_UNKNOWN_IF_CREATED_BY_WEFI_OR_NOT;
                break;
            case 3:
                retVal = HAS_PROFILE_NOT_CREATED_BY_WEFI;
                break;
            case 4:
                retVal = HAS_PROFILE_CREATED_BY_WEFI;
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
        dest.writeInt(m_Value);
    }

    public static final Creator<WeFiProfileStatus> CREATOR = new Creator<WeFiProfileStatus>()
    {
        @Override
        public WeFiProfileStatus createFromParcel(Parcel in)
        {
            return WeFiProfileStatus.fromValue(in.readInt());
        }

        @Override
        public WeFiProfileStatus[] newArray(int size)
        {
            return new WeFiProfileStatus[size];
        }
    };
}
