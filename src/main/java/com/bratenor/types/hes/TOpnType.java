/*
 * Maps the OPT_ constants to ids 0 to 4; FromIntToEnum matches by id and throws WfException for
 * any other input, and 0 decodes to OPT_NOT_OPN rather than an error.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TOpnType
{
	OPT_NOT_OPN(0),
	OPT_OPEN(1),
	OPT_ACCEPT_TERMS(2),
	OPT_WISPR(3),
	OPT_ENCRYPTED(4);
	  
    private int mId;

    private TOpnType(int id)
    {
        mId = id;
    }

    public static TOpnType FromIntToEnum(int nVal)
      throws WfException
    {
        for (TOpnType type : TOpnType.values())
        {
            if(type.mId == nVal)
                return type;
        }
        throw new WfException("Illegal TOpnType: " + nVal);
    }

    public int FromEnumToInt()
    {
        return mId;
    }
}
