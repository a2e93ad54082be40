/*
 * Getters gathering the conditions around a Wi-Fi switch: connection mode, hotspot, screen and
 * power state, user and carrier enabling, trigger flags, timing values, the last switch, and
 * location flags.
 */
package com.bratenor.core.sys;

import com.bratenor.types.TConnMode;
import com.bratenor.types.sys.TMobileHotspotState;
import com.bratenor.types.sys.TPowerSupply;
import com.bratenor.types.sys.TScreenState;
import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfWiFiSwitchDataItf extends WfUnknownItf
{
	TConnMode ConnMode();
	
	TMobileHotspotState MobileHotspotState();
	
	boolean EnabledByUser();
	
	boolean EnabledByCarrier();
	
	boolean TriggerPluginEnabled();
	
	boolean TriggerWeFiStartEnabled();
	
	TScreenState ScreenState();
	
	long MillisSinceUserDisable();
	
	long MillisSuspendEnabling();
	
	WfWiFiLastSwitchItf GetLastSwitch();
	
	TPowerSupply PowerSupply();
	
	boolean HasFreshLocation();
	
	boolean IsFavoriteLocation();
	
}
