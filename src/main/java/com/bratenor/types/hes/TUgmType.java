/*
 * Pairs each dialog type with an integer id from 1 to 4 for conversion both ways; FromIntToEnum
 * does a linear search over values() and throws WfException when no constant matches, so 0 or 5
 * fail.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

/**
 * Dialog types for LM tagging.
 */
public enum TUgmType
{
    UGM_NOTIFICATION   (1),    // notification
    UGM_TAG            (2),    // take a tag
    UGM_RETAG          (3),    // re tag
    UGM_POPUP          (4);    // popup
    
    private TUgmType (int aId)
    { 
        mId = aId;
    }

    public static TUgmType FromIntToEnum (int aId) throws WfException 
    {
        TUgmType []vals = TUgmType.values ();
        for (TUgmType val : vals) {
            if (val.mId == aId)
                return val;
        }
        throw new WfException ("Illegal TUgmType: "+aId);
    }

    public int FromEnumToInt ()
    {
        return mId;
    }
    
    private int mId;
}
