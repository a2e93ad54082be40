package com.bratenor.core;

import com.bratenor.types.Bssid;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.types.hes.TBeaconType;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.types.Ssid;

/**
 * The engine's side of the access point manager: told of the next connection to make and of
 * degraded service, and asked for the opaque data kept with each access point.
 */
public interface ApMgrObserverItf
{
	WfUnknownItf ApMgr_CreateBssidSpecificOpaque(Bssid bssid, WfUnknownItf parentOpaque);

	WfUnknownItf ApMgr_CreateSharedOpaque(TBeaconType beaconType, Ssid ssid, TEncMode encMode, WfUnknownItf parentOpaque);

	void ApMgr_OnChange(ConnPickerItemItf nextConn);

	void ApMgr_OnDegradedService(AccessPointItf degradedAp);

	void ApMgr_ShouldDisconnectFromSpot();
}
