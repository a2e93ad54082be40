/*
 * Reasons a latency result is missing, each coded as a negative id from -1 to -6.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TLatencyUnavailability
{    
    LUAV_NOT_ALLOWED(-1),
    LUAV_INCOMPLETE_TEST(-2),
    LUAV_SKT_ERR_UNKNOWN_HOST(-3),
    LUAV_SKT_ERR_TIMEOUT(-4),    
    LUAV_SKT_ERR_CONNECT(-5),
    LUAV_SKT_ERR_GENERAL(-6); 

    private int mId;

    private TLatencyUnavailability(int id)
    {
        mId = id;
    }

    /**
     * Scans values() for the id: -4 yields LUAV_SKT_ERR_TIMEOUT, while 0, any positive number or
     * -7 throws WfException, so a measured latency value cannot be decoded here.
     */
    public static TLatencyUnavailability FromIntToEnum(int nVal) throws WfException
    {
        for (TLatencyUnavailability type : TLatencyUnavailability.values())
        {
            if(type.mId == nVal)
                return type;
        }
        throw new WfException("Illegal TLatencyUnavailability: " + nVal);
    }

    public int FromEnumToInt()
    {
        return mId;
    }
}
