/*
 * Converts between the unknown, off and on Wi-Fi states and their integer ids 0, 1 and 2; any
 * other id makes FromIntToEnum throw WfException after it has checked every constant.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TWiFiStateType {
    WST_UNKNOWN(0),
    WST_WIFI_OFF(1),
    WST_WIFI_ON(2);

    private TWiFiStateType (int aId)
    { 
        mId = aId;
    }

    public static TWiFiStateType FromIntToEnum (int aId) throws WfException 
    {
        TWiFiStateType []vals = TWiFiStateType.values ();
        for (TWiFiStateType val : vals) {
            if (val.mId == aId)
                return val;
        }
        throw new WfException ("Illegal TWiFiStateType: "+aId);
    }

    public int FromEnumToInt ()
    {
        return mId;
    }
    
    private int mId;

}
