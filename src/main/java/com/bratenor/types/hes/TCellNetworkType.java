/*
 * Converts cell network kinds, home or one of the roaming variants, to codes 0 to 4 and back.
 * FromIntToEnum searches values() for the matching code and otherwise throws WfException naming
 * the code, for example 5.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TCellNetworkType {
    CNT_UNKNOWN(0),
    CNT_HOME_NETWORK( 1),
    CNT_ROAMING_UNKNOWN_TYPE( 2),
    CNT_ROAMING_NATIONAL( 3),
    CNT_ROAMING_INTERNATIONAL ( 4);

    private int mId;

    private TCellNetworkType(int pId) { mId = pId; }

    public static TCellNetworkType FromIntToEnum(int pId) throws WfException{
        for (TCellNetworkType type : TCellNetworkType.values()) {
            if (type.mId == pId) {
                return type;
            }
        }

        throw new WfException("Illegal TCellNetworkType: " + pId);
    }

    public int FromEnumToInt() { return mId; }
}
