package com.bratenor.core.sys;

import java.util.ArrayList;

/**
 * The Wi-Fi controller's data for deciding whether to switch Wi-Fi off (WfWiFiController).
 */
public interface WfWiFiSwitchOffDataItf extends WfWiFiSwitchDataItf
{
	boolean ExternalProfileAvailable();

	long GraceSecondsSinceExhausted();

	boolean IsConnectedToWiFi();

	boolean LocationForbidsSwitchOff();

	long SecondsInScreenOnAfterWiFiOptionsExhausted();

	boolean SpocAvailable();

	boolean ShouldSwitchOff(ArrayList<WfWiFiSwitchRestrictionItf> restrictions, ArrayList<WfWiFiSwitchReasonItf> reasons);
}
