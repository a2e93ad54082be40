package com.bratenor.behave.debug;

/**
 * Keeps the debug-info upload schedule and builds its server URLs (WfDebugInfoConfParams).
 */
public interface WfScheduleSaverItf {
	void SaveNextSchedule(long nextSchedule);

	String BuildUrl(String service, String paramsWithAPI);
}
