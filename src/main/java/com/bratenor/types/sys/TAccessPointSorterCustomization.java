/*
 * Maps the access point sorter customization modes to the integer ids 0 and 1 and back, throwing
 * WfException for any other id.
 */
package com.bratenor.types.sys;

import com.bratenor.util.lang.xcpt.WfException;

public enum TAccessPointSorterCustomization {
    WCC_NONE(0),
    WCC_AIS(1),
;

    private int mId ;

    private TAccessPointSorterCustomization(int id) {
        mId = id ;
    }

    public int FromEnumToInt() {
        return mId ;
    }

    public static TAccessPointSorterCustomization FromIntToEnum(int val) throws WfException {
        for (TAccessPointSorterCustomization i :values())
            if (i.FromEnumToInt()==val)
                return i ;
        // The message names the array class, so id 5 gives "Illegal
        // TAccessPointSorterCustomization[]: 5".
        throw new WfException("Illegal " + TAccessPointSorterCustomization.values().getClass().getSimpleName() + ": " + val) ;
    }


}
