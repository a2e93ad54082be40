/*
 * Maps disconnect reasons to integer codes and back. FromIntToEnum does a linear search over
 * values(), and FromEnumToInt returns the stored code.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TDisconnectReason {
    DSR_UNKNOWN(0),
    DSR_FOUND_BETTER_QUALITY(1),
    DSR_SERVICE_DEGRADATION(2),
    DSR_MANUAL_DISCONNECT(3),
    DSR_SCREEN_TURNED_ON(4),
    DSR_SCREEN_TURNED_OFF(5),
    DSR_WIFI_DISABLED(6),
    DSR_MANUAL_CONNECT_TO_ANOTHER(7),
    DSR_AP_NETWORK_DISCONNECT(8),
    DSR_WEFI_SHUTDOWN(9),
    DSR_FULL_HOUR_ELAPSED(10),
    DSR_IOS_BG_TO_FG(11),
    DSR_IOS_FG_TO_BG(12),
    DSR_CELL_PROVIDER_AND_ROAMING_TYPE_CHANGED(13),
    DSR_CELL_PROVIDER_CHANGED(14),
    DSR_BAD_INTERNET_RESULT(15),
    DSR_LOW_SIGNAL(16),
    DSR_CELL_DATA_DISABLED(17),
    DSR_AIRPLANE_MODE(18),
    DSR_CELL_SUBTECH_CHANGED_TO_LTE(19),
    DSR_CELL_SUBTECH_CHANGED_FROM_LTE(20),
    DSR_WIFI_CAPTIVE_BYPASS_BY_WEFI(21),
    DSR_WIFI_CAPTIVE_BYPASS_BY_USER(22),
    /**
     * DSR_NO_REASON sits at 9999, far outside the 0 to 22 run, so codes 23 to 9998 match no
     * constant and are rejected.
     */
    DSR_NO_REASON(9999);

    private int mId;

    private TDisconnectReason(int pId) { mId = pId; }

    public static TDisconnectReason FromIntToEnum(int pId) throws WfException{
        for (TDisconnectReason reason : TDisconnectReason.values()) {
            if (reason.mId == pId) {
                return reason;
            }
        }

        // Reached only after every constant has been checked without a match. The message carries
        // the rejected code so the bad input can be traced.
        throw new WfException("Illegal TDisconnectReason: " + pId);
    }

    public int FromEnumToInt() { return mId; }
}
