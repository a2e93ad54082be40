/*
 * Lists motion categories, each tied to a stored integer code from 0 to 7; FromIntToEnum maps a
 * code back by scanning every constant and throws WfException on an unmatched code, and
 * FromEnumToInt returns the code.
 */
package com.bratenor.behave;

import com.bratenor.util.lang.xcpt.WfException;

public enum TMotionType {
	MT_UNKNOWN   (0),
	MT_STILL     (1),
	MT_TILTING   (2),
	MT_WALKING   (3),
	MT_ON_FOOT   (4),
	MT_RUNNING   (5),
	MT_ON_BICYCLE(6),
	MT_IN_VEHICLE(7);
	
	private int mId;

	private TMotionType(int id) {
		this.mId = id;
	}

	// =========================================================================
	public static TMotionType FromIntToEnum(int x) throws WfException 
	{
		for (TMotionType type : TMotionType.values()) {
			if (type.mId == x) {
				return type;
			}
		}

		// The message names the array class returned by values(), not the enum itself.
		throw new WfException("Illegal " + TMotionType.values().getClass().getSimpleName() + ": " +  x);
	}
	
	// =========================================================================
	public int FromEnumToInt() 
	{
		return mId;
	}
}
