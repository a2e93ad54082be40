/*
 * Holds the per-network attributes that access points share: SSID, encryption mode, beacon type,
 * captive-portal data, server location, public and address data, user preference and service-test
 * results. Create builds a populated instance. Duplicate copies the owned sub-objects through
 * their own copy helpers and shares only the platform-specific opaque handle. Captive state is the
 * presence of an AccessPointCaptive: SetIsCaptive creates it, and the WISPr and report methods
 * forward to it or do nothing without it. Equality and hashing look only at encryption mode,
 * beacon type and SSID.
 */
package com.bratenor.core.impl;

import app.dotsindicator.StringFormatter;

import android.util.Log;

import com.bratenor.core.loc.WfLocation;
import com.bratenor.core.type.WfCoreType;
import com.bratenor.logger.WfLog;
import com.bratenor.types.TAffinity;
import com.bratenor.types.core.TUserPreference;
import com.bratenor.types.dtct.TServiceDetectorResult;
import com.bratenor.types.hes.TBeaconType;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.types.opn.WfOpnWifiItf;
import com.bratenor.util.infra.WeFiUtil;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.types.Ssid;

import dtct.wispr.TWisprProxyValues;

import wefi.cl.WispInfoReq;

public class AccessPointShared {

    private static final String mModule = "AccessPoint";
    public WfApBehaviorMgrData mBehaviorMgrData;
    public TBeaconType mType;
    public Ssid mSsid;
    public TEncMode mEncMode;
    public int mFlags;
    public byte mNumSpocClicksEver;
    private AccessPointCaptive mCaptive;
    private WfLocation mLocationFromServer;
    private WfPublicData mPublicData;
    private WfAddress mAddressData;
    public TUserPreference mUserPref;
    public WfUnknownItf mPlatformSpecificOpaque;
    public TAffinity mAffinity;
    public WfOpnWifiItf mOpn;
    public TServiceDetectorResult mLastServiceDetectorResult;
    public long mLastInetTestTimestamp;
    public int mLocalCacheUpdateFlags;
    public int mYoungestMemberAge;

    /**
     * Leaves every reference field null and every scalar or enum at its neutral value. Create then
     * adds SSID, public data and behavior data through Construct, while Duplicate fills the fields
     * itself.
     */
    private AccessPointShared() {
        mType = TBeaconType.WF_BEACON_INFRASTRUCTRE;
        mSsid = null;
        mEncMode = TEncMode.ENC_UNKNOWN;
        mFlags = 0;
        mNumSpocClicksEver = 0;
        mCaptive = null;
        mLocationFromServer = null;
        mPublicData = null;
        mAddressData = null;
        mUserPref = TUserPreference.UPRF_NONE;
        mPlatformSpecificOpaque = null;
        mAffinity = TAffinity.APA_NONE;
        mOpn = null;
        mLastServiceDetectorResult = TServiceDetectorResult.WF_SERVICE_NOT_TESTED;
        mLastInetTestTimestamp = 0;
        mLocalCacheUpdateFlags = 0;
        mYoungestMemberAge = 0;
    }

    /**
     * Kept out of the constructor, so Duplicate, which also uses the constructor, does not
     * allocate objects it would then replace with copies.
     */
    private void Construct() {
        mSsid = new Ssid();
        mPublicData = WfPublicData.Create();
        mBehaviorMgrData = WfApBehaviorMgrData.Create();
    }

    public static AccessPointShared Create() {
        AccessPointShared ret = new AccessPointShared();
        ret.Construct();
        return ret;
    }

    /**
     * The source field may be null here and is passed straight to WfAddress.Duplicate, unlike the
     * captive and open-network copies below, which test for null before copying.
     */
    private void DuplicateAddressData(AccessPointShared dst) {
        dst.mAddressData = WfAddress.Duplicate(mAddressData);
    }

    private void DuplicateBehaviorMgrData(AccessPointShared dst) {
        dst.mBehaviorMgrData = WfApBehaviorMgrData.Clone(mBehaviorMgrData);
    }

    private void DuplicateCaptiveData(AccessPointShared dst) {        // Captive data
        dst.mCaptive = mCaptive == null ? null : mCaptive.Duplicate();
    }

    private void DuplicateLocationFromServer(AccessPointShared dst) {
        dst.mLocationFromServer = WfLocation.Duplicate(mLocationFromServer);
    }

    private void DuplicateOpenData(AccessPointShared dst) {
        dst.mOpn = mOpn == null ? null : mOpn.Clone();
    }

    private void DuplicatePublicData(AccessPointShared dst) {
        dst.mPublicData = WfPublicData.Duplicate(mPublicData);
    }

    /**
     * Uses the Ssid copy constructor, so the duplicate gets its own SSID object rather than
     * sharing this one.
     */
    private void DuplicateSsid(AccessPointShared dst) {
        if (null == mSsid) {
            dst.mSsid = null;
        } else {
            dst.mSsid = new Ssid(mSsid);
        }
    }

    /**
     * Produces "<prefix>: <ssid>", or "<prefix>: <null>" when no SSID is set; used for warning
     * logs.
     */
    private String SsidLog(String prefix) {
        return StringFormatter.startBuilder(prefix, ": ").append(mSsid == null ? "<null>" : mSsid.toString()).toString();
    }

