package com.bratenor.core.net.trfc;

/**
 * The traffic-reduction intervals kept in config (bandwidth tests, behaviour upload, server talk).
 */
public enum TTrafficReductionIntervals {
	TRI_BW_INTERVAL_CELL,
	TRI_BW_INTERVAL_WIFI,
	TRI_BW_INTERVAL_AP,
	TRI_BEHAVIOR_INTERVAL_CELL,
	TRI_SRVR_INTERVAL_MAX_LOCATION,
	TRI_SRVR_INTERVAL_MAX_TIME_CELL,
	TRI_SRVR_INTERVAL_MAX_TIME_WIFI,
	TRI_SRVR_INTERVAL_MIN_TIME
}
