/*
 * Android service that, when write access to external storage is enabled, runs a log listener on
 * its own thread and a repeating watchdog task. On each tick the watchdog stops the service once
 * its run duration has passed, and restarts the listener when no log write happened since the
 * previous tick. The listener thread and the tick bookmark live in static fields shared by all
 * instances. Settings come from a BaseSpecificInfo that must be set before onCreate, because
 * onCreate, the ticks and the lifecycle callbacks read it without a null check.
 */
package com.bratenor.monitor.infra;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.bratenor.datapolling.permissions.PermissionType;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.WeFiScheduledFuture;
import com.bratenor.util.infra.WeFiThreadPool;
import com.bratenor.util.infra.WeFiTimerTask;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.sql.Timestamp;

public class BaseMonitorService extends Service
{
	public static final String LOG_FILE_NAME_PREFIX = "wefi_monitor.";
	public static final String LOG_FILE_NAME_SUFFIX = ".gz";
	public static final String ZIP_FILENAME_PREFIX = "wefi_logs_";
	public static final String ZIP_FILENAME_SUFFIX = ".txt.gz";
	public static final String USE_GMAIL_MESSAGE = "Please use Gmail for sending log file";
	public static final String FILE_NOT_FOUND_MESSAGE = "Log file doesn't exist in WeFi directory, please check your SD card or try again";
	public static final String WEFI_NOT_INSTALLED = "WeFi application is not installed";
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
	/**
	 * The watchdog only reads this value; nothing in this class writes it, and while it is null
	 * the listener is never restarted.
	 */
	public static Timestamp lastWriteToLogTime;
	/**
	 * Watchdog bookmark: null means the next tick only records the current time.
	 */
	private static Timestamp s_lastTaskRun;
	/**
	 * Static, so one listener and one thread are shared by every instance; startLogListener
	 * replaces them.
	 */
	private static volatile Thread s_logListenerThread;
	private static volatile LogListener s_logListener;
    private static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.PERMISSIONS);
	private WeFiScheduledFuture m_scheduled;
	
    // This is the object that receives interactions from clients.
    private final IBinder mBinder = new LocalBinder();

    private BaseSpecificInfo specInfo = null;

    /**
     * Class for clients to access.  Because we know this service always
     * runs in the same process as its clients, we don't need to deal with
     * IPC.
     */
    public class LocalBinder extends Binder {
    	/**
    	 * Returns the enclosing service, so a client bound in the same process can call its
    	 * methods directly.
    	 */
    	public BaseMonitorService getService() {
            return BaseMonitorService.this;
        }
    }
    
    public static BaseSpecificInfo specInfoOf(BaseMonitorService m)
	{
		return m.getSpecInfo();
	}
	
	public static void startLogListenerOf(BaseMonitorService m)
	{
		m.startLogListener();
	}
	
	public static Timestamp getLastTaskRun()
	{
		return s_lastTaskRun;
	}

	public static void setLastTaskRun(Timestamp t)
	{
		s_lastTaskRun = t;
	}
	
	private BaseSpecificInfo getSpecInfo() {
		return specInfo;
	}

	/**
	 * True only when the state is exactly MEDIA_MOUNTED; storage mounted read-only gives false.
	 */
	public static boolean isSdPresent() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

    @Override
    public void onCreate() {
        super.onCreate();
    	try
    	{
    		// Without write permission neither the listener nor the watchdog starts, and the
    		// service stays idle.
    		if( PermissionType.WRITE_EXTERNAL_STORAGE.enabled() )
    		{
    			startLogListener();
    			startCheckIfProcessIsAlive();
    		}
    	}
    	catch (SecurityException e)
    	{
    		// The exception is logged and the service keeps running without a listener or
    		// watchdog.
    		LOG.e("SecurityException: " +  "BaseMonitorService");
    	}
    }

    private void startCheckIfProcessIsAlive()
    {	
    	// The period is the configured minutes in milliseconds, for example 5 minutes gives
    	// 300000; the handle is kept so onDestroy can cancel it.
    	m_scheduled = WeFiThreadPool.scheduleFixedRateTask(new WeFiMonitorTimerTask(), 60, getSpecInfo().checkAliveIntervalInMinutes()*60*1000);
    }

	public class WeFiMonitorTimerTask extends WeFiTimerTask
	{
		public WeFiMonitorTimerTask()
		{
    		super("Monitor");
    	}
		
		@Override
		public void onTimerRun()
		{
			// Check < stop/expire time > 
			int runDuration = specInfoOf(BaseMonitorService.this).getRunDuration();
			// A value of -1 means no run limit. Otherwise the service stops once now minus
			// runDuration minutes is later than the activation time; for example, 120 minutes
			// activated at 10:00 stops at the first tick after 12:00.
			if (runDuration != -1)
			{
				Timestamp activateTime = specInfoOf(BaseMonitorService.this).getActivationTime();
				if (activateTime != null)
				{
					long delayInMillis = runDuration*60000; 
					long dateMilliesSec = WeFiTimeType.currentTimeMillis();
					Timestamp dateMinusDuration = new Timestamp(dateMilliesSec - delayInMillis);
				
					Log.d(specInfoOf(BaseMonitorService.this).getLogTag(),"startCheckIfProcessIsAlive - activateTime= " + activateTime + " and dateMinusDuration = " + dateMinusDuration);
					
					if (dateMinusDuration.compareTo(activateTime) > 0) 
					{
						Log.w(specInfoOf(BaseMonitorService.this).getLogTag(),"startCheckIfProcessIsAlive - dateMinusDuration bigger than activateTime - stop the service");
						specInfoOf(BaseMonitorService.this).beforeStopService();
						BaseMonitorService.this.stopSelf();
					}
				}
				else 
				{
					Log.w(specInfoOf(BaseMonitorService.this).getLogTag(),"startCheckIfProcessIsAlive - runDuration= " + specInfoOf(BaseMonitorService.this).getRunDuration() + " and activateTime = null");
				}
			}
			
			if (BaseMonitorService.lastWriteToLogTime != null)
			{
				Log.i(specInfoOf(BaseMonitorService.this).getLogTag(), "startCheckIfProcessIsAlive - lastTaskRun = " + getLastTaskRun() + " lastWriteToLogTime = " + BaseMonitorService.lastWriteToLogTime);
			}
			else 
			{
				Log.i(specInfoOf(BaseMonitorService.this).getLogTag(), "startCheckIfProcessIsAlive - lastTaskRun = " + getLastTaskRun() + " lastWriteToLogTime is null");
			}
			
			// On the first tick, or the first tick after a restart, the time is only recorded, so
			// the quiet-log test below compares against a full interval.
			if (getLastTaskRun() == null )
			{
				setLastTaskRun(new Timestamp(WeFiTimeType.currentTimeMillis()));
				return;
			}
			
			// Check < last logging > 
			if (BaseMonitorService.lastWriteToLogTime != null &&
					BaseMonitorService.lastWriteToLogTime.before(getLastTaskRun()))
			{
				// No log write since the previous tick: the listener is restarted, and clearing
				// lastTaskRun makes the next tick only record the time again.
				Log.i(specInfoOf(BaseMonitorService.this).getLogTag(), "startCheckIfProcessIsAlive - find that nothing was written to log for " + specInfoOf(BaseMonitorService.this).checkAliveIntervalInMinutes() + " minutes " + "lastTaskRun = "+ getLastTaskRun() + " lastWriteToLogTime = " + BaseMonitorService.lastWriteToLogTime);
				setLastTaskRun(null);
				startLogListenerOf(BaseMonitorService.this);
			}
			else 
			{
				// A log write happened since the last tick, or none was ever seen, so the bookmark
				// moves forward.
				setLastTaskRun(new Timestamp(WeFiTimeType.currentTimeMillis()));
			}
		}
	}
    
    private void startLogListener() 
    {
    	// A restart first stops the previous listener thread and its logcat process.
    	stopLogListener();
    	// The new listener takes its settings from specInfo, which must already be set.
    	s_logListener = new LogListener(getSpecInfo());
    	s_logListenerThread = new Thread(s_logListener);
    	s_logListenerThread.start();
	}

    private static void stopLogListener()
    {
    	// Does not wait for the old thread to end; startLogListener overwrites both fields right
    	// after.
    	if (s_logListenerThread != null)
    	{
    		s_logListener.stop();
    		s_logListenerThread.interrupt();
    	}
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(specInfoOf(this).getLogTag(), "Received start id " + startId + ": " + intent);
        // Not sticky: the system does not recreate the service after it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
    	Log.i(specInfoOf(this).getLogTag(), "BaseMonitorService - OnDestroy");
    	// Set only when the watchdog was started, so it is null when write permission was missing.
    	if (m_scheduled != null)
    	{
    		Log.i(specInfoOf(this).getLogTag(), "BaseMonitorService - shut down startCheckIfProcessIsAlive thread");
    		m_scheduled.cancel(true);
    	}
    	// The listener thread and its logcat process end with the service.
    	stopLogListener();
        super.onDestroy();
    }

	/**
	 * Must be called before onCreate, onStartCommand and onDestroy, which read specInfo without a
	 * null check.
	 */
	public void setSpecInfo(BaseSpecificInfo specInfo) {
		this.specInfo = specInfo;
	}
}
