/*
 * Ties each MPT_ constant to an integer id and converts both ways.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TMapType
{
	MPT_NOT_MAPPED(0),
	MPT_GPS_BACKBONE(1),
	MPT_MML(2),
	MPT_PARTNER(3),
	MPT_AUTO_MAP(5),
	MPT_AUTO_MAP_BY_LBS_CLASSIFICATION(6),
	MPT_LBS_CLASSIFICATION(7),	
	MPT_USE_RSPECIFIED_ADDRESS(8),
	MPT_CELL_LOCATION(9),
	MPT_GPS_LOCATION(11),
	MPT_NETWORK_LOCATION(12);
	    
    private int mId;

    private TMapType(int id)
    {
        mId = id;
    }

    /**
     * Ids are not contiguous: 4 and 10 have no constant, so FromIntToEnum(4) or FromIntToEnum(10)
     * throws WfException, just as any id above 12 or below 0 does.
     */
    public static TMapType FromIntToEnum(int nVal)
        throws WfException
    {
        for (TMapType type : TMapType.values())
        {
            if(type.mId == nVal)
                return type;
        }
        throw new WfException("Illegal TMapType: " + nVal);
    }

    public int FromEnumToInt()
    {
        return mId;
    }
}
