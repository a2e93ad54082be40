/*
 * Map key that groups networks by SSID, beacon type and encryption-mode group rather than exact
 * encryption mode, so networks whose modes fall in one group compare equal. SameGroup holds the
 * comparison and can be used without building a key.
 */
package com.bratenor.core.impl;

import com.bratenor.core.type.WfCoreType;
import com.bratenor.types.hes.TBeaconType;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.util.types.Ssid;

public class MltplSsidKey {

    private Ssid mSsid;
    private TEncMode mEncMode;
    private TBeaconType mType;

    private MltplSsidKey(Ssid ssid, TEncMode encMode, TBeaconType type) {
        mSsid = ssid;
        mEncMode = encMode;
        mType = type;
        // The SSID must be non-null because equals and hashCode call it directly.
        if (mSsid == null)
            throw new IllegalArgumentException("ssid must be valid");
    }

    public static MltplSsidKey Create(Ssid ssid, TEncMode encMode, TBeaconType type) {
        if (ssid == null)
            throw new IllegalArgumentException("ssid must be valid");

        return new MltplSsidKey(ssid, encMode, type);
    }

    public static boolean SameGroup(Ssid ssid1, TEncMode encMode1, TBeaconType type1,
            Ssid ssid2, TEncMode encMode2, TBeaconType type2) {
        if (type1 != type2)
            return false;
        if (WfCoreType.EncModeGroup(encMode1) != WfCoreType.EncModeGroup(encMode2))
            return false;
        // ssid1 must be non-null; a null ssid2 is left to Ssid.equals.
        if (!ssid1.equals(ssid2))
            return false;
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        MltplSsidKey that = (MltplSsidKey) obj;
        boolean ret = SameGroup(mSsid, mEncMode, mType,
                that.mSsid, that.mEncMode, that.mType);
        return ret;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Uses the encryption group rather than the exact mode, matching equals. The type ordinal
        // sits 8 bits above the group, so ordinal 1 with group 3 gives 259, and type and group
        // stay apart while the group is below 256.
        int typeAndGroup = (mType.ordinal() << 8) + WfCoreType.EncModeGroup(mEncMode);
        // prime * prime is 961, the value 31*(31*1) that the usual 31-multiplier pattern reaches
        // from a start of 1.
        int result = prime * prime + mSsid.hashCode();
        result = prime * result + typeAndGroup;

        return result;
    }
}
