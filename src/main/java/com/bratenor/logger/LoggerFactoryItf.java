/*
 * Creates loggers that report level changes to an observer, and releases them.
 */
package com.bratenor.logger;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface LoggerFactoryItf extends WfUnknownItf
{
	LoggerItf	CreateLogger(LogLevelChangeObserverItf observer);
	void		ReleaseLogger(LoggerItf iLogger);
}
