package com.bratenor.core.sys;

import com.bratenor.types.loc.WfCoordinates;
import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfWiFiLastSwitchItf extends WfUnknownItf {

	/**
	 * true => Manual by user (otherwise auto)
	 */
	boolean WasManual();

	/**
	 * Cloned WfCoordinates or null if Location is not valid
	 */
	WfCoordinates Location();
	
	/**
	 * WfWiFiLastSwitch returns 0 here whenever Location() is null.
	 */
	int AccuracyMeters();

	long MillisecondsSince();

	long SuspendMilliseconds();
}
