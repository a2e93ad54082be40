/*
 * Three-state connection flag with ids 0 to 2; FromIntToEnum returns the constant with the
 * matching id and throws WfException for any other value, and 0 means ICN_UNKNOWN rather than not
 * connected.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TIsConnected
{
    ICN_UNKNOWN(0),
    ICN_NOT_CONNECTED(1),
    ICN_CONNECTED(2);

    private int mId;

    private TIsConnected(int id)
    {
        mId = id;
    }

    public static TIsConnected FromIntToEnum(int nVal) throws WfException
    {
        for (TIsConnected type : TIsConnected.values())
        {
            if(type.mId == nVal)
                return type;
        }
        throw new WfException("Illegal TIsConnected: " + nVal);
    }

    public int FromEnumToInt()
    {
        return mId;
    }
}
