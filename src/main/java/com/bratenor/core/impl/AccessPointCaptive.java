package com.bratenor.core.impl;

import com.bratenor.types.core.AccessPointWisprItf;
import com.bratenor.types.core.TWeFiOpnBypassStatus;
import com.bratenor.types.hes.TCaptiveLoginType;
import com.bratenor.types.hes.TCaptiveProtocolType;

import dtct.wispr.TWisprProxyValues;
import wefi.cl.CaptiveReq;
import wefi.cl.WispInfoReq;

/**
 * The captive-portal data of an access point (kept by AccessPointShared only while the access
 * point counts as captive): login and protocol type, the WISPr details measured on the device and
 * the reports on them that wait to go to the server. A report is made when a measurement arrives
 * and dropped (Nullify...) once the server has it.
 */
public class AccessPointCaptive implements AccessPointWisprItf {
	public TWeFiOpnBypassStatus mWeFiOpnBypassStatus = TWeFiOpnBypassStatus.OBS_NONE;
	private TCaptiveLoginType mLoginType = TCaptiveLoginType.CLT_UNKNOWN;
	private TCaptiveProtocolType mProtocolType = TCaptiveProtocolType.CPT_UNKNOWN;
	private String mCredentialsMessageTitle;
	private String mCredentialsMessageBody;
	private String mNetworkId;
	private String mLocation;
	private String mLoginUrl;
	private String mAbortLoginUrl;
	private TWisprProxyValues mProxy = TWisprProxyValues.WSP_DEFAULT;
	private String mLogoffUrl;
	private CaptiveReq mCaptiveReport;
	private WispInfoReq mWisprReport;

	public static AccessPointCaptive Create() {
		return new AccessPointCaptive();
	}

	public AccessPointCaptive Duplicate() {
		AccessPointCaptive dst = new AccessPointCaptive();
		dst.mWeFiOpnBypassStatus = mWeFiOpnBypassStatus;
		dst.mLoginType = mLoginType;
		dst.mProtocolType = mProtocolType;
		dst.mCredentialsMessageTitle = mCredentialsMessageTitle;
		dst.mCredentialsMessageBody = mCredentialsMessageBody;
		dst.mNetworkId = mNetworkId;
		dst.mLocation = mLocation;
		dst.mLoginUrl = mLoginUrl;
		dst.mAbortLoginUrl = mAbortLoginUrl;
		dst.mProxy = mProxy;
		dst.mLogoffUrl = mLogoffUrl;
		dst.mCaptiveReport = mCaptiveReport;
		dst.mWisprReport = mWisprReport;
		return dst;
	}

	public TCaptiveLoginType GetLoginType() {
		return mLoginType;
	}

	public void SetLoginType(TCaptiveLoginType loginType) {
		mLoginType = loginType;
	}

	public TCaptiveProtocolType GetProtocolType() {
		return mProtocolType;
	}

	public void SetProtocolType(TCaptiveProtocolType protocolType) {
		mProtocolType = protocolType;
	}

	/** The device found the access point captive: the server is told on the next report. */
	public void SetLocallyMeasuredAsCaptive() {
		mCaptiveReport = BuildCaptiveReport();
	}

	public void SetLocallyMeasuredCaptiveDetails(TCaptiveLoginType loginType, String credentialsMessageTitle, String credentialsMessageBody) {
		if (loginType != TCaptiveLoginType.CLT_UNKNOWN) {
			mLoginType = loginType;
		}
		mCredentialsMessageTitle = credentialsMessageTitle;
		mCredentialsMessageBody = credentialsMessageBody;
		mCaptiveReport = BuildCaptiveReport();
	}

	public void SetLocallyMeasuredWisprDetails(String networkId, String location, String loginUrl, String abortLoginUrl, TWisprProxyValues proxy, String logofUrl) {
		mProtocolType = TCaptiveProtocolType.CPT_WISPR;
		mNetworkId = networkId;
		mLocation = location;
		mLoginUrl = loginUrl;
		mAbortLoginUrl = abortLoginUrl;
		mProxy = proxy == null ? TWisprProxyValues.WSP_DEFAULT : proxy;
		mLogoffUrl = logofUrl;
		WispInfoReq req = new WispInfoReq();
		req.setNetworkId(networkId);
		req.setLocName(location);
		req.setLoginUrl(loginUrl);
		req.setAbortLoginUrl(abortLoginUrl);
		req.setProxy(mProxy.FromEnumToInt());
		req.setLogOffUrl(logofUrl);
		mWisprReport = req;
		mCaptiveReport = BuildCaptiveReport();
	}

	private CaptiveReq BuildCaptiveReport() {
		CaptiveReq req = new CaptiveReq();
		req.setLoginType(mLoginType.FromEnumToInt());
		req.setProtocolType(mProtocolType.FromEnumToInt());
		return req;
	}

	public CaptiveReq GetReportToServer() {
		return mCaptiveReport;
	}

	public WispInfoReq GetWisprReportToServer() {
		return mWisprReport;
	}

	public void NullifyCaptiveReportToServer() {
		mCaptiveReport = null;
	}

	public void NullifyWisprReportToServer() {
		mWisprReport = null;
	}

	/** WISPr logs in with the user's credentials: they are known once a login URL was measured. */
	public boolean IsWisprCredsKnown() {
		return mLoginUrl != null && mLoginUrl.length() > 0;
	}

	public AccessPointWisprItf GetWispr() {
		return this;
	}

	@Override
	public String GetNetworkId() {
		return mNetworkId;
	}

	@Override
	public String GetLogoffUrl() {
		return mLogoffUrl;
	}
}
