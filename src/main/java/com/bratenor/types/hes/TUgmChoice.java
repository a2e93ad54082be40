/*
 * Gives each tagging choice a fixed integer id from 1 to 8 and converts both ways; FromIntToEnum
 * walks values() and returns the first constant whose id matches, throwing WfException for
 * anything else, including 0 or 9.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

/**
 * Optional tagging choices for LM tagging.
 */
public enum TUgmChoice 
{
    UGC_PUBLIC     (1),    // public
    UGC_HOME       (2),    // home
    UGC_WORK       (3),    // work
    UGC_MOBILE_HOTSPOT(4), // mobile hotspot
    UGC_ONBOARD    (5),    // onboard
    UGC_OTHER      (6),    // other
    UGC_CLEAR      (7),    // clear
    UGC_BACK       (8);    // back
   
    private TUgmChoice (int aId)
    { 
        mId = aId;
    }

    public static TUgmChoice FromIntToEnum (int aId) throws WfException 
    {
        TUgmChoice []vals = TUgmChoice.values ();
        for (TUgmChoice val : vals) {
            if (val.mId == aId)
                return val;
        }
        throw new WfException ("Illegal TUgmChoice: "+aId);
    }

    public int FromEnumToInt ()
    {
        return mId;
    }
    
    private int mId;
}
