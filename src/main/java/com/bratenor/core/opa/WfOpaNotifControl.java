/*
 * Records a notification control for an app id and network id pair, together with a creation
 * timestamp and a control time that SetInterval derives from it. Equality and hashing use only the
 * two ids, so controls made at different times act as the same key.
 */
package com.bratenor.core.opa;

public class WfOpaNotifControl
{
    private String mAppId;
    private String mNetId;
    private long mTimestamp = 0;
    public long mControlTime = 0;


    private WfOpaNotifControl(String AppId, String NetId, long timestamp)
    {
        SetId(AppId, NetId);
        mTimestamp = timestamp;
    }


    public static WfOpaNotifControl Create(String AppId, String NetId, long timestamp)
    {
        return new WfOpaNotifControl(AppId, NetId, timestamp);
    }

    public void SetId(String AppId, String NetId)
    {
        mAppId = AppId;
        mNetId = NetId;
    }

    public void SetInterval(int interval)
    {
        // Example: timestamp 1000 with interval 30 gives 1030; calling it again starts from the
        // timestamp, not from the earlier control time.
        mControlTime = mTimestamp + interval;
    }

    @Override
    public boolean equals(Object o)
    {
        WfOpaNotifControl tmp = (WfOpaNotifControl)o;

        if(!mAppId.equals(tmp.mAppId))
            return false;
        if(!mNetId.equals(tmp.mNetId))
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        int result = mAppId.hashCode();
        result *= mNetId.hashCode();

        return result;
    }
}
