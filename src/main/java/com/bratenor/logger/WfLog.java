/*
 * Sends static logging calls to one shared LoggerItf, after checking each against the static trace
 * or monitor level. Calls that pass a level check use mLog without a null check, so SetLogger must
 * come first. Release hands the logger back and sets both levels to 0, which stops all output. The
 * levels are written by the LogLevelChangeObserver that SetLogger gives to the factory.
 */
package com.bratenor.logger;

public class WfLog
{
    //
    // Logger Interface
    //
    private static LoggerItf mLog;

    //
    // Current Logging Level
    //
    public static int   mLevel;

    //
    // Current Monitor Level
    //
    public static int   mMon;
    
    
    /** Whether Debug lines are written at the current level. */
    static public boolean LogDebug()
    {
        // Level numbers used below: 1 error, 2 warning, 3 info, 4 debug, 5 noise; level 0 writes
        // no trace lines.
        return mLevel >= 4;
    }

    static public void Debug(String tag, String log)
    {
        if (mLevel >= 4)
        {
            mLog.Trace(4, tag, log);
        }
    }

    static public void Err(String tag, String log)
    {
        if (mLevel >= 1)
        {
            mLog.Trace(1, tag, log);
        }
    }

    static public void Info(String tag, String log)
    {
        if (mLevel >= 3)
        {
            mLog.Trace(3, tag, log);
        }
    }

    /**
     * Private, so it is reached only through the public StringBuilder overload, which builds the
     * string even when the monitor level is below 1000.
     */
    private static void MonNormal(String tag, String log)
    {
        if (mMon >= 1000)
        {
            mLog.Monitor(1000, tag, log);
        }
    }


    static public void Noise(String tag, String log)
    {
        if (mLevel >= 5)
        {
            mLog.Trace(5, tag, log);
        }
    }

    static public void Warn(String tag, String log)
    {
        if (mLevel >= 2)
        {
            mLog.Trace(2, tag, log);
        }
    }

    /**
     * Checks the level before toString, so a disabled debug level skips building the string; the
     * Err, Info, MonNormal and Warn overloads convert first and filter later.
     */
    static public void Debug(String tag, StringBuilder sb)
    {
        if (mLevel >= 4)
        {
            Debug(tag, sb.toString());
        }
    }

    static public void Err(String tag, StringBuilder sb)
    {
        Err(tag, sb.toString());
    }

    static public void Info(String tag, StringBuilder sb)
    {
        Info(tag, sb.toString());
    }

    static public void MonNormal(String tag, StringBuilder sb)
    {
        MonNormal(tag, sb.toString());
    }

    static public void Noise(String tag, StringBuilder sb)
    {
        if (mLevel >= 5)
        {
            Noise(tag, sb.toString());
        }
    }

    static public void Warn(String tag, StringBuilder sb)
    {
        Warn(tag, sb.toString());
    }

    //
    // =================== Wrapper ======================
    //
    public static void CreateCrashReport(TCrashReportType type, String tag, Throwable e, String text)
    {
    	// With no logger set, the report is dropped without error.
    	if( mLog == null )
    	{
    		return;
    	}
    	mLog.CreateCrashReport(type, tag, e, text);
    }

    public static LoggerItf	GetLogger()
    {
    	if( mLog == null )
    	{
    		throw new NullPointerException("Logger factory is null");
    	}
    	return mLog;
    }
    
    public static String GetStackTraceString(Throwable tr)
    {
    	if( mLog == null )
    	{
    		// Empty string when no logger is set, so this call never throws.
    		return "";
    	}
        return mLog.GetStackTraceString(tr);
    }

    /**
     * Returns the same throwable so it can be used inline, for example in a throw expression.
     */
    public static Throwable LogThrowable(String tag, Throwable e)
    {
    	WfLog.Debug(tag, WfLog.GetStackTraceString(e));
    	return e;
    }

    public static void Release(LoggerFactoryItf iLoggerFactory)
    {
    	if( mLog == null )
    	{
    		return;
    	}
    	// Levels are reset to 0 after mLog is cleared, so later calls fail their level checks
    	// before reaching the null logger.
    	iLoggerFactory.ReleaseLogger(mLog);
    	mLog = null;
    	mLevel = 0;
    	mMon = 0;
    }
    
    public static void SetLogger(LoggerFactoryItf iLoggerFactory)
    {
    	if( iLoggerFactory == null )
    	{
    		throw new IllegalArgumentException();
    	}
    	LogLevelChangeObserverItf iObserver = new LogLevelChangeObserver();
    	// The observer lets the created logger push new values into mLevel and mMon.
    	mLog = iLoggerFactory.CreateLogger(iObserver);
    	// A factory that returns null is rejected, and mLog stays null.
    	if( mLog == null )
    	{
    		throw new IllegalArgumentException();
    	}
    }

}
