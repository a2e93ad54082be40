/*
 * Battery optimization setting paired with the integer code used in parcels. writeToParcel stores
 * only the code, and CREATOR reads it back through fromRaw. An unknown code therefore becomes
 * NOT_SUPPORTED instead of failing. fromInt is the lenient entry for outside values: it falls back
 * to DONT_CARE and logs.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum BatteryOptimizationStatus implements Parcelable
{
    DONT_CARE(0),
    ENABLE(1),
    DISABLE(2),
    NOT_SUPPORTED(0x8000);

    private int m_val;

    private BatteryOptimizationStatus(int val)
    {
        m_val = val;
    }

    public int value()
    {
        return m_val;
    }

    /**
     * Codes 0, 1 and 2 map to their constants. Any other code yields NOT_SUPPORTED, including that
     * constant's own 0x8000, so NOT_SUPPORTED survives a parcel round trip.
     */
    private static BatteryOptimizationStatus readInt(int value)
    {
        BatteryOptimizationStatus v = NOT_SUPPORTED;
        switch(value)
        {
            case 0:
                v = DONT_CARE;
                break;
            case 1:
                v = ENABLE;
                break;
            case 2:
                v = DISABLE;
                break;
            default:
                break;
        }
        return v;
    }

    public static BatteryOptimizationStatus fromRaw(int value)
    {
        return readInt(value);
    }

    /**
     * Example: fromInt(7) gets NOT_SUPPORTED from readInt, so it returns DONT_CARE and logs an
     * exception carrying Value=7. fromInt(0x8000) does the same, so this method never returns
     * NOT_SUPPORTED.
     */
    public static BatteryOptimizationStatus fromInt(int value)
    {
        BatteryOptimizationStatus status = readInt(value);

        if(status == NOT_SUPPORTED)
        {
            status = DONT_CARE;
            WeLog.ex(new Exception("BatteryOptimizationStatus unknown value"), "Value=", value);
        }

        return status;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(m_val);
    }

    public static final Creator<BatteryOptimizationStatus> CREATOR = new Creator<BatteryOptimizationStatus>()
    {
        @Override
        public BatteryOptimizationStatus createFromParcel(final Parcel in)
        {
            int status = in.readInt();

            return BatteryOptimizationStatus.fromRaw(status);
        }

        @Override
        public BatteryOptimizationStatus[] newArray(final int size)
        {
            return new BatteryOptimizationStatus[size];
        }
    };
}
