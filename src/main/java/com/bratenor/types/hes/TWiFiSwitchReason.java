package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TWiFiSwitchReason {
    /**
     * Ids run from 0 to 9 without gaps. A new reason needs a new unique id, since FromIntToEnum
     * returns the first match and throws when nothing matches.
     */
    WSR_EXTERNAL_POWER_SUPPLY(0),
    WSR_FAVORITE_LOCATION(1),
    WSR_PUBLIC_LOCATION(2),
    WSR_CELL_CONN_LOST(3),
    WSR_INTERNATIONAL_ROAMING(4),
    WSR_WEFI_START(5),
    WSR_PROBING_NEW_LOCATION(6),
    WSR_WIFI_OPTIONS_EXHAUSTED(7),  // All the options to connect via Wifi were exhausted and yet no Wifi is possible.
    WSR_PROBING_NEW_TIME(8),  // Forces a policy switch if some time passed & active policy is WSR_WIFI_OPTIONS_EXHAUSTED.
    WSR_CUSTOMIZATION(9);

    private TWiFiSwitchReason (int aId)
    { 
        mId = aId;
    }

    public static TWiFiSwitchReason FromIntToEnum (int aId) throws WfException 
    {
        TWiFiSwitchReason []vals = TWiFiSwitchReason.values ();
        for (TWiFiSwitchReason val : vals) {
            if (val.mId == aId)
                return val;
        }
        throw new WfException ("Illegal TWiFiSwitchReason: "+aId);
    }

    public int FromEnumToInt ()
    {
        return mId;
    }
    
    private int mId;

}
