/*
 * Gives callers of ActivityManagerItf access to the platform activity service, mostly by passing
 * calls straight through, with a few lookups turning any failure into a null result. The
 * running-process list is chosen lazily. The first call to getRunningAppProcesses asks the
 * platform, and if that answer lists nothing beyond this app's own processes, it falls back to
 * running the shell ps command and parsing its output. The choice is stored in
 * m_runningProcessesFlag and reused on every later call. Entries built from ps output are borrowed
 * from a shared object pool instead of being constructed.
 */
package com.bratenor.infra.os.factories;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.ProcessErrorStateInfo;
import android.app.ActivityManager.RecentTaskInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Debug;
import android.text.TextUtils;

import com.bratenor.infra.pool.ObjectPool;
import com.bratenor.infra.pool.ObjectPoolMgr;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class WeFiActivityServiceMgr implements ActivityManagerItf {

	private static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.INFRA);
	
	// Method constants
    private static final int METHOD_UNKNOWN = 0;
    private static final int METHOD_ANDROID = 1;
    private static final int METHOD_UNIX = 2;

	/**
	 * Source used by getRunningAppProcesses: METHOD_UNKNOWN until the first call decides, then
	 * METHOD_ANDROID or METHOD_UNIX for the life of this object, since nothing resets it.
	 */
	private int m_runningProcessesFlag = METHOD_UNKNOWN;
	
	// My activity manager
	private ActivityManager m_activityMgr;

	//Master object pool
	private ObjectPool<ActivityManager.RunningAppProcessInfo> m_objectPool;
	
	// My application package name 
	private String m_myPackageName;
	
	@SuppressLint("NewApi")
	public WeFiActivityServiceMgr(Context context) {
		m_activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Taken from the application context and used by isProcessListValid to recognise this
		// app's own process names.
		m_myPackageName = context.getApplicationContext().getPackageName();
		m_objectPool = ObjectPoolMgr.getRunAppPrcObjectPool();
	}

	public ConfigurationInfo getDeviceConfigurationInfo() {
		return m_activityMgr.getDeviceConfigurationInfo();
	}

	public int getMemoryClass() {
		return m_activityMgr.getMemoryClass();
	}

	@SuppressLint("NewApi")
	public void getMemoryInfo(ActivityManager.MemoryInfo outInfo) {
		m_activityMgr.getMemoryInfo(outInfo);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public Debug.MemoryInfo[] getProcessMemoryInfo(int[] clientPids) {
		return m_activityMgr.getProcessMemoryInfo(clientPids);
	}

	@SuppressLint("NewApi")
	public List<ProcessErrorStateInfo> getProcessesInErrorState() {
		return m_activityMgr.getProcessesInErrorState();
	}

	/**
	 * Any Throwable from the platform, such as a security refusal, becomes null, so callers must
	 * check for null as well as for an empty list.
	 */
	public List<RecentTaskInfo> getRecentTasks(int maxNum, int flags) {
		try{
		return m_activityMgr.getRecentTasks(maxNum, flags);
		}
		catch(Throwable e)
		{
			return null;
		}
	}

	/**
	 * After the first call, the result comes from whichever source that call chose, without
	 * probing again.
	 */
	public List<RunningAppProcessInfo> getRunningAppProcesses() {
		switch (m_runningProcessesFlag) {
		case METHOD_ANDROID:
			return m_activityMgr.getRunningAppProcesses();
		case METHOD_UNIX:
			return getRunningAppProcessesPs();
		}

		// If code get here it means that it was not initialized
		List<RunningAppProcessInfo> unixList = null;
		// Only reached on the first call: probe the platform API once to decide which source to
		// keep.
		List<RunningAppProcessInfo> processList = m_activityMgr
				.getRunningAppProcesses();

		// A non-null list is accepted only if at least one entry names a process other than this
		// package. A list holding only this app counts as invalid and sends control to ps.
		if (null != processList && isProcessListValid(processList)) {
			m_runningProcessesFlag = METHOD_ANDROID;
			unixList = processList;
		} else {
			unixList = getRunningAppProcessesPs();
			m_runningProcessesFlag = METHOD_UNIX;

		}

		LOG.d(
				"Android running processes API ",(m_runningProcessesFlag == METHOD_UNIX) ? "not valid." : "valid"); 
		return unixList;
	}

	@SuppressLint("NewApi")
	public PendingIntent getRunningServiceControlPanel(ComponentName service) {
		PendingIntent retProcess = null;
	    try{
	    	retProcess = m_activityMgr.getRunningServiceControlPanel(service);
	    }catch(Throwable e){
	     	return null;	
	    }
	    return retProcess;	    
		
	}

	public List<RunningServiceInfo> getRunningServices(int maxNum) {
		try
		{
		return m_activityMgr.getRunningServices(maxNum);
		}
		catch(Throwable e){
		     return null;
		}
	}
	
	/**
	 * Always throws UnsupportedOperationException, as does killBackgroundProcesses, so callers
	 * must not reach either method.
	 */
	public boolean isUserAMonkey(){
		throw new UnsupportedOperationException(
				"This method not implemented because API8 minimum level required");
	}

	public void killBackgroundProcesses(String packageName){
		throw new UnsupportedOperationException(
				"This method not implemented because API8 minimum level required");
	}

	public void restartPackage(String packageName) {
		m_activityMgr.restartPackage(packageName);
	}

	/** Build a single RunningAppProcessInfo from a new line from ps command
	 * @param processLine	new line from ps command
	 * @return Tuple of process information
	 */
	private RunningAppProcessInfo buildRunningAppProcessInfo(String processLine) {
		// Splits the line on runs of whitespace. Field 0 is the user, field 1 the pid, and the
		// last field the process name. For example, a line whose fields start with u0_a45 and 2113
		// and end with a package name yields pid 2113 and that name.
		String[] currentLine = processLine.split("\\s+");
		int uid = -1;
		String userName = currentLine[0];

		// Remove system process from list
		if ("root".equals(userName) || "system".equals(userName)
				|| "shell".equals(userName)) {
			return null;
		}
		// Get UID from user name
		uid = android.os.Process.getUidForName(userName);
		// Get process id
		int pid = Integer.parseInt(currentLine[1]);
		// Get process package names
		String processName = currentLine[currentLine.length - 1];

		// Check that it is really package name
		if (processName.startsWith("/") || "ps".equals(processName)) {
			return null;
		}

		// The entry is borrowed from the shared pool, and only processName, pid and uid are set.
		// Every other field keeps whatever the pooled object already held.
		RunningAppProcessInfo processToAdd = m_objectPool.borrowObject();
			
		processToAdd.processName = processName;
		processToAdd.pid = pid;

		processToAdd.uid = uid;
		return processToAdd;
	}

	/**
	 * Get running application processes from the "ps" unix command.
	 * 
	 * @return List of running processes
	 */
	private List<RunningAppProcessInfo> getRunningAppProcessesPs() {
		// Parsing lines from ps command
		List<RunningAppProcessInfo> retProcessList = new ArrayList<RunningAppProcessInfo>();
		BufferedReader processLinesReader = null;
		Process ps = null;
		// The first line of ps output is the column header and must not be parsed as a process.
		boolean header = true;
		
		try {
			// Execute ps command
			ps = Runtime.getRuntime().exec("ps");
			processLinesReader = new BufferedReader(new InputStreamReader(
					ps.getInputStream()));
			// Read lines and parse result
			String currentLine = processLinesReader.readLine();
			while (currentLine != null) {
				if (header) {
					header = false;
				}else{
					try
					{
					RunningAppProcessInfo processToAdd = buildRunningAppProcessInfo(currentLine);
					if(processToAdd != null)
					{
						retProcessList.add(processToAdd);
					}
					}
					catch(Exception e){
						LOG.d("Failed parsing line " , currentLine);
					}
				}
				currentLine = processLinesReader.readLine();
			}
		} catch (IOException e) {
			// On a read failure, the processes parsed so far are still returned rather than an
			// empty list.
			LOG.ex(e, "getRunningAppProcessesPs failed.");
		} finally {
			// The reader is closed and the child process destroyed in every case, so a failed
			// parse does not leave the ps process running.
			if (processLinesReader != null) {
				try {
					processLinesReader.close();
				} catch (IOException e) {
					LOG.ex(e, "getRunningAppProcessesPs close failed.");
				}
			}
			if (ps != null) {
				ps.destroy();
			}
		}

		return retProcessList;
	}

	/**
	 * Check if or not the list is valid (more then just my named processes)
	 * 
	 * @return boolean = true for valid list, false for not valid
	 */
	private boolean isProcessListValid(List<RunningAppProcessInfo> processList) {
		// An empty list also returns false, because the loop finds no qualifying entry.
		if (null == processList) {
			return false;
		}
		
		for (RunningAppProcessInfo currentProcess : processList) {
			// Entries with a null or empty name are ignored. The match is a substring test, so
			// names such as this package followed by a ":" suffix count as this app's own.
			if(!TextUtils.isEmpty(currentProcess.processName) && !currentProcess.processName.contains(m_myPackageName)){
				return true;
			}
		}
		return false;
	}

}
