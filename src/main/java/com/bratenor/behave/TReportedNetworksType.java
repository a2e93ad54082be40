/*
 * Maps three options for which networks get reported to integer codes 0 to 2. FromIntToEnum scans
 * every constant and throws WfException on any other code, and FromEnumToInt gives the code back.
 */
package com.bratenor.behave;

import com.bratenor.util.lang.xcpt.WfException;

public enum TReportedNetworksType {
	RNT_CANDIDATE_ONLY                                     (0),
	RNT_CELL_OPN_OPEN_CANDIDATE_HAS_PROFILE                (1), 
	RNT_ALL_NETWORKS                 					   (2);
	
	private int mId;

	private TReportedNetworksType(int id) {
		this.mId = id;
	}

	public static TReportedNetworksType FromIntToEnum(int x) throws WfException 
	{
		for (TReportedNetworksType type : TReportedNetworksType.values()) {
			if (type.mId == x) {
				return type;
			}
		}

		throw new WfException("Illegal " + TReportedNetworksType.values().getClass().getSimpleName() + ": " +  x);
	}

	public int FromEnumToInt() 
	{
		return mId;
	}	
	
}
