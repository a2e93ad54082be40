package com.bratenor.engine.logic;

import com.bratenor.cross.factories.logger.LoggerFactory;
import com.bratenor.infra.prefs.WeFiPrefsDefaults;
import com.bratenor.logger.WfLog;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.Logger;
import com.bratenor.util.infra.log.LoggerWrapper;

class CrossLogger
{
	private CrossLogger(){		
	}
	private static LoggerFactory s_loggerFactory;
	/**
	 * Cross section log levels (levels below this level will be ignored) 
	 */
	public static int getLogLevel()
	{
		return Logger.getSectionLevel(LogSection.Cross);
		
	}
	
	public static void init()
	{
	}
	
	static {
		try {
			s_loggerFactory = new LoggerFactory(LoggerWrapper.getLogger(LogSection.Cross),WeFiPrefsDefaults.getInstance().engine_getCrossLogLevel());			
			WfLog.SetLogger(s_loggerFactory);
		} catch (Throwable e) {			
			e.printStackTrace();
		}
	}	
	
	/**
	 * Cross section log levels (levels below this level will be ignored)
	 */
	public static void setLoggingLevel(int logLevel)
	{		
		Logger.setSectionLevel(LogSection.Cross, logLevel);
		s_loggerFactory.setLoggingLevel(logLevel);
	}

}
