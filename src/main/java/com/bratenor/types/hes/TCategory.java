/*
 * Maps place categories to integer codes and back. FromIntToEnum scans values() and throws
 * WfException for any code it does not find.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

/**
 * Codes are sparse, not positional: 2, 4 and 30, for example, match no constant and are rejected,
 * so ordinal() cannot stand in for these ids.
 */
public enum TCategory {CTG_NONE(0), CTG_RESTAURANT(1), CTG_TRANSPORTATION(3), CTG_LIBRARY(5), CTG_HOTEL(7), CTG_CAFE(8), CTG_OTHER(14),
                       CTG_EDUCATION(18), CTG_AIRPORT(20), CTG_LEISURE(22), CTG_SHOP(26), CTG_MEDICAL(28), CTG_TOURIST(29),
                       CTG_BIZ_CENTER(31), CTG_WEFI_PREMIUM(32), CTG_MUNICIPAL(33), CTG_PORTABLE(34), CTG_RESIDENTIAL_SHARED(36),
                       CTG_WORKPLACE_SHARED(37), CTG_ONBOARD(39);

    private int mId;

    private TCategory(int pId) { mId = pId;}

    public static TCategory FromIntToEnum(int pId) throws WfException {
        for (TCategory category : TCategory.values()) {
            if (category.mId == pId) {
                return category;
            }
        }

        throw new WfException("Illegal TCategory: " + pId);
    }

    public int fromEnumToInt() {return mId;}
}
