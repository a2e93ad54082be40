/*
 * Converts captive payment kinds to codes 0 to 3 and back. An unlisted code such as 4 is not
 * mapped to PYT_UNKNOWN; instead FromIntToEnum throws WfException with that code.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TCaptivePayType {
    PYT_UNKNOWN(0),
    PYT_PAID(1),
    PYT_FREE(2),
    PYT_MEMBERSHIP(3);

    private int mId;

    private TCaptivePayType(int pId) { mId = pId; }

    public static TCaptivePayType FromIntToEnum(int pId) throws WfException {
        for (TCaptivePayType type : TCaptivePayType.values()) {
            if (type.mId == pId) {
                return type;
            }
        }

        throw new WfException("Illegal TCaptivePayType: " + pId);
    }

    public int FromEnumToInt() { return mId; }
}