    /**
     * Scalars and enums are assigned directly, and reference members go through the copy helpers.
     * mPlatformSpecificOpaque is assigned by reference, so both instances share it.
     */
    public AccessPointShared Duplicate() {
        AccessPointShared ret = new AccessPointShared();

        ret.mType = mType;
        ret.mEncMode = mEncMode;
        ret.mFlags = mFlags;
        ret.mNumSpocClicksEver = mNumSpocClicksEver;
        ret.mUserPref = mUserPref;
        ret.mAffinity = mAffinity;
        ret.mLastServiceDetectorResult = mLastServiceDetectorResult;
        ret.mLastInetTestTimestamp = mLastInetTestTimestamp;
        ret.mLocalCacheUpdateFlags = mLocalCacheUpdateFlags;
        ret.mYoungestMemberAge = mYoungestMemberAge;

        DuplicateBehaviorMgrData(ret);
        DuplicateSsid(ret);
        DuplicateCaptiveData(ret);
        DuplicateLocationFromServer(ret);
        DuplicatePublicData(ret);
        DuplicateAddressData(ret);
        DuplicateOpenData(ret);

        ret.mPlatformSpecificOpaque = mPlatformSpecificOpaque;
        return ret;
    }

    public final WfAddress GetAddressData() {
        return mAddressData;
    }

    public AccessPointCaptive GetCaptiveData() {
        return mCaptive;
    }

    /**
     * Maps the exact encryption mode onto a coarser group number from WfCoreType; MltplSsidKey
     * groups networks by the same mapping.
     */
    public int GetEncModeGroup() {
        return WfCoreType.EncModeGroup(mEncMode);
    }

    public final WfLocation GetLocationFromServer() {
        return mLocationFromServer;
    }

    public final WfPublicData GetPublicData() {
        return mPublicData;
    }

    /**
     * Null for a network that is not captive; otherwise the captive data's pending WISPr report,
     * which NullifyWisprReportToServer clears.
     */
    public final WispInfoReq GetWisprInfoRequest() {
        WispInfoReq ret = null;

        if (mCaptive == null) {
            ret = null;
        } else {
            ret = mCaptive.GetWisprReportToServer();
        }
        return ret;
    }

    /**
     * Captive status is the presence of captive data, not a separate flag.
     */
    public boolean IsCaptive() {
        return (mCaptive != null);
    }

    public void NullifyCaptiveReport() {
        if (null != mCaptive) {
            mCaptive.NullifyCaptiveReportToServer();
        }
    }

    public void NullifyWisprReportToServer() {
        if (null != mCaptive) {
            mCaptive.NullifyWisprReportToServer();
        }
    }

    public void SetAddressData(WfAddress addressData) {
        mAddressData = addressData;
    }

    public void SetIsCaptive(boolean captive) {
        // Every call logs the requested state, the SSID and part of the calling stack; mSsid must
        // be non-null because toString is called on it directly.
        Log.d("AccessPointShared", "Setting isCaptive: " + captive + " for ap: " + mSsid.toString() + " called by: " + WeFiUtil.getStackTraceStr(
                6, 0, Thread.currentThread().getStackTrace()));
        // Only a switch to captive is applied; captive data is never cleared here
        if (captive != IsCaptive() && captive) {
            if (captive) {
                mCaptive = AccessPointCaptive.Create();
            } else {
                mCaptive = null;
            }
        }
    }

    public void SetLocationFromServer(WfLocation location) {
        mLocationFromServer = location;
    }

    public void SetPublicData(WfPublicData publicData) {
        mPublicData = publicData;
    }

    /**
     * Locally measured WISPr details are stored only on captive networks; for any other network
     * they are dropped with a warning.
     */
    public void SetWisprLocalResults(String networkId, String location, String loginUrl, String abortLoginUrl, TWisprProxyValues proxy, String logofUrl) {
        if (mCaptive == null) {
            WfLog.Warn(mModule, SsidLog("Ignoring WISPr data because access point is not set as captive"));
        } else {
            mCaptive.SetLocallyMeasuredWisprDetails(networkId, location, loginUrl, abortLoginUrl, proxy, logofUrl);
        }
    }

    /**
     * Expects obj to be an AccessPointShared. Encryption mode and beacon type are compared by
     * identity and the SSID by Ssid.equals, with two null SSIDs counting as equal.
     */
    @Override
    public boolean equals(Object obj) {
        AccessPointShared other = (AccessPointShared) obj;
        if (mEncMode != other.mEncMode) {
            return false;
        }
        if (mType != other.mType) {
            return false;
        }
        if (mSsid == null) {
            if (other.mSsid != null) {
                return false;
            }
        } else if (!mSsid.equals(other.mSsid)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so equal instances hash equally,
        // and a null SSID contributes 0. For example, mode ordinal 2, null SSID and type ordinal 0
        // give ((31+2)*31+0)*31+0 = 31713.
        final int prime = 31;
        int result = 1;
        result = prime * result + mEncMode.ordinal();
        result = prime * result + ((mSsid == null) ? 0 : mSsid.hashCode());
        result = prime * result + mType.ordinal();
        return result;
    }
}
