/*
 * Maps cellular sub-technologies to integer codes and back. FromIntToEnum scans values() and
 * throws WfException for any code not listed.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TCellSubTech {
    CST_UNKNOWN(0),
    CST_GPRS(1),
    CST_EDGE(2),
    CST_UMTS(3),
    CST_CDMA(4),
    CST_EVDO_0(5),
    CST_EVDO_A(6),
    CST_TYPE_1xRTT(7),
    CST_HSDPA(8),
    CST_HSUPA(9),
    CST_HSPA(10),
    CST_IDEN(11),
    CST_EVDO_B(12),
    CST_LTE(13),
    CST_EHRPD(14),
    CST_HSPAP(15),
    /**
     * Codes skip 16 and 19 and stop at 20, so those two numbers and anything above 20 are rejected
     * by FromIntToEnum.
     */
    CST_TD_SCDMA(17),
    CST_IWLAN(18),
    CST_5G(20);

    private int mId;

    private TCellSubTech(int pId) {mId = pId;}

    public static TCellSubTech FromIntToEnum(int pId) throws WfException {
        for (TCellSubTech type : TCellSubTech.values()) {
            if (type.mId == pId) {
                return type;
            }
        }

        throw new WfException("Illegal TCellSubTech: " + pId);
    }

    public int FromEnumToInt() {return mId;}
}
