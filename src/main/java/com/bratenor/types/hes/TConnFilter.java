/*
 * Pairs connection filters with codes 1 to 4. FromIntToEnum scans values() for a match, so 0 is
 * not a valid code and raises WfException like any other unlisted value.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TConnFilter {CFR_NONE(1), CFR_WESPOT(2), CFR_OPN(3), CFR_FAVORITE(4);

    private int mId;

    private TConnFilter(int pId) { mId = pId; }

    public static TConnFilter FromIntToEnum(int pId) throws WfException{
        for (TConnFilter filter : TConnFilter.values()) {
            if (filter.mId == pId) {
                return filter;
            }
        }

        throw new WfException("Illegal TConnFilter: " + pId);
    }

    public int FromEnumToInt() { return mId; }
}
