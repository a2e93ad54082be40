/*
 * Notification tagged TCode.EWifiConnectPhase that pairs a timestamp with an access point and its
 * connect phase. The access point is stored and returned by reference, and the WCP_DISCONNECTED
 * default is always replaced by the constructor.
 */
package com.bratenor.behave.notif;

import com.bratenor.types.core.AccessPointItf;
import com.bratenor.types.core.TWifiConnectPhase;
import com.bratenor.util.behave.notif.TCode;

public class WifiConnectPhase extends BaseNotif {
	private AccessPointItf mAp;
	private TWifiConnectPhase mConnectPhase = TWifiConnectPhase.WCP_DISCONNECTED;
		
	public WifiConnectPhase(long timeStamp, AccessPointItf ap, TWifiConnectPhase connectPhase) {
		super(TCode.EWifiConnectPhase);
		Set(timeStamp, ap, connectPhase);
	}

	private void Set(long timeStamp, AccessPointItf ap, TWifiConnectPhase connectPhase) {
		super.DoSet(timeStamp);
		mAp = ap;
		mConnectPhase = connectPhase;
	}
	
	public TWifiConnectPhase ConnectPhase() {
		return mConnectPhase;
	}
	public AccessPointItf GetAp() {
		return mAp;
	}
}
