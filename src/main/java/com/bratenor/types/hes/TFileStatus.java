/*
 * Two-valued update flag stored as 0 or 1; FromIntToEnum returns the constant whose nVal equals
 * the input and throws WfException for anything else, so 2 is rejected rather than read as
 * updated.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TFileStatus
{
	FST_FILE_NOT_UPDATED(0),
	FST_FILE_UPDATED(1); 

    private int nVal;

    private TFileStatus(int nVal)
    {
        this.nVal = nVal;
    }
    
	public static TFileStatus FromIntToEnum(int nVal)
	throws WfException
	{
	    for (TFileStatus type : TFileStatus.values())
      {
        if(type.nVal == nVal)
          return type;
      }
		throw new WfException("Illegal TFileStatus: " + nVal);
	}	
	
	public int FromEnumToInt()
	{
		return nVal;
	}
}
