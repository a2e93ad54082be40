/*
 * Maps the cell radio technology to codes 0, 1 or 2 and back. Any other code makes FromIntToEnum
 * throw WfException instead of returning CTC_UNKNOWN.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TCellTech {
    CTC_UNKNOWN( 0),
    CTC_GSM( 1),
    CTC_CDMA( 2);

    private int mId;

    private TCellTech(int pId) { mId = pId; }

    public static TCellTech FromIntToEnum(int pId) throws WfException{
        for (TCellTech type : TCellTech.values()) {
            if (type.mId == pId) {
                return type;
            }
        }

        throw new WfException("Illegal TCellTech: " + pId);
    }

    public int FromEnumToInt() { return mId; }
}
