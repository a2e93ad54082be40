/*
 * Same id pattern as TSetupFlag, with ids 0 to 14: FromIntToEnum(12) returns FORCE_TALK through a
 * linear scan of values(), and 15 or a negative number throws WfException.
 */
package srvr;

import com.bratenor.util.lang.xcpt.WfException;

/**
 * Possible server talk trigger events.
 */
public enum TSrvrTalkReqTrigger
{    
    HESSIAN_RESPONSE(0),

    TIMER(1),

    FAILURE_HANDLER(2),

    BEHAVIOR_LIMIT(3),

    CONNECTION_CHANGE(4),

    INFO_INITILIZED(5),

    COMMCACHE_CHANGE(6),

    SCAN(7),

    INTERNET_TEST_RESULT(8),

    PREFERENCE(9),

    FIRST_LOCATION_FORCE(10),

    PLATFORM_DECISION(11),

    FORCE_TALK(12),

    SCREEN_STATE(13),

    NEW_LOCATION(14);

    public int FromEnumToInt()
    {
        return mId;
    }

    /**
     * Each call builds a fresh values() array and compares ids one by one.
     */
    public static TSrvrTalkReqTrigger FromIntToEnum(int nValue) throws WfException
    {
        for (TSrvrTalkReqTrigger e : TSrvrTalkReqTrigger.values())
        {
            if (e.FromEnumToInt() == nValue)
            {
                return e;
            }
        }

        throw new WfException("Illegal TSrvrTalkReqTrigger: " + nValue);
    }

    private TSrvrTalkReqTrigger(int nId)
    {
        mId = nId;
    }

    private int mId;
}
