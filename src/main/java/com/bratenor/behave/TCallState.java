/*
 * Enumerates call states, each paired with a fixed integer code for storage; FromIntToEnum scans
 * every constant for a matching code and throws WfException when none matches.
 */
package com.bratenor.behave;

import com.bratenor.util.lang.xcpt.WfException;

public enum TCallState {
	CST_INCOMING_CALL(0),
	CST_OUTGOING_CALL(1), 
	CST_ENDED_CALL(2),
	CST_UNANSWERED_CALL(3),
	CST_IDLE(5);

	private int mId;

	private TCallState(int id) {
		this.mId = id;
	}

	/**
	 * Code 4 belongs to no constant, so FromIntToEnum(4) throws.
	 */
	public static TCallState FromIntToEnum(int x) throws WfException {
		for (TCallState type : TCallState.values()) {
			if (type.mId == x) {
				return type;
			}
		}

		throw new WfException("Illegal " + TCallState.values().getClass().getSimpleName() + ": " +  x);
	}
	
	public int FromEnumToInt() 
	{
		return mId;
	}
}
