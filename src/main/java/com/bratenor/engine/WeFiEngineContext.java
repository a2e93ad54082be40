/*
 * Holds the engine's shared runtime state and exposes it through the EngineContext getters that
 * connection modes and the cross-platform bridge read. setOsState has to come first. init then
 * derives power, screen, radio and client-mode states from that OS state and initializes the
 * bridge with them, CELL_DATA_LIMIT and two notification callbacks. It then builds the AP list
 * manager, location, motion and sensor helpers, and enters a starting connection mode chosen from
 * client mode, screen state and the background-connectivity preference. After that,
 * setNextConnMode moves the current mode into previous and notifies the bridge and command
 * listener; traffic readings run on the ENGINE_CORE pool and land in EngineState; a changed
 * provisioning file can switch the client mode.
 */
package com.bratenor.engine;

import notif.NotifDisplayer;

import app.wifi.cache.CommCacheConfig;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bratenor.base.LimitedList;
import com.bratenor.behave.WfAuditConnObserverItf;
import com.bratenor.core.ApMgrObserverItf;
import com.bratenor.core.net.WfFloodgate;
import com.bratenor.core.type.TInitMode;
import com.bratenor.engine.logic.ApListManItf;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.engine.logic.MultipleInstancesHelper;
import com.bratenor.engine.logic.crossplatform.CrossPlatformBridge;
import com.bratenor.engine.logic.crossplatform.CrossPlatformBridgeImpl;
import com.bratenor.engine.offload.WfOffloadStateMgr;
import com.bratenor.engine.os.events.OSState;
import com.bratenor.engine.os.events.OsStateSetter;
import com.bratenor.engine.statistics.TrafficCounter;
import com.bratenor.engine.statistics.TrafficWatcher;
import com.bratenor.engine.util.CrossConversion;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.location.LocationDetectedListener;
import com.bratenor.infra.location.WeFiLocationDetector;
import com.bratenor.infra.motion.WeFiActivityRecognizer;
import com.bratenor.infra.motion.WeFiActivityRecognizerItf;
import com.bratenor.infra.prefs.WeFiPrefsDefaults;
import com.bratenor.infra.wifi.WiFiState;
import com.bratenor.libs.R;
import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.sdk.common.ApplicationTraffic;
import com.bratenor.sdk.common.ProvisionClientMode;
import com.bratenor.sdk.common.TrafficMeasurement;
import com.bratenor.sdk.common.WeFiCellDataState;
import com.bratenor.sdk.common.WeFiCellInfoGetter;
import com.bratenor.sdk.common.WeFiCellServiceState;
import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.types.TAffinity;
import com.bratenor.types.TConnMode;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.types.hes.TCategory;
import com.bratenor.types.sys.TCellCardState;
import com.bratenor.types.sys.TDeviceOperationMode;
import com.bratenor.types.sys.TPowerSupply;
import com.bratenor.types.sys.TScreenState;
import com.bratenor.types.sys.TWiFiCardState;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.WeFiUtil;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.lang.xcpt.WfException;

import wifi.reporting.ServerListener;

import app.uxt.UxtUploadListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.EnumMap;
import java.util.Locale;

/**
 * The same object is passed as `this` to the bridge and to each connection mode, so they all work
 * against the state held here. setOsState must run before init, because init, isCellCardOn and
 * shouldSendMeasurement dereference m_osState without a null check.
 */
public class WeFiEngineContext implements EngineContext, OsStateSetter {

    /**
     * Number of ActivityDetails objects created once in initLastOpenActivities; addLastActivity
     * reuses them and adds none.
     */
    private static final int MAX_ACTIVITIES = 5;

