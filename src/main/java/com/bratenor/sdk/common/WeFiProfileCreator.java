package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

/**
 * Describes who created a profile. Can be used to determine if the profile was created by WeFi.
 *
 */
public enum WeFiProfileCreator implements Parcelable
{
    /**
     * profile was created for use by other than WeFi
     */
    FOREIGN(0),

    /**
     * could not reliably determine whether the profile was created by WeFi or not
     */
    UNKNOWN(1),

    /**
     * profile was created by WeFi, for use with WeFi, using public credentials
     */
    WEFI_PUBLIC(2),

    /**
     * profile was created by WeFi, for a specific OPN
     */
    WEFI_OPN(3),

    /**
     * profile was created by WeFi, for other use
     */
    WEFI_OTHER(4),

    /**
     * profile already existed before WeFi first saved or updated it.
     */
    PROFILE_PRE_EXISTING(5),

    /**
     * unknown value
     */
    NOT_SUPPORTED(0x8000);

    /**
     * Integer written by writeToParcel and matched by readInt. It is not the ordinal, so a new
     * constant also needs a case in readInt.
     */
    private final int m_Value;

    private WeFiProfileCreator(int value)
    {
        m_Value = value;
    }

    /**
     * Strict lookup, used by CREATOR. Any value without a case, including 0x8000, yields
     * NOT_SUPPORTED and nothing is logged.
     */
    public static WeFiProfileCreator fromValue(int value)
    {
        return readInt(value);
    }

    /**
     * Lenient lookup for callers that must never see NOT_SUPPORTED. Unknown values are logged and
     * become UNKNOWN; for example, 9 gives UNKNOWN.
     */
    public static WeFiProfileCreator fromInt(int value)
    {
        WeFiProfileCreator retVal = readInt(value);
        if (retVal == NOT_SUPPORTED)
        {
            retVal = UNKNOWN; //IMP! -> treat NOT_SUPPORTED as UNKNOWN
            WeLog.ex(new Exception("WeFiProfileCreator unknown value"), "Value=", value);
        }

        return retVal;
    }

    private static WeFiProfileCreator readInt(int value)
    {
        WeFiProfileCreator retVal = NOT_SUPPORTED;

        switch (value)
        {
            case 0:
                retVal = FOREIGN;
                break;
            case 1:
                retVal = UNKNOWN;
                break;
            case 2:
                retVal = WEFI_PUBLIC;
                break;
            case 3:
                retVal = WEFI_OPN;
                break;
            case 4:
                retVal = WEFI_OTHER;
                break;
            case 5:
                retVal = PROFILE_PRE_EXISTING;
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
        // NOT_SUPPORTED writes 0x8000, which readInt maps back to NOT_SUPPORTED, so it survives a
        // parcel round trip.
        dest.writeInt(m_Value);
    }

    public static final Creator<WeFiProfileCreator> CREATOR = new Creator<WeFiProfileCreator>()
    {
        @Override
        public WeFiProfileCreator createFromParcel(Parcel in)
        {
            return WeFiProfileCreator.fromValue(in.readInt());
        }

        @Override
        public WeFiProfileCreator[] newArray(int size)
        {
            return new WeFiProfileCreator[size];
        }
    };
}
