package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

/**
 * Ids start at 1, so 0 is not a valid limit and FromIntToEnum(0) throws. Cell kinds are 1 to 3 and
 * WiFi kinds are 4 to 6.
 */
public enum TTrafficLimit {
    TTL_BW_CELL     (1),    // Bandwidth over cell
    TTL_PACKET_CELL (2),    // Total amount of packets over cell
    TTL_CACHE_DNLD_CELL (3),  // Amount of cached bytes downloaded over cell
    TTL_BW_WIFI     (4),    // Bandwidth over wifi
    TTL_PACKET_WIFI (5),    // Total amount of packets over wifi
    TTL_CACHE_DNLD_WIFI (6);  // Amount of cached bytes downloaded over WiFi

    private TTrafficLimit (int aId)
    { 
        mId = aId;
    }

    public static TTrafficLimit FromIntToEnum (int aId) throws WfException 
    {
        TTrafficLimit []vals = TTrafficLimit.values ();
        for (TTrafficLimit val : vals) {
            if (val.mId == aId)
                return val;
        }
        throw new WfException ("Illegal TTrafficLimit: "+aId);
    }

    public int FromEnumToInt ()
    {
        return mId;
    }
    
    private int mId;
}
