/*
 * Gives each app record reason a fixed integer code and converts between the two, so a reason can
 * travel as a plain int.
 */
package com.bratenor.types.uxt;

import com.bratenor.util.lang.xcpt.WfException;

public enum TAppRecordReason 
{
	NOT_VALID             (0),
	NEW_GEO_FILE          (1),
	PIXEL_CHANGE          (2),
	NETWORK_CHANGE        (3),
	USER                  (4),
	SCREEN_ON_UNLOCKED    (5),
	SCREEN_OFF            (6),
	SCREEN_ON_LOCKED      (7)
	;
	
	private int mId;
	
	TAppRecordReason(int aId)
	{
		mId = aId;
	}
	
	public int FromEnumToInt()
	{
		return mId;
	}
	
	/**
	 * Scans all constants; a code with no match, such as 8, throws WfException instead of
	 * returning null.
	 */
	public static TAppRecordReason FromIntToEnum(int aId) throws WfException
	{
		for (TAppRecordReason eAppRecordReason: TAppRecordReason.values())
		{
			if (eAppRecordReason.mId == aId)
			{
				return eAppRecordReason;
			}
		}
		throw new WfException("Illegal "+TAppRecordReason.values().getClass().getSimpleName()+": "+aId);
	}
}
