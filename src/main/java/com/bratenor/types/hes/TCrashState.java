/*
 * Maps crash states to codes 0 to 4 and back. FromIntToEnum compares each constant's code with the
 * input in declaration order and throws WfException naming the code when nothing matches, for
 * example 5.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TCrashState {
    CRS_UNKNOWN( 0),
    CRS_NO_CRASH(1),
    CRS_CRASH( 2),
    CRS_CRASH_CONN_LAST_AP_CELL( 3),
    CRS_CRASH_NOT_CONN_LAST_AP_CELL( 4);

    private int mId;

    private TCrashState(int pId) { mId = pId; }

    public static TCrashState FromIntToEnum(int pId) throws WfException{
        for (TCrashState type : TCrashState.values()) {
            if (type.mId == pId) {
                return type;
            }
        }

        throw new WfException("Illegal TCrashState: " + pId);
    }

    public int FromEnumToInt() { return mId; }
}
