/*
 * Tags a version as belonging to the SDK service, with its string, code and Parcel layout
 * inherited from ZennoViaVersion. Unlike the client version it has no no-argument constructor, so
 * instances come either from a string and a code or from a Parcel.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Version of the SDK service.
 *
 */
public class WeFiSdkServiceVersion extends ZennoViaVersion implements Parcelable
{
    /**
     * The flags value is ignored; CREATOR passes 0, and this overload delegates to the private
     * Parcel constructor.
     */
    public WeFiSdkServiceVersion(Parcel in, int flags)
    {
        this(in);
    }

    public WeFiSdkServiceVersion(String string, long code)
    {
        super(string, code);
    }

    /**
     * All fields are read by ZennoViaVersion(Parcel); this class adds none.
     */
    private WeFiSdkServiceVersion(Parcel in)
    {
        super(in);
    }

    public static final Creator<WeFiSdkServiceVersion> CREATOR = new Creator<WeFiSdkServiceVersion>()
    {
        @Override
        public WeFiSdkServiceVersion createFromParcel(Parcel in)
        {
            return new WeFiSdkServiceVersion(in, 0);
        }

        @Override
        public WeFiSdkServiceVersion[] newArray(int size)
        {
            return new WeFiSdkServiceVersion[size];
        }
    };
}
