/*
 * Maps the six floodgate event codes (Wi-Fi and cellular, each with daily, weekly and monthly
 * limits) to and from the fixed integers 1 to 6.
 */
package com.bratenor.core.net;

import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.util.lang.xcpt.WfException;

/**
 * Event codes of floodgate
 */
public enum TFloodgateEventCode {
    
    FEC_WIFI_APPROACH_MAX_DAILY(1),
    FEC_WIFI_APPROACH_MAX_WEEKLY(2),
    FEC_WIFI_APPROACH_MAX_MONTHLY(3),
    FEC_CELL_APPROACH_MAX_DAILY(4),
    FEC_CELL_APPROACH_MAX_WEEKLY(5),
    FEC_CELL_APPROACH_MAX_MONTHLY(6);
    
   
    private int mId;
    
    private TFloodgateEventCode(int id) {
        mId = id;
    }
    
    /**
     * Searches all constants in order; an id with no match, such as 0 or 7, raises WfException
     * instead of returning null.
     */
    public static TFloodgateEventCode FromIntToEnum(int id) throws WfException {
        TFloodgateEventCode[] values = TFloodgateEventCode.values();
        for (TFloodgateEventCode value : values) {
            if (value.mId == id) {
                return value;
            }
        }
        
        throw new WfException(HashCombiner.concat(id, "Illegal TFloodgateEventCode "));
    }
    
    public int FromEnumToInt() {
        return mId;
    }
}
