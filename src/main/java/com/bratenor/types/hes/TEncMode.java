/*
 * Maps encryption modes to codes 0 to 5 and back, with ENC_NONE at 0 and ENC_UNKNOWN at 1.
 * FromIntToEnum throws WfException for any other code, and fromEnumToInt returns the stored code.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TEncMode {
    ENC_NONE(0),
    ENC_UNKNOWN(1),
    ENC_WEP( 2),
    ENC_WPA( 3),
    ENC_WPA2( 4),
    ENC_WPA2_ENTERPRISE ( 5);

    private int mId;

    private TEncMode(int pId) { mId = pId; }

    public static TEncMode FromIntToEnum(int pId) throws WfException{
        for (TEncMode type : TEncMode.values()) {
            if (type.mId == pId) {
                return type;
            }
        }

        throw new WfException("Illegal TEncMode: " + pId);
    }

    public int fromEnumToInt() { return mId; }
}
