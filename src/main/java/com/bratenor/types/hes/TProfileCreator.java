/*
 * Records what created a profile as a sparse id: 0, 11 to 14, or 100.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TProfileCreator
{
	PFC_UNKNOWN(0),
	PFC_WEFI_AUTOMATIC_PUBLIC(11),
	PFC_WEFI_AUTOMATIC_OPN(12),
	PFC_WEFI_AUTOMATIC_OTHER(13),
	PFC_PROFILE_EXISTED_BEFORE_WEFI(14),
	PFC_FOREIGN(100);
	  
    private int mId;

    private TProfileCreator(int id)
    {
        mId = id;
    }

    /**
     * Gaps are not filled, so 1 to 10, 15 to 99 and anything above 100 throw WfException; 100
     * returns PFC_FOREIGN.
     */
    public static TProfileCreator FromIntToEnum(int nVal)
      throws WfException
    {
        for (TProfileCreator type : TProfileCreator.values())
        {
            if(type.mId == nVal)
                return type;
        }
        throw new WfException("Illegal TProfileCreator: " + nVal);
    }

    public int FromEnumToInt()
    {
        return mId;
    }
}
