/*
 * Tracks network traffic per UID for the processes that are running now, plus a fixed set of
 * synthetic system-service entries. updateRunningAppsTraffic fetches the running process list,
 * appends those entries and passes it to updateTrafficByProcesses. That method turns each process
 * into an ApplicationTraffic record, kept across calls by UID with display names kept unique, and
 * asks the static measurer to fill it. Records that report valid go into the live map, which
 * deepCloneCurrentAppsTraffic copies out. Once per measurer interval the last-check time is set to
 * a sentinel, so cached records are checked again against the current package name.
 */
package com.bratenor.engine.statistics;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.infra.os.factories.ActivityManagerItf;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.pool.ObjectPool;
import com.bratenor.infra.pool.ObjectPoolMgr;
import com.bratenor.sdk.common.ApplicationTraffic;
import com.bratenor.sdk.common.TrafficMeasurement;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.Logger;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TrafficWatcher
{
	private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.Statistics);

    /**
     * Records keyed by UID, kept across updates so a UID keeps its record and name between passes.
     */
    private SparseArray<ApplicationTraffic> 	m_appsHistoryByUid;
	/**
	 * Display names currently given to records; putNewData uses it to keep names unique.
	 */
	private HashSet<String>						m_packageNames;
    /**
     * Valid records from the latest pass only, keyed by UID; it is cleared at the start of every
     * pass.
     */
    private SparseArray<ApplicationTraffic>     m_currentLiveAppsTraffic;
    private static ITrafficMeasurer 			s_measurer;
	/**
	 * Time of the last validity check, or the sentinel while a check is due in the current pass.
	 */
	private long      							m_lastValidityCheckTime;
	/**
	 * Synthetic process entries appended to every process list before measuring.
	 */
	private List<ActivityManager.RunningAppProcessInfo> m_systemProcesses;
	private ObjectPool<ActivityManager.RunningAppProcessInfo> m_objectPool;
	private static boolean needToSendReport = true;
	
    public TrafficWatcher()
    {
        m_appsHistoryByUid = new SparseArray<>();
		m_packageNames = new HashSet<>();
        m_currentLiveAppsTraffic = new SparseArray<>();
        m_lastValidityCheckTime = WeFiTimeType.currentTimeMillis(); 

        // Because the measurer is static, each new watcher replaces any measurer set earlier
        // through setMeasurer.
        s_measurer = new DefaultMeasurer();
        
        // system service processes measured together with the running apps
		m_systemProcesses = new ArrayList<>();

		// Only the AID_MEDIA entry is added, so the list holds a single synthetic process named
		// after that enum constant.
		for (SystemServiceUid system : SystemServiceUid.values())
		{
			if (system == SystemServiceUid.AID_MEDIA)
			{
				RunningAppProcessInfo appProc = new RunningAppProcessInfo(system.name(), system.uid(),
						null);
				// The constructor's second argument is the pid, so the uid field must be set on
				// its own for the UID lookups to work.
				appProc.uid = system.uid();
				m_systemProcesses.add(appProc);
			}
		}
		
		// Pool that the process info objects are handed back to after each update.
		m_objectPool = ObjectPoolMgr.getRunAppPrcObjectPool();
	}
    
	/**
	 * Resolves the name a record is keyed by, for example "com.a:remote" gives "com.a", and a null
	 * process name with pkgList {"com.a", "", "com.b"} gives "com.a,com.b"; returns null if
	 * neither source yields a name.
	 */
	private String getPackageName(RunningAppProcessInfo proc)
	{
		// Process name in format 'package_name:process_name' for secondary processes,
		// otherwise the package list is joined with commas
		String processName = proc.processName;
		String packageName = null;
		
		if (processName == null)
		{
			String[] pkgList = proc.pkgList;
			if (pkgList != null && pkgList.length > 0)
			{
				StringBuilder strb = new StringBuilder();
				for (int i = 0; i < pkgList.length; ++i)
				{
					if (!TextUtils.isEmpty(pkgList[i]))
					{
						strb.append(pkgList[i]);
						
						strb.append(",");
					}
				}
				
				if (!TextUtils.isEmpty(strb))
				{
					// Drops the trailing comma left by the loop, so "com.a,com.b," becomes
					// "com.a,com.b".
					packageName = strb.substring(0, strb.length() - 1);
					
					if(needToSendReport)
					{
						needToSendReport = false;
					}
				}
			}
		}
		else
		{
			int index = proc.processName.indexOf(':');
			if (index != -1)
			{
				// The process name begins with the common name. The part that
				// follows begins with a colon.
				packageName = proc.processName.substring(0, index);
			}
			else
			{
				packageName = proc.processName;
			}
		}
		
		if (Logger.isLevelAllowed(LogSection.Statistics, 2))
		{
			LOG.v("TrafficWatcher - processName=", proc.processName, ",packageName= ", packageName);
		}
		
		return packageName;
	}
    

    /**
     * Returns null when this UID already produced a valid record in this pass or no package name
     * can be found. Otherwise it reuses the cached record, except during a validity check when the
     * cached name no longer contains the current name; then a new record replaces it.
     */
    private ApplicationTraffic getTrafficByProcess(RunningAppProcessInfo proc)
    {
    	
         if (m_currentLiveAppsTraffic.get(proc.uid) != null) 
        {
        	// Already handled traffic for this process
            return null;
        }
 
        ApplicationTraffic appTraffic = m_appsHistoryByUid.get(proc.uid);
        String packageName = getPackageName(proc);
        if (packageName == null)
        	return null;
        
        if (appTraffic != null)
        {
        	// -2147483648 marks a pending validity check
        	if (m_lastValidityCheckTime != -2147483648L)
        		return appTraffic;
        	
        	// Found APPUID from last run, but PackageName may be changed
        	if (appTraffic.getPackage().contains(packageName))
        		return appTraffic; // No change in (all) package names
        	
        	// Frees the old name so putNewData can give it out again.
        	m_packageNames.remove(appTraffic.getPackage());

        }
        
		appTraffic = putNewData( proc,  packageName);

		return appTraffic;
    }


	/**
	 * Picks a free display name by adding a counter, for example with "com.a" and "com.a(1)" taken
	 * it yields "com.a(2)". It registers the name and stores the new record, replacing any earlier
	 * record for that UID.
	 */
	private ApplicationTraffic putNewData(RunningAppProcessInfo proc, String packageName)
	{
		// Found new APPUID
		// If this package name already exists, find a different name (at the
		// end, there are always unique package names)
		String strName = packageName;
		if (m_packageNames.contains(packageName)) {
			int index = 1;
			do {
				strName = BaseUtilExt.buildStr(packageName, "(", String.valueOf(index), ")");
				index++;
			} while (m_packageNames.contains(strName));
		}
		LOG.d("TrafficCounter: Create new trafficData: uid=", proc.uid, " processName=", proc.processName, ", packageName=", packageName, ", modifiedName=", strName);
		ApplicationTraffic appTraffic = new ApplicationTraffic(strName, new TrafficMeasurement());

		// Keep track of unique package names
		m_packageNames.add(strName);
		m_appsHistoryByUid.put(proc.uid, appTraffic);
		return appTraffic;
	}

	/**
	 * Replaces the measurer shared by all watchers; a later TrafficWatcher construction resets it
	 * to DefaultMeasurer.
	 */
	public static void setMeasurer(ITrafficMeasurer newMeasurer)
    {
    	s_measurer = newMeasurer;
    }
    
    private void updateTrafficByProcesses(List<RunningAppProcessInfo> runningProcesses)
    {
        // Clearing before the empty check means a null or empty list leaves no live records from
        // an earlier pass.
        m_currentLiveAppsTraffic.clear();  // new list must be created here, to prevent adding old data
        if(runningProcesses == null || runningProcesses.size() == 0)
        	return;

        long passed = WeFiTimeType.currentTimeMillis() - m_lastValidityCheckTime;
        // For example, with the 2-hour interval and a last check 3 hours ago, the sentinel is set
        // so every process in this pass is checked again.
        if (passed > s_measurer.getValidityCheckIntervalMillis())
        	m_lastValidityCheckTime = -2147483648L;

        
        for (RunningAppProcessInfo proc : runningProcesses)
        {
        	if (proc == null)
        		continue;

        	ApplicationTraffic appTraffic = getTrafficByProcess( proc );
            if (appTraffic == null)
            {
                LOG.v("TrafficCounter shared user id: ", proc.uid, " for process: ", proc.processName, ". skipping traffic reading - traffic already handled");
                continue;// another process with this uid was already handled
            }

			// The measurer fills the record first, and only after that is isValid read to decide
			// whether it counts as live.
			s_measurer.setTrafficMeasurementByUID(proc.uid, appTraffic);  
			
        	if (appTraffic.isValid())
				m_currentLiveAppsTraffic.put(proc.uid, appTraffic);
        }
        
        // The time is reset only after the loop, so every process in the pass saw the pending
        // check.
        if (m_lastValidityCheckTime == -2147483648L)
        {
        	m_lastValidityCheckTime = WeFiTimeType.currentTimeMillis(); // Validity check done at this instance
        }
    }

	/**
	 * Returns null rather than an empty array when nothing is live, so callers must check for
	 * null. Each element is a new ApplicationTraffic built from the live record.
	 */
	public ApplicationTraffic[] deepCloneCurrentAppsTraffic()
	{
		ApplicationTraffic[] trafficArray = null;
		if( m_currentLiveAppsTraffic == null || m_currentLiveAppsTraffic.size() <= 0  )
		{
			return trafficArray;
		}
		
		trafficArray = new ApplicationTraffic[m_currentLiveAppsTraffic.size()];
		for( int i = 0; i < m_currentLiveAppsTraffic.size(); i++ )
		{
			trafficArray[i] = new ApplicationTraffic(m_currentLiveAppsTraffic.valueAt(i));
		}	
		return trafficArray;
	}

    public void updateRunningAppsTraffic()
    {
        ActivityManagerItf manager = OsObjects.factory().activityManager();
        final List<RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses(); //this API already returns only running apps
        runningAppProcesses.addAll(m_systemProcesses);
        updateTrafficByProcesses(runningAppProcesses);
        
        // The process info objects are handed back to the shared pool only when the pool reports
        // objects in use.
        if(m_objectPool.getNumActive() > 0)
        {
        	m_objectPool.returnObjects(runningAppProcesses);
        }
    }

    /**
     * Default measurer with a fixed check interval; it passes each reading on to TrafficCounter.
     */
    public class DefaultMeasurer implements ITrafficMeasurer
    {
        private static final int  VALIDITY_CHECK_INTERVAL_MILLIS       = 2 * 60 * 60 * 1000; /* every 2 hours */

        private DefaultMeasurer()
        {
        }

        @Override
        public int getValidityCheckIntervalMillis()
        {
            return VALIDITY_CHECK_INTERVAL_MILLIS;
        }

        @Override
        public void setTrafficMeasurementByUID(int uid, ApplicationTraffic apTraffic)
        {
            TrafficCounter.setTrafficMeasurementByUID(uid, apTraffic); 
        }
		
    }
}
