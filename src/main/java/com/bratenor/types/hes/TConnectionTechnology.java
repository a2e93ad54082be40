/*
 * Maps connection technologies to consecutive codes 0 to 7 and back. FromIntToEnum returns the
 * constant whose mId equals the input and throws WfException otherwise.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TConnectionTechnology {
    /**
     * The constant names overlap those of TConnType but some codes differ, such as CNT_WIMAX being
     * 2 here and 4 there, so a code must be decoded with the enum it was written from.
     */
    CNT_UNKNOWN(0),   // Unknown Connection Technology
    CNT_WIFI(1),     // Wifi
    CNT_WIMAX(2),    // WiMAX
    CNT_CELL( 3),     // Cellular
    CNT_BLUETOOTH(4), // Bluetooth
    CNT_USB(5),       // USB
    CNT_ETHERNET(6),  // Ethernet
    CNT_OTHER(7);             // Other type of connection

    private int mId;

    private TConnectionTechnology(int pId) { mId = pId; }

    public static TConnectionTechnology FromIntToEnum(int pId) throws WfException{
        for (TConnectionTechnology type : TConnectionTechnology.values()) {
            if (type.mId == pId) {
                return type;
            }
        }

        throw new WfException("Illegal TConnectionTechnology: " + pId);
    }

    public int FromEnumToInt() { return mId; }
}
