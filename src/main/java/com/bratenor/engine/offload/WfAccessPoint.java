/*
 * Holds what is known about one Wi-Fi access point connection: its SSID and BSSID, whether
 * internet is reachable, how the connection and profile were made, its type, affinity and
 * captive-bypass owner, whether the screen was on at connect time, and a traffic measurement.
 * WfOffloadState builds one on each connect and changes a few fields in place through the setters.
 * Its clone then hands a separate copy to each snapshot.
 */
package com.bratenor.engine.offload;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.infra.offload.IAccessPoint;
import com.bratenor.infra.offload.TApType;
import com.bratenor.infra.offload.TCaptiveBypassOwner;
import com.bratenor.infra.offload.TProfileCreator;
import com.bratenor.infra.offload.TWifiConnEstablisher;
import com.bratenor.sdk.common.ITrafficMeasurement;
import com.bratenor.types.TAffinity;

public class WfAccessPoint implements IAccessPoint
{
    private String	mSsid;
    private String	mBssid;
    /**
     * Starts as the connect-time value passed in; WfOffloadState passes probablyHaveInternet
     * there, and setInternetState later overwrites it through setHasInternet.
     */
    private boolean	mHasInternet;
     private TWifiConnEstablisher mWifiConnEstablisher;

     private TProfileCreator	mProfileCreator;

     private TApType	mApType;

     private TAffinity	mApAffinity;

     private TCaptiveBypassOwner	mCaptiveBypassOwner;

     private boolean	mScrnOnWhenConnected;

     /**
      * Fixed at construction; WfOffloadState passes the measurement it holds at connect time, so
      * replacing that state's measurement afterwards never reaches an existing access point.
      */
     private ITrafficMeasurement	mTrafficWhenConnected;

    /**
     * Leaves every field at its default; only clone calls it, and clone fills each field right
     * after.
     */
    private WfAccessPoint ()
    {
    }

    public WfAccessPoint (String ssid, String bssid, boolean hasInternet,
            TWifiConnEstablisher wifiConnEstablisher,
                          TProfileCreator profileCreator, TApType apType,
            TAffinity apAffinity, TCaptiveBypassOwner captiveBypassOwner,
            boolean scrnOnWhenConnected, ITrafficMeasurement trafficWhenConnected)
    {
        mSsid = ssid;
        mBssid = bssid;
        mHasInternet = hasInternet;
        mWifiConnEstablisher = wifiConnEstablisher;
        mProfileCreator = profileCreator;
        mApType = apType;
        mApAffinity = apAffinity;
        mCaptiveBypassOwner = captiveBypassOwner;
        mScrnOnWhenConnected = scrnOnWhenConnected;
        mTrafficWhenConnected = trafficWhenConnected;
    }

    /**
     * Copies field by field, so the copy and the original share the same string, type and
     * ITrafficMeasurement objects. A later setter call on either one changes only that object's
     * own field.
     */
    @Override
    public WfAccessPoint clone ()
    {
        // Use the private constructor
        WfAccessPoint a = new WfAccessPoint ();

        // now clone the real content
        a.mSsid = this.mSsid;
        a.mBssid = this.mBssid;
        a.mHasInternet = this.mHasInternet;
        a.mWifiConnEstablisher = this.mWifiConnEstablisher;
        a.mProfileCreator = this.mProfileCreator;
        a.mApType = this.mApType;
        a.mApAffinity = this.mApAffinity;
        a.mCaptiveBypassOwner = this.mCaptiveBypassOwner;
        a.mScrnOnWhenConnected = this.mScrnOnWhenConnected;
        a.mTrafficWhenConnected = this.mTrafficWhenConnected;
        return a;
    }

    @Override
    public TAffinity getApAffinity ()
    {
        return mApAffinity;
    }

    @Override
    public TApType getApType ()
    {
        return mApType;
    }

    @Override
    public String getBssid ()
    {
        return mBssid;
    }

    @Override
    public TCaptiveBypassOwner getCaptiveBypassOwner ()
    {
        return mCaptiveBypassOwner;
    }

    @Override
    public TProfileCreator getProfileCreator ()
    {
        return mProfileCreator;
    }

    @Override
    public String getSsid ()
    {
        return mSsid;
    }

    @Override
    public ITrafficMeasurement getTrafficWhenConnected ()
    {
        return mTrafficWhenConnected;
    }

    @Override
    public boolean getWasScreenOnWhenConnected ()
    {
        return mScrnOnWhenConnected;
    }

    @Override
    public TWifiConnEstablisher getWifiConnEstablisher ()
    {
        return mWifiConnEstablisher;
    }

    @Override
    public boolean hasInternet ()
    {
        return mHasInternet;
    }

    /**
     * Only affinity, type, captive-bypass owner and the internet flag have setters. WfOffloadState
     * uses them to update the current access point in place, while SSID, BSSID and the
     * connect-time fields stay as constructed.
     */
    public void setApAffinity (TAffinity mApAffinity)
    {
        this.mApAffinity = mApAffinity;
    }

    public void setApType (TApType mApType)
    {
        this.mApType = mApType;
    }

    public void setCaptiveBypassOwner (TCaptiveBypassOwner mCaptiveBypassOwner)
    {
        this.mCaptiveBypassOwner = mCaptiveBypassOwner;
    }

    public void setHasInternet (boolean hasInternet)
    {
        this.mHasInternet = hasInternet;
    }

    /**
     * WfOffloadState logs this text on each access-point change; buildStr receives alternating
     * labels and values.
     */
    @Override
    public String toString ()
    {
        return BaseUtilExt.buildStr( "[mSsid=", mSsid, ", mBssid=", mBssid, ", mHasInternet=", mHasInternet,
                ", mWifiConnEstablisher=", mWifiConnEstablisher, ", mProfileCreator=", mProfileCreator,
                ", mApType=", mApType, ", mApAffinity=", mApAffinity,
                ", mCaptiveBypassOwner=", mCaptiveBypassOwner, ", mScrnOnWhenConnected=", mScrnOnWhenConnected,
                ", mTrafficWhenConnected=", mTrafficWhenConnected, "]" );
    }



}
