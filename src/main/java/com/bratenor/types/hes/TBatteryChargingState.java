/*
 * Pairs each charging state with an integer code, where -1 marks unknown. FromIntToEnum returns
 * the constant whose code matches and throws WfException otherwise, so -1 yields BCH_UNKNOWN but 2
 * is rejected.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TBatteryChargingState {BCH_UNKNOWN(-1), BCH_NOT_CHARGING(0), BCH_CHARGING(1);

    private int mId;

    private TBatteryChargingState(int pId) { mId = pId; }

    public static TBatteryChargingState FromIntToEnum(int pId) throws WfException{
        for (TBatteryChargingState state : TBatteryChargingState.values()) {
            if (state.mId == pId) {
                return state;
            }
        }

        throw new WfException("Illegal TBatteryChargingState: " + pId);
    }

    public int FromEnumToInt() { return mId; }
}
