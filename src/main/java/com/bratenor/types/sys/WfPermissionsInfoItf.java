package com.bratenor.types.sys;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfPermissionsInfoItf extends WfUnknownItf {
    /**
     * A long holds at most 64 separate permission bits.
     */
    public long GetPermsBitFlag (); // return bitwise permission flags
}
