/*
 * State of a communication cache download, paired with an integer code. writeToParcel writes the
 * code, and CREATOR maps it back through fromRaw, which keeps NOT_SUPPORTED for codes it does not
 * know. fromInt replaces that result with DOWNLOAD_START and logs.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum CommCacheState implements Parcelable {
    DOWNLOAD_START(0),
    DOWNLOAD_COMPLETE(1),
    NOT_SUPPORTED(0x8000);

    private final int m_Value;

    CommCacheState(int value) {
        m_Value = value;
    }
    /**
     * Only 0 and 1 are known. Every other int, 0x8000 included, returns NOT_SUPPORTED, which is
     * what the parcel round trip of that constant relies on.
     */
    private static CommCacheState readInt(final int value)
    {
        CommCacheState state = NOT_SUPPORTED;
        switch (value)
        {
            case 0:
                state = DOWNLOAD_START;
                break;
            case 1:
                state = DOWNLOAD_COMPLETE;
                break;
        }
        return state;
    }

    /**
     * Checks for not supported as well, but when reading from parcel, no need to translate
     */
    public static CommCacheState fromRaw(final int value)
    {
        return readInt(value);
    }

    /**
     * Use this method when external code asks to pass unsupported values (on read)
     */
    public static CommCacheState fromInt(final int value)
    {
        CommCacheState state = readInt(value);

        // Example: fromInt(3) first gets NOT_SUPPORTED, is then changed to DOWNLOAD_START, and an
        // exception with Value=3 is logged. A caller cannot tell this apart from a real 0.
        if (state == NOT_SUPPORTED)
        {
            state = DOWNLOAD_START;
            WeLog.ex(new Exception("CommCacheState unknown value"), "Value=", value);
        }

        return state;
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

    public static final Creator<CommCacheState> CREATOR = new Creator<CommCacheState>()
    {
        @Override
        public CommCacheState createFromParcel(final Parcel in)
        {
            return CommCacheState.fromRaw(in.readInt());
        }

        @Override
        public CommCacheState[] newArray(final int size)
        {
            return new CommCacheState[size];
        }
    };
}
