/*
 * Notification tagged TCode.EWiFiRssiChanged carrying a timestamp, signal strength in dBm and a
 * link speed, set once through the private Set.
 */
package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

public class WifiRssiChanged extends BaseNotif {
	private int mRssi_dBm;
	private int mLinkSpeed;

	public WifiRssiChanged(long timeStamp, int rssi_dBm, int linkSpeed) {
		super(TCode.EWiFiRssiChanged);
		Set(timeStamp, rssi_dBm, linkSpeed);
	}

	private void Set(long timeStamp, int rssi_dBm, int linkSpeed) {
		super.DoSet(timeStamp);
		mRssi_dBm = rssi_dBm;
		mLinkSpeed = linkSpeed;
	}

	public int GetLinkSpeed() {
		return mLinkSpeed;
	}
	public int GetRssi_dBm() {
		return mRssi_dBm;
	}
}
