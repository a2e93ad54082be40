/*
 * Maps captive protocol kinds to codes 0 to 2. FromIntToEnum compares each constant's mId with the
 * input and throws WfException when none matches, and FromEnumToInt gives the code back.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TCaptiveProtocolType {
    CPT_UNKNOWN(0),
    CPT_WISPR(1),
    CPT_FORM(2);

    private int mId;

    private TCaptiveProtocolType(int pId) { mId = pId; }

    public static TCaptiveProtocolType FromIntToEnum(int pId) throws WfException {
        for (TCaptiveProtocolType type : TCaptiveProtocolType.values()) {
            if (type.mId == pId) {
                return type;
            }
        }

        throw new WfException("Illegal TCaptiveProtocolType: " + pId);
    }

    public int FromEnumToInt() { return mId; }
}
