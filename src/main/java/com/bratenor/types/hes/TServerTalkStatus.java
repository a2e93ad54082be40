/*
 * Progress states of an exchange with a server, coded 1 to 8, where STS_UNKNOWN takes the highest
 * id, 8, rather than 0.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TServerTalkStatus
{
	STS_NOT_STARTED_YET(1),
	STS_STARTED_NO_RESPONSE_YET(2),
	STS_ACCESS_RECEIVED(3),
	STS_REGISTRATION_RECEIVED(4),
	STS_CONNECT_RECEIVED(5),
	STS_BEHAVIOR_RECEIVED(6),
	STS_TOPLOGY_RECEIVED(7),
	STS_UNKNOWN(8);	  
	  
    private int mId;

    private TServerTalkStatus(int id)
    {
        mId = id;
    }

    /**
     * 0 is not a valid id and throws WfException like any number outside 1 to 8, so a default int
     * value of 0 cannot be decoded here.
     */
    public static TServerTalkStatus FromIntToEnum(int nVal)
        throws WfException
    {
        for (TServerTalkStatus type : TServerTalkStatus.values())
        {
            if(type.mId == nVal)
                return type;
        }
        throw new WfException("Illegal TServerTalkStatus: " + nVal);
    }

    public int FromEnumToInt()
    {
        return mId;
    }
}
