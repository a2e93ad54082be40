package com.bratenor.logger;

import com.bratenor.util.lang.lang.WfUnknownItf;

/**
* \brief Abstract logger interface
*/

public interface LoggerItf extends WfUnknownItf
{
	/**
	 * Throwable here is java.lang.Throwable, not the class in com.bratenor.util.lang.lang.
	 */
	void CreateCrashReport(TCrashReportType crashReportType,
							String fileName, 
							Throwable e, 
							String desc);

	/**
	 * logLevel takes TLogLevel values; WfLog checks the level before calling.
	 */
	void Trace(int logLevel, String moduleId, String text);
	public void Monitor(int monitorLevel, String moduleId, String text);
			
	String GetStackTraceString(Throwable e);
}
