/*
 * Maps whether a cell is around to codes -1, 0 and 1. FromIntToEnum returns the matching constant,
 * so -1 gives CAS_UNKNOWN, and throws WfException for any other value.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TCellAround {
    CAS_UNKNOWN(-1),
    CAS_NO_CELL_AROUND(0),
    CAS_CELL_AROUND(1 );

    private int mId;

    private TCellAround(int pId) { mId = pId; }

    public static TCellAround FromIntToEnum(int pId) throws WfException{
        for (TCellAround type : TCellAround.values()) {
            if (type.mId == pId) {
                return type;
            }
        }

        throw new WfException("Illegal TCellAround: " + pId);
    }

    public int FromEnumToInt() { return mId; }
}
