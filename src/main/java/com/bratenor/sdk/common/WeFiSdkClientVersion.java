/*
 * Tags a version as belonging to the SDK client; the version string, the code and their Parcel
 * layout all come from ZennoViaVersion, and this class adds only constructors and a CREATOR.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Version of the SDK client.
 *
 */
public class WeFiSdkClientVersion extends ZennoViaVersion implements Parcelable
{
    /**
     * The flags value is ignored; CREATOR passes 0, and this overload simply delegates to the
     * private Parcel constructor.
     */
    public WeFiSdkClientVersion(Parcel in, int flags)
    {
        this(in);
    }

    public WeFiSdkClientVersion()
    {

    }

    public WeFiSdkClientVersion(String string, long code)
    {
        super(string, code);
    }

    /**
     * All fields are read by ZennoViaVersion(Parcel); this class adds none.
     */
    private WeFiSdkClientVersion(Parcel in)
    {
        super(in);
    }

    public static final Creator<WeFiSdkClientVersion> CREATOR = new Creator<WeFiSdkClientVersion>()
    {
        @Override
        public WeFiSdkClientVersion createFromParcel(Parcel in)
        {
            return new WeFiSdkClientVersion(in, 0);
        }

        @Override
        public WeFiSdkClientVersion[] newArray(int size)
        {
            return new WeFiSdkClientVersion[size];
        }
    };
}
