package com.bratenor.util.logger;

import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

/**
 * Receives new levels from a logger; a change can be refused by throwing WfException.
 */
interface LogLevelChangeObserverItf extends WfUnknownItf
{
	/**
	 * Called when the log level changes.
	 */
	void OnLogLevelChange(int logLevel) throws WfException;

	/**
	 * Called when the monitor level changes.
	 */
	void OnMonitorLevelChange(int monitorLevel) throws WfException;
}
