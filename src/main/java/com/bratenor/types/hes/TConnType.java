/*
 * Maps connection types to codes where -1 is CNT_NONE and 0 belongs to no constant. FromIntToEnum
 * therefore throws WfException for 0, as it does for any unlisted code.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TConnType {CNT_NONE(-1), CNT_WIFI(1), CNT_LAN(2), CNT_CELL(3), CNT_WIMAX(4);

    private int mId;

    private TConnType(int pId) { mId = pId; }

    public static TConnType FromIntToEnum(int pId) throws WfException{
        for (TConnType type : TConnType.values()) {
            if (type.mId == pId) {
                return type;
            }
        }

        throw new WfException("Illegal TConnType: " + pId);
    }

    public int FromEnumToInt() { return mId; }
}
