/*
 * Distribution method, SPREAD or NEAR_BY, paired with an integer code. NOT_SUPPORTED marks an
 * invalid state. Parcels carry only the code, which CREATOR decodes with fromRaw, keeping
 * NOT_SUPPORTED. fromInt instead substitutes SPREAD and logs the bad value.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

public enum DistributionMethodType implements Parcelable
{
    SPREAD(0),
    NEAR_BY(1),
    NOT_SUPPORTED(0x8000); // use it as a 'non valid' state

    private int m_val;

    DistributionMethodType(final int val)
    {
        m_val = val;
    }

    /**
     * 0 becomes SPREAD and 1 becomes NEAR_BY. Anything else, 0x8000 included, becomes
     * NOT_SUPPORTED, so that constant reads back as itself from a parcel.
     */
    private static DistributionMethodType readInt(int value)
    {
        DistributionMethodType v = NOT_SUPPORTED;

        switch(value)
        {
            case 0:
                v = SPREAD;
                break;
            case 1:
                v = NEAR_BY;
                break;
        }

        return v;
    }

    public static DistributionMethodType fromRaw(int value)
    {
        return readInt(value);
    }

    public static DistributionMethodType fromInt(int value)
    {
        DistributionMethodType status = readInt(value);

        // Example: fromInt(-1) maps to NOT_SUPPORTED, is replaced with SPREAD, and an exception
        // with Value=-1 is logged.
        if(status == NOT_SUPPORTED)
        {
            status = DistributionMethodType.SPREAD;
            WeLog.ex(new Exception("DistributionMethodType unknown value"), "Value=", value);
        }

        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(m_val);
    }

    public static final Creator<DistributionMethodType> CREATOR = new Creator<DistributionMethodType>()
    {
        @Override
        public DistributionMethodType createFromParcel(final Parcel in)
        {
            int m = in.readInt();

            return DistributionMethodType.fromRaw(m);
        }

        @Override
        public DistributionMethodType[] newArray(final int size)
        {
            return new DistributionMethodType[size];
        }
    };
}
