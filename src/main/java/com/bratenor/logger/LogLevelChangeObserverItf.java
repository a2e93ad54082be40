package com.bratenor.logger;

import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

/**
 * Callbacks through which a logger sets WfLog levels; implementations may reject values with
 * WfException.
 */
public interface LogLevelChangeObserverItf extends WfUnknownItf
{
	//
	// Called when the log level is changed
	//
	public void OnLogLevelChange(int level) throws WfException;

	//
	// Called when the monitor level is changed
	//
	public void OnMonitorLevelChange(int level) throws WfException;
}
