/*
 * Enum mapping each delay-switch state to a fixed int code, with lookups in both directions.
 */
package cache.opa;

import com.bratenor.util.lang.xcpt.WfException;

public enum TDelaySwitch
{
	NTS_NO_DELAY_SWITCH(0),
	NTS_DELAY_SWITCH(1),
	;
	
	private TDelaySwitch(int internalID)
	{
		this.mId = internalID;
	}	
	
	private int mId;
	
    /**
     * Linear scan over values: for example 1 yields NTS_DELAY_SWITCH, while 2 throws WfException.
     */
    public static TDelaySwitch FromIntToEnum(int val) throws WfException{
    	for (TDelaySwitch kv : TDelaySwitch.values()) {
			if (kv.mId == val) {
				return kv;
			}
		}
		throw new WfException("Illegal "+TDelaySwitch.values().getClass().getSimpleName()+": " + val);
	}
	
	public int FromEnumToInt() {
		return mId;
	}
	
}
