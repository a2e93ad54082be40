/*
 * Static front for one shared logger. SetLogger gets it from a factory and passes in a
 * LogLevelChangeObserver that writes mLevel and mMon. Release hands it back to the factory and
 * resets both levels to zero. Each trace method drops the message unless the stored level is at or
 * above the message's level, and only then forwards it to Trace or Monitor.
 */
package com.bratenor.util.logger;

import com.bratenor.logger.LoggerItf;
import com.bratenor.logger.TCrashReportType;

public class WfLog
{
	private static LoggerItf mLog;
	public static int mLevel;
	public static int mMon;

	public WfLog()
	{
	}

	private static void Err(String tag, String text)
	{
		// For example, with mLevel 3 (WF_INFO), Err, Warn and Info pass while Debug and Noise are
		// dropped.
		if (mLevel >= TLogLevel.WF_ERROR)
			mLog.Trace(TLogLevel.WF_ERROR, tag, text);
	}

	private static void Warn(String tag, String text)
	{
		if (mLevel >= TLogLevel.WF_WARN)
			mLog.Trace(TLogLevel.WF_WARN, tag, text);
	}

	private static void Info(String tag, String text)
	{
		if (mLevel >= TLogLevel.WF_INFO)
			mLog.Trace(TLogLevel.WF_INFO, tag, text);
	}

	private static void Debug(String tag, String text)
	{
		if (mLevel >= TLogLevel.WF_DEBUG)
			mLog.Trace(TLogLevel.WF_DEBUG, tag, text);
	}

	private static void Noise(String tag, String text)
	{
		if (mLevel >= TLogLevel.WF_NOISE)
			mLog.Trace(TLogLevel.WF_NOISE, tag, text);
	}

	private static void MonNormal(String tag, String text)
	{
		if (mMon >= TMonitorLevel.WF_MON_NORMAL)
			mLog.Monitor(TMonitorLevel.WF_MON_NORMAL, tag, text);
	}

	public static void Err(String tag, StringBuilder sb)
	{
		Err(tag, sb.toString());
	}

	public static void Info(String tag, StringBuilder sb)
	{
		Info(tag, sb.toString());
	}

	public static void Warn(String tag, StringBuilder sb)
	{
		Warn(tag, sb.toString());
	}

	public static void Debug(String tag, StringBuilder sb)
	{
		// Checking the level before calling sb.toString() skips building the string when the
		// verbose levels are off.
		if (mLevel >= TLogLevel.WF_DEBUG)
			Debug(tag, sb.toString());
	}

	public static void Noise(String tag, StringBuilder sb)
	{
		if (mLevel >= TLogLevel.WF_NOISE)
			Noise(tag, sb.toString());
	}

	public static void MonNormal(String tag, StringBuilder sb)
	{
		MonNormal(tag, sb.toString());		
	}
			
	public static void CreateCrashReport(TCrashReportType crashReportType,
										String crashTag, 
										Throwable e, 
										String desc)
	{
		if (null == mLog) 
			return; // null if no logging 
		mLog.CreateCrashReport(crashReportType, crashTag, e, desc);
		return;
	}

	public static LoggerItf GetLogger()
	{
		if (mLog == null)
			throw new NullPointerException("Logger factory is null");

		return mLog;
	}

	private static String GetStackTraceString(Throwable e)
	{
		if (null == mLog) 
			return ""; // null if no logging 
		return mLog.GetStackTraceString(e);
	}

	/**
	 * Returns the same throwable, so logging and rethrowing fit in one expression; the stack text
	 * is logged at debug level.
	 */
	public static Throwable LogThrowable(String moduleId, Throwable xcpt)
	{
		String stackStr = GetStackTraceString(xcpt);
	
		WfLog.Debug(moduleId, stackStr);
		return xcpt;
	}

	public static void Release(LoggerFactoryItf loggerFactory) 
	{
		if (null == mLog) 
			return; // null if no logging 
		loggerFactory.ReleaseLogger(mLog);
		mLog = null;
		mLevel = 0;
		mMon = 0;
		return;
	}
	
	public static void SetLogger(LoggerFactoryItf loggerFactory) 
	{
        if (loggerFactory == null)
		{
            throw new IllegalArgumentException();
        }
        
		// mLog is assigned before the null check, so a factory that returns null leaves mLog null
		// as well as throwing.
		mLog = loggerFactory.CreateLogger(new LogLevelChangeObserver());
		if (mLog == null)
		{
			throw new IllegalArgumentException();
        }
	}
}
