/*
 * Runs logcat on a worker thread and keeps only lines that contain one of the common filter
 * strings, collecting them in a static buffer. Once the buffer reaches about a million characters,
 * it is gzipped into slot 0 of a numbered file set inside a directory named by the time this
 * listener was created. The constructor first removes the oldest earlier log directory, then
 * creates the new log directory and the zip directory. The buffer is swapped under
 * UNSAVED_LOG_BUFFER_ACCESS during a dump, and stop() ends the logcat process from another thread.
 */
package com.bratenor.monitor.infra;

import app.dotsindicator.StringFormatter;

import android.util.Log;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.util.base.WeFiTimeType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

class LogListener implements Runnable {
	private static final int LOG_BUFFER_SIZE = 8*1024;
	/**
	 * Counted in characters and checked after each kept line is appended, so a dumped file can
	 * hold slightly more than this.
	 */
	private static final int LOG_FILE_LENGTH = 1000000; // ~1MB
	/**
	 * Because updateLastLogName stops mLastLogFileCount at 3, file numbers 0 to 3 are the ones in
	 * use.
	 */
	private static final int MAX_LOG_FILES_ALLOWED = 4;	

	private File mLogDirectory;
	/**
	 * This is how many numbered files the next rotation shifts up. It starts at 0, so the first
	 * dump renames nothing.
	 */
	private int mLastLogFileCount = 0;

	/**
	 * Static, so getUndumpedLog and every instance see the same buffer. It is replaced at the
	 * start of run and after each dump.
	 */
	private static StringBuilder mLogContents;
	public static final Object UNSAVED_LOG_BUFFER_ACCESS = new Object();

	private BaseSpecificInfo m_specInfo;
	/**
	 * Volatile so that stop(), called on another thread, sees the process started inside run.
	 */
	private volatile Process m_process;

	/**
	 * Deleting before creating keeps the new directory out of the search for the oldest one.
	 */
	public LogListener(final BaseSpecificInfo specInfo) {
		m_specInfo = specInfo;
		deleteOldLogDirectory();
		createNewLogDirectory();
		createZipDirectory();
	}

	private File getLogFile(int fileNumber) 
	{
		final String name = StringFormatter.concat(fileNumber, "wefi_monitor.", ".gz");
		return new File(mLogDirectory, name);
	}

	private File getNewLogFile() 
	{
		// Rotation runs first so that slot 0 has been moved to slot 1 before it is reused for the
		// new file.
		rotateLogFiles();
		return getLogFile(0);
	}

	/**
	 * Returns the live builder, not a copy. The reference goes stale once a dump replaces it.
	 */
	public static StringBuilder getUndumpedLog() 
	{
		return mLogContents;
	}	

	private void createNewLogDirectory() 
	{
		final long curTime = WeFiTimeType.currentTimeMillis();
		File logDir = m_specInfo.getLogDirectory();
		// The name is the current time in milliseconds, so a name sort in deleteOldLogDirectory
		// follows age while the digit counts match.
		mLogDirectory = new File(logDir, String.valueOf(curTime));
		mLogDirectory.mkdirs();
		Log.d(m_specInfo.getLogTag(), "Create new log directory {" + String.valueOf(curTime) + "}"); 
	}
	
	private void createZipDirectory() 
	{
		File zipDir = m_specInfo.getZipDirectory();
		zipDir.mkdirs(); 
	}	
	
	private void deleteOldLogDirectory()
	{
		File logDir = m_specInfo.getLogDirectory();
		FileFilter filter = new FileFilter() 
		{
			@Override
			public boolean accept(File pathname) {
				return pathname.isDirectory();
			}
		};
		
		File logDirs[] = logDir.listFiles(filter);

		// Runs only when at least two directories exist, and removes just the first by name. For
		// example, with 100 and 200 present, 100 is deleted and 200 survives.
		if(logDirs != null && logDirs.length > 1) 
		{
			Arrays.sort(logDirs);
			File dirToDelete = logDirs[0];
			recursiveDeleteDirectory(dirToDelete);
			Log.d(m_specInfo.getLogTag(), "Deleting previous log directory {" + dirToDelete.getName() + "}");
		}
	}
	
	/**
	 * Returns true only when the path and everything beneath it were removed.
	 */
	private boolean recursiveDeleteDirectory(final File path)
	{
		if(path.isDirectory()) 
		{
			Log.v(m_specInfo.getLogTag(), "Deleting files in directory {" + path.getName() + "}:");

			boolean isAllFilesAndDirectoriesDeleted = true;
			
			for(File file : path.listFiles()) 
			{
				// stops deleting further entries once one deletion has failed
				isAllFilesAndDirectoriesDeleted = (isAllFilesAndDirectoriesDeleted && recursiveDeleteDirectory(file));
			}
			
			// The directory itself is attempted only if every child was removed, since a non-empty
			// directory cannot be deleted.
			if(isAllFilesAndDirectoriesDeleted) {
				isAllFilesAndDirectoriesDeleted = path.delete();
			} 
			
			Log.v(m_specInfo.getLogTag(), "Deleting directory {" + path.getName() + ", res=" + isAllFilesAndDirectoriesDeleted + "}");
			
			return isAllFilesAndDirectoriesDeleted;
		} 
		else 
		{
			final boolean isFileDeleted = path.delete();
			Log.v(m_specInfo.getLogTag(), "Deleting file {" + path.getName() + ", res=" + isFileDeleted + "}");
			
			return isFileDeleted;
		}
	}
	

