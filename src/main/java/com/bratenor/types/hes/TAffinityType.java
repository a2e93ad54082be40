/*
 * Converts affinity constants to integer codes 1 to 5 and back. FromIntToEnum searches values()
 * one by one, so 0, 6 or any other unlisted code raises WfException naming that code.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TAffinityType {AFT_NOT_ASSIGNED(1), AFT_RESIDENCE(2), AFT_OFFICE(3), AFT_MY_MOBILE_HOTSPOT(4), AFT_LOCAL_OTHER(5);

    private int mId;

    private TAffinityType(int pId) { mId = pId; }

    public static TAffinityType FromIntToEnum(int pId) throws WfException {
        for (TAffinityType type : TAffinityType.values()) {
            if (type.mId == pId) {
                return type;
            }
        }

        throw new WfException("Illegal TAffinityType: " + pId);
    }

    public int FromEnumToInt() { return mId; }
}
