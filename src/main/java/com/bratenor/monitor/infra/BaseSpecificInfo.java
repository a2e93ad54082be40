package com.bratenor.monitor.infra;

import java.io.File;
import java.sql.Timestamp;

/**
 * The app-specific side of the monitor service: the app supplies its context, mail details and
 * diagnostic-mode settings; the log and zip folders sit under the app's files folder.
 */
public abstract class BaseSpecificInfo implements SpecificAppInfo
{
	private static final int CHECK_ALIVE_INTERVAL_MINUTES = 5;
	private static final int MAX_ZIP_FILES = 5;

	public abstract boolean shouldAttachFile();

	public abstract void beforeStopService();

	@Override
	public abstract Timestamp getActivationTime();

	/** Minutes the diagnostic mode stays on after its activation time. */
	public abstract int getRunDuration();

	public abstract String getWefiVersion();

	public File getLogDirectory()
	{
		return new File(getContext().getFilesDir(), "monitor_logs");
	}

	@Override
	public File getZipDirectory()
	{
		return new File(getContext().getFilesDir(), "monitor_zips");
	}

	@Override
	public int getMaxZipFiles()
	{
		return MAX_ZIP_FILES;
	}

	public int checkAliveIntervalInMinutes()
	{
		return CHECK_ALIVE_INTERVAL_MINUTES;
	}

	@Override
	public String getMailBody()
	{
		return "Version: " + getWefiVersion() + "\r\n";
	}
}
