/*
 * Hosts the engine inside an Android service that keeps itself in the foreground with an ongoing
 * notification. Static helpers start, stop or restart the service by intent action, and skip the
 * start when a running service with the same simple class name is found. onStartCommand builds the
 * Engine once per instance and hands its initialisation to m_startTask on a thread pool. Both
 * sides lock SingleWeFiApp's syncObj, so init waits until m_engine has been assigned. onDestroy
 * runs its shutdown only once per instance: it stops and quits the engine, unregisters the
 * receivers, and may kill the whole process.
 */
package com.bratenor.engine.logic;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bratenor.base.WeFiRSAKeyLoader;
import com.bratenor.core.CoreFactory;
import com.bratenor.core.type.TInitMode;
import com.bratenor.engine.AssetsFileHolder;
import com.bratenor.engine.Engine;
import com.bratenor.engine.recovery.WeFiKeepAlive;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.fcm.OptInManager;
import com.bratenor.infra.AnalyticsManager;
import com.bratenor.infra.MultipleServicesHelper;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.WeFiVersionManager;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.prefs.WeFiPrefsDefaults;
import com.bratenor.libs.R;
import com.bratenor.sdk.common.WeFiEngineAppInfo;
import com.bratenor.sdk.common.WeFiPackageInfoUtil;
import com.bratenor.sdk.common.WeFiStayConnectedEvent;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.WeFiThreadPool;
import com.bratenor.util.infra.WeFiUtil;
import com.bratenor.util.infra.log.FlowLogger;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import app.util2.WifiSuggestionHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EngineService extends Service
{
    /***
     * Get engine
     */
    public static Engine getEngine(EngineService service)
    {
        // Stays null until onStartCommand has been allowed to create the engine, so callers that
        // run before that, or after a refused start, get null.
        return service.m_engine;
    }

    /** The SDK binder of the service (null until a client binds). */
    public static SdkService getSdkService(EngineService service)
    {
        // Stays null until onBind receives the SDK action, because createSdkBinderIfNull is only
        // reached from there.
        return service.mSdkBinder;
    }

    /**
     * stopSelf's result is ignored, so a start is attempted even when nothing was stopped; the
     * returned value is startSelf's.
     */
    public static boolean restartSelf(final Context context, boolean eulaAccepted)
    {
        //stop
        EngineService.stopSelf(context);
        return EngineService.startSelf(context, eulaAccepted);
    }

    public static boolean startSelf(final Context context, boolean eulaAccepted)
    {
        // Non-word characters are removed from the configured action name, so a name such as
        // "a.b-c" becomes "abc_EngineService".
        String serviceName = (WeFiPrefsDefaults.getInstance().engine_getMultipleServiceActionName().replaceAll("\\W", "") + "_EngineService");
        // When a master engine is known, its installed package and non-empty action name take
        // priority over the locally built name; otherwise the local name is kept.
        WeFiEngineAppInfo master = MultipleServicesHelper.getInstance().getMasterEngineAppInfo(context);
        if (master != null)
        {
            // verify that the master package is installed on the device
            String masterServiceActionName = master.getServiceActionName();
            if (WeFiPackageInfoUtil.isPackageInstalled(context, master.getPackageName()) && ((masterServiceActionName != null) && (masterServiceActionName.length() > 0)))
            {
                serviceName = masterServiceActionName;
            }
        }
        boolean shouldShowEula = WeFiPrefsDefaults.getInstance().ui_getIsEulaRequired();
        // Base64-encoding and then decoding with the same flags gives back the same bytes, so
        // className carries the text of serviceName and serves both as the intent action and as
        // the name checked below.
        String className = new String( android.util.Base64.decode( android.util.Base64.encodeToString( serviceName.getBytes(), android.util.Base64.DEFAULT ), android.util.Base64.DEFAULT ) );
        Log.d("EngineService", "Start self. Class: " + className + " " + WeFiUtil.getStackTraceStr(5, 0));
        // Returning false here means "not started because already running", which restartSelf
        // passes on to its caller.
        if (iAmRunning(context, className))
        {
            Log.d("EngineService", "Already running.");
            return false;
        }
        Log.d("EngineService", "Start engine.");
        // The intent is kept in a static field so that a later stopSelf in the same process can
        // stop the same service; it is limited to this app's own package.
        startEngineIntent = new Intent(className).setPackage(context.getApplicationContext().getPackageName());

        // The extra is true when the caller accepted the EULA or when no EULA is required; for
        // example, eulaAccepted=false with ui_getIsEulaRequired()=true sends false.
        startEngineIntent.putExtra(EXTRA_ACCEPT_EULA_KEY, eulaAccepted || !shouldShowEula);
        context.startService(startEngineIntent);
        return true;
    }

    /***
     * Stop self if running
     */
    public static boolean stopSelf(Context context)
    {
        // Only an intent stored by an earlier startSelf in this process can be stopped, so before
        // any start this returns false.
        if (startEngineIntent != null)
        {
            return context.stopService(startEngineIntent);
        }

        return false;
    }

    /***
     * Checks whether a running service has the same class name as the given service action name
     * @param context
     * @param cls
     *
     */
    private static boolean iAmRunning(Context context, String cls)
    {
        //try to get just the class name, to be used later to compare
        cls = cls.substring( cls.lastIndexOf("_") + 1);

        ActivityManager manager = (ActivityManager)context.getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            // The running service's class name is cut after its last ".", so "x.y.EngineService"
            // is compared as "EngineService".
            String klass = service.service.getClassName().substring(service.service.getClassName().lastIndexOf(".") + 1);
            if (cls.equals(klass))
            {
                return true;
            }
        }
        return false;
    }

    /***
     * Refresh StayConnected status
     */
    public static void refreshStayConnectedStatus(EngineService service)
    {
        // Lets code outside the service re-send the stay-connected preference to the engine
        // without calling the private method.
        service.updateStayConnectedStatus();
    }

    /***
     * Lazily creates the SDK binder
     */
    private void createSdkBinderIfNull()
    {
        try
        {
            // The binder is created once and reused for every later bind carrying the SDK action.
            if (mSdkBinder == null)
            {
                mSdkBinder = new SdkService();
            }
            LOG.i("EngineService.createSdkBinderIfNull finished successfully");
        }
        catch (Throwable e)
        {
            // Any Throwable, not only Exception, is reported as a fatal crash instead of being
            // passed on to onBind.
            ErrorReportsMngr.fatalCrashReport(true, e, "Failed to create sdk binder");
        }
    }

    /**
     * Creates the notification channel used by the service's foreground notification.
     */
    private void createServiceNotificationChannel()
    {
        // The channel id must match the one passed to the builder in onCreate and onStartCommand.
        NotificationChannel notificationChannel = new NotificationChannel("engine_service",
                "Engine channel", NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        // Creating a channel with an id that already exists does not add a second channel, so
        // calling this on every onCreate and onStartCommand is harmless.
        NotificationManager notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notifManager.createNotificationChannel(notificationChannel);
    }

    /***
     * Reads the stay-connected preference and notifies the engine about it
     */
    private void updateStayConnectedStatus()
    {
        LOG.d("updateStayConnectedStatus()");
        try
        {
            // Reads the "stay_connected" flag from the app's private "wefi" preferences, treating
            // a missing key as false, so the engine is then sent SCE_END.
            boolean stayConnected = SingleWeFiApp.getInstance().App().getSharedPreferences("wefi", Context.MODE_PRIVATE)
                    .getBoolean("stay_connected", false);
            WeFiStayConnectedEvent event = stayConnected ? WeFiStayConnectedEvent.SCE_START : WeFiStayConnectedEvent.SCE_END;
            // The inner catch keeps a failed notification from skipping the log line below; the
            // outer catch covers failures while reading the preferences.
            try
            {
                SingleWeFiApp.getInstance().cmds().notifyStayConnectedEvent(event);
            }
            catch (Exception ex)
            {
                LOG.e("updateStayConnectedStatus(), Exception: ", ex);
            }
            LOG.d("updateStayConnectedStatus(), m_stayConnected: ", stayConnected);
        }
        catch (Exception ex)
        {
            LOG.e("updateStayConnectedStatus(), Exception: ", ex);
        }
    }

    /***
     * return binder
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        try
        {
            // A null intent throws here, and the catch below turns that into a null binder.
            FlowLogger.i("onBind action: ", intent.getAction() );

            // The opt-in check is queued on every bind, whatever the action, before the action is
            // compared.
            WeFiThreadPool.submit( new WeFiRunnable(PoolExecutor.GLOBAL_TASKS, "Opt-In") {
                @Override
                public void onRun() {
                    OptInManager.sendIfRequired();
                }
            }, PoolExecutor.GLOBAL_TASKS);
            // Only the configured SDK action gets a binder; every other action, and any failure,
            // ends in the null return below.
            if (WeFiPrefsDefaults.getInstance().engine_getMIRemoteActionName().equals(intent.getAction()))
            {
                createSdkBinderIfNull();
                return mSdkBinder;
            }
        }
        catch(Exception ex)
        {
            ErrorReportsMngr.errorReport(ex);
        }
        return null;
    }

    /***
     * On create
     */
    @Override
    public void onCreate()
    {
        try
        {
            super.onCreate();
            // Promote the service to the foreground with an ongoing notification
            {
                // The channel must exist before the builder below uses the "engine_service" id, or
                // the notification would have no channel to post to.
                createServiceNotificationChannel();
                Notification notification = null;
                try {
                    // Create ID, Title, Text & Icon
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "engine_service");
                    builder.setContentText("Syncing");
                    builder.setOngoing(true);
                    builder.setSmallIcon(R.drawable.ic_foreground_1_);
                    notification = builder.build();

                    // Android 14 and later goes through WifiSuggestionHelper; older versions call
                    // startForeground with notification id 201 directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                        {
                            WifiSuggestionHelper.startForegroundCompat(EngineService.this, notification);
                        }
                        else
                        {
                            startForeground(201, notification);
                        }
                    }
                    else
                    {
                        startForeground( 201, notification);
                    }
                } catch (Throwable e) {
                    // Could not go to the foreground; stop the service
                    stopSelf();
                }
            }

            // Clears the once-only guard so that onDestroy runs its shutdown again for a new
            // instance.
            m_isOnDestroyCalled = false;

            // Shared app state must be set up here, before the EnginePrefs and engine calls that
            // follow.
            SingleWeFiApp.init(getApplicationContext(), new SingleServiceContext());
            EnginePrefs.getInstance().setQuitInProgress(false);
            EnginePrefs.getInstance().setQuitButtonWasPressed(false);
            // Records the service start in elapsedRealtime, which counts time since boot and is
            // not changed when the wall clock is changed.
            EnginePrefs.getInstance().setSrvElapsedRealTime(SystemClock.elapsedRealtime());

            FlowLogger.i(
                    "EngineService.onCreate, versions: WeFi", WeFiVersionManager.weFiVer(),
                    ", Cross:", CoreFactory.GetVersionObject().toString());

            Engine.createUpTimes();

            // The overload that takes a receiver flag exists from API 33, so older versions use
            // the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                registerReceiver(timeChangedReceiver, new IntentFilter(Intent.ACTION_TIME_CHANGED), Context.RECEIVER_EXPORTED);
            }
            else
            {
                registerReceiver(timeChangedReceiver, new IntentFilter(Intent.ACTION_TIME_CHANGED));
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                registerReceiver(dataSaverChangedBroadcastReceiver, new IntentFilter(ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED), Context.RECEIVER_EXPORTED);
            }
            else
            {
                registerReceiver(dataSaverChangedBroadcastReceiver, new IntentFilter(ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED));
            }
        }
        catch (Throwable e)
        {
            // A failure anywhere in onCreate is reported but not rethrown, so the service object
            // stays alive even if set-up stopped halfway.
            ErrorReportsMngr.fatalCrashReport(true, e, "Failed to start wefi service");
        }
    }

    /***
     * On Destroy
     */
    @Override
    public void onDestroy()
    {
        // The check and the set happen under one lock, so if onDestroy is entered twice only the
        // first call performs the shutdown.
        synchronized(this)
        {
            if (m_isOnDestroyCalled)
            {
                FlowLogger.i("On Destroy was called - return");
                return;
            }
            m_isOnDestroyCalled = true;
        }

        FlowLogger.i("=========== Starting service shutdown ===========");

        try
        {
            /// try notifying the engine to shutdown
            try
            {
                // Clearing the crash indicator on an orderly shutdown means the next m_startTask
                // does not choose INM_AUTO_RESTART.
                EnginePrefs.getInstance().setCrashIndicator(false);

                if (m_engine != null)
                {
                    m_engine.stopMeasurements();
                    // quitWeFi is skipped when a quit is already in progress, so the engine is not
                    // asked to quit twice.
                    if (!EnginePrefs.getInstance().getQuitInProgress())
                    {
                        Log.i(LOG_TAG, "EngineService onDestroy - call to engine onWeFiQuit");
                        m_engine.quitWeFi();
                    }
                }
                // Both receivers are created with their fields, so these checks pass; if onCreate
                // failed before registering them, the unregister throws and is caught below.
                if (timeChangedReceiver != null)
                {
                    unregisterReceiver(timeChangedReceiver);
                }
                if (dataSaverChangedBroadcastReceiver != null)
                {
                    unregisterReceiver(dataSaverChangedBroadcastReceiver);
                }
            }
            catch ( Exception ex)
            {
                Log.e( LOG_TAG, "failed to run onWeFiQuit: " + ex.getMessage() );
            }
        } finally
        {
            // The finally block removes the notification and clears the quit flag even when the
            // engine shutdown above threw.
            stopForeground(true);
            EnginePrefs.getInstance().setQuitInProgress(false);
            super.onDestroy();
            // kill the entire process
            try
            {
                // The process is killed only once the EULA has been approved; before that, the
                // process outlives the destroyed service.
                if (SingleWeFiApp.isEulaAlreadyApproved(getApplicationContext()))
                {
                    // The cache is erased before killProcess, since nothing after that call runs.
                    SingleServiceContext.getInstance().eraseCache();
                    FlowLogger.i("EngineService onDestroy finished - killing process");
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            } catch (Exception ex)
            {
                Log.e( LOG_TAG, "failed to kill process: " + ex.getMessage() );
            }
        }
    }


    /***
     * On Start
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Foreground promotion is repeated on every start command, not only in onCreate, using the
        // same channel and notification id 201.
        createServiceNotificationChannel();
        Notification notification = null;
        try {
            // Create ID, Title, Text & Icon
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "engine_service");
            builder.setContentText("Syncing");
            builder.setOngoing(true);
            builder.setSmallIcon(R.drawable.ic_foreground_1_);
            notification = builder.build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                {
                    WifiSuggestionHelper.startForegroundCompat(EngineService.this, notification);
                }
                else
                {
                    startForeground(201, notification);
                }
            }
            else
            {
                startForeground(201, notification);
            }
        } catch (Throwable e) {
            // Could not go to the foreground; stop the service
            stopSelf();
        }

        // A null intent skips EULA handling; the service may then still go on to create the
        // engine.
        if (intent != null)
        {
            boolean eulaExtra = intent.getBooleanExtra(EXTRA_ACCEPT_EULA_KEY, false);
            FlowLogger.i("EngineService.onStartCommand - eulaExtra:", eulaExtra);
            // EULA acceptance is recorded on every start that carries the flag, even when the
            // engine already exists.
            if (eulaExtra)
            {
                UpgradeManager.getInstance().acceptEula();
                SingleWeFiApp.createEulaFile(getApplicationContext(), false);
            }
        }
        // The engine is built at most once per service instance; later start commands only refresh
        // the notification and the EULA state.
        if ((m_engine != null))
        {
            return super.onStartCommand(intent, flags, startId);
        }

        try
        {
            AnalyticsManager.getInstance().trackEventServiceStart();
            // When running is not allowed, no engine is created and the process is scheduled to
            // die instead.
            if (SingleServiceContext.getInstance().checkWeFiRunAllowed())
            {
                SingleServiceContext.getInstance().setInfoAvailable(false);
                MultipleInstancesHelper.sendInitServiceIntent(getApplicationContext(), "EngineService startCommands", null);
                // m_startTask locks the same syncObj, so although it is submitted first, its init
                // cannot start until m_engine below is assigned and this lock is released.
                synchronized(SingleWeFiApp.getInstance().syncObj())
                {
                    m_startTask.submitOnThreadPool();

                    m_engine = new Engine(SingleWeFiApp.getInstance().App(), this);
                }
            }
            else
            {
                LOG.d("EngineService.onStartCommand - kill process");
                (new Timer()).schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                FlowLogger.i("==== timer kill EngineService process from onStartCommand =====");
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }, 3000);
            }
        }
        catch (Throwable e)
        {
            ErrorReportsMngr.fatalCrashReport(true, e, "Failed to start wefi service");
        }

        // The default Service result is returned, which asks the system to restart the service if
        // its process is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    /***
     * Run garbage collection on RAM pressure
     */
    @Override
    public void onTrimMemory(int level)
    {
        switch (level)
        {
            // Only the three levels sent while the process is still running request a garbage
            // collection; background, UI-hidden and complete levels are ignored.
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                Runtime.getRuntime().gc();
                break;
            default:
                break;
        }
    }

    /***
     * On Unbind
     */
    @Override
    public boolean onUnbind(Intent intent)
    {
        LOG.i("onUnbind called for action: ", intent.getAction() );

        super.onUnbind(intent);

        // Returning true makes the system call onRebind, not onBind, when clients bind again after
        // all have unbound.
        return true;
    }

    /***
     * Start service on foreground
     */
    public void startForegroundService(final Notification notification)
    {
        LOG.d("EngineService - called to startForegroundService");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                {
                    WifiSuggestionHelper.startForegroundServiceCompat(this, notification);
                }
                else
                {
                    startForeground(1, notification);
                }
            }
            else
            {
                startForeground(1, notification);
            }
        } catch (Throwable e) {
            // Could not go to the foreground; stop the service
            stopSelf();
        }
    }

    /***
     * Stop service which runs on foreground
     */
    public void stopForegroundService()
    {
        LOG.d("EngineService - called to stopForegroundService");
        // Passing true removes the notification as the service leaves the foreground.
        stopForeground(true);
    }

    /***
     * Monitor binder
     */
    public class MonNetBinder extends Binder
    {
        /**
         * The private constructor means only EngineService code can create this binder; it just
         * hands back the enclosing service instance.
         */
        private MonNetBinder()
        {
        }

        public EngineService getService()
        {
            return EngineService.this;
        }
    }

    /**
     * Pairs an asset's file name with a stream already opened on it; this class never closes the
     * stream.
     */
    public class AssetsFiles implements AssetsFileHolder
    {
        String m_fileName;
        InputStream m_fileInputStream = null;

        public AssetsFiles(String fileName, InputStream fileInputStream)
        {
            m_fileName = fileName;
            m_fileInputStream = fileInputStream;
        }

        @Override
        public InputStream getFileInputStream()
        {
            return m_fileInputStream;
        }

        @Override
        public String getFileName()
        {
            return m_fileName;
        }
    }

    private WeFiRunnable m_startTask = new WeFiRunnable(PoolExecutor.ENGINE_CORE, "EngineService.m_startTask")
    {
        public void onRun()
        {
            try
            {
                synchronized(SingleWeFiApp.getInstance().syncObj())
                {
                    // INM_REGULAR stays the mode unless one of the checks below picks another.
                    TInitMode initMode = TInitMode.INM_REGULAR;

                    List<AssetsFileHolder> assetsFileList = new ArrayList<AssetsFileHolder>();

                    // A missing or empty asset folder gives the engine an empty list rather than
                    // failing init.
                    String[] fileList = getAssets().list(ASSESTS_FILES_PATH);
                    if ((fileList == null) || (fileList.length == 0))
                    {
                        LOG.i("Assets: folder doesn't exist or no files under: ", ASSESTS_FILES_PATH);
                    }
                    else
                    {
                        for (String fileName : fileList)
                        {
                            // Each stream is opened here and handed to the engine through the
                            // holder, left open for the engine to read.
                            InputStream fileInputStream = getAssets().open(ASSESTS_FILES_PATH + "/" + fileName);
                            AssetsFiles assetsFile = new AssetsFiles(fileName,fileInputStream);
                            assetsFileList.add(assetsFile);
                        }
                    }

                    UpgradeManager um = UpgradeManager.getInstance();
                    // A first run after install or upgrade wins over the crash indicator: with
                    // both set, the mode is INM_FIRST_RUN_AFTER_INSTALL.
                    if (um.isFirstRunAfterInstallOrUpgrade())
                    {
                        initMode = TInitMode.INM_FIRST_RUN_AFTER_INSTALL;
                    }
                    else
                    {
                        EnginePrefs ep = EnginePrefs.getInstance();
                        // The indicator is still set if the previous run did not reach onDestroy,
                        // which clears it, so this start is treated as an automatic restart.
                        if (ep.getCrashIndicator())
                        {
                            initMode = TInitMode.INM_AUTO_RESTART;
                        }
                    }
                    // getEngine cannot return null here, because this block could only take the
                    // lock after onStartCommand assigned m_engine.
                    getEngine(EngineService.this).init(initMode, assetsFileList);
                    // the keep-alive service follows the engine's configuration
                    WeFiKeepAlive.KeepAliveData keepAlive = new WeFiKeepAlive.KeepAliveData();
                    keepAlive.mEnableForever = CrossConfig.unique().getKeepAliveEnableForever();
                    keepAlive.mEnableIfBatteryOptimized = CrossConfig.unique().getKeepAliveEnableIfBatteryNotOptimized();
                    keepAlive.mEnableWhenScreenStateOff = CrossConfig.unique().getKeepAliveEnableIfScreenOff();
                    keepAlive.mPackageToLaunch = getPackageName();
                    keepAlive.mAppName = getApplicationInfo().loadLabel(getPackageManager()).toString();
                    WeFiKeepAlive.sINSTANCE.init(EngineService.this, keepAlive);
                }

                // The RSA key is loaded outside the lock, so other users of syncObj are not held
                // up while it loads.
                WeFiRSAKeyLoader loader = new WeFiRSAKeyLoader();
                loader.loadRSAKey(getPackageName());

                LOG.i("EngineService.onCreate finished successfully");
            }
            catch (Throwable e)
            {
                // Failures in init, keep-alive or key loading are reported as fatal crashes but do
                // not stop the stay-connected refresh below.
                ErrorReportsMngr.fatalCrashReport(true, e, "Failed to start wefi service");
            }
            // This runs even after a failed init, so the engine is still sent the current
            // stay-connected state.
            refreshStayConnectedStatus(EngineService.this);
        }
    };

    private final static String ASSESTS_FILES_PATH = "ZennoVia";
    private static final String LOG_TAG = "WeFiSrv";
    /**
     * Shared by every instance; log calls go to the EngineSrv section.
     */
    private static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.EngineSrv);

    private Engine m_engine;
    private SdkService mSdkBinder;
    public static final String EXTRA_ACCEPT_EULA_KEY = "eulaAccepted";

    /**
     * Static so that stopSelf, a static method, can reach the intent stored by the last startSelf
     * in this process.
     */
    private static Intent startEngineIntent = null;

    // is on destroy already called? If true, don't try to destroy again.
    private boolean m_isOnDestroyCalled = false;
    // Time changed Receiver
    private TimeChangedReceiver timeChangedReceiver = new TimeChangedReceiver();
    /**
     * Both receivers are built with the service object and registered in onCreate, so onDestroy
     * can always unregister the same instances.
     */
    private DataSaverChangedBroadcastReceiver dataSaverChangedBroadcastReceiver = new DataSaverChangedBroadcastReceiver();
}
