package com.bratenor.core;

import com.bratenor.types.WfWimaxItf;
import com.bratenor.types.sys.TMobileHotspotState;

/**
 * Requests the core makes of the platform: switching Wi-Fi on or off and reading hotspot and
 * WiMAX state (engine ServiceRequestProvider).
 */
public interface WfSystemRequestProviderItf
{
	TMobileHotspotState GetMobileHotspotState();

	void SwitchWiFiOn(String reason);

	void SwitchWiFiOff(String reason);

	WfWimaxItf GetWimaxData();
}
