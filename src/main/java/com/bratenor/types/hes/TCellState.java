/*
 * Uses the constant names of TCellDataState with codes 0 to 2 instead of -1 to 1, so code 0
 * decodes to CLS_NONE here but to CLS_CELL_DATA_DISABLED there. FromIntToEnum throws WfException
 * for unmatched codes.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TCellState {
    CLS_NONE(0),
    CLS_CELL_DATA_DISABLED(1),
    CLS_CELL_DATA_ENABLED( 2);

    private int mId;

    private TCellState(int pId) { mId = pId; }

    public static TCellState FromIntToEnum(int pId) throws WfException{
        for (TCellState type : TCellState.values()) {
            if (type.mId == pId) {
                return type;
            }
        }

        throw new WfException("Illegal TCellState: " + pId);
    }

    public int FromEnumToInt() { return mId; }
}
