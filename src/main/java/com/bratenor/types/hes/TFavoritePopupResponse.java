/*
 * Maps each popup answer to a fixed integer id and back; FromIntToEnum scans values() for a
 * matching id and throws WfException on any other number, such as 0 or 4.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TFavoritePopupResponse
{
    FPR_FAVORITE(1),
    FPR_NOT_FAVORITE(2),
    FPR_DONT_ASK_AGAIN(3);

    private int mId;

    private TFavoritePopupResponse(int id)
    {
        mId = id;
    }

    public static TFavoritePopupResponse FromIntToEnum(int nVal) throws WfException
    {
        for (TFavoritePopupResponse type : TFavoritePopupResponse.values())
        {
            if(type.mId == nVal)
                return type;
        }
        throw new WfException("Illegal TFavoritePopupResponse: " + nVal);
    }

    public int FromEnumToInt()
    {
        return mId;
    }
}
