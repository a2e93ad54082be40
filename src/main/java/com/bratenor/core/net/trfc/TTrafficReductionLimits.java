package com.bratenor.core.net.trfc;

import com.bratenor.util.lang.xcpt.WfException;

/**
 * The daily traffic limits; each limit's number indexes the limit and counter arrays, and
 * TRL_NUMBER_OF_VALUES is their size.
 */
public enum TTrafficReductionLimits
{
	TRL_PACKET_LIMIT_CELL(0),
	TRL_CACHE_FILE_LIMIT_CELL(1),
	TRL_BEHAVIOR_LIMIT_CELL(2),
	TRL_PACKET_LIMIT_WIFI(3),
	TRL_CACHE_FILE_LIMIT_WIFI(4),
	TRL_NUMBER_OF_VALUES(5),
	;

	private int mId;

	private TTrafficReductionLimits(int internalID)
	{
		this.mId = internalID;
	}

	public static TTrafficReductionLimits FromIntToEnum(int val) throws WfException
	{
		for (TTrafficReductionLimits kv : TTrafficReductionLimits.values()) {
			if (kv.mId == val) {
				return kv;
			}
		}
		throw new WfException("Illegal TTrafficReductionLimits: " + val);
	}

	public int FromEnumToInt()
	{
		return mId;
	}
}
