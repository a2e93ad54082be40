/*
 * Ties each update importance level to an integer id from 0 to 4; FromEnumToInt returns that id,
 * and FromIntToEnum searches values() for it, throwing WfException on unknown ids such as -1 or 5.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TUpdateImportance {
    UPI_NO_UPDATE   (0),
    UPI_NON_CRITICAL(1),
    UPI_CRITICAL    (2),
    UPI_SILENT      (3),
    UPI_MARKET      (4);

    
    private TUpdateImportance (int aId)
    { 
        mId = aId;
    }

    public static TUpdateImportance FromIntToEnum (int aId) throws WfException 
    {
        TUpdateImportance []vals = TUpdateImportance.values ();
        for (TUpdateImportance val : vals) {
            if (val.mId == aId)
                return val;
        }
        throw new WfException ("Illegal TUpdateImportance: "+aId);
    }

    public int FromEnumToInt ()
    {
        return mId;
    }
    
    private int mId;

}
