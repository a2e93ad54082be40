/*
 * Pairs each operating system value with a fixed integer code and converts both ways.
 */
package com.bratenor.types.uxt;

import com.bratenor.util.lang.xcpt.WfException;

public enum TUxtOs 
{
	AMT_UNKNOWN              (0),
	AMT_ANDROID              (1),
	AMT_IOS                  (2),
	AMT_WINDOWS              (3),
	AMT_WINDOWS_MOBILE       (4)
	;
	
	private int mId;
	
	TUxtOs(int aId)
	{
		mId = aId;
	}
	
	public int FromEnumToInt()
	{
		return mId;
	}
	
	/**
	 * AMT_UNKNOWN covers only code 0; any other unmatched code, such as 5, throws WfException.
	 */
	public static TUxtOs FromIntToEnum(int aId) throws WfException
	{
		for (TUxtOs eUxtOs: TUxtOs.values())
		{
			if (eUxtOs.mId == aId)
			{
				return eUxtOs;
			}
		}
		throw new WfException("Illegal "+TUxtOs.values().getClass().getSimpleName()+": "+aId);
	}
}