    private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.Engine);

    private static final EnumMap<WeFiDataConnectionType, Double> MAX_BW_BYTES_PER_SEC = new EnumMap<WeFiDataConnectionType, Double>(WeFiDataConnectionType.class);

    /**
     * Passed together with MIN_LOCATION_DISTANCE as the time and distance arguments of the
     * WeFiLocationDetector built in init.
     */
    private static final long MIN_LOCATION_TIME = 10000L;
    private static final float MIN_LOCATION_DISTANCE = 10;

    //CELL Warning and params
    private static final String CHANNEL_ID = "cell";
    private static final int CELL_DATA_LIMIT_MB = 50;
    /**
     * Handed to the cross-platform bridge in init as its data limit, together with the two
     * notification methods as the listeners for the mobile and Wi-Fi limits.
     */
    private static final long CELL_DATA_LIMIT = 419430400L;

    /**
     * Moves readInterfaceTrafficInfo onto the ENGINE_CORE pool. When that method is called from
     * another thread it submits this runnable and returns. onRun then re-enters it on the pool
     * thread, where the thread-name check passes and the reading is taken.
     */
    public class MsrRunnable extends WeFiRunnable {
        public MsrRunnable() {
            // ENGINE_CORE is the same pool whose name readInterfaceTrafficInfo compares with the
            // current thread's name.
            super(PoolExecutor.ENGINE_CORE, "sendMesurementEvent");
        }

        @Override
        public void onRun() {
            readInterfaceTrafficInfo();
        }
    }

    /**
     * Created in init only after the bridge is initialized, so apMan() returns null before then;
     * toString checks for that.
     */
    private ApListManItf m_apLstMan;
    private EngineState m_engnState;
    private OSState m_osState;
    private UgmManager m_ugmMngr;
    private CrossPlatformBridge m_crossBridge;
    private TrafficWatcher m_trafficWtchr;
    private EngineEventsLstnr m_engnEvntsLsnr = null;
    private WeFiCmdsLstnr m_wefiCmdsLstnr;
    /**
     * init sets current and previous to the same starting mode. setNextConnMode shifts current
     * into previous before installing the next one.
     */
    private BaseConnectionMode m_currConnMode;
    private BaseConnectionMode m_prevConnMode;
    private WeFiLocationDetector m_currentLocation;
    private WfOffloadStateMgr m_offloadStateMgr;
    /**
     * Both timestamps are taken at the start of a reading, not at its end, and stay 0 until the
     * first reading.
     */
    private long m_lastMeasurementCall = 0;
    private long m_lastAppMeasurementCall = 0;
    private WeFiActivityRecognizerItf m_activityRecognizer;
    private WeFiSensorManager m_sensorManager;
    private long m_associatStartTime;
    private long m_lastConnectedTime;
    private long m_lastWiFiEnablingTime;
    /**
     * Starts true and changes only through setFirstScanArrivedAfterWiFiOn, which logs the old and
     * new values.
     */
    private boolean m_firstScanArrivedAfterWiFiOn = true;
    /**
     * Upper bound of the traffic loop in readInterfaceTrafficInfo: types declared after this value
     * are never read.
     */
    private WeFiDataConnectionType m_maxWeFiDataConnectionType = WeFiDataConnectionType.WIFI;
    private WifiSettingActivityReporter m_wifiSettingActivityReporter;
    /**
     * Fixed-size table of recently opened activities, filled by addLastActivity and searched by
     * isWiFiSettingActivityOpen.
     */
    private LimitedList<ActivityDetails> m_lastOpenActivities = null;
    private boolean m_cacheDownStart;
    private ProvisionClientMode m_clientStartmode;
    private long m_cellWaitForScanTimeStamp;

    /**
     * One reusable runnable; every call to readInterfaceTrafficInfo made off the ENGINE_CORE pool
     * submits this same instance.
     */
    private final MsrRunnable sendMesurementEvent = new MsrRunnable();

    /**
     * initializes crossplatform of the Engine.
     *
     * @throws WfException
     */
    private void initCrossPlatform(TInitMode mode,
                                   ApMgrObserverItf apMgrObserver,
                                   ServerListener serverListener,
                                   WeFiMeasurementsLstnr lstnr,
                                   TDeviceOperationMode servicesOpMode,
                                   TPowerSupply pwrSupply,
                                   TScreenState scrnState,
                                   TWiFiCardState wCardState,
                                   TCellCardState cCardState,
                                   TConnMode connMode,
                                   CommCacheConfig commCacheConfig,
                                   NotifDisplayer notifDisplayer,
                                   String version,
                                   UxtUploadListener uxtListener,
                                   WfAuditConnObserverItf offerWallObserver,
                                   long dataLimit,
                                   WfFloodgate.TrafficWatcher.OnLimitMeetListener onMobileLimitMeetListener,
                                   WfFloodgate.TrafficWatcher.OnLimitMeetListener onWifiLimitMeetListener,
                                   PowerManager powerManager) throws WfException {
        // The bridge receives this context as its first argument, followed by the device and mode
        // states that init computed from the OS state.
        LOG.i("Creating and initializing cross platform");
        m_crossBridge.init(
                this,
                mode,
                apMgrObserver,
                serverListener,
                lstnr,
                servicesOpMode,
                pwrSupply,
                scrnState,
                wCardState,
                cCardState,
                connMode,
                commCacheConfig,
                notifDisplayer,
                version,
                uxtListener,
                offerWallObserver,
                dataLimit,
                onMobileLimitMeetListener,
                onWifiLimitMeetListener,
                powerManager);
        LOG.i("Cross platform creation and initialization finished");
    }

    /**
     * create the activity table
     */
    private void initLastOpenActivities() {
        // Each slot gets an empty ActivityDetails up front, so later recording only overwrites
        // name and time and never allocates.
        ActivityDetails[] data = new ActivityDetails[MAX_ACTIVITIES];
        for (int i = 0; i < MAX_ACTIVITIES; i++) {
            data[i] = new ActivityDetails();
        }

        m_lastOpenActivities = new LimitedList<ActivityDetails>(data);
    }

    static {

        MAX_BW_BYTES_PER_SEC.put(WeFiDataConnectionType.MOBILE,
                16d *(1024d * 1024d)); // 128 Mb/sec
        MAX_BW_BYTES_PER_SEC.put(WeFiDataConnectionType.WIFI,
                50d *(1024d * 1024d)); // 400 Mb/sec
    }

    /**
     * Builds only the parts that need no OS state. The AP list manager, location detector, sensor
     * manager and connection modes wait for init, so apMan(), currConnMode() and
     * locationDetector() return null until then.
     */
    public WeFiEngineContext(WfOffloadStateMgr offloadStateMgr) {
        m_offloadStateMgr = offloadStateMgr;
        // m_maxWeFiDataConnectionType is already WIFI here, because field initializers run before
        // the constructor body.
        m_engnState = new EngineState(m_maxWeFiDataConnectionType);
        m_ugmMngr = new UgmManager();
        m_crossBridge = new CrossPlatformBridgeImpl();
        m_trafficWtchr = new TrafficWatcher();
        // Singleton used by reportWifiSettingActivity; that method skips the call when this is
        // null.
        m_wifiSettingActivityReporter = WifiSettingActivityReporter.getInstance();
        initLastOpenActivities();
    }

    /**
     * Returns true only when the cell info and its service state are both present and the state is
     * not POWER_OFF. A missing value is logged as a warning and counts as off.
     */
    public static boolean isCellCardOn(OSState aOSState)
    {
        final WeFiCellInfoGetter cellInfo = aOSState.cellInfo();
        if (cellInfo != null)
        {
            final WeFiCellServiceState serviceState = cellInfo.getCellServiceState();
            if (serviceState != null)
                return (!WeFiCellServiceState.POWER_OFF.equals(serviceState));
            else
                LOG.w("isCellCardOn: null cellServiceState");
        }
        else
            LOG.w("isCellCardOn: null cellInfo");
        return false;
    }

    /**
     * Null or empty names are ignored. Otherwise the entry returned by getNext on the fixed table
     * is overwritten in place with the name and time stamp.
     */
    public void addLastActivity(String activityName, long timeStamp) {
        if (TextUtils.isEmpty(activityName)) {
            return;
        }

        ActivityDetails curActivity = m_lastOpenActivities.getNext();
        curActivity.setName(activityName);
        curActivity.setLastOpenedTime(timeStamp);
    }

    @Override
    public ApListManItf apMan() {
        return m_apLstMan;
    }

    @Override
    public void associatingStarted() {
        m_associatStartTime = WeFiTimeType.currentTimeMillis();
    }

    /**
     * Holds whatever setCellWaitForScanTimeStamp last stored, 0 until the first call.
     */
    @Override
    public long cellWaitForScanTimeStamp() {
        return m_cellWaitForScanTimeStamp;
    }


    @Override
    public CrossPlatformBridge cpBridge() {
        return m_crossBridge;
    }

    @Override
    public BaseConnectionMode currConnMode() {
        return m_currConnMode;
    }

    /**
     * Call only after init, which is where m_sensorManager is created.
     */
    public void enableSensorManager(boolean enable) {
        if (enable) {
            m_sensorManager.enableSensorListener();
        } else {
            m_sensorManager.disableSensorListener();
        }
    }

    public EngineEventsLstnr engineLstnr() {
        return m_engnEvntsLsnr;
    }

    @Override
    public EngineState engineState() {
        return m_engnState;
    }

    @Override
    public boolean firstScanArrivedAfterWiFiOn() {
        LOG.ds("m_firstScanArrivedAfterWiFiOn = " + m_firstScanArrivedAfterWiFiOn, " ");
        return m_firstScanArrivedAfterWiFiOn;
    }

    @Override
    public ApplicationTraffic[] getAppTrafficData() {
        return m_trafficWtchr.deepCloneCurrentAppsTraffic();
    }

    public ProvisionClientMode getClientStartmode() {
        // Reads the mode from the SingleWeFiApp singleton, the same store setClientStartmode
        // writes, rather than from m_clientStartmode.
        return SingleWeFiApp.getInstance().clientMode();
    }

    @Override
    public boolean getCommCacheDwnldInPrgrs() {
        return m_cacheDownStart;
    }

    @Override
    public long getLastConnectedTime() {
        return m_lastConnectedTime;
    }

    @Override
    public LimitedList<ActivityDetails> getLastOpenActivities() {
        return m_lastOpenActivities;
    }

    /**
     * Order matters here. The bridge is initialized before the AP list manager and location
     * detector exist. The events listener is stored only after every helper is built, right before
     * the starting mode's doModeSwitch.
     */
    public void init(EngineEventsLstnr lstnr,
                     TInitMode mode,
                     ApMgrObserverItf apMgrObserver,
                     ServerListener serverListener,
                     LocationDetectedListener locationDetectedListener,
                     WeFiMeasurementsLstnr weFiMeasurementsLstnr,
                     WeFiCmdsLstnr cmdsLstnr,
                     CommCacheConfig commCacheConfig,
                     NotifDisplayer notifDisplayer,
                     String version,
                     UxtUploadListener uxtUploadListener) throws WfException {

        // When the traffic read that follows runs at once, m_engnEvntsLsnr is still null, so a
        // valid measurement is stored in EngineState but onMeasurement is not called.
        m_wefiCmdsLstnr = cmdsLstnr;

        // initialize traffic info
        readInterfaceTrafficInfo();

        // Extract the platform specific values
        TDeviceOperationMode servicesOpMode =
                TDeviceOperationMode.DOM_NORMAL_MODE;
        // Airplane mode is the only OS flag that moves the operation mode away from
        // DOM_NORMAL_MODE.
        if (m_osState.airplaneMode()) {
            servicesOpMode = TDeviceOperationMode.DOM_AIRPLANE_MODE;
        }

        TPowerSupply pwrSupply = TPowerSupply.PWS_DEVICE_BATTERY;
        // Any failure while reading the plug state, including a null batteryInfo, is reported and
        // leaves the device-battery default in place.
        try {
            pwrSupply = CrossConversion.fromWeFiPowerSupply(m_osState.batteryInfo().getPlugged());
        } catch (Throwable e) {
            ErrorReportsMngr.errorReport(e);
        }

        TScreenState scrnState = TScreenState.SST_SCREEN_OFF;
        if (m_osState.screenIsOn()) {
            scrnState = TScreenState.SST_SCREEN_ON;
        }

        // The offload manager learns the screen state here, before the bridge is initialized with
        // the same value.
        if (m_offloadStateMgr != null) {
            m_offloadStateMgr.notifyIsScreenOn(TScreenState.SST_SCREEN_ON ==
                            scrnState);
        }

        TWiFiCardState wCardState = TWiFiCardState.WCD_SWITCHED_OFF;
        if (m_osState.wifiIsOn()) {
            wCardState = TWiFiCardState.WCD_SWITCHED_ON;
        }

        TCellCardState cCardState = TCellCardState.CCS_SWITCHED_OFF;
        if (isCellCardOn(m_osState)) {
            cCardState = TCellCardState.CCS_SWITCHED_ON;
        }

        // Maps the client mode to the bridge's connection mode. MONITOR_MODE and DATALESS_MODE get
        // their own values; ACTIVE_MODE and any other value keep WCM_AUTOMATIC.
        ProvisionClientMode clMode = SingleWeFiApp.settingChanger().clientMode();
        TConnMode connMode = TConnMode.WCM_AUTOMATIC;
        switch (clMode) {
            case MONITOR_MODE:
                connMode = TConnMode.WCM_MONITOR_MODE;
                break;
            case DATALESS_MODE:
                connMode = TConnMode.WCM_DATALESS;
                break;
            case ACTIVE_MODE:
            default:
                break;
        }

        PowerManager powerManager = (PowerManager)SingleWeFiApp.getInstance().App().getSystemService(Context.POWER_SERVICE);

        // m_offloadStateMgr doubles as the audit observer. By argument position,
        // showShortTimeNotification becomes the mobile-limit listener and
        // showOfflineTimeConsumptionNotification the Wi-Fi-limit listener.
        initCrossPlatform(
                mode,
                apMgrObserver,
                serverListener,
                weFiMeasurementsLstnr,
                servicesOpMode,
                pwrSupply,
                scrnState,
                wCardState,
                cCardState,
                connMode,
                commCacheConfig,
                notifDisplayer,
                version,
                uxtUploadListener,
                m_offloadStateMgr,
                CELL_DATA_LIMIT,
                this::showShortTimeNotification,
                this::showOfflineTimeConsumptionNotification,
                powerManager);

        // From here on apMan() is non-null; earlier callers, including the bridge during its init,
        // would see null.
        m_apLstMan = new ApListManImpl();

        // Init location detector
        m_currentLocation = new WeFiLocationDetector(
                locationDetectedListener,
                MIN_LOCATION_TIME,
                MIN_LOCATION_DISTANCE);

        // Any failure while building the activity recognizer is swallowed and leaves
        // m_activityRecognizer null.
        try {
            Context appCXT = SingleWeFiApp.getInstance().App();
            // The preference value is multiplied by 1000, so a setting of 30 passes 30000 to the
            // recognizer.
            int motionActivityDetectionInterval =
                    WeFiPrefsDefaults.getInstance().engine_getMotionRecognitionIntervalSec() * 1000;

            // IncompatibleClassChangeError is caught here and only logged at debug level. Any
            // other Throwable reaches the outer catch, which prints a stack trace.
            try {
                m_activityRecognizer = new WeFiActivityRecognizer(appCXT, motionActivityDetectionInterval);
            } catch (IncompatibleClassChangeError e) {
                LOG.d("WeFiActivityRecognizer - GooglePlayServices version desicion - Using old version");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Listening is enabled only when both the local and the server UXT preferences are true;
        // if either is false it is disabled.
        m_sensorManager = new WeFiSensorManager(SingleWeFiApp.getInstance().App());
        if (EnginePrefs.getInstance().getWfUxtEnabledLocally() && EnginePrefs.getInstance().getServerUxtEnabled()) {
            m_sensorManager.enableSensorListener();
        } else {
            m_sensorManager.disableSensorListener();
        }

        // Set the starting connection mode
        if (clMode == ProvisionClientMode.MONITOR_MODE) {
            // Monitor mode
            m_currConnMode = new MonitorConnectionMode(this);
        } else {
            // Outside monitor mode, DATALESS_MODE and ACTIVE_MODE pick the same way. Screen on
            // gives the online auto mode. Screen off gives the offline auto mode when background
            // connectivity is enabled, and the passive mode otherwise.
            if (m_osState.screenIsOn()) {
                // online
                m_currConnMode = new AutoOnScreenOnConnectionMode(this, true);
            } else {
                // check if background connectivity is enabled
                if (EnginePrefs.getInstance().getBackgroundConnectivityEnabled()) {
                    // offline
                    m_currConnMode =
                            new AutoOnScreenOffConnectionMode(this, true);
                } else {
                    // passive
                    m_currConnMode = new PassiveAutoOnScreenOffConnectionMode(this);
                }
            }
        }

        // The starting mode is entered by calling doModeSwitch directly rather than through
        // setNextConnMode, so neither the bridge notification nor onConnectionModeChanged fires
        // for it.
        m_prevConnMode = m_currConnMode;
        m_engnEvntsLsnr = lstnr;
        m_currConnMode.doModeSwitch(this);
    }

    @Override
    public boolean isWiFiSettingActivityOpen() {
        // Delegates to containsOne on the recent-activity table with the Wi-Fi settings activity
        // names from BaseUtilExt.
        return m_lastOpenActivities.containsOne(BaseUtilExt.WIFI_SETTING_ACTIVITIES);
    }

    @Override
    public long lastAppMeasurementCall() {
        return m_lastAppMeasurementCall;
    }

    @Override
    public long lastAssociatingStartTime() {
        return m_associatStartTime;
    }

    @Override
    public long lastMeasurementCall() {
        return m_lastMeasurementCall;
    }

    @Override
    public long lastWiFiEnablingTime() {
        return m_lastWiFiEnablingTime;
    }

    @Override
    public WeFiLocationDetector locationDetector() {
        return m_currentLocation;
    }

    @Override
    public void OnProvisionFileChange(String mFileName) {
        // Every line is scanned for the four threshold tags into cnf, and only after the whole
        // file is read is its client mode acted on. A file that does not exist leaves the
        // preferences and the mode unchanged.
        CarrierConfiguration cnf = new CarrierConfiguration();
        BufferedReader br = null;
        FileInputStream fis = null;

        try {
            File file = new File(mFileName);
            if (file.exists()) {
                fis = new FileInputStream(file);

                br = new BufferedReader(new InputStreamReader(fis));
                String line;
                while ((line = br.readLine()) != null) {
                    findFields(line, cnf);
                }

                // Finished to read file
                ProvisionClientMode curMode = SingleWeFiApp.settingChanger().clientMode();
                ProvisionClientMode provMode = cnf.getMonitorMode();
                // The provisioned mode is stored in preferences before any check, even when it is
                // DONT_CARE.
                EnginePrefs.getInstance().setServerProvisionClientMode(provMode);
                boolean amIConnectionManager = EnginePrefs.getInstance().getConnectionManager();

                // DONT_CARE stops here. Otherwise the bridge is told the current connection mode
                // after the mode check, even when the provisioned mode already equals the current
                // one.
                if(provMode != ProvisionClientMode.DONT_CARE) {
                    if (curMode != provMode) {
                        // Only a move into ACTIVE_MODE is blocked on an engine that is not
                        // connection manager; moves into monitor or dataless mode go through.
                        if (!amIConnectionManager && provMode.equals(ProvisionClientMode.ACTIVE_MODE)) {
                            LOG.w("OnProvisionFileChange - not switching to active mode since this engine is not connection manager");
                        } else {
                            SingleWeFiApp.debugToast(true, "Switching to " + provMode);
                            // The new mode is saved first, and then an init-service intent is sent
                            // with the reason text.
                            SingleWeFiApp.settingChanger().setClientMode(provMode);
                            MultipleInstancesHelper.sendInitServiceIntent(SingleWeFiApp.getInstance().App(),
                                    "change client mode after get new provisioning", null);
                        }
                    }
                    cpBridge().notifyConnectionModeStatus(m_currConnMode.type(), apMan().activeAp());
                }
            }

        } catch (Exception e) {
            // An exception, for example an I/O error mid-file, is reported and skips the mode
            // handling, because that code sits after the read loop inside the same try.
            ErrorReportsMngr.errorReport(e);
            Log.d("ErrorReportsMngr:",
                    e.getMessage());
        } finally {
            // Closing the reader also closes the FileInputStream it wraps, so the later close on
            // fis has no effect, as Closeable allows. fis is still closed on its own in case the
            // reader was never built.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) { }
            }

            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    ErrorReportsMngr.errorReport(e);
                }
            }
        }
    }

    @Override
    public OSState osState() {
        return m_osState;
    }

    @Override
    public BaseConnectionMode prevConnMode() {
        return m_prevConnMode;
    }

    @Override
    public void readApplicationsTrafficInfo() {
        // The timestamp is taken before the update, so lastAppMeasurementCall marks the start of
        // the reading.
        m_lastAppMeasurementCall = WeFiTimeType.currentTimeMillis();

        // update app traffic
        m_trafficWtchr.updateRunningAppsTraffic();

        // call listener
        if (m_engnEvntsLsnr != null) {
            m_engnEvntsLsnr.onAppTrafficMeasurement();
        }
    }

    @Override
    public void readInterfaceTrafficInfo() {

        try {

            // The reading runs only on the ENGINE_CORE pool thread. From any other thread this
            // submits sendMesurementEvent and returns at once, so m_lastMeasurementCall stays
            // unchanged until the pool runs it.
            if(!Thread.currentThread().getName().equals(PoolExecutor.ENGINE_CORE.name())) {
                sendMesurementEvent.submitOnThreadPool();
                return;
            }

            m_lastMeasurementCall = WeFiTimeType.currentTimeMillis();
            // Walks WeFiDataConnectionType in declaration order and stops after
            // m_maxWeFiDataConnectionType. Each type is read only if shouldSendMeasurement allows
            // it.
            for (WeFiDataConnectionType conType : WeFiDataConnectionType.values()) {
                readInterfaceTraffic(conType);
                if (conType.equals(m_maxWeFiDataConnectionType)) {
                    break;
                }
            }

            TrafficCounter.logAllInterfaceTable();
        }
        catch (Throwable e)
        {
             // Any Throwable, including one from the pool submission, is reported rather than
             // passed to the caller.
             ErrorReportsMngr.errorReport(e);
        }
    }

    public void reportWifiSettingActivity(String activityName) throws IOException {
        if (m_wifiSettingActivityReporter != null) {
            m_wifiSettingActivityReporter.checkForWifiSettingActivity(activityName);
        }
    }

    @Override
    public void setCellWaitForScanTimeStamp(long value) {
        m_cellWaitForScanTimeStamp = value;
    }

    @Override
    public void setClientStartmode(ProvisionClientMode clMode) {
        // Writes to the SingleWeFiApp singleton, the same store getClientStartmode reads;
        // m_clientStartmode is not touched.
        SingleWeFiApp.getInstance().setClientMode(clMode);
    }

    @Override
    public void setCommCacheDwnldInPrgrs(boolean value) {
        m_cacheDownStart =  value;
    }

    @Override
    public void setFirstScanArrivedAfterWiFiOn(boolean firstScanArrivedAfterWiFiOn) {
        LOG.ds("m_firstScanArrivedAfterWiFiOn: " + m_firstScanArrivedAfterWiFiOn, HashCombiner.formatChange(" -> ", firstScanArrivedAfterWiFiOn), " ");
        m_firstScanArrivedAfterWiFiOn = firstScanArrivedAfterWiFiOn;
    }

    @Override
    public void setLastConnectedTime(long lastConnectedTime) {
        m_lastConnectedTime = lastConnectedTime;
    }

    @Override
    public void setNextConnMode(BaseConnectionMode nextConnMode) {
        // A null mode is logged and ignored, leaving both current and previous untouched.
        if (nextConnMode == null) {
            LOG.w("setNextConnectionMode: given next mode is null - this should never happen - ABORTING!");
            return;
        }

        // The old current becomes previous before the swap; both notifications below compare these
        // two.
        m_prevConnMode = m_currConnMode;
        m_currConnMode =
                nextConnMode;

        LOG.i("---> new connection mode set to ", m_currConnMode.type(), " prevMode=", m_prevConnMode.type(), " Stack:", WeFiUtil.getStackTraceStr());

        // The bridge hears only about changes between converted platform types, while
        // m_wefiCmdsLstnr hears about any change of engine type. A switch between two engine types
        // that convert to the same value therefore reaches the listener but not the bridge.
        if (CrossConversion.fromWeFiConnectionModeType(m_prevConnMode.type())
                !=
                CrossConversion.fromWeFiConnectionModeType(m_currConnMode.type())) {
            cpBridge().notifyConnectionModeStatus(m_currConnMode.type(), apMan().activeAp());
        }

         // Runs after the bridge notification and before the external listener, with the new mode
         // already installed as current.
         m_currConnMode.doModeSwitch(this);

        // External listeners
        if (m_prevConnMode.type() != m_currConnMode.type()) {
            m_wefiCmdsLstnr.onConnectionModeChanged(m_prevConnMode, m_currConnMode);
        }
    }

    @Override
    public void setOsState(OSState osState) {
        // Call before init; the OS state is read without null checks by init and by the
        // measurement checks.
        m_osState = osState;
    }

    @Override
    public void setWiFiEnablingTimeNow() {
        m_lastWiFiEnablingTime = WeFiTimeType.currentTimeMillis();
    }

    /**
     * Does nothing when init did not create the activity recognizer.
     */
    public void stopMotionService() {
        if (m_activityRecognizer != null) {
            m_activityRecognizer.removeActivityUpdates();
        }
    }

    @Override
    public String toString() {
        // Initial capacity only; the builder grows if the text is longer.
        final int capacity = 120;
        StringBuilder groupsSb = new StringBuilder(capacity);

        // Prevent null pointer exception
        AccessPointItf aAp = null;
        // apMan() is null until init creates the list manager, so this check lets the method run
        // before init too.
        if (apMan() != null) {
            aAp = apMan().activeAp();
        }

        // Some defaults
        boolean cp = false;
        // Defaults printed when there is no active access point.
        TCategory cat = TCategory.CTG_NONE;
        TAffinity aff = TAffinity.APA_NONE;

        if (aAp != null) {
            cp = aAp.IsCaptive();
            cat = aAp.GetCategory();
            aff = aAp.GetAffinity();
        }
        String apListSize;

        // Prints "null" when either the manager or its list is missing, and the list size
        // otherwise.
        if(apMan() == null || apMan().apList() == null) {
            apListSize = "null";
        }else {
            apListSize = String.valueOf(apMan().apList().size());
        }

        groupsSb.append("{CM=")
                .append(m_currConnMode)
                .append(",PM=")
                .append(m_prevConnMode)
                .append(",domId=" + WeFiPrefsDefaults.getInstance().engine_getDomainId())
                .append(",groups=" + EnginePrefs.getInstance().getWfGroupIds())
                .append(",(connSetting:" + EnginePrefs.getInstance().getWfConnectivitySettings()+")")
                .append("(aAp=")
                .append(aAp)
                .append(",cp=")
                .append(cp)
                .append("),cat=")
                .append(cat)
                .append(",,aff=")
                .append(aff)
                .append(",(EState=")
                .append(engineState())
                .append("), (list size=")
                .append(apListSize)
                .append(")\n")
                .append("(osState:")
                .append(osState())
                .append("),\n")
                .append("(FloodgateDebugString: ")
                .append(m_crossBridge.getFloodgateDebugString())
                .append(")}");

        return groupsSb.toString();
    }

    @Override
    public UgmManager ugmMngr() {
        return m_ugmMngr;
    }

    /**
     * This Method finds RxThreshold, RxThresholdTime, LatencyThreshold
     * and LatencyThresholdTime values from provision file
     * @param line line, as in provision file, to find the fields in
     * @param cnf configuration object to pass the values to
     */
    private void findFields(String line,
                            CarrierConfiguration cnf) {
        // Find values to seek for
        long val;
        // Tags are lowercased because getValue searches a lowercased copy of the line. The closing
        // '>' keeps <RxThreshold> from matching inside <RxThresholdTime>, and likewise for the
        // latency pair. A missing tag yields -1 and leaves cnf unchanged, so a real value of -1 is
        // ignored as well.
        String toFind = "<RxThreshold>".toLowerCase(Locale.US);
        val = getValue(line, toFind,-1);
        if(val != -1) {
            LOG.i("<RxThreshold> is ", String.valueOf(val));
            cnf.setRxTrsh(val);
        }

        toFind = "<RxThresholdTime>".toLowerCase(Locale.US);
        val = getValue(line, toFind,-1);
        if(val != -1) {
            LOG.i("<RxThresholdTime> is ", String.valueOf(val));
            cnf.setRxTrshTime(val);
        }

        toFind = "<LatencyThreshold>".toLowerCase(Locale.US);
        val = getValue(line, toFind,-1);
        if(val != -1) {
            LOG.i("<LatencyThreshold> is ", String.valueOf(val));
            cnf.setLatencyTrsh(val);
        }

        toFind = "<LatencyThresholdTime>".toLowerCase(Locale.US);
        val = getValue(line, toFind,-1);
        if(val != -1) {
            LOG.i("<LatencyThresholdTime> is ", String.valueOf(val));
            cnf.setLatencyTrshTime(val);
        }
    } // findFields()

    /**
     * Find PROVISION file for recursive function call
     *
     * @param rootFolder
     *            the root folder from which to search for the PROVISION file
     * @return the provision file, in case it is found
     */
    private File findProvisionFile(String rootFolder) {
        File file = null;

        try {
            File projDir = new File(rootFolder);
            File[] files = projDir.listFiles();
            for (File f : files) {
            if (f.isDirectory()) {
                file = findProvisionFile(f.getPath());
                if(file != null){
                    break;
                }

            }


                if (f.getPath().toLowerCase(Locale.US).indexOf("prov_") != -1) {
                    file = f;
                    break;
                }
            }

        } catch (Exception e) {
            ErrorReportsMngr.errorReport(e);
        }
        return file;
    }

    /**
     * Get value from line for desired string
     *
     * @param currLine
     *            String to seek for value
     * @param toFind
     *            String to compare
     * @param defaultVal
     *            default value to return
     * @return the value found after toFind, or defaultVal
     */
    private long getValue(String currLine,
                          String toFind,
                          long defaultVal) {
        // Returns defaultVal when the tag is absent, has no following '<', or is followed by text
        // that is not a plain long.
        long result = defaultVal;

        // Used to calculate the starting index
        int startIndex;
        int endIndex;

        // The search runs on a lowercased copy, but the value is cut from the original line at the
        // same offsets.
        startIndex = currLine.toLowerCase(Locale.US).indexOf(toFind);
        endIndex = startIndex + toFind.length();
        // indexOf returns -1 when the tag is absent, which makes endIndex one less than the tag
        // length and fails this test. A tag found at index 0 or later passes.
        if (endIndex >= toFind.length()) {
            // Find the value
            int end = currLine.indexOf("<", endIndex);
            if (end > -1) {
                String val = currLine.substring(endIndex, end);
                try {
                    // Long.parseLong does not trim, so a value written as " 120 " falls into the
                    // catch and the default is kept.
                    result = Long.parseLong(val);
                } catch (Exception e) {

                    // Make sure you don't have bad line in the file
                    // which will cause exception
                    LOG.w("Error parsing value, line=", currLine, " toFind=", toFind, " in ", this.getClass().getName());
                }
            }
        }

        return result;
    }

    private void readInterfaceTraffic(WeFiDataConnectionType weFiCnctType) {

        // A reading is taken only while the matching network is connected. A null or invalid
        // measurement is logged and dropped without reaching EngineState.
        if (shouldSendMeasurement(weFiCnctType)) {
            TrafficMeasurement measurement = TrafficCounter.
                    readInterfaceTraffic(weFiCnctType);
            if (measurement != null && measurement.isValid()) {
                LOG.ds("readInterfaceTraffic [", weFiCnctType, "] Measured: ", measurement);
                // A valid measurement is stored first, then the events listener is told, then the
                // offload manager, which receives Wi-Fi measurements only.
                engineState().addTrafficMeasurement(weFiCnctType, measurement);
                if (m_engnEvntsLsnr != null) {
                    m_engnEvntsLsnr.onMeasurement(weFiCnctType);
                }
                if (m_offloadStateMgr != null) {
                    if (weFiCnctType == WeFiDataConnectionType.WIFI) {
                        m_offloadStateMgr.notifyTraffic(measurement);
                    }
                }
            } else {
                LOG.ds("readInterfaceTraffic [", weFiCnctType, "]  - NOT VALID");
            }
        }
    }

    private boolean shouldSendMeasurement(WeFiDataConnectionType weFiCnctType) {

        // check if the corresponding network is ON before asking for traffic
        // measurements
        switch (weFiCnctType) {
            case WIFI:
                // Wi-Fi counts only in the CONNECTED state. Mobile needs cell info whose data
                // state is CONNECTED, and otherwise falls through to default. Every other type
                // returns false.
                if (WiFiState.CONNECTED.equals(m_osState.wifiState())) {
                    return true;
                }
                break;
            case MOBILE:
                WeFiCellInfoGetter cellInfo = m_osState.cellInfo();
                if (cellInfo != null) {
                    if (WeFiCellDataState.CONNECTED.equals( cellInfo.getCellDataState())) {
                        return true;
                    }
                }
            default:
                break;
        }

        return false;
    }

    /**
     * Wi-Fi-limit listener given to the bridge in init. Before posting, it creates the "cell"
     * channel with high importance each time.
     */
    void showOfflineTimeConsumptionNotification() {
        Context context = SingleWeFiApp.getInstance().App();

        NotificationCompat.Builder mBuilder = new
                NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.wf_ic_stat_action_required)
                .setContentTitle(context.getString(R.string.cell_consumption))
                .setContentText(context.getString(R.string.cell_consumption_when_screen_off))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.cell_consumption_chanel_name), importance);
        mNotifyMgr.createNotificationChannel(notificationChannel);

        Notification notification = mBuilder.build();

        // Id 3 differs from the 2 used by showShortTimeNotification, so both notices can be shown
        // together; posting again with the same id replaces the earlier one.
        mNotifyMgr.notify(3, notification);
    }

    /**
     * Mobile-limit listener given to the bridge in init. It uses the same channel and title as the
     * offline notice, but a different message and id 2.
     */
    void showShortTimeNotification() {
        Context context = SingleWeFiApp.getInstance().App();

        NotificationCompat.Builder mBuilder = new
                NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.wf_ic_stat_action_required)
                .setContentTitle(context.getString(R.string.cell_consumption))
                .setContentText(context.getString(R.string.cell_consumption_message))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.cell_consumption_chanel_name), importance);
        mNotifyMgr.createNotificationChannel(notificationChannel);

        Notification notification = mBuilder.build();

        mNotifyMgr.notify(2, notification);
    }
}
