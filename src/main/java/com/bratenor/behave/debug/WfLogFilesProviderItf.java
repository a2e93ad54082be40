package com.bratenor.behave.debug;

import java.util.ArrayList;

/**
 * Gives the debug-info collector the current log files and switches the logger's debug-info mode.
 */
public interface WfLogFilesProviderItf {
	void ChangeLoggerProperties(boolean isDebugInfoEnabled);

	ArrayList<String> GetLogFiles();
}
