/*
 * Pairs each feature constant with an integer id from 1 to 7 and converts in both directions.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TFeature
{
    FTR_CONN_MGR(1),
    FTR_OFFLINE_FIND_WIFI_PER_LOCATION(2),
    FTR_OFFLINE_FIND_WIFI_PER_PROVIDER(3),
    FTR_MEASUREMENTS(4),
    FTR_UXT(5),
    FTR_MEASUREMENTS_FULL(6),
    FTR_OFFLINE_FIND_WIFI_PER_PROVIDER_CALTENEX(7);

    private int mId;

    private TFeature(int id)
    {
        mId = id;
    }

    /**
     * Linear scan of values() comparing ids: 7 gives FTR_OFFLINE_FIND_WIFI_PER_PROVIDER_CALTENEX,
     * while 0, 8 or any negative number throws WfException instead of returning null.
     */
    public static TFeature FromIntToEnum(int nVal) throws WfException
    {
        for (TFeature type : TFeature.values())
        {
            if(type.mId == nVal)
                return type;
        }
        throw new WfException("Illegal TFeature: " + nVal);
    }

    public int FromEnumToInt()
    {
        return mId;
    }
}
