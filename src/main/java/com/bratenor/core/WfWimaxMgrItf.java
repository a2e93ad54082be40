/*
 * Declares a WiMAX link tracker: connect, disconnect and RSSI events, each stamped with
 * milliseconds since boot, go in, and link data, quality and connection state come out.
 */
package com.bratenor.core;

import com.bratenor.behave.Traffic;
import com.bratenor.types.WfWimaxItf;

/**
 * Tracks the WiMAX link's connection and signal (WfWimaxMgr).
 */
public interface WfWimaxMgrItf
{
	WfWimaxItf GetWimaxData();

	int GetWimaxQuality();

	boolean IsWimaxConnected();

	void NotifyRssiChanged(long ms_since_boot, int rssi);

	void SetWimaxConnected(long ms_since_boot, WfWimaxItf wimaxInfo, Traffic traffic, Traffic wimaxLinkPreviousTraffic);

	void SetWimaxDisconnected(long ms_since_boot);
}
