/*
 * Maps cell data states to codes -1, 0 and 1 and back, and FromIntToEnum throws WfException for
 * other codes. TCellState uses the same constant names with every code one higher.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TCellDataState {
    CLS_NONE(-1),
    CLS_CELL_DATA_DISABLED(0),
    CLS_CELL_DATA_ENABLED(1 );

    private int mId;

    private TCellDataState(int pId) { mId = pId; }

    public static TCellDataState FromIntToEnum(int pId) throws WfException{
        for (TCellDataState type : TCellDataState.values()) {
            if (type.mId == pId) {
                return type;
            }
        }

        throw new WfException("Illegal TCellDataState: " + pId);
    }

    public int FromEnumToInt() { return mId; }
}
