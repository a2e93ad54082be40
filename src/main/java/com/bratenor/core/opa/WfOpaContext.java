/*
 * Holds an app id and a timestamp for one context, built only through Create; UpCast casts any
 * object to this type and throws ClassCastException for any other type.
 */
package com.bratenor.core.opa;

import com.bratenor.util.lang.lang.WfUnknownItf;

public class WfOpaContext implements WfUnknownItf {
    public String mFrgAppId;
    private long mTimestamp;

    public static WfOpaContext Create(String FrgAppId, long timestamp)
    {
        return new WfOpaContext(FrgAppId, timestamp);
    }

    private WfOpaContext(String FrgAppId, long timestamp)
    {
        mFrgAppId = FrgAppId;
        mTimestamp = timestamp;
    }

    public static WfOpaContext UpCast(Object o)
    {
        return (WfOpaContext)o;
    }


}
