package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

/**
 * Connection establishment strategy.
 */
public enum TSessType {
    /**
     * Ids are not contiguous: 2 and 12 to 19 are unused, so FromIntToEnum throws for them. Keep
     * ids unique, since the first match wins.
     */
    TST_AUTOMATIC                       (0), // Connect automatically
    TST_MANUAL                          (1), // Require tap to connect
    TST_NOT_DECIDED_BY_WEFI             (3), // Not yet decided whether to use TST_AUTOMATIC or TST_MANUAL
    TST_MONITOR_MODE                    (4), // Connections are routed to a different channel
    TST_NOT_RUNNING                     (5), // Analytic purpose (specific early error case)
    TST_MONITOR_EXTERNAL_CONN_MGR       (6), // Analytic purpose (an external process has control over the connections)
    TST_MONITOR_MULTIPLE_WEFI_INSTANCES (7), // Analytic purpose (multiple instances of the app are running)
    TST_MONITOR_DECIDED_BY_USER         (8), // Analytic purpose (connection is routed to another channel by the user)
    TST_MONITOR_DECIDED_BY_SERVER       (9), // Analytic purpose (server instructed to use a different channel)
    TST_AUTOMATIC_DECIDED_BY_USER       (10), // Analytic purpose (user chose to connect automatically)
    TST_AUTOMATIC_DECIDED_BY_SERVER     (11), // Analytic purpose (server instructed to connect automatically)
    TST_IOS_APP_STATE_UNKNOWN           (20), // iOS only - Analytic purpose (iOS reported an unknown application state)
    TST_IOS_APP_STATE_FG                (21), // iOS only - Analytic purpose (app is in the foreground)
    TST_IOS_APP_STATE_BG                (22), // iOS only - information purpose only (app is in the background)
    TST_LOST_TRAFFIC                    (23), // Notify backend of end-of-session due to traffic loss
    TST_DATALESS                        (24); // Notify backend of end-of-session due to non-entitled state

    private TSessType (int aId)
    { 
        mId = aId;
    }

    /**
     * Linear search over values(). An id with no constant, including a gap, throws WfException
     * instead of returning a default.
     */
    public static TSessType FromIntToEnum (int aId) throws WfException 
    {
        TSessType []vals = TSessType.values ();
        for (TSessType val : vals) {
            if (val.mId == aId)
                return val;
        }
        throw new WfException ("Illegal TSessType: "+aId);
    }

    /**
     * Returns the fixed id, not ordinal(). The two differ from TST_NOT_DECIDED_BY_WEFI onward
     * because id 2 is skipped.
     */
    public int FromEnumToInt ()
    {
        return mId;
    }
    
    private int mId;
}
