/*
 * Maps each service type to a fixed integer id and back: FromIntToEnum scans values() in
 * declaration order and throws WfException for any id no constant carries, such as 2, while
 * FromEnumToInt returns the declared id.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

/**
 * Services are providers of WiFi.
 */
public enum TServiceType {
    SRT_NONE    (0),     // Not under any service or irrelevant.
    SRT_CAPTIVE (1);

    private TServiceType (int aId)
    { 
        mId = aId;
    }

    public static TServiceType FromIntToEnum (int aId) throws WfException 
    {
        TServiceType []vals = TServiceType.values ();
        for (TServiceType val : vals) {
            if (val.mId == aId)
                return val;
        }
        throw new WfException ("Illegal TServiceType: "+aId);
    }

    public int FromEnumToInt ()
    {
        return mId;
    }
    
    private int mId;
}
