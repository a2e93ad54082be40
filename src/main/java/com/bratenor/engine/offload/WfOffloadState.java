/*
 * Tracks the offload engine's current view: the connected access point, user identity, traffic
 * measurement, audit session id, screen state, location and engine data, each set by its own
 * method. Connect and disconnect replace or drop the WfAccessPoint, and internet or affinity
 * updates change it in place; each of these raises mAccessPointChanged. clone produces a snapshot
 * that shares the other references and gets a copy of the access point. It makes that copy only
 * when the flag shows a change since the last snapshot.
 */
package com.bratenor.engine.offload;

import android.text.TextUtils;

import com.bratenor.infra.offload.IOffloadState;
import com.bratenor.infra.offload.TApType;
import com.bratenor.infra.offload.TCaptiveBypassOwner;
import com.bratenor.infra.offload.TProfileCreator;
import com.bratenor.infra.offload.TWifiConnEstablisher;
import com.bratenor.sdk.common.ILocation;
import com.bratenor.sdk.common.TrafficMeasurement;
import com.bratenor.types.TAffinity;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

public class WfOffloadState implements IOffloadState
{

	private static final LoggerWrapper THIS_LOG = LoggerWrapper.getLogger(LogSection.OFFLOAD_STT);
    /**
     * Raised by every access-point change and by setAccessPoint; cleared only in clone, once a
     * fresh copy has been cached.
     */
    private boolean            mAccessPointChanged = false;
    /**
     * Copy of mAccessPoint cached by the last clone that saw a change. Each snapshot receives it
     * until the next change, so snapshots taken in between share one instance.
     */
    private WfAccessPoint      mAccessPointClone;
    private WfAccessPoint      mAccessPoint;
    private WfUserIdentify     mUserIdentify;
    private TrafficMeasurement mTrafficMeasurement;
    private long               mAuditSessionId;
    private boolean            mIsScreenOn;
    private ILocation          mLocation;
    private WfEngineData       mEngineData;

    @Override
    public WfOffloadState clone ()
    {
        // clone also updates this object's cache and flag, so calling it changes the source as
        // well as building the copy.
        WfOffloadState a = new WfOffloadState ();

        // copy the shared references
        a.mUserIdentify = mUserIdentify;
        a.mTrafficMeasurement = mTrafficMeasurement ;
        a.mAuditSessionId = mAuditSessionId;
        a.mIsScreenOn = mIsScreenOn;
        a.mLocation = mLocation;
        a.mEngineData = mEngineData;

        // clone the accessPoint only if a change indeed occurred
        if (mAccessPointChanged)
        {
            // Example: connect, clone, clone gives both snapshots the same copy; a
            // setInternetState between the two clones makes the second snapshot get a new copy.
            // With no access point the cache becomes null.
            mAccessPointClone = (mAccessPoint == null ? null : mAccessPoint.clone());
            mAccessPointChanged = false;
        }
        // Going through setAccessPoint leaves the snapshot's flag true and its cache empty, so
        // cloning the snapshot again copies its access point afresh.
        a.setAccessPoint(mAccessPointClone);
        return a;
    }

    @Override
    public WfAccessPoint getAccessPoint ()
    {
        return mAccessPoint;
    }

    @Override
    public WfEngineData getEngineData ()
    {
        return mEngineData;
    }

    @Override
    public TrafficMeasurement getTrafficMeasurement ()
    {
        return mTrafficMeasurement;
    }

    @Override
    public WfUserIdentify getUserIdentify ()
    {
        return mUserIdentify;
    }

    /**
     * Called only from clone, on the new snapshot.
     */
    private  void setAccessPoint (WfAccessPoint accessPoint)
    {
        mAccessPoint = accessPoint;
        mAccessPointChanged = true;
    }

    @Override
    public long getAuditSessionId ()
    {
        return mAuditSessionId;
    }

    @Override
    public ILocation getLocation ()
    {
        return mLocation;
    }

