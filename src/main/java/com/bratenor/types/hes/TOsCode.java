/*
 * Assigns each platform a sparse numeric code between 1 and 40000, with conversion in both
 * directions.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TOsCode
{
	OSC_PC_LAPTOP(1),
	OSC_PC_NETBOOK(500),
	OSC_WM_PPC(1000),
	OSC_WM_SMART_PHONE(2000),
	OSC_SYMBIAN(10000),
	OSC_IPHONE(30000),
	OSC_IPOD(31000),
	OSC_IPAD(32000),
	OSC_UNKNOWN_APPLE(33000),
	OSC_ANDROID(40000);	
	
	private int mId;

	private TOsCode(int id)
	{
	    mId = id;
	}

	/**
	 * Only exact codes match, so values between defined codes, such as 31500 or 40001, throw
	 * WfException rather than rounding to the nearest platform.
	 */
	public static TOsCode FromIntToEnum(int nVal)
    	throws WfException
	{
        for (TOsCode type : TOsCode.values())
        {
            if(type.mId == nVal)
                return type;
        }
        throw new WfException("Illegal TOsCode: " + nVal);
	}	
	
	public int FromEnumToInt()
	{
	    return mId;
	}
}
