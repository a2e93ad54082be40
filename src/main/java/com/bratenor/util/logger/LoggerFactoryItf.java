/*
 * Creates a logger bound to an observer of level changes, and later releases that logger.
 */
package com.bratenor.util.logger;

import com.bratenor.logger.LoggerItf;
import com.bratenor.util.lang.lang.WfUnknownItf;

interface LoggerFactoryItf extends WfUnknownItf
{
	// caller provides object that implements LogLevelChangeObserverItf.

	LoggerItf CreateLogger(LogLevelChangeObserverItf loggerObserver);

	void ReleaseLogger(LoggerItf logger);
}
