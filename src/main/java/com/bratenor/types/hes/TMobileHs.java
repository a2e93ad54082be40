/*
 * State coded as 0 for MH_UNKNOWN, 1 for MH_DEACTIVATED and 2 for MH_ACTIVATED; FromIntToEnum
 * returns the constant with the equal id and throws WfException for every other number.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TMobileHs
{
	MH_UNKNOWN(0),    
	MH_DEACTIVATED(1), 
	MH_ACTIVATED(2);

    private int mId;

    private TMobileHs(int id)
    {
        mId = id;
    }

    public static TMobileHs FromIntToEnum(int nVal)
    	throws WfException
	{
        for (TMobileHs type : TMobileHs.values())
        {
            if(type.mId == nVal)
                return type;
        }
        throw new WfException("Illegal TMobileHs: " + nVal);
	}	
	
	public int FromEnumToInt()
	{
	    return mId;
	}
}
