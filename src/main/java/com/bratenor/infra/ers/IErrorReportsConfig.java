package com.bratenor.infra.ers;

import java.io.File;

/**
 * What ErrorReportsMngr needs from its host: where reports go, whether to keep and send them, and
 * the text that goes with each report (set with ErrorReportsMngr.setErrorsConfig).
 */
public interface IErrorReportsConfig {
	boolean shouldSaveAndSendErrorReports();

	File errorsFolder();

	String getErrorReportsServerUrl();

	StringBuilder extraInfo();

	StringBuilder shortInfo();

	String mailSubjectSuffix();

	String getHomeFolder();

	String getCrossVersion();

	long getLastUnSeccessfullCrashTry();

	void setLastUnSeccessfullCrashTry(long time);

	long getInstallTime();

	long getUpgradeTime();
}
