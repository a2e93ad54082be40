/*
 * Keeps a set of SSID strings, as map keys sharing one dummy value, that the server sent for the
 * current area. The map is created on the first non-empty Add, Add calls accumulate, and
 * IsIncluded matches on ssid.toString().
 */
package com.bratenor.core.impl;

import com.bratenor.core.WhiteListItf;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.util.types.Ssid;

import java.util.ArrayList;
import java.util.Map;

/**
 * WhiteListMgr
 *
 * SSIDs whitelisted by server for current area
 */
public class WhiteListMgr implements WhiteListItf
{
    //SSIDs whitelisted by server for current area
    private Map<String, Integer> mMap;
    /**
     * The same value is stored for every key; only key presence matters.
     */
    private Integer mDummy;

    private WhiteListMgr(){}

    public static WhiteListMgr Create()
    {
        return new WhiteListMgr();
    }

    private void VerifyMapAllocated()
    {
        if (mMap == null)
        {
            mMap = BaseUtilExt.createMap();
            mDummy = 0;
        }
    }

    public void Add(ArrayList<String> ssids_on_current_location)
    {
        // Null or empty input returns early and leaves the map unallocated.
        if (ssids_on_current_location == null || ssids_on_current_location.size() == 0)
            return;

        VerifyMapAllocated();
        int cnt = ssids_on_current_location.size();
        for( int i = 0; i < cnt; i++ )
        {
            String ss = ssids_on_current_location.get(i);
            // A repeated SSID just overwrites its entry, so duplicates are harmless.
            mMap.put(ss, mDummy);
        }
    }

    @Override
    public boolean IsIncluded(Ssid ssid)
    {
        // Returns false before any non-empty Add.
        if (mMap == null || mMap.size() == 0)
            return false;
        String s = ssid.toString();
        return mMap.containsKey(s);
    }
}
