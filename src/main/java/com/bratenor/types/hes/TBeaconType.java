/*
 * Translates beacon types to codes 0 to 2 and back. FromIntToEnum walks values() in declaration
 * order and throws WfException naming the code when none matches, for example 3.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TBeaconType {
    WF_BEACON_INFRASTRUCTRE(0),
    WF_BEACON_AD_HOC(1),
    WF_BEACON_UNKNOWN(2);

    private int mId;

    private TBeaconType(int pId) { mId = pId; }

    public static TBeaconType FromIntToEnum(int pId) throws WfException{
        for (TBeaconType type : TBeaconType.values()) {
            if (type.mId == pId) {
                return type;
            }
        }

        throw new WfException("Illegal TBeaconType: " + pId);
    }

    public int FromEnumToInt() { return mId; }
}