    public boolean isScreenOn ()
    {
        return mIsScreenOn;
    }

    public void setApAffinity (TAffinity apAffinity)
    {
        // With no access point the new affinity is dropped, and nothing is logged.
        if  (mAccessPoint != null)
        {
            mAccessPoint.setApAffinity(apAffinity);
            mAccessPointChanged = true;

            THIS_LOG.d("setApAffinity: newAccessPoint=", mAccessPoint );
        }
    }

    public void setAuditSessionId (long wifiAuditSessId)
    {
        mAuditSessionId = wifiAuditSessId;
        THIS_LOG.d("setAuditSessionId: wifiAuditSessId=", wifiAuditSessId );
    }

    public void setEngineData (WfEngineData engineData)
    {
        mEngineData = engineData;
        THIS_LOG.d("setEngineData: EngineDate=", engineData);
    }

    public void setInternetState (String ssid, String bssid, boolean present, TApType apType, TCaptiveBypassOwner captiveBypassOwner)
    {
        if (mAccessPoint != null)
        {
            // Both SSID and BSSID must match the current access point, otherwise only a warning is
            // logged. TextUtils.equals treats two nulls as equal, so an access point with null
            // values matches a call that passes nulls.
            if (TextUtils.equals(ssid, mAccessPoint.getSsid()) &&
                    TextUtils.equals(bssid, mAccessPoint.getBssid()))
            {
                mAccessPoint.setHasInternet(present);
                mAccessPoint.setApType(apType);
                mAccessPoint.setCaptiveBypassOwner(captiveBypassOwner);
                mAccessPointChanged = true;
                THIS_LOG.d("setInternetState: newAccessPoint=", mAccessPoint );
            }
            else
            {
                THIS_LOG.w("setInternetState called but not the same AP: currentAp=[",
                        mAccessPoint.getSsid(), mAccessPoint.getBssid(), "], receivedAp=[", ssid, bssid, "]");
            }
        }
        else
        {
            THIS_LOG.w("setInternetState called but mAccessPoint==null");
        }
    }

    public void setIsScreenOn (boolean isScreenOn)
    {
        mIsScreenOn = isScreenOn;
        THIS_LOG.d("setIsScreenOn: isScreenOn=", isScreenOn );
    }

    public void setLocation (ILocation location)
    {
        mLocation = location;
    }

    public void setTrafficMeasurement (TrafficMeasurement trafficMeasurement)
    {
        mTrafficMeasurement = trafficMeasurement;
        THIS_LOG.d("setTrafficMeasurement: trafficMeasurement=", trafficMeasurement );
    }

    public void setUserIdentify (WfUserIdentify userIdentify)
    {
        mUserIdentify = userIdentify;
        THIS_LOG.d("setUserIdentify: userIdentify=", userIdentify );
    }

    public void setWifiConnected (String ssid, String bssid, boolean probablyHaveInternet, TWifiConnEstablisher wifiConnEstablisher,
            TProfileCreator profileCreator, TApType apType, TAffinity apAffinity, TCaptiveBypassOwner captiveBypassOwner,
            boolean screenOnWhenConnected)
    {
        // The new access point captures the traffic measurement set before this call, so
        // setTrafficMeasurement must come first for the access point to carry a newer one.
        mAccessPoint = new WfAccessPoint(ssid, bssid, probablyHaveInternet, wifiConnEstablisher, profileCreator, apType,
                apAffinity, captiveBypassOwner, screenOnWhenConnected, mTrafficMeasurement);
        THIS_LOG.d("setWifiConnected: newAccessPoint=", mAccessPoint );
        mAccessPointChanged = true;
    }

    public void setWifiDisconnected ()
    {
        THIS_LOG.d("setWifiDisconnected: lastAccessPoint=", mAccessPoint );
        // Nulling the access point with the flag raised makes the next clone cache null, so later
        // snapshots carry no access point until the next connect.
        mAccessPoint = null;
        mAccessPointChanged = true;
    }
}
