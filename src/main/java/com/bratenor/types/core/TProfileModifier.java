package com.bratenor.types.core;

import com.bratenor.util.lang.xcpt.WfException;

/**
 * Indicates who created the <code>WfProfileItf</code> object
 */
public enum TProfileModifier
{
	/**
	 * Profile was created by the WeFi client framework
	 */
	PFM_WEFI							 (1),

	/**
	 * Profile was created by an entity external to the WeFi client framework
	 */
	PFM_EXTERNAL						 (2),
	;
		
	private int mId;

	private TProfileModifier(int id)
	{
		 mId = id;
	}
	
  	/**
  	 * Ids start at 1 and are not ordinals, hence the linear scan; any other id, including 0,
  	 * throws WfException instead of returning null.
  	 */
  	public static TProfileModifier FromIntToEnum(int id) throws WfException
	{			
		for ( TProfileModifier e : TProfileModifier.values())
		{	
			if (e.mId == id)
				return e;
		}
		
		throw  new WfException("Illegal " + values().getClass().getSimpleName()
							   + ": " +  id);
	}

	public int FromEnumToInt()
	{
		return mId;
	}

}
