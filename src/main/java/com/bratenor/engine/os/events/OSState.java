/*
 * Declares only getters for the device's Wi-Fi, cell, battery, call and screen state; a snapshot
 * of this type is what OsStateSetter.setOsState receives.
 */
package com.bratenor.engine.os.events;

import com.bratenor.infra.wifi.WiFiState;
import com.bratenor.sdk.common.WeFiBatteryInfo;
import com.bratenor.sdk.common.WeFiCallState;
import com.bratenor.sdk.common.WeFiCellInfo;
import com.bratenor.sdk.common.WeFiWimaxInfo;
import com.bratenor.types.Bssid;

/**
 * Read-only view of the device state that the OS events dispatcher keeps (InnerOSState).
 */
public interface OSState
{
	Bssid activeBssid();

	boolean airplaneMode();

	WeFiBatteryInfo batteryInfo();

	/**
	 * Negative sense: true when cell data is off, unlike wifiIsOn and screenIsOn.
	 */
	boolean cellDataIsOff();

	WeFiCallState lastCallState();

	long lastScanArrivedTime();

	boolean screenIsOn();

	WeFiCellInfo cellInfo();

	boolean wifiIsOn();

	WiFiState wifiState();

	WeFiWimaxInfo wimaxInfo();
}
