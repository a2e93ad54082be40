/*
 * Checks level changes pushed by the logger and stores them in WfLog's shared static fields: trace
 * levels 0 to 5, monitor level only 0 or 1000.
 */
package com.bratenor.logger;

import com.bratenor.util.lang.xcpt.WfException;

public class LogLevelChangeObserver implements LogLevelChangeObserverItf
{

	@Override
	public void OnLogLevelChange(int level) throws WfException
	{
		if( level < 0 || level > 5 )
		{
			throw new WfException("Bad log level");
		}
		WfLog.mLevel = level;
	}

	@Override
	public void OnMonitorLevelChange(int level) throws WfException
	{
		if( level != 0 && level != 1000 )
		{
			throw new WfException("Bad monitor level");
		}
		WfLog.mMon = level;		
	}

}
