/*
 * Maps the WiFi controller customization modes to integer ids, WCC_NONE to 0 and WCC_AIS to 1.
 */
package com.bratenor.types.sys;

import com.bratenor.util.lang.xcpt.WfException;

public enum TWifiControllerCustomization {
    WCC_NONE(0),
    WCC_AIS(1),
    ;

    private int mId ;

    private TWifiControllerCustomization(int id) {
        mId = id ;
    }

    public int FromEnumToInt() {
        return mId ;
    }

    /**
     * Any id other than 0 or 1 throws WfException, with the rejected value in the message.
     */
    public static TWifiControllerCustomization FromIntToEnum(int val) throws WfException {
        for (TWifiControllerCustomization i :values())
            if (i.FromEnumToInt()==val)
                return i ;
        throw new WfException("Illegal TWifiControllerCustomization: " + val) ;
    }


}
