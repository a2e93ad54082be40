/*
 * Queries behind the Wi-Fi switch-on decision: battery level against a minimum, cell network type,
 * device mode, movement and screen state; ShouldSwitchOn takes two lists, of restrictions and of
 * reasons, along with returning its decision.
 */
package com.bratenor.core.sys;

import com.bratenor.types.hes.TCellNetworkType;
import com.bratenor.types.sys.TDeviceOperationMode;

import java.util.ArrayList;

/**
 * The Wi-Fi controller's data for deciding whether to switch Wi-Fi on (WfWiFiController).
 */
public interface WfWiFiSwitchOnDataItf extends WfWiFiSwitchDataItf
{
	int BatteryPercent();

	int MinBatteryPercent();

	TCellNetworkType CellNetworkType();

	TDeviceOperationMode DeviceOperationMode();

	boolean IsFarEnoughFromLastAutoWiFiOff();

	boolean IsStationaryLongEnough();

	boolean GotLocationInScreenOn();

	boolean ScreenSwitchedOnRecently();

	boolean ShouldSwitchOn(ArrayList<WfWiFiSwitchRestrictionItf> restrictions, ArrayList<WfWiFiSwitchReasonItf> reasons);
}
