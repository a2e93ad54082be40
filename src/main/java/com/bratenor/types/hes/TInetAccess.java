/*
 * Encodes internet-access results as ids 0 to 3, with conversion in both directions.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TInetAccess
{
	INA_UNKNOWN(0),	
	INA_NO_GW_LEGACY_DONT_USE(1),
	INA_NO_INTERNET(2),
	INA_INTERNET_VERIFIED(3); 
	
	private int mId;
	private TInetAccess(int id)
	{
		mId = id;
	}

	/**
	 * Unknown ids such as 4 or -1 throw WfException; 0 decodes to INA_UNKNOWN rather than failing.
	 */
	public static TInetAccess FromIntToEnum(int nVal)
		throws WfException
	{
		for (TInetAccess type : TInetAccess.values())
        {
          if(type.mId == nVal)
            return type;
        }
		throw new WfException("Illegal TInetAccess: " + nVal);
	}	

	public int FromEnumToInt()
	{
		return mId;
	}
}
