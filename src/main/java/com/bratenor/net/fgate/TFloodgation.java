package com.bratenor.net.fgate;

/**
 * How WfNetGlobals wraps a new HTTP client or socket in the floodgate: not at all, counting the
 * traffic only, or counting it and stopping at the limit.
 */
public enum TFloodgation
{
	FGN_NONE,
	FGN_REPORT_ONLY,
	FGN_REPORT_AND_STOP_ON_LIMIT
}
