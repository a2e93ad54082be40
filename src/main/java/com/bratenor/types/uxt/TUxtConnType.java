/*
 * Pairs each connection type with a fixed integer code and converts in both directions by
 * comparing against each constant's code.
 */
package com.bratenor.types.uxt;

import com.bratenor.util.lang.xcpt.WfException;

public enum TUxtConnType 
{
	UCT_WIFI                 (1),
	UCT_3GPP                 (2),
	UCT_3GPP2                (3),
	UCT_WIMAX                (4),
	UCT_NO_CONNECTION        (5),
	UCT_UNKNOWN_CELL         (6)
	;
	
	private int mId;
	
	TUxtConnType(int aId)
	{
		mId = aId;
	}
	
	public int FromEnumToInt()
	{
		return mId;
	}
	
	/**
	 * Codes run from 1 to 6, so 0 or any other unmatched value throws WfException.
	 */
	public static TUxtConnType FromIntToEnum(int aId) throws WfException
	{
		for (TUxtConnType eUxtConnectionType: TUxtConnType.values())
		{
			if (eUxtConnectionType.mId == aId)
			{
				return eUxtConnectionType;
			}
		}
		throw new WfException("Illegal "+TUxtConnType.values().getClass().getSimpleName()+": "+aId);
	}
}
