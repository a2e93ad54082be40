/*
 * Accepts file names by a mode fixed at construction. Modes 0 and 1 defer to SendLogsTask checks,
 * and 2 to 4 test a fixed prefix.
 */
package com.bratenor.monitor.infra;

import java.io.File;
import java.io.FilenameFilter;

public final class LogFileFilter implements FilenameFilter 
{
	public final int kind;
	
	public LogFileFilter(int kind)
	{
		this.kind = kind;
	}
	
	@Override
	public final boolean accept(File dir, String filename) 
	{
		switch(kind) {
		case 0:
			return SendLogsTask.acceptZipFile(dir, filename);
		case 1:
			return SendLogsTask.acceptAqsFile(dir, filename);
		case 2:
			return filename.startsWith("aqs.");
		case 3:
			return filename.startsWith(".ae");
		case 4:
			return filename.startsWith("event");
		// Any other mode value accepts names starting with "event" that do not end in an
		// underscore.
		default:
			return (filename.startsWith("event") && !filename.endsWith("_"));
		}
	}
}
