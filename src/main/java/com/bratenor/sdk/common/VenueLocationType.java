/*
 * Indoor/outdoor venue flag with codes 0 and 1, plus NOT_SUPPORTED at 0x8000. The code is exposed
 * only by writing it to a Parcel. fromValue leaves unknown codes as NOT_SUPPORTED, while fromInt
 * logs them and returns VENUE_INDOOR.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum VenueLocationType implements Parcelable {
    VENUE_INDOOR(0),
    VENUE_OUTDOOR(1),
    NOT_SUPPORTED(0x8000);

    private int m_val;

    VenueLocationType(int val) {
        m_val = val;
    }

    public static VenueLocationType fromValue(int val) {
        return readInt(val);
    }

    /**
     * Example: fromInt(2) logs 2 and returns VENUE_INDOOR. fromInt(1) returns VENUE_OUTDOOR with
     * no log.
     */
    public static VenueLocationType fromInt(int val) {
        VenueLocationType p = readInt(val);

        if (p == NOT_SUPPORTED) {
            p = VENUE_INDOOR;
            WeLog.ex(new Exception("VenueLocationType unknown value"), "Value=", val);
        }

        return p;
    }

    private static VenueLocationType readInt(int val) {
        switch (val) {
            case 0:
                return VENUE_INDOOR;
            case 1:
                return VENUE_OUTDOOR;
        }
        return NOT_SUPPORTED;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(m_val);
    }

    public static final Parcelable.Creator<VenueLocationType> CREATOR =
            new Parcelable.Creator<VenueLocationType>() {
                @Override
                public VenueLocationType createFromParcel(Parcel in) {
                    // Uses fromValue, so any code other than 0 or 1 is restored as NOT_SUPPORTED.
                    return VenueLocationType.fromValue(in.readInt());
                }

                @Override
                public VenueLocationType[] newArray(int size) {
                    return new VenueLocationType[size];
                }
            };
}
