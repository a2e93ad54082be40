/*
 * Encodes the Wi-Fi-around states as integer ids 0 to 4 and decodes them back; FromIntToEnum
 * compares each constant's id in declaration order and throws WfException when the id is outside
 * that set, e.g. 5.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TWiFiAroundType {

    WAT_UNKNOWN           (0),
    WAT_NO_WIFI_AROUND    (1),
    WAT_WIFI_AROUND       (2),
    WAT_NO_WIFI_AROUND_2_MIN (3),
    WAT_WIFI_AROUND_2_MIN (4);

    private TWiFiAroundType (int aId)
    { 
        mId = aId;
    }

    public static TWiFiAroundType FromIntToEnum (int aId) throws WfException 
    {
        TWiFiAroundType []vals = TWiFiAroundType.values ();
        for (TWiFiAroundType val : vals) {
            if (val.mId == aId)
                return val;
        }
        throw new WfException ("Illegal TWiFiAroundType: "+aId);
    }

    public int FromEnumToInt ()
    {
        return mId;
    }
    
    private int mId;

}
