package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

/**
 * WIMAX state.
 */
public enum TWimaxState
{
    /**
     * Id 0 is the neutral value. Ids outside 0 to 3 make FromIntToEnum throw WfException instead
     * of returning WMS_NONE.
     */
    WMS_NONE              (0),
    WMS_WIMAX_DISABLED     (1), // Wimax exist but not enabled
    WMS_WIMAX_ENABLED      (2), // Wimax exist and enabled
    WMS_WIMAX_NOT_SUPPORTED (3); // Do not check WIMAX state
    
    private TWimaxState (int aId)
    { 
        mId = aId;
    }

    public static TWimaxState FromIntToEnum (int aId) throws WfException 
    {
        TWimaxState []vals = TWimaxState.values ();
        for (TWimaxState val : vals) {
            if (val.mId == aId)
                return val;
        }
        throw new WfException ("Illegal TWimaxState: "+aId);
    }

    public int FromEnumToInt ()
    {
        return mId;
    }
    
    private int mId;
}
