/*
 * Read-only data for a Wi-Fi controller: the Wi-Fi card state, cell data, and the switch-on and
 * switch-off data objects.
 */
package com.bratenor.core.sys;

import com.bratenor.types.WfCellItf;
import com.bratenor.types.sys.TWiFiCardState;
import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfWiFiControllerDataItf extends WfUnknownItf
{
    /**
     * Returns WiFi Card State
     */
	TWiFiCardState WiFiCardState();
	
	WfCellItf GetCellData(); 
	
	WfWiFiSwitchOnDataItf GetSwitchOnData();
	
	WfWiFiSwitchOffDataItf GetSwitchOffData();
}
