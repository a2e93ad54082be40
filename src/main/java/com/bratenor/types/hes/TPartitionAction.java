/*
 * Actions on a partition coded as ids 1 to 4, with integer conversion in both directions.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TPartitionAction
{    
	PTA_DOWNLOAD(1),
	PTA_REMOVE(2),
    PTA_KEEP(3),
    PTA_EMPTY(4);
	
    private int mId;

    private TPartitionAction(int id)
    {
        mId = id;
    }

    /**
     * 0 and any id above 4 throw WfException; 3 returns PTA_KEEP.
     */
    public static TPartitionAction FromIntToEnum(int nVal) throws WfException
    {
        for (TPartitionAction type : TPartitionAction.values())
        {
            if(type.mId == nVal)
                return type;
        }
        throw new WfException("Illegal TPartitionAction: " + nVal);
    }

    public int FromEnumToInt()
    {
        return mId;
    }
}
