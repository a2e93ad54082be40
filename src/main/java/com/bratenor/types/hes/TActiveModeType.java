/*
 * Maps each active-mode constant to a fixed integer code and back. FromIntToEnum scans values()
 * for a matching code and throws WfException for any other code, so 3 is rejected.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TActiveModeType {
    AMT_UNKNOWN(0),
    AMT_ACTIVE(1),
    AMT_STANDBY(2);

    private int mId;

    private TActiveModeType(int pId) { mId = pId; }

    public static TActiveModeType FromIntToEnum(int pId) throws WfException{
        for (TActiveModeType type : TActiveModeType.values()) {
            if (type.mId == pId) {
                return type;
            }
        }

        throw new WfException("Illegal TActiveModeType: " + pId);
    }

    public int FromEnumToInt() { return mId; }
}