	private void rotateLogFiles() 
	{
		boolean isAllLogFilesRenamed = true;
		
		// The loop goes from the highest number down, so each target slot has already been moved
		// on before the next file is renamed into it.
		for (int logNumber = mLastLogFileCount - 1; logNumber >= 0; logNumber--) 
		{
			File oldLog = getLogFile(logNumber);
			File newLog = getLogFile(logNumber + 1);

			// renaming is skipped once one rename has failed
			isAllLogFilesRenamed = isAllLogFilesRenamed && oldLog.renameTo(newLog);
 
			Log.v(m_specInfo.getLogTag(), HashCombiner.concat("Rotated log file {oldName=", oldLog.getName(), ", newName=",newLog.getName(),"}"));
		}
		
		// The count grows even if a rename failed. Example: counts 0, 1 and 2 become 1, 2 and 3,
		// and then it stays at 3.
		updateLastLogName();
	}

	private void updateLastLogName() {
		if (mLastLogFileCount < MAX_LOG_FILES_ALLOWED - 1) {
			++mLastLogFileCount;
		}
	}

	private void dumpLogToZip() throws IOException 
	{
		OutputStreamWriter w = null;

		try {
			File f = getNewLogFile();
			FileOutputStream fout = new FileOutputStream(f);
			GZIPOutputStream zipOut = new GZIPOutputStream(fout);

			w = new OutputStreamWriter(zipOut);

			// Writing and replacing under the lock means a lock holder sees either the full old
			// buffer or the fresh empty one.
			synchronized (UNSAVED_LOG_BUFFER_ACCESS) {
				w.write(mLogContents.toString());

				mLogContents = new StringBuilder(LOG_BUFFER_SIZE);
			}
			Log.i(m_specInfo.getLogTag(), "Saving logs to zip file {name=" + f.getName() + "}");
		} 
		finally 
		{
			// Closing the writer also closes the gzip and file streams, which writes the gzip
			// trailer. If opening the file throws, w is still null and nothing is closed.
			if (w != null) 
			{
				w.close();
			}
		}
	}

	private boolean shouldBeAdded(final String logLine) 
	{
		// Locale.US keeps lower-casing independent of the device locale. A line is kept on its
		// first substring match, and an empty filter list keeps nothing.
		String lowerLine = logLine.toLowerCase(Locale.US);

		for (String filter : BaseUtilExt.COMMON_WEFI_FILTERS) 
		{
			if (lowerLine.contains(filter)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Ends the logcat process, so a read blocked on it returns; the thread's interrupt then ends
	 * the loop.
	 */
	void stop()
	{
		if (m_process != null)
			m_process.destroy();
	}

	@Override
	public void run() 
	{
		Log.d(m_specInfo.getLogTag(), "LogListner start run");

		// Created again on every run, which drops any undumped text from an earlier run.
		mLogContents = new StringBuilder(LOG_BUFFER_SIZE);
		boolean stopLoop = false;
		BufferedReader reader = null;
		try 
		{
			ArrayList<String> command = new ArrayList<String>();
			// "-v time" makes logcat prefix each line with a timestamp.
			command.add("logcat");
			command.add("-v");
			command.add("time");

			m_process = Runtime.getRuntime().exec(
					command.toArray(new String[command.size()]));

			reader = new BufferedReader(new InputStreamReader(
					m_process.getInputStream()));

			String currLine;
			while (!stopLoop) 
			{
				try 
				{
					currLine = reader.readLine();
					// Null marks the end of the stream, for example after stop() destroys the
					// process. The loop then sleeps 100 ms and retries, leaving only on interrupt
					// or an IOException.
					if (currLine != null) 
					{
						if(shouldBeAdded(currLine)) 
						{
							mLogContents.append(currLine);
							mLogContents.append(BaseMonitorService.LINE_SEPARATOR);
							// Records in a shared field when a kept line was last buffered.
							BaseMonitorService.lastWriteToLogTime = new Timestamp(WeFiTimeType.currentTimeMillis());
							
							// Example: with 999,990 characters buffered, an appended 30-character
							// line reaches the limit and triggers the dump.
							if (mLogContents.length() >= LOG_FILE_LENGTH) {
								dumpLogToZip();
							}
						}
					} 
					else 
					{
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							Log.e(m_specInfo.getLogTag(), "LogListner InterruptedException: stop the log listener thread");
							stopLoop = true;
						}
					}
				}
				catch (IOException e) 
				{
					Log.e(m_specInfo.getLogTag(), "LogListner run exception: " + Log.getStackTraceString(e));
					stopLoop = true;
				}
			} // while()
		} 
		catch (Throwable e) 
		{
			Log.e(m_specInfo.getLogTag(), "LogListner run exception: " + Log.getStackTraceString(e));
		}
		finally
		{
			try 
			{
				if (reader != null) 
				{
					reader.close();
				}
			} 
			catch (IOException e) 
			{
				Log.e(m_specInfo.getLogTag(), "LogListner run exception: " + Log.getStackTraceString(e));
			}		
		}
		Log.e(m_specInfo.getLogTag(), "LogListner finished ");
	}
	
	
}
