/*
 * Validates the requested log and monitor levels against the defined constants and stores them in
 * WfLog's static fields, which gate tracing and monitoring. Any other value leaves the current
 * level unchanged and throws WfException.
 */
package com.bratenor.util.logger;

import com.bratenor.util.lang.xcpt.WfException;

public class LogLevelChangeObserver
implements LogLevelChangeObserverItf
{
	public LogLevelChangeObserver()
	{

	}

	public void OnLogLevelChange( int logLevel) throws WfException
	{
		switch ( logLevel)
		{
		case TLogLevel.WF_NO_LOGGING:
		case TLogLevel.WF_ERROR:
		case TLogLevel.WF_WARN:
		case TLogLevel.WF_INFO:
		case TLogLevel.WF_DEBUG:
		case TLogLevel.WF_NOISE:
			WfLog.mLevel = logLevel;
			break;
		default: throw new WfException("Bad log level");
		}

	}
	public  void OnMonitorLevelChange( int monitorLevel ) throws WfException
	{
		switch ( monitorLevel)
		{
		case TMonitorLevel.WF_NO_MONITORING:
		case TMonitorLevel.WF_MON_NORMAL:
			WfLog.mMon = monitorLevel;
			break;
		default: throw new WfException("Bad monitor level");
		}
	}
}
