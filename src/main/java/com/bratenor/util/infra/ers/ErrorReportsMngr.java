/*
 * Forwards caught errors to a crash-reporting backend that init installs into a static field. Each
 * public entry point first builds a "Caught: " stack text for its caller. reportToCrashlytics then
 * sets the process, caught-at location, joined message parts and a type ("DFE" or "CRASH") on the
 * backend, and passes it the throwable. Nothing is sent while the backend is null or says it is
 * not initialized.
 */
package com.bratenor.util.infra.ers;

import com.bratenor.util.base.BaseUtil;
import com.bratenor.util.infra.WeFiUtil;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

/**
 * Generates Error reports for log analysis
 */
public class ErrorReportsMngr {
	protected static final LoggerWrapper LOG  = LoggerWrapper.getLogger(LogSection.ErrorsReport); 
	/**
	 * Backend contract: setString receives the four keys set before each logException call.
	 */
	public static interface ISimpleErrorReportsApi {
		
		void	fatalCrashReport(boolean aUseLog, Throwable aThrowable, Object... aLogMsg);

		boolean isInitialized();

		void setString(String string, String aValue);

		void logException(Throwable e);
		
	}

	private static ISimpleErrorReportsApi sErrorReportsMngr = null;
	private static String caughtAt() {
		final int SEARCHED_Stackdpth = 1;
		String aLogMsg = WeFiUtil.getStackTraceStr(2, SEARCHED_Stackdpth, Thread.currentThread().getStackTrace());
		aLogMsg = BaseUtil.buildStr("Caught: " , aLogMsg);
		return aLogMsg;
	}
	private static void developerForcedCrash(Throwable aThrowable,
			String caughtAt, Object[] aLogMsg) {
			reportToCrashlytics(aThrowable, "DFE", caughtAt, aLogMsg);
	}
	public static void developerForcedError(Throwable aThrowable	,Object... aLogMsg) {
		developerForcedCrash(aThrowable, caughtAt(), aLogMsg);
	}
	public static void errorReport(Throwable aThrowable, Object... aLogMsg) {
		reportToCrashlytics(aThrowable, "CRASH",caughtAt(), aLogMsg);
	}
	/**
	 * Files the throwable as a CRASH report first, then hands the same arguments to the backend's
	 * own fatalCrashReport, so init must have run before this call.
	 */
	public static void fatalCrashReport(boolean aUseLog, Throwable aThrowable,	Object... aLogMsg) {
		errorReport(aThrowable, aLogMsg);
		sErrorReportsMngr.fatalCrashReport(aUseLog,aThrowable, aLogMsg);
	}
	public static void init(ISimpleErrorReportsApi errorReportsMngr) {
		sErrorReportsMngr = errorReportsMngr;
	}
	private static void reportToCrashlytics(Throwable exp,final String type,final String caughtAt,	Object... aLogMsg) {
		if (sErrorReportsMngr != null && sErrorReportsMngr.isInitialized()) {
			ErrorReportsMngr.sErrorReportsMngr.setString("Process", "GUI Process");
			ErrorReportsMngr.sErrorReportsMngr.setString("CaughtAt", caughtAt);
			ErrorReportsMngr.sErrorReportsMngr.setString("Extra", BaseUtil.buildStr(aLogMsg));
			ErrorReportsMngr.sErrorReportsMngr.setString("Type", type);
			sErrorReportsMngr.logException(exp);
		}
	}
	
}
