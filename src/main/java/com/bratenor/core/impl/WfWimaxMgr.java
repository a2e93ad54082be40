/*
 * Keeps a local copy of the WiMAX data and a connected flag under the instance lock, and forwards
 * connect, disconnect and RSSI events to the behavior manager as notifications. Data is copied in
 * on connect or pulled lazily from the system request provider the first time GetWimaxData finds
 * none. Connected is reported only when data exists and the flag is set; disconnect clears the
 * flag but keeps the data.
 */
package com.bratenor.core.impl;

import com.bratenor.behave.BehaviorMgrItf;
import com.bratenor.behave.Traffic;
import com.bratenor.behave.notif.WimaxNetworkConnected;
import com.bratenor.behave.notif.WimaxNetworkDisconnected;
import com.bratenor.behave.notif.WimaxRssiChanged;
import com.bratenor.core.WfSystemRequestProviderItf;
import com.bratenor.core.WfWimaxMgrItf;
import com.bratenor.types.WfWimax;
import com.bratenor.types.WfWimaxDataSupplierItf;
import com.bratenor.types.WfWimaxItf;

/**
 * Module level abstraction of interface to WiMAX
 */
public class WfWimaxMgr implements WfWimaxMgrItf, WfWimaxDataSupplierItf
{
    /**
     * Set by SetWimaxConnected and cleared by SetWimaxDisconnected; read only together with the
     * presence of mWimaxData.
     */
    private boolean mWimaxConnected;
    private WfWimaxItf mWimaxData;
    private BehaviorMgrItf mBehaviorMgr;
    private WfSystemRequestProviderItf mSystemRequestProvider;

    private WfWimaxMgr(BehaviorMgrItf behaviorMgr, WfSystemRequestProviderItf systemRequestProvider)
    {
        mBehaviorMgr = behaviorMgr;
        mSystemRequestProvider = systemRequestProvider;
    }

    public static WfWimaxMgr Create(BehaviorMgrItf behaviorMgr, WfSystemRequestProviderItf systemRequestProvider)
    {
        return new WfWimaxMgr(behaviorMgr, systemRequestProvider);
    }

    private boolean IsWimaxAvailable()
    {
        boolean avail;
        // Java locks are reentrant, so this nested lock works when IsWimaxConnected calls in while
        // already holding it.
        synchronized(this)
        {
            avail = mWimaxData != null;
        }
        return avail;
    }

    @Override
    public WfWimaxItf GetWimaxData()
    {
        synchronized(this)
        {
            // The system provider is queried only when no copy is held, and the query runs while
            // holding the lock.
            if( mWimaxData == null )
            {
                //pull it from the system on demand
                WfWimaxItf wimaxQueriedFromSystem = mSystemRequestProvider.GetWimaxData();
                mWimaxData = WfWimax.CopyInterface(wimaxQueriedFromSystem);   //use local object internally
            }
        }
        return mWimaxData;
    }

    @Override
    public int GetWimaxQuality()
    {
        // Always returns 0.
        return 0;
    }

    @Override
    public boolean IsWimaxConnected()
    {
        boolean bConnected=false;
        synchronized (this)
        {
            bConnected = IsWimaxAvailable() && mWimaxConnected;        
        }
        return bConnected;
    }

    @Override
    public void NotifyRssiChanged(long ms_since_boot, int rssi)
    {
        // RSSI is not stored here, only forwarded to the behavior manager.
        WimaxRssiChanged notif = new WimaxRssiChanged(ms_since_boot, rssi );
        mBehaviorMgr.Notify(notif);
    }

    @Override
    public void SetWimaxConnected(long ms_since_boot, WfWimaxItf wimaxInfo, Traffic traffic, Traffic wimaxLinkPreviousTraffic)
    {
        // State is updated before the notification is built, so the connected flag is already set
        // when the notification goes out.
        synchronized(this)
        {
            mWimaxData = WfWimax.CopyInterface(wimaxInfo);
            mWimaxConnected = true;
        }
        // Carries both the current traffic counters and the previous WiMAX link counters.
        WimaxNetworkConnected notif = new WimaxNetworkConnected(ms_since_boot, traffic.mRx, traffic.mTx, traffic.mUsedApi,
                wimaxLinkPreviousTraffic.mRx, wimaxLinkPreviousTraffic.mTx, wimaxLinkPreviousTraffic.mUsedApi);
        mBehaviorMgr.Notify(notif);        
    }

    @Override
    public void SetWimaxDisconnected(long ms_since_boot)
    {
        synchronized(this)
        {
            // Only the flag is cleared; the stored data stays for later GetWimaxData calls.
            mWimaxConnected = false;
        }
        WimaxNetworkDisconnected notif = new WimaxNetworkDisconnected(ms_since_boot);
        mBehaviorMgr.Notify(notif);        
    }
}
