package com.bratenor.types.core;

import com.bratenor.util.lang.xcpt.WfException;

/**
 * Defines the status of automatic login to WeFi Open captive spot.
 */
public enum TWeFiOpnBypassStatus
{
	/**
	 * Auto-bypass is not defined to the AP
	 */
	OBS_NONE                          (0),

	/**
	 * Auto-bypass desired by the user
	 */
	OBS_USER                          (1),

	/**
	 * WeFi recommends auto-bypass
	 */
	OBS_WEFI                          (2),

	/**
	 * WeFi reported auto-bypass
	 */
	OBS_WEFI_REPORTED                 (3),
	;
	
	private int mId;

	private TWeFiOpnBypassStatus(int id)
	{
		 mId = id;
	}
	
	/**
	 * Reverse of FromEnumToInt(); ids 0 to 3 map to constants and any other value throws
	 * WfException rather than returning null.
	 */
	public static TWeFiOpnBypassStatus FromIntToEnum(int id) throws WfException
	{
			
		for ( TWeFiOpnBypassStatus e : TWeFiOpnBypassStatus.values())
		{	
			if (e.mId == id)	
				return e;
		}
		
		// getSimpleName() is taken from the values() array type, so the message reads
		// "TWeFiOpnBypassStatus[]: <id>".
		throw  new WfException("Illegal " + values().getClass().getSimpleName()
							   + ": " +  id);
	}

	public int FromEnumToInt()
	{
		return mId;
	}
}
