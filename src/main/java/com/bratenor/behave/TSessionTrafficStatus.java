package com.bratenor.behave;

import com.bratenor.util.lang.xcpt.WfException;

/**
 * For recording the session traffic status
 */
public enum TSessionTrafficStatus {
	/**
	 * Id 1 is unassigned, so fromIntToEnum(1) throws; from STS_NO_TRAFFIC on, the ids no longer
	 * match the ordinals, so look up by id, never by position.
	 */
	STS_OK             (0, "ok"), 
	/** At the time the traffic status is required, the traffic delta there were no traffic events. */
	STS_NO_TRAFFIC     (2, "no traffic"), 	
	/** The traffic delta is zero: there were traffic events but the delta is zero. */
	STS_TRAFFIC_ZERO   (3, "traffic zero"),
	/** The traffic delta is negative. */
	STS_TRAFFIC_NEGATIVE (4, "traffic negative");

	private int mId;
	private String mIdName;

	private TSessionTrafficStatus(int id, String idName) {
		this.mId = id;
		this.mIdName = idName;
	}

	public static TSessionTrafficStatus fromIntToEnum(int x) throws WfException {
		for (TSessionTrafficStatus type : TSessionTrafficStatus.values()) {
			if (type.mId == x) {
				return type;
			}
		}

		throw new WfException("Illegal TSessionTrafficStatus: " +  x);
	}

	public int fromEnumToInt() {
		return mId;
	}	
	
	public String getDisplayName() {
		return mIdName;
	}	
}
