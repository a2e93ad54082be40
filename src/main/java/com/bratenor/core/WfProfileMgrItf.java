package com.bratenor.core;

import com.bratenor.types.BeaconItf;
import com.bratenor.types.Bssid;
import com.bratenor.types.core.TProfileModifier;
import com.bratenor.types.core.WfProfileItf;
import com.bratenor.types.hes.TBeaconType;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.util.types.Ssid;

/**
 * The Wi-Fi profiles the SDK created, kept up to date as profiles are added, removed and used
 * (WfProfileMgr).
 */
public interface WfProfileMgrItf
{
	WfProfileItf GetWeFiProfile(TBeaconType type, Ssid ssid, TEncMode encMode);

	boolean HasWeFiProfile(BeaconItf beacon);

	void OnConnected(BeaconItf beacon);

	void OnProfileAdded(TProfileModifier creator, TBeaconType type, Ssid ssid, TEncMode encMode, Ssid groupSsid, Bssid groupBssid);

	void OnProfileRemoved(TProfileModifier creator, boolean changePwd, TBeaconType type, Ssid ssid, TEncMode encMode);
}
