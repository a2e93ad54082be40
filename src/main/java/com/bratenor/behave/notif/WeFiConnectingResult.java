/*
 * Notification tagged TCode.EWeFiConnectingResult describing the outcome of a connection attempt:
 * result, cnr, BSSID, SSID and RSSI in dBm. Bssid and Ssid pass through Duplicate() both when
 * stored in Set and when returned by the getters, so callers never receive the field reference
 * itself; null stays null in both directions. The virtual-session attribute comes from the base
 * class, and the override here only forwards to it.
 */
package com.bratenor.behave.notif;

import com.bratenor.behave.TVirtualSession;
import com.bratenor.types.Bssid;
import com.bratenor.util.behave.notif.TCode;
import com.bratenor.util.types.Ssid;

public class WeFiConnectingResult extends BaseNotifWithVirtualSessionAttribute {
	private TConnectingResult mResult;
	private long mCnr;
	private Bssid mBssid;
	private Ssid mSsid;
	private int mRssi_dBm;

	public WeFiConnectingResult(long timeStamp, TConnectingResult result,
			long cnr, Bssid bssid, Ssid ssid, int rssi_dBm) {
		super(TCode.EWeFiConnectingResult);
		mResult = result;
		Set(timeStamp, result, cnr, bssid, ssid, rssi_dBm);
	}

	private void Set(long timeStamp, TConnectingResult result, long cnr,
			Bssid bssid, Ssid ssid, int rssi_dBm) {
		super.DoSet(timeStamp);
		mResult = result;
		mCnr = cnr;
		// Null is checked first because Duplicate() cannot be called on a null Bssid.
		if (bssid == null) mBssid = null; else mBssid = bssid.Duplicate();
		mRssi_dBm = rssi_dBm;
		mSsid = (ssid != null) ? (ssid.Duplicate()) : null;
	}

	public final Bssid GetBssid() {
		return (mBssid == null) ? null : mBssid.Duplicate();
	}

	public long GetCnr() {
		return mCnr;
	}

	public int GetRssi_dBm() {
		return mRssi_dBm;
	}

	public final Ssid GetSsid() {
		return (mSsid == null) ? null : mSsid.Duplicate();
	}

	public TConnectingResult Result() {
		return mResult;
	}

	@Override
	public void SetVirtualSession(TVirtualSession session) {
		super.SetVirtualSession(session);
	}
}
