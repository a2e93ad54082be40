/*
 * Holds WISPr captive-portal details for one access point: network id, log-off URL, whether
 * credentials are known, and a WispInfoReq report for the server. SetLocallyMeasuredDetails fills
 * both the local fields and the report. SetNetworkId keeps the two in step, and
 * NullifyReportToServer drops the report while keeping the local fields.
 */
package com.bratenor.core.impl;

import com.bratenor.types.core.AccessPointWisprItf;

import dtct.wispr.TWisprProxyValues;

import wefi.cl.WispInfoReq;

public class AccessPointWispr implements AccessPointWisprItf {

    private String mNetworkId;
    private String mLogOffUrl;
    private boolean mCredentialsKnown;
    private WispInfoReq mReportToServer;

    private AccessPointWispr() {
    }

    public static AccessPointWispr Create() {
        return new AccessPointWispr();
    }

    public boolean AreCredentialsKnown() {
        return mCredentialsKnown;
    }

    /**
     * The report is rebuilt field by field into a new WispInfoReq, so the copy does not share the
     * report object; a null report stays null.
     */
    public AccessPointWispr Duplicate() {
        AccessPointWispr cap = new AccessPointWispr();

        cap.mNetworkId = mNetworkId;
        cap.mLogOffUrl = mLogOffUrl;
        cap.mCredentialsKnown = mCredentialsKnown;
        if (mReportToServer != null) {
            WispInfoReq srv = new WispInfoReq();
            srv.setAbortLoginUrl(mReportToServer.getAbortLoginUrl());
            srv.setLocName(mReportToServer.getLocName());
            srv.setLoginUrl(mReportToServer.getLoginUrl());
            srv.setLogOffUrl(mReportToServer.getLogOffUrl());
            srv.setNetworkId(mReportToServer.getNetworkId());
            srv.setProxy(mReportToServer.getProxy());
            cap.mReportToServer = srv;
        }

        return cap;
    }

    @Override
    public String GetLogoffUrl() {
        // Both getters return an empty string for a missing value, so callers need no null check.
        return mLogOffUrl == null ? "" : mLogOffUrl;
    }

    @Override
    public String GetNetworkId() {
        return mNetworkId == null ? "" : mNetworkId;
    }

    public WispInfoReq GetReportToServer() {
        return mReportToServer;
    }

    public void NullifyReportToServer() {
        mReportToServer = null;
    }

    public void SetCredentialsKnown(boolean credentialsKnown) {
        mCredentialsKnown = credentialsKnown;
    }

    public void SetLocallyMeasuredDetails(String networkId, String location, String loginUrl, String abortLoginUrl, TWisprProxyValues proxy, String logofUrl) {
        mNetworkId = networkId;
        mLogOffUrl = logofUrl;

        // Updates the existing report in place when there is one; otherwise a new one is created
        // and stored.
        WispInfoReq ret = (mReportToServer == null ? new WispInfoReq() : mReportToServer);
        ret.setAbortLoginUrl(abortLoginUrl);
        ret.setLocName(location);
        ret.setLoginUrl(loginUrl);
        ret.setLogOffUrl(logofUrl);
        ret.setNetworkId(networkId);
        // proxy must be non-null, because its enum is converted here to the report's integer form.
        ret.setProxy(proxy.FromEnumToInt());
        mReportToServer = ret;
    }

    public void SetNetworkId(String networkId) {
        mNetworkId = networkId;
        // Null is normalised to "", and the report is updated to match if one exists; none is
        // created otherwise.
        if (null == mNetworkId) {
            mNetworkId = "";
        }
        WispInfoReq createReq = mReportToServer;
        if (null != createReq) {
            createReq.setNetworkId(mNetworkId);
        }
    }
}
