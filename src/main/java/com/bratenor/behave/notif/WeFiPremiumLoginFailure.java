package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

/**
 * Event for a failed premium login; the SSID is a plain String, stored and returned as given.
 */
public class WeFiPremiumLoginFailure extends BaseNotif {
	private long mCnr;
	private String mSsid;
	private int mFailReason;

	/**
	 * Receives all relevant information regarding the failed Wifi connection
	 * 
	 * @param timeStamp
	 *            The time of the failure.
	 * @param cnr
	 *            Cnr of the hotspot
	 * @param ssid
	 *            SSID of the hotspot
	 * @param failReason
	 *            defines the reason of the failure
	 */
	public WeFiPremiumLoginFailure(long timeStamp, long cnr, String ssid, int failReason) {
		super(TCode.EPremiumLoginFailure);
		Set(timeStamp, cnr, ssid, failReason);
	}

	private void Set(long timeStamp, long cnr, String ssid, int failReason) {
		super.DoSet(timeStamp);
		mCnr = cnr;
		mSsid = ssid;
		mFailReason = failReason;
	}

	/**
	 * Get the Cnr
	 */
	public long Cnr() {
		return mCnr;
	}

	/**
	 * Get the reason for the failure
	 */
	public int FailReason() {
		return mFailReason;
	}

	/**
	 * Get the SSID
	 */
	public String SpotId() {
		return mSsid;
	}
}
