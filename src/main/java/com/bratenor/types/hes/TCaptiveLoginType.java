/*
 * Links captive login kinds to codes 0 to 3. FromIntToEnum finds the constant by linear search and
 * throws WfException for unmatched input, while FromEnumToInt returns the stored code for writing
 * back out.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TCaptiveLoginType {
    CLT_UNKNOWN(0),
    CLT_ACCEPT_TERMS(1),
    CLT_CREDENTIALS(2),
    CLT_FORM(3);

    private int mId;

    private TCaptiveLoginType(int pId) { mId = pId; }

    public static TCaptiveLoginType FromIntToEnum(int pId) throws WfException {
        for (TCaptiveLoginType type : TCaptiveLoginType.values()) {
            if (type.mId == pId) {
                return type;
            }
        }

        throw new WfException("Illegal TCaptiveLoginType: " + pId);
    }

    public int FromEnumToInt() { return mId; }
}
