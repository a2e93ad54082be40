/*
 * Profile presence and origin coded as ids 0 to 4, where PFS_UNKNOWN (0) and PFS_NO_PROFILE (1)
 * are distinct states.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TProfileStatus
{
	PFS_UNKNOWN(0),
	PFS_NO_PROFILE(1),
	PFS_HAS_PROFILE_UNKNOWN_IF_CREATED_BY_WEFI_OR_NOT(2),
	PFS_HAS_PROFILE_NOT_CREATED_BY_WEFI(3),
	PFS_HAS_PROFILE_CREATED_BY_WEFI(4);
	    
    private int mId;

    private TProfileStatus(int id)
    {
        mId = id;
    }

    /**
     * Matches by id over values(): 5 or -1 throws WfException, and 2 returns
     * PFS_HAS_PROFILE_UNKNOWN_IF_CREATED_BY_WEFI_OR_NOT.
     */
    public static TProfileStatus FromIntToEnum(int nVal)
      throws WfException
    {
        for (TProfileStatus type : TProfileStatus.values())
        {
            if(type.mId == nVal)
                return type;
        }        
        throw new WfException("Illegal TProfileStatus: " + nVal);
    }

    public int FromEnumToInt()
    {
        return mId;
    }
}
