/*
 * Builds the engine's core components once per process, wires them to each other, and exposes them
 * through static getters. CreateWfConfig must run first, because Create and Init read
 * configuration through GetConfig. Create then stores the singleton and runs Init, which builds
 * the managers in a fixed order: each later component is handed, or registers with, objects built
 * before it. The AP manager sits at the centre, doubling as connection picker and profile manager.
 * Any Throwable during Init triggers Destroy and surfaces as a WfException, and afterwards the
 * instance listens to the behavior configuration branch and pushes changed values into the
 * behavior manager.
 */
package com.bratenor.core.impl;

import android.os.PowerManager;


import cache.CommCacheManager;

import app.wifi.cache.CommCacheConfig;
import app.wifi.cache.CacheFileItf;

import app.config.ConfigBranch;
import app.config.ConfigChangeListener;
import app.config.ConfigInitializer;
import app.config.ConfigValue;
import app.config.ConfigValueBase;
import app.config.WfConfig;
import app.config.ConfigNode;
import app.config.WifiSettings;

import app.dravano.ConnectData;

import app.detect.AccessPointDetectionListener;
import app.detect.DetectorCallbackBase;
import app.detect.DetectorEventBase;
import app.detect.DirEntryNameComparator;

import dtct.ServiceDetectorAdv;

import notif.NotifDisplayer;
import notif.NotifManagerItf;

import notif.NotifManager;

import prefs.ConfigAccessor;
import prefs.RuntimeConfig;

import app.core.SettingsStore;

import store.ConfigStore;

import wifi.reporting.ConnectController;
import wifi.reporting.ReportedAp;
import wifi.reporting.ReportedApDb;
import wifi.reporting.ReportedApSender;
import wifi.reporting.ServerListener;
import wifi.reporting.DravaNoItf;
import wifi.reporting.DravaNoReportedApsItf;
import reporting.AppEventRecord;

import app.uxt.InstalledAppsCallback;
import app.uxt.UxtUploadListener;

import com.bratenor.behave.BehaviorCacheDataProviderItf;
import com.bratenor.behave.BehaviorMgrInternalItf;
import com.bratenor.behave.BehaviorMgrItf;
import com.bratenor.behave.debug.WfDebugInfoItf;
import com.bratenor.behave.debug.WfDebugInfoMgr;
import com.bratenor.behave.debug.WfLogFilesProviderItf;
import com.bratenor.behave.notif.WeFiVersionUpdate;
import com.bratenor.core.ApMgrItf;
import com.bratenor.core.ApMgrObserverItf;
import com.bratenor.core.ConnPickerItf;
import com.bratenor.core.CoreFactory;
import com.bratenor.core.ScannerItf;
import com.bratenor.core.WfCellMgrItf;
import com.bratenor.core.WfProfileMgrItf;
import com.bratenor.core.WfSystemRequestProviderItf;
import com.bratenor.core.WfVolatileParamsItf;
import com.bratenor.core.WfWimaxMgrItf;
import com.bratenor.core.loc.WfLocationMgr;
import com.bratenor.core.loc.WfWiFiTileLocalCache;
import com.bratenor.core.net.WfFileUpload;
import com.bratenor.core.net.WfFloodgate;
import com.bratenor.core.net.tests.WfNetworkTestMgr;
import com.bratenor.core.net.tests.WfNetworkTestMgrItf;
import com.bratenor.core.net.tests.WfNetworkTestObserverItf;
import com.bratenor.core.net.trfc.WfTrafficReduction;
import com.bratenor.core.opa.WfOpaMgr;
import com.bratenor.core.opn.WfOpnRealmMgr;
import com.bratenor.core.opn.WfOpnRealmMgrItf;
import com.bratenor.core.qual.WfApQuality;
import com.bratenor.core.qual.WfApQualityConfig;
import com.bratenor.core.sys.WfDeviceAndOs;
import com.bratenor.core.sys.WfSystemStateMgr;
import com.bratenor.core.sys.WfWiFiController;
import com.bratenor.core.sys.WfWiFiControllerDataItf;
import com.bratenor.core.type.TInitMode;
import com.bratenor.core.ver.WfVersionUpdater;
import com.bratenor.enc.WfEncGlobals;
import com.bratenor.engine.device.PreferencesController;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.file.FileGlobals;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.TDirEntryFilter;
import com.bratenor.file.TEncType;
import com.bratenor.file.WeFiFileUtils;
import com.bratenor.file.WfBinFileWriter;
import com.bratenor.hessian.WfHesGlobals;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.lang.thrd.CriticalLocker;
import com.bratenor.logger.TCrashReportType;
import com.bratenor.logger.WfLog;
import com.bratenor.net.WfNetGlobals;
import com.bratenor.net.fgate.WfFloodgateItf;
import com.bratenor.time.TimeGlobals;
import com.bratenor.types.Bssid;
import com.bratenor.types.TConnMode;
import com.bratenor.types.TConnModeReason;
import com.bratenor.types.WefiSessionDataItf;
import com.bratenor.types.WfVersion;
import com.bratenor.types.hes.TBatteryChargingState;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.loc.WfLocationMgrItf;
import com.bratenor.types.loc.WfLocationPollItf;
import com.bratenor.types.pkg.WfPackageSupplierItf;
import com.bratenor.types.sys.TCellCardState;
import com.bratenor.types.sys.TDeviceOperationMode;
import com.bratenor.types.sys.TPowerSupply;
import com.bratenor.types.sys.TScreenLock;
import com.bratenor.types.sys.TScreenState;
import com.bratenor.types.sys.TWiFiCardState;
import com.bratenor.types.sys.WfDeviceAndOsItf;
import com.bratenor.types.sys.WfPermissionsInfoItf;
import com.bratenor.types.sys.WfSystemStateMgrItf;
import com.bratenor.types.util.WfEnumToString;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.xcpt.WfException;

import java.util.ArrayList;

import srvr.DravaNo;

import wefi.cl.OsInfoV10;

/**
 * Holds the wired components as instance fields, which the static API reads through mTheFactory.
 * Implements ConfigChangeListener so that edits under the behavior preferences path, registered in
 * InitBehaviorMgr, reach OnNewValue.
 */
public class CoreFactoryImpl implements ConfigChangeListener
{
	/**
	 * Tag passed to WfLog for this class's own messages; the DravaNo, WfConfig and service
	 * detector messages here use other tags.
	 */
	private static final String module = "CoreFactory";
	/**
	 * Declared as the base type, but CreateServiceDetector always stores a ServiceDetectorAdv in
	 * it; several methods cast it back, and those casts would throw for any other subtype.
	 */
	private DetectorCallbackBase mServiceDetector;
	/**
	 * The AP manager. Init also stores it as the connection picker, and GetProfileMgr casts it, so
	 * one object fills three roles.
	 */
	private ApMgr mApMgr;
	/**
	 * Sender for reported APs, filled from the on-disk database in CreateReportedAps and then
	 * handed to DravaNo.
	 */
	private ReportedApSender mReportedAps;
	private ConnPickerItf mConnectionPicker;
	private WfOpnRealmMgr mOpnRealmMgr;
	private DravaNo mDravaNo;
	/**
	 * Numeric engine version taken from WfVersion.GetVersion; it is given to the behavior manager
	 * and stamped into the upgrade event.
	 */
	private long mWeFiVer;
	private WfCellMgr mCellMgr;
	private WfWimaxMgr mWimaxMgr;
	private WfWiFiController mWiFiController;
	private BehaviorMgrInternalItf mBehaviorMgr; // Needed to initiate UXT file upload
	/**
	 * Created after the cell, WiMAX and AP managers because it is given all three.
	 * CreateDravaNoTrafficReduction and CreateDravaNo both read it afterwards.
	 */
	private WfSystemStateMgr mSystemStateMgr;
	private NotifManagerItf mNotifMgr;
	private WfNetworkTestMgr mNetworkTestMgr;
	/**
	 * Process-wide volatile params; GetCnc reads the cnc value from it.
	 */
	private WfVolatileParamsItf mVolatileParams;
	private WfOpaMgr mOpaMgr;
	/**
	 * Fan-out point for connection changes. DravaNo, the service detector, the debug-info params,
	 * the network test manager and the OPA manager register with it, and the AP manager, cell
	 * manager and Wi-Fi controller are handed it.
	 */
	private WfConnectionChangeBroadcaster mConnectionChangeBroadcaster;
	private WfLocationMgr mLocationMgr;
	/**
	 * Tile cache kept in wifi_tile_cache.bin under the root directory. It must exist before the AP
	 * manager and the Wi-Fi controller, which are both given it.
	 */
	private WfWiFiTileLocalCache mWiFiTileLocalCache;
	/**
	 * Root directory after WeFiFileUtils.NormalizeDir; file names are appended to it directly.
	 */
	private String mWeFiRootDir;
	/**
	 * Service detector logs directory, normalized the same way; GetSpecialLog uses it as the
	 * filter prefix.
	 */
	private String mServiceDetectionLogsDir;

	/**
	 * The singleton; null before Create and after Destroy. It is assigned before Init runs, so
	 * static getters called inside Init, such as GetWeFiRootDir in SetFloodgate, already see this
	 * instance.
	 */
	private static CoreFactoryImpl mTheFactory = null;

	/**
	 * Appends a line to the debug-info session; does nothing when WfDebugInfoMgr has no instance.
	 */
	public static void AddDebugInfoLine(String infoLine)
	{
		WfDebugInfoItf debugInfo = WfDebugInfoMgr.GetInstance();
		if (debugInfo != null)
			debugInfo.AddDebugInfoLine(infoLine);
	}

	/**
	 * Downcasts to the concrete WfConfig. Null passes through, and any other ConfigNode
	 * implementation raises ClassCastException.
	 */
	private static WfConfig InternalInterface(ConfigNode config)
	{
		if (config == null)
			return null;
		return (WfConfig) config;
	}

	/**
	 * Same pattern for the behavior manager: the caller's object must implement
	 * BehaviorMgrInternalItf, or the cast aborts Init.
	 */
	private static BehaviorMgrInternalItf InternalInterface(BehaviorMgrItf mgr)
	{
		if (mgr == null)
			return null;
		else
			return (BehaviorMgrInternalItf) mgr;
	}

	/**
	 * Reverse view handed to the cell, WiMAX, network test and other managers that only need the
	 * external interface; null passes through.
	 */
	private static BehaviorMgrItf ExternalInterface(BehaviorMgrInternalItf mgr)
	{
		if (mgr == null)
			return null;
		else
			return (BehaviorMgrItf) mgr;
	}

	/**
	 * Gives the behavior manager the stored version and the OS info read from the connect
	 * controller; called from SetBehaviorMgr.
	 */
	private void AssignWeFiVersionAnOsInfoToBehavior(BehaviorMgrInternalItf mgr, ConnectController connController)
	{
		mgr.SetWeFiVersion(mWeFiVer);
		OsInfoV10 osInfo = GetOsInfo(connController);
		mgr.SetOsInfo(osInfo);
	}

	/**
	 * Single source for the behavior branch path, used both to register the listener and to open
	 * the branch, so the two stay in step.
	 */
	private static String BehaviorConfigPath()
	{
		return "/wefi/preferences/behavior";
	}

	/**
	 * Constructor is intentionally private
	 */
	private CoreFactoryImpl(long weFiVersion)
	{
		mWeFiVer = weFiVersion;
	}

	/**
	 * Starts the version update check. Only WfException is caught and logged, so Init still
	 * completes; any other exception propagates to Create.
	 */
	private void CheckVersionAvailablity(final ServerListener listener, final ConnectController connController)
	{
		try
		{
			WfVersionUpdater.Create(listener, connController);
		} catch (WfException ex)
		{
			WfLog.Warn(module, "Failed to check version availability: " + ex.toString());
			// Continue anyway
		}
	}

	/**
	 * Null-tolerant close for use in a finally block, where the branch may never have been
	 * obtained.
	 */
	private static void Close(ConfigBranch branch)
	{
		if (branch != null)
			branch.Close();
	}

	/**
	 * Closes a debug info session and sends the collected data.
	 */
	public static void CloseAndSendDebugInfo()
	{
		// Requires WfDebugInfoMgr to have an instance; with none this throws NullPointerException.
		WfDebugInfoItf debugInfoMgr = WfDebugInfoMgr.GetInstance();
		debugInfoMgr.CloseAndSendCollectedDebugInfo();
	}

	/**
	 * Creates the "factory" singleton instance (if it does not yet exist) and
	 * initializes it.
	 * 
	 * @param wefiRootDir
	 *            The name of the WeFi Engine working directory in the device's
	 *            local file-system<br>
	 *            Cannot be null.
	 * @param wefiVersion
	 *            The version of the WeFi Engine
	 * @param deviceAndOs
	 *            An object that provides device/OS information<br>
	 *            Cannot be null.
	 * @param packageSupplier
	 *            An object that provides the list of supported in-app
	 *            packages<br>
	 *            Cannot be null.
	 * @param apMgrObserver
	 *            An observer object to be notified on changes in AP Manager
	 * @param serverListener
	 *            A listener object on network communication activity
	 * @param connectData
	 *            An object that provides connect attempt information
	 * @param locationMgrInt
	 *            An object that provides interface to non-core Location
	 *            functions
	 * @param scanner
	 *            An object that provides interface to Wi-Fi scanner<br>
	 *            Cannot be null.
	 * @param serviceDetectionObserver
	 *            An observer object to receive Service Detection notifications.<br>
	 *            Must not be null
	 * @param serviceDetectorLogsDir
	 *            A directory for Service Detector log files.
	 * @param behaviorMgr
	 *            An object of the Behavior Manager<br>
	 *            Cannot be null.
	 * @param commCacheConfig
	 *            Access to configurations of Community Cache.
	 * @param systemRequestProvider
	 *            A System Request provider.
	 * @param initMode
	 *            The initialization mode of the WfEngine
	 * @param deviceOpMode
	 *            The initial operation mode of the device
	 * @param powerSupply
	 *            The current power supply state of the device
	 * @param screenState
	 *            The initial screen state of the device
	 * @param screenLock
	 *            The initial screen lock state of the device
	 * @param wifiCardState
	 *            The initial state of the Wi-Fi card
	 * @param cellCardState
	 *            The initial state of the Cellular card
	 * @param batteryChargingState
	 *            The initial state of the battery charging
	 * @param batteryPercent
	 *            The percent of battery power remaining
	 * @param specialConfDir
	 *            A directory containing special configurations. May be null, in
	 *            which case, no special configurations are applied.
	 */
	public static void Create(String wefiRootDir, WfVersion wefiVersion, WfDeviceAndOsItf deviceAndOs, WfPackageSupplierItf packageSupplier, ApMgrObserverItf apMgrObserver,
			ServerListener serverListener, ConnectController connectData, WfLocationPollItf locationMgrInt, ScannerItf scanner, AccessPointDetectionListener serviceDetectionObserver,
			String serviceDetectorLogsDir, BehaviorMgrItf behaviorMgr, CommCacheConfig commCacheConfig, WfSystemRequestProviderItf systemRequestProvider, TInitMode initMode,
			TDeviceOperationMode deviceOpMode, TPowerSupply powerSupply, TScreenState screenState, TScreenLock screenLock, TWiFiCardState wifiCardState, TCellCardState cellCardState,
			TConnMode connMode, TConnModeReason connModeReason, TBatteryChargingState batteryChargingState, int batteryPercent, WfNetworkTestObserverItf networkTestObserver,
			NotifDisplayer notifDisplayer, UxtUploadListener uxtUploadListener, final String specialConfDir, WfLogFilesProviderItf logFilesProvider,
			InstalledAppsCallback installedAppsCallback, int foregroundAlgorithm, DetectorEventBase detectorEventBase, WfPermissionsInfoItf permissionsInfo, WefiSessionDataItf sessionData,
			final long floodgateValue, final WfFloodgate.TrafficWatcher.OnLimitMeetListener onDailyLimitMeetListener,
			final WfFloodgate.TrafficWatcher.OnLimitMeetListener onClosedDailyLimitMeetListener, final PowerManager pm) throws WfException
	{
		// A second call returns here and ignores all of its arguments, so the first configuration
		// stays in place.
		if (mTheFactory != null)
			return; // Already initialized
		// AP-quality statics and their config are set up before the instance exists. Both read
		// configuration, so CreateWfConfig must have run first.
		WfApQuality.InitStatic();
		GetConfig();
		WfApQualityConfig.Create(GetConfig()); // the connect and scan thresholds of the APs

		long weFiVersion = wefiVersion.GetVersion();
		mTheFactory = new CoreFactoryImpl(weFiVersion); // Constructor remembers
														// WeFi version

		if (WfLog.LogDebug())
		{
			// These lines are logged only when debug logging is on, so the enum-to-string
			// conversions cost nothing otherwise.
			WfLog.Debug(module, "Core Factory start:");
			WfLog.Debug(module, "  Root dir               = " + wefiRootDir);
			WfLog.Debug(module, "  Version                = " + wefiVersion.toString());
			WfLog.Debug(module, "  Init mode              = " + WfTypeStr.TInitMode_(initMode));
			WfLog.Debug(module, "  Device operation mode  = " + WfTypeStr.TDeviceOperationMode_(deviceOpMode));
			WfLog.Debug(module, "  Power supply           = " + WfTypeStr.TPowerSupply_(powerSupply));
			WfLog.Debug(module, "  Screen state           = " + WfTypeStr.TScreenState_(screenState));
			WfLog.Debug(module, "  Screen lock            = " + WfTypeStr.TScreenLock_(screenLock));
			WfLog.Debug(module, "  Wi-Fi card state       = " + WfTypeStr.TWiFiCardState_(wifiCardState));
			WfLog.Debug(module, "  Cell card state        = " + WfTypeStr.TCellCardState_(cellCardState));
			WfLog.Debug(module, "  Connection mode        = " + WfTypeStr.TConnMode_(connMode));
			WfLog.Debug(module, "  Connection mode reason = " + WfEnumToString.ConnModeReasonStr(connModeReason));
			WfLog.Debug(module, "  Battery charge state   = " + WfTypeStr.TBatteryChargingState_(batteryChargingState));
			WfLog.Debug(module, "  Battery percent        = " + batteryPercent);
			WfLog.Debug(module, "  Foreground algorithm   = " + foregroundAlgorithm);
		}
		try
		{
			// Init builds everything. Any Throwable from it, including NullPointerException from a
			// missing interface, lands in the catch below.
			mTheFactory.Init(wefiRootDir, deviceAndOs, packageSupplier, apMgrObserver, serverListener, connectData, locationMgrInt, scanner, serviceDetectionObserver, serviceDetectorLogsDir,
					behaviorMgr, commCacheConfig, systemRequestProvider, initMode, deviceOpMode, powerSupply, screenState, screenLock, wifiCardState, cellCardState, connMode, connModeReason,
					batteryChargingState, batteryPercent, networkTestObserver, notifDisplayer, uxtUploadListener, specialConfDir, logFilesProvider, installedAppsCallback, foregroundAlgorithm,
					detectorEventBase, permissionsInfo, sessionData, floodgateValue, onDailyLimitMeetListener, onClosedDailyLimitMeetListener, pm);
		} catch (Throwable ex)
		{
			// Initialization error. Destroy created instances
			CoreFactoryImpl.Destroy();
			// Destroy has already cleared mTheFactory, so a later Create can retry. The
			// WfException carries the cause text and its full stack trace.
			throw new WfException("Failed to initialize CoreFactory:\n" + ex.toString() + "\nFull trace:\n" + WfLog.GetStackTraceString(ex));
		}
	}

	private void CreateApMgr(ApMgrObserverItf apMgrObserver, CommCacheConfig commCacheConfig, ScannerItf scanner, BehaviorMgrInternalItf mgr, WfDeviceAndOsItf deviceAndOs,
			TConnMode initialConnMode, TConnModeReason initialConnModeReason, CriticalLocker locker, TInitMode initMode, WfDebugInfoConfParams debugInfoConfParams) throws WfException
	{
		// A null scanner is rejected as NullPointerException, which Create wraps after tearing
		// down.
		if (scanner == null)
			throw new NullPointerException("Scanner interface is null");
		// Needs mWiFiTileLocalCache here, and mCellMgr and mOpnRealmMgr just below, which is why
		// Init creates those first. The root directory must already be normalized.
		mApMgr = ApMgr.Create(apMgrObserver, GetConfig(), mWeFiRootDir, commCacheConfig, scanner, mWiFiTileLocalCache, mgr, deviceAndOs, initialConnMode, initialConnModeReason, locker, initMode);
		mApMgr.SetSorter(AccessPointSorter.Create(GetConfig(), mCellMgr, mApMgr, mApMgr)); // orders and judges the APs
		mCellMgr.AddObserver(mApMgr); // ApMgr observes the Cell Mgr
		mOpnRealmMgr.SetObserver(mApMgr); // ApMgr observes the OPN-Realm Mgr
		// The community cache is owned by ApMgr, so the OPN-realm manager can only receive it
		// after ApMgr exists.
		CommCacheManager commCache = mApMgr.GetCommunityCacheImpl();
		mOpnRealmMgr.SetCommCache(commCache); // OPN-Realm manager needs access to
												// the Community Cache
		mApMgr.SetOpnRealmLoginObserver(mOpnRealmMgr); // OPN-Realm mgr observes
														// ApMgr
		mgr.SetCurrentConnectionsStatus(mApMgr); // The Behavior Manager
													// needs information
													// regarding current
													// connections.
		debugInfoConfParams.SetCurrentConnectionsStatus(mApMgr);
	}

	/**
	 * Notifies the behavior manager of a version update, stamped with the current local time and
	 * mWeFiVer. A null manager skips the notification.
	 */
	private void CreateBehaviorUpgradeEvent(final BehaviorMgrInternalItf mgr, ConnectController connController)
	{
		if (mgr == null)
			return;
		long timeNow = TimeGlobals.GetFactory().LocalTime();
		WeFiVersionUpdate verUpdate = new WeFiVersionUpdate(timeNow, mWeFiVer);
		mgr.Notify(verUpdate);
	}

	/**
	 * Falls back to DefaultCacheConfig when the caller passes none, so CreateApMgr always receives
	 * a config.
	 */
	private CommCacheConfig CreateCacheConfig(CommCacheConfig commCacheConfig)
	{
		if (commCacheConfig != null)
			return commCacheConfig;
		return new DefaultCacheConfig();
	}

	/**
	 * The cell manager is given only the external behavior interface.
	 */
	private void CreateCellMgr(BehaviorMgrInternalItf behaviorMgr)
	{
		BehaviorMgrItf externalItf = ExternalInterface(behaviorMgr);
		mCellMgr = WfCellMgr.Create(externalItf);
	}

	/**
	 * Must follow CreateDravaNo and CreateServiceDetector because it registers both. The OPA and
	 * network test managers register with it later.
	 */
	private void CreateConnectionChangeBroadcaster(WfDebugInfoConfParams debugInfoConfParams) throws WfException
	{
		mConnectionChangeBroadcaster = WfConnectionChangeBroadcaster.Create();

		// The cast relies on CreateServiceDetector having stored a ServiceDetectorAdv.
		mConnectionChangeBroadcaster.Register((ServiceDetectorAdv) mServiceDetector);
		mConnectionChangeBroadcaster.Register(mDravaNo);
		mConnectionChangeBroadcaster.Register(debugInfoConfParams);
		mApMgr.SetConnectionChangeBroadcaster(mConnectionChangeBroadcaster);
		mCellMgr.SetConnectionChangeBroadcaster(mConnectionChangeBroadcaster);
	}

	/**
	 * No separate picker object is built; the AP manager serves as picker.
	 */
	private void CreateConnectionPicker()
	{
		mConnectionPicker = mApMgr;
	}

	/**
	 * Wraps the caller's location poll interface. DravaNo and the behavior manager are later given
	 * the result.
	 */
	private void CreateLocationMgr(WfLocationPollItf locationMgrInt)
	{
		mLocationMgr = WfLocationMgr.Create(locationMgrInt);
	}

	/**
	 * Runs last in Init, after detection has started. It needs DravaNo, the picker and the AP
	 * manager's community cache, and registers with the broadcaster for connection changes.
	 */
	private void CreateNetworkTestMgr(ScannerItf scanner, BehaviorMgrInternalItf behaviorMgr, WfNetworkTestObserverItf networkTestObserver) throws WfException
	{
		mNetworkTestMgr = WfNetworkTestMgr.Create(scanner, mDravaNo, mApMgr, mApMgr.GetCommunityCache(), mConnectionPicker, mCellMgr,
				ExternalInterface(behaviorMgr), mApMgr, networkTestObserver);
		mConnectionChangeBroadcaster.Register(mNetworkTestMgr);
	}

	private void CreateNotifMgr(NotifDisplayer notifDisplayer)
	{
		NotifManager notifMgr = new NotifManager((byte) 0, 2);
		// Starts with counter 0, the caller's displayer and an empty notification map.
		// CreateOpaMgr, which runs next, hands this manager to the OPA manager.
		notifMgr.counter = 0;
		notifMgr.displayer = notifDisplayer;
		notifMgr.notifications = BaseUtilExt.createMap(0);
		mNotifMgr = notifMgr;
	}

	/**
	 * Reads mBehaviorMgr, set earlier by InitBehaviorMgr, plus the AP and notification managers,
	 * so it must follow CreateNotifMgr.
	 */
	private void CreateOpaMgr(BehaviorMgrInternalItf mgr)
	{
		mOpaMgr = WfOpaMgr.Create(mBehaviorMgr, mApMgr, mNotifMgr);
		// Registers with the community cache and the broadcaster, then becomes the AP manager's
		// OPA manager and an observer of the behavior manager.
		mOpaMgr.RegisterToCommCache(mApMgr.GetCommunityCacheImpl());
		mConnectionChangeBroadcaster.Register(mOpaMgr);
		mApMgr.SetOpaMgr(mOpaMgr);
		mgr.SetObserver(mOpaMgr);
	}

	private void CreateOpnRealmMgr(WfDeviceAndOsItf deviceAndOs)
	{
		// Reads the user-approval flag from the runtime branch before building the manager; a
		// missing value reads as false.
		ConfigAccessor configAccessor = ConfigAccessor.forStore(GetConfig());
		boolean userApproval = true;
		RuntimeConfig rootRuntimeBranch = null;
		try
		{
			rootRuntimeBranch = configAccessor.getRuntime();
			rootRuntimeBranch.Open();
			userApproval = ConfigAccessor.getBool(rootRuntimeBranch.node, "user_approval_for_accept_terms", false);
		} catch (WfException ex)
		{
			// Approval stays set when the value cannot be read
			userApproval = true;
		} finally
		{
			// Closes only if the runtime branch was obtained, since getRuntime itself may have
			// thrown.
			if (rootRuntimeBranch != null)
				rootRuntimeBranch.Close();
		}
		// Device facts come from the cloned device interface that Init passes in.
		boolean supportsEapSim = deviceAndOs.SupportsEapSim();
		String homeCarrier = deviceAndOs.GetHomeCarrier();
		// The normalized root directory is passed straight through, so SetRootDir must already
		// have run.
		mOpnRealmMgr = WfOpnRealmMgr.Create(mWeFiRootDir, userApproval, supportsEapSim, homeCarrier);
	}

	private void CreateReportedAps(CriticalLocker locker)
	{
		// Shares the engine-wide locker with the other components built in Init.
		mReportedAps = new ReportedApSender();
		mReportedAps.lock = locker;
		try
		{
			((WfConfig) CoreFactory.GetConfig()).addListener("/wefi/runtime/traffic_reduction/reportedAps", mReportedAps);
		} catch (Throwable ex)
		{
			// A failed listener registration is only reported; the sender still loads but will not
			// see later changes under that path.
			WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "Failed to add reported aps to config observer", ex, "");
		}
		mReportedAps.fileMgr = FileGlobals.GetFactory().CreateFileMgr();
		// Called before the database is read, so the configured value is in place first.
		mReportedAps.reloadMaxReportedAps();
		try
		{
			// The database lives under the root directory. A null result skips loading, and the
			// list and index are then not assigned here.
			mReportedAps.setReportedApDb(ReportedApDb.createForDir(CoreFactory.GetWeFiRootDir()));

			if (mReportedAps.getReportedApDb() != null)
			{
				mReportedAps.getReportedApDb().open(mReportedAps.fileMgr);
				mReportedAps.recentAps = mReportedAps.getReportedApDb().readAll();
				mReportedAps.apsByBssid = BaseUtilExt.createMap();
				// Indexes the list by BSSID. When two entries share a BSSID, the later one wins in
				// the map while both stay in the list. Example: entries A and B, both with BSSID
				// X, give apsByBssid {X→B}.
				for (int i = 0, size = mReportedAps.recentAps.size(); i < size; i++)
				{
					ReportedAp item = mReportedAps.recentAps.get(i);
					Bssid bssid = item.bssid;
					mReportedAps.apsByBssid.put(bssid, item);
				}
			}
		} catch (Throwable ex)
		{
			// Any load failure is reported rather than thrown, so Init continues without stored
			// reported APs.
			WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "Failed to load reported aps", ex, "");
		} finally
		{
			// The database is closed whether or not loading succeeded; the loaded data lives on in
			// the sender's fields.
			if (mReportedAps.getReportedApDb() != null)
			{
				mReportedAps.getReportedApDb().close();
			}
		}
	}

	/**
	 * Needs the AP manager, service detector, location manager and reported-AP sender built
	 * earlier. The talk scheduler comes from CreateDravaNoTrafficReduction.
	 */
	private void CreateDravaNo(BehaviorMgrInternalItf behaviorMgr, ServerListener srvrLsnr, ConnectController connController, WfPackageSupplierItf pkgsSuplr,
			ScannerItf scanner, CriticalLocker locker, AppEventRecord talkScheduler) throws WfException
	{
		DravaNo dravaNo = new DravaNo(srvrLsnr, connController, pkgsSuplr, GetConfig(), mApMgr, ExternalInterface(behaviorMgr), mServiceDetector, mApMgr.GetCommunityCache(),
				scanner, mLocationMgr, locker, talkScheduler, mReportedAps);
		// Reads back the scheduler and config the constructor stored, so the steps below work on
		// the object's own references.
		AppEventRecord trafficReduction = dravaNo.talkScheduler;
		ConfigNode talkerConfig = dravaNo.config;
		ConfigAccessor configAccessor = ConfigAccessor.forStore(talkerConfig);
		RuntimeConfig runtimeConfig = null;
		try
		{
			runtimeConfig = configAccessor.getRuntime();
			// The runtime branch stays open while DravaNo registers its config listeners and loads
			// its settings; the finally below closes it.
			runtimeConfig.Open();
			((WfConfig) talkerConfig).addListener("/wefi/runtime/server_talk_interval", dravaNo);
			((WfConfig) talkerConfig).addListener("/wefi/general/default_server", dravaNo);
			((WfConfig) talkerConfig).addListener("/wefi/runtime/behavior_notif/notif_behavior_request_sent", dravaNo);
			// Settings are loaded only after the listeners are in place.
			dravaNo.loadConfig();
			ConfigBranch talkBranch = runtimeConfig.getServerTalk();
			boolean talkAlways;
			try
			{
				talkBranch.Open();
				// talk_always is an integer: absent or 0 means false, and any other value means
				// true, so a stored 5 yields true.
				Integer talkAlwaysValue = talkBranch.GetInt32("talk_always");
				talkAlways = talkAlwaysValue != null && talkAlwaysValue.intValue() != 0;
			} finally
			{
				// Closed even when Open or the read throws.
				talkBranch.Close();
			}
			// The scheduler is updated and the change logged only when the value differs from what
			// it already holds.
			if (trafficReduction.talkAlways != talkAlways)
			{
				WfLog.Info("DravaNo", "Talk always changed to: " + talkAlways);
				trafficReduction.talkAlways = talkAlways;
			}
			// Falls back to an empty string when no last server is stored.
			dravaNo.lastServer = ((WfConfig) talkerConfig).getString("/wefi/runtime/server_talk", "last_server", "");
			// The default is the field's current value, so a missing key leaves the field
			// unchanged.
			dravaNo.behaviorRequestSentNotif = ((WfConfig) talkerConfig).getBoolean("/wefi/runtime/behavior_notif", "notif_behavior_request_sent",
					dravaNo.behaviorRequestSentNotif);
		} finally
		{
			if (runtimeConfig != null)
				runtimeConfig.Close();
		}
		CacheFileItf communityCache = dravaNo.cacheProvider;
		// With no community cache there is nothing to wait for, so it counts as already notified.
		if (communityCache == null)
		{
			dravaNo.commCacheNotified = true;
		} else
		{
			// Subscribes only while not yet notified, then treats the cache as notified as soon as
			// it is not busy.
			if (!dravaNo.commCacheNotified)
				((CommCacheManager) communityCache).addObserver(dravaNo);
			dravaNo.commCacheNotified = !((CommCacheManager) communityCache).isBusy();
		}
		dravaNo.updateState();
		boolean infoAvailable = dravaNo.listener.DravaNo_IsInfoAvailable();
		// Info counts as initialized only when the listener reports data and the community cache
		// is settled.
		trafficReduction.infoInitialized = infoAvailable && dravaNo.commCacheNotified;
		mDravaNo = dravaNo;
		// Only from here on is DravaNo visible to the AP manager, the behavior manager and the
		// system state manager.
		mApMgr.SetDravaNo(mDravaNo);
		behaviorMgr.SetObserver(mDravaNo); // Server Talker observes
													// Behavior Mgr
		if (mSystemStateMgr == null)
		{
			WfLog.Warn(module, "System State Manager is NULL when creating Server Talker Manager. Server Talker will not get system events");
		}
		else
			mSystemStateMgr.AddObserver(mDravaNo);
	}

	/**
	 * Builds the server-talk scheduler from persisted timing values. It must run after
	 * CreateSystemStateMgr and CreateCellMgr, whose objects it keeps.
	 */
	private AppEventRecord CreateDravaNoTrafficReduction()
	{
		AppEventRecord talkScheduler = new AppEventRecord();
		talkScheduler.connectivity = mSystemStateMgr;
		talkScheduler.cellMgr = mCellMgr;
		talkScheduler.timeFactory = TimeGlobals.GetFactory();
		talkScheduler.config = WfConfig.getInstance();
		try
		{
			// Each timing value defaults to 0 when absent and is logged under its own label.
			talkScheduler.serverDelay = talkScheduler.config.getInt64(0L, "/wefi/runtime/server_talk", "delay");
			AppEventRecord.logLongValue(talkScheduler.serverDelay, "ServerDelayDuration");
			talkScheduler.lastServerTime = talkScheduler.config.getInt64(0L, "/wefi/runtime/server_talk", "delay_timestamp");
			AppEventRecord.logLongValue(talkScheduler.lastServerTime, "ServerDelayStartTime");
			talkScheduler.lastFailureTime = talkScheduler.config.getInt64(0L, "/wefi/runtime/server_talk", "failure_delay_timestamp");
			AppEventRecord.logLongValue(talkScheduler.lastFailureTime, "FailureDelayStartTime");
			talkScheduler.lastCellTalkTime = talkScheduler.config.getInt64(0L, "/wefi/runtime/server_talk", "srvr_cell_time");
			AppEventRecord.logLongValue(talkScheduler.lastCellTalkTime, "LastDravaNoTimeCell");
			talkScheduler.lastWifiTalkTime = talkScheduler.config.getInt64(0L, "/wefi/runtime/server_talk", "srvr_wifi_time");
			AppEventRecord.logLongValue(talkScheduler.lastWifiTalkTime, "LastDravaNoTimeWifi");
			talkScheduler.loadLastLocation();
			// Defaults to 120 seconds when no force-talk minimum is stored.
			talkScheduler.forceTalkIntervalSec = talkScheduler.config.getInt32(120, "/wefi/runtime/server_talk", "server_talk_force_talk_min_time_secs");
			AppEventRecord.logIntValue(talkScheduler.forceTalkIntervalSec, "ForceTalkMinTimeSecs");
			// The permitted-cells string defaults to WfStringUtils.NullString.
			String noCells = WfStringUtils.NullString();
			talkScheduler.setPermittedCells(talkScheduler.config.getString("/wefi/runtime/server_talk", "server_talk_permitted_cells", noCells));
		} catch (RuntimeException ex)
		{
			// Only RuntimeException is caught. Fields after the failing read are not assigned
			// here, and the listener registration below still runs.
			WfLog.Debug("DravaNo", "Failed to extract delay values from config file, using 0 as defaults");
		}
		// Each persisted key is watched so that later writes update the scheduler. srvr_lat and
		// srvr_lng are watched, although this method does not read them directly.
		talkScheduler.config.addListener("/wefi/runtime/server_talk/delay", talkScheduler);
		talkScheduler.config.addListener("/wefi/runtime/server_talk/delay_timestamp", talkScheduler);
		talkScheduler.config.addListener("/wefi/runtime/server_talk/failure_delay_timestamp", talkScheduler);
		talkScheduler.config.addListener("/wefi/runtime/server_talk/srvr_wifi_time", talkScheduler);
		talkScheduler.config.addListener("/wefi/runtime/server_talk/srvr_cell_time", talkScheduler);
		talkScheduler.config.addListener("/wefi/runtime/server_talk/srvr_lat", talkScheduler);
		talkScheduler.config.addListener("/wefi/runtime/server_talk/srvr_lng", talkScheduler);
		talkScheduler.config.addListener("/wefi/runtime/server_talk/server_talk_force_talk_min_time_secs", talkScheduler);
		talkScheduler.config.addListener("/wefi/runtime/server_talk/server_talk_permitted_cells", talkScheduler);
		return talkScheduler;
	}

	private void CreateServiceDetector(AccessPointDetectionListener serviceDetectionNotifier, String serviceDetectorLogsDir, WfDeviceAndOsItf deviceAndOs, WfDebugInfoConfParams debugInfoConfParams,
			DetectorEventBase detectorEventBase)
	{
		// A null observer is rejected as NullPointerException, which Create wraps.
		if (serviceDetectionNotifier == null)
			throw new NullPointerException("serviceDetectorNotifier interface is null");
		ConfigNode config = GetConfig();
		deviceAndOs.SprintCmInstalled();
		String rootDir = mWeFiRootDir;
		// The AP manager is passed twice, filling two constructor roles, together with the
		// debug-info params.
		ServiceDetectorAdv detector = new ServiceDetectorAdv(mApMgr, serviceDetectionNotifier, mApMgr, debugInfoConfParams);
		LoggerWrapper log = ServiceDetectorAdv.log;
		try
		{
			WfConfig wfConfig = (WfConfig) config;
			// A failed listener registration is logged and creation continues; the detector then
			// misses those config changes.
			wfConfig.addListener("/wefi/runtime/policy/srvDtct/num_inet_tests", detector);
			wfConfig.addListener("/wefi/runtime/debug_info_params/enabled", detector);
		} catch (Exception ex)
		{
			log.ex(ex, "Adding observer to WfConfig failed ");
		}
		WfDebugInfoConfParams.IsSendingToHttpEnabled();
		// The time source is set after construction, before detection can start.
		detector.timeFactory = TimeGlobals.GetFactory();
		try
		{
			WeFiFileUtils.NormalizeDir(rootDir);
			WeFiFileUtils.NormalizeDir(serviceDetectorLogsDir);
			BaseUtilExt.createMap();
			new ArrayList<>();
		} catch (Throwable ex)
		{
			// Directory normalization failures are logged, not thrown.
			log.ex(ex, "Service detector special log - Failed to create: ");
		}
		log.d("ServiceDetectorAdv Created");
		// Stored first, then handed to the AP manager; CreateConnectionChangeBroadcaster and
		// CreateDravaNo read mServiceDetector afterwards.
		mServiceDetector = detector;
		mApMgr.SetServiceDetector(detector);
	}

	/**
	 * Takes the caller's initial device, power, screen, radio and battery states, plus the cell,
	 * WiMAX and AP managers, so all three must already exist.
	 */
	private void CreateSystemStateMgr(BehaviorMgrInternalItf behaviorMgr, WfSystemRequestProviderItf systemRequestProvider, TDeviceOperationMode deviceOpMode, TPowerSupply powerSupply,
			TScreenState screenState, TScreenLock screenLock, TWiFiCardState wifiCardState, TCellCardState cellCardState, TBatteryChargingState batteryChargingState, int batteryPercent)
	{
		mSystemStateMgr = WfSystemStateMgr.Create(systemRequestProvider, deviceOpMode, powerSupply, screenState, screenLock, wifiCardState, cellCardState, batteryChargingState, batteryPercent,
				mCellMgr, mWimaxMgr, mApMgr);
		mApMgr.SetSystemStateMgr(mSystemStateMgr); // The AP Mgr observes system
													// state changes
		if (behaviorMgr != null)
			behaviorMgr.SetSystemStateMgr(mSystemStateMgr); // The Behavior Mgr
															// observes system
															// state changes
	}

	private void CreateTrafficReduction(final BehaviorMgrInternalItf behaviorMgr, CriticalLocker locker, AppEventRecord srvrTalkTraffRed)
	{
		ConfigNode config = GetConfig();
		// Shares the locker and the server-talk scheduler with DravaNo, so both act on the same
		// scheduling state.
		WfTrafficReduction.Create(config, behaviorMgr, locker, srvrTalkTraffRed);
	}

	private void CreateVolatileParams()
	{
		// Uses the process-wide WfVolatileParams instance rather than building a new one.
		mVolatileParams = WfVolatileParams.GetInstance();
	}

	/**
	 * Create the configuration mechanism, using the default values provided by
	 * settings
	 */
	public static void CreateWfConfig(String rootDir, ConfigInitializer configInitializer, WifiSettings confDefaults) throws WfException
	{
		// A second call is refused with IllegalStateException.
		if (WfConfig.instance != null)
		{
			throw new IllegalStateException("WfConfig already created");
		}

		// The shared config lock is created once and reused by any later call.
		if (logging.AppLog.configLock == null)
			logging.AppLog.configLock = new logging.AppLog(6);

		// The copy step below treats the last character of the normalized path as a trailing
		// separator.
		rootDir = WeFiFileUtils.NormalizeDir(rootDir);

		WfConfig config = new WfConfig();
		config.settings = confDefaults;
		config.branches = new ArrayList<ConfigBranch>();
		WfLog.Debug("WfConfig", "WfConfDefaults: " + confDefaults.toString());
		// The store starts neither ready nor dispatching, with empty pending lists. Init in the
		// factory later marks it ready and flushes the pending entries.
		ConfigStore configStore = new ConfigStore(0);
		configStore.dispatching = false;
		configStore.ready = false;
		configStore.pendingPaths = new ArrayList<>();
		configStore.pendingValues = new ArrayList<>();
		config.store = configStore;

		// Init indicator backward compatibility
		int rootDirLength = rootDir.length();
		// Example with separator '/': rootDir "/data/app/wefi/" (length 15) finds the slash at
		// index 9 when searching back from 13, giving parentDir "/data/app/" and targetDirName
		// "wefi". A one-character rootDir skips this step.
		if (rootDirLength > 1)
		{
			int lastSlashPos = rootDir.lastIndexOf(WeFiFileUtils.Slash(), rootDirLength - 2);
			if (lastSlashPos >= 0)
			{
				String parentDir = rootDir.substring(0, lastSlashPos + 1);
				String targetDirName = rootDir.substring(lastSlashPos + 1, rootDirLength - 1);
				final FileMgrItf rootFileMgr = FileGlobals.GetFactory().CreateFileMgr();
				// The copy is repeated on each start until this indicator file exists in the root
				// directory.
				String bc_indicator = rootDir + "bc_4_3_0_47.ind";
				try
				{
					rootFileMgr.Open();
					if (!rootFileMgr.FileExists(bc_indicator))
					{
						// Passes the parent directory's plain files and the target folder name to
						// WfConfig.copyFiles, and only then writes the indicator.
						WfConfig.copyFiles(rootFileMgr, rootFileMgr.EnumFolderContents(parentDir, TDirEntryFilter.FILES_ONLY), parentDir, targetDirName);
						WfBinFileWriter writer = WfBinFileWriter.Create(rootFileMgr);
						try
						{
							writer.Replace(bc_indicator);
							writer.Close();
						} catch (Throwable ex)
						{
							// A failed indicator write only warns, so the copy runs again on the
							// next start.
							WfLog.Warn("WfConfig", "Failed to write BC indicator file " + bc_indicator + ": " + ex.toString());
						}
					}
				} catch (Throwable ex)
				{
					// Any compatibility failure is logged, and configuration creation continues.
					WfLog.Warn("WfConfig", "Backward compatibility failed: " + ex.toString());
				} finally
				{
					rootFileMgr.Close();
				}
			}
		}

		if (configInitializer != null)
		{
			// Lets the caller add its own branches before the built-in ones are initialized.
			configInitializer.WfConfigInit_InitBranches(config);
		}

		boolean sslService = confDefaults.IsSslProtocol();
		SettingsStore settings = new SettingsStore('\0', 20);
		// The settings helper works on this config and root directory to build the standard
		// branches.
		settings.config = config;
		settings.configItf = config;
		settings.rootDir = rootDir;
		// section names the part currently loading, so the error log below can say which one
		// failed.
		String section = null;
		try
		{
			section = "Install params";
			settings.initInstallParams();
			section = "General";
			settings.initGeneral();
			section = "Premium";
			settings.initPremium();
			section = "White";
			TEncType encType = TEncType.PLAIN;
			ConfigBranch whiteBranch = settings.createBranch("/wefi/white", "white.bin", encType);
			try
			{
				whiteBranch.Open();
				// Ensures the white branch holds a list named list, creating it only when absent.
				if (whiteBranch.getList("list") == null)
					whiteBranch.getOrCreateList("list");
			} catch (Throwable ex)
			{
				// On failure the branch is closed before rethrowing, so no open branch is left
				// behind.
				SettingsStore.closeBranch(whiteBranch);
				throw ex;
			}
			whiteBranch.Close();
			section = "Preference";
			settings.initPreference();
			section = "Runtime";
			settings.initRuntime(sslService);
			section = "Confidential";
			ConfigBranch confidentialBranch = settings.createBranch("/wefi/confidential", "wefi_params.bin", encType);
			try
			{
				confidentialBranch.Open();
				// Seeds cnc with 0 when absent, so later readers always find a value.
				if (confidentialBranch.GetInt64("cnc") == null)
					confidentialBranch.setInt64(0L, "cnc");
			} catch (Throwable ex)
			{
				SettingsStore.closeBranch(confidentialBranch);
				throw ex;
			}
			confidentialBranch.Close();
		} catch (WfException ex)
		{
			// Only WfException gets this message, and only at log level 1 or higher; it is
			// rethrown either way, and other exceptions propagate without it.
			if (WfLog.mLevel >= 1)
				WfLog.Err("WfConfig", "Got exception while trying to load configuration [" + section + "]");
			throw ex;
		}
		// Published only after every section has loaded, so a failed call leaves WfConfig.instance
		// null and can be retried.
		WfConfig.instance = config;
	}

	private void CreateWiFiController(BehaviorMgrInternalItf mgr, WfSystemRequestProviderItf systemRequestProvider, TInitMode initMode) throws WfException
	{
		// With no system request provider no controller is created, so mWiFiController and
		// GetWiFiControllerData stay null.
		if (systemRequestProvider != null)
		{
			BehaviorMgrItf behaviorMgrExternal = ExternalInterface(mgr);
			mWiFiController = WfWiFiController.Create(systemRequestProvider, mConnectionChangeBroadcaster, mWiFiTileLocalCache, behaviorMgrExternal, mConnectionPicker, mApMgr, initMode);
			mApMgr.SetWiFiController(mWiFiController);
		}
	}

	private void CreateWiFiTileLocalCache() throws WfException
	{
		// The file name is appended directly to the normalized root directory.
		mWiFiTileLocalCache = WfWiFiTileLocalCache.Create(mWeFiRootDir + "wifi_tile_cache.bin");
	}

	private void CreateWimaxMgr(BehaviorMgrInternalItf mgr, WfSystemRequestProviderItf systemRequestProvider)
	{
		mWimaxMgr = WfWimaxMgr.Create(ExternalInterface(mgr), systemRequestProvider);
	}

	/**
	 * Tears down and clears the singleton so that Create may run again; does nothing when no
	 * instance exists.
	 */
	public static void Destroy()
	{
		if (mTheFactory != null)
		{
			mTheFactory.DoDestroy();
			mTheFactory = null;
		}
	}

	private void DoDestroy()
	{
		// DravaNo stops talking before the AP manager is destroyed.
		if (mDravaNo != null)
			mDravaNo.cancelTalking("Shutdown",true);
		if (mApMgr != null)
			mApMgr.Destroy();

		// With these references cleared, a repeated DoDestroy skips the calls above.
		mApMgr = null;
		mDravaNo = null;
		mServiceDetector = null;
		mConnectionPicker = null;
	}

	public static String FloodgateDebugString()
	{
		// Returns a placeholder text when no floodgate is installed.
		WfFloodgateItf floodgate = WfNetGlobals.GetFloodgate();
		if (floodgate == null)
			return "No floodgate";
		else
			return floodgate.GetDebugString();
	}

	public static ApMgrItf GetApMgr()
	{
		// Like every getter that reads mTheFactory, this throws NullPointerException before Create
		// or after Destroy.
		return mTheFactory.mApMgr;
	}

	public static WfCellMgrItf GetCellMgr()
	{
		return mTheFactory.mCellMgr;
	}

	public static long GetCnc()
	{
		// Starts at 0 and stays 0 when no volatile params exist.
		long cnc = 0;
		WfVolatileParamsItf volatileParams = GetVolatileParams();
		if (volatileParams != null)
			cnc = volatileParams.GetCnc();
		// The value is logged at warn level on every call.
		WfLog.Warn(module, "CNC=" + cnc);
		try
		{
			// Also mirrors the value into the app preferences. Any failure there is ignored, so
			// the caller still gets the value.
			PreferencesController.INSTANCE.setCnc(SingleWeFiApp.getInstance().App(), cnc);
		} catch (Throwable th)
		{
		}
		return cnc;
	}

	public static ConfigNode GetConfig()
	{
		// Reads the global WfConfig set by CreateWfConfig and does not depend on the factory
		// instance.
		return WfConfig.getInstance();
	}

	public static ConnPickerItf GetConnPicker()
	{
		return mTheFactory.mConnectionPicker;
	}

	public static WfLocationMgrItf GetLocationMgr()
	{
		return mTheFactory.mLocationMgr;
	}

	public static WfNetworkTestMgrItf GetNetworkTestMgr()
	{
		return mTheFactory.mNetworkTestMgr;
	}

	public static WfOpnRealmMgrItf GetOpnRealmMgr()
	{
		return ((WfOpnRealmMgrItf) (mTheFactory.mOpnRealmMgr));
	}

	private OsInfoV10 GetOsInfo(ConnectController connectControllerr)
	{
		// Creates ConnectData from the controller, lets the controller fill it, then takes the OS
		// info from it.
		ConnectData conData = ConnectData.create(connectControllerr);
		connectControllerr.GetConnectData(conData);
		OsInfoV10 osInfo = conData.osInfo;
		return osInfo;
	}

	public static WfProfileMgrItf GetProfileMgr()
	{
		// Returns the AP manager viewed as profile manager.
		return ((WfProfileMgrItf) (mTheFactory.mApMgr));
	}

	public static DravaNoItf GetDravaNo()
	{
		return mTheFactory.mDravaNo;
	}

	public static DravaNoReportedApsItf GetDravaNoReportedApsItf()
	{
		// Returns the reported-AP view backed by the sender built in CreateReportedAps.
		return mTheFactory.mReportedAps;
	}

	/**
	 * Creates a log filter for the special Service Detector log files.
	 * 
	 * @return A filter object for the special log files directory.
	 */
	public static DirEntryNameComparator GetSpecialLog(String rootDir) throws WfException
	{
		// Requires the factory to exist. The filter's prefix is the normalized service detection
		// logs directory.
		CoreFactoryImpl factory = mTheFactory;
		String engineRootDir = factory.mWeFiRootDir;
		String specialLogsDir = factory.mServiceDetectionLogsDir;
		WeFiFileUtils.NormalizeDir(engineRootDir);
		String normalizedSpecialLogsDir = WeFiFileUtils.NormalizeDir(specialLogsDir);

		DirEntryNameComparator filter = new DirEntryNameComparator();
		filter.namePrefix = normalizedSpecialLogsDir;
		BaseUtilExt.createMap();
		new ArrayList<>();
		return filter;
	}

	public static WfSystemStateMgrItf GetSystemStateMgr()
	{
		return ((WfSystemStateMgrItf) (mTheFactory.mSystemStateMgr));
	}

	/**
	 * Returns the current version of WeFi core engine.
	 */
	public static String GetVersion()
	{
		// The version text comes from WfCoreMetaData, not from the version passed to Create.
		return WfCoreMetaData.GetVersion();
	}

	public static WfVersion GetVersionObject()
	{
		// Parses that text into a new WfVersion on each call.
		return WfVersion.Create(GetVersion());
	}

	public static WfVolatileParamsItf GetVolatileParams()
	{
		return mTheFactory.mVolatileParams;
	}

	public static String GetWeFiRootDir()
	{
		return mTheFactory.mWeFiRootDir;
	}

	public static long GetWeFiVer()
	{
		return mTheFactory.mWeFiVer;
	}

	public static WfWiFiControllerDataItf GetWiFiControllerData()
	{
		return mTheFactory.mWiFiController;
	}

	public static WfWimaxMgrItf GetWimaxMgr()
	{
		return mTheFactory.mWimaxMgr;
	}

	private void HandleUpgrade(TInitMode initMode, BehaviorMgrInternalItf mgr, ConnectController connectController)
	{
		// Runs only in INM_FIRST_RUN_AFTER_INSTALL mode; every other init mode skips both the
		// behavior event and the cnc reset.
		if (initMode == TInitMode.INM_FIRST_RUN_AFTER_INSTALL)
		{
			WfLog.Info(module, "First run after installation or upgrade");
			CreateBehaviorUpgradeEvent(mgr, connectController);
			mDravaNo.resetCnc("Installation/upgrade");
		}
	}

	private void Init(String wefiRootDir, WfDeviceAndOsItf deviceAndOs, WfPackageSupplierItf packageSupplier, ApMgrObserverItf apMgrObserver, ServerListener serverListener,
			ConnectController connController, WfLocationPollItf locationMgrInt, ScannerItf scanner, AccessPointDetectionListener serviceDetectionObserver, String serviceDetectorLogsDir,
			BehaviorMgrItf behaviorMgr, CommCacheConfig commCacheConfig, WfSystemRequestProviderItf systemRequestProvider, TInitMode initMode, TDeviceOperationMode deviceOpMode,
			TPowerSupply powerSupply, TScreenState screenState, TScreenLock screenLock, TWiFiCardState wifiCardState, TCellCardState cellCardState, TConnMode connMode, TConnModeReason connModeReason,
			TBatteryChargingState batteryChargingState, int batteryPercent, WfNetworkTestObserverItf networkTestObserver, NotifDisplayer notifDisplayer, UxtUploadListener uxtUploadListener,
			final String specialConfDir, WfLogFilesProviderItf logFilesProvider, InstalledAppsCallback installedAppsCallback, int foregroundAlgorithm, DetectorEventBase detectorEventBase,
			WfPermissionsInfoItf permissionsInfo, WefiSessionDataItf sessionData, final long floodgateValue, final WfFloodgate.TrafficWatcher.OnLimitMeetListener onDailyLimitMeetListener,
			final WfFloodgate.TrafficWatcher.OnLimitMeetListener onClosedDailyLimitMeetListener, final PowerManager pm) throws WfException
	{
		// The global factories are checked before anything is created.
		VerifyFactories();
		// The root directory is set before SetFloodgate, which reads it back through the static
		// GetWeFiRootDir.
		SetRootDir(wefiRootDir);
		SetServiceDetectionLogsDir(serviceDetectorLogsDir);
		// Created early because the AP manager, the service detector and the broadcaster all
		// receive it.
		WfDebugInfoConfParams debugInfoConfParams = WfDebugInfoConfParams.Create(mWeFiRootDir, logFilesProvider, specialConfDir);

		// A null manager stops Init with a WfException; a manager that does not implement
		// BehaviorMgrInternalItf fails the cast instead.
		final BehaviorMgrInternalItf mgr = InternalInterface(behaviorMgr);
		if (mgr == null)
			throw new WfException("Cannot initialize CoreFactory: Behavior Mgr is NULL");
		// Installing the floodgate does not throw; its failures are only reported.
		SetFloodgate(behaviorMgr, floodgateValue, onDailyLimitMeetListener, onClosedDailyLimitMeetListener, pm);
		WfBehaviorConfParams.Create(mgr);

		if (deviceAndOs == null)
			throw new WfException("Cannot initialize CoreFactory: Device and OS data parameter is NULL");

		ConfigNode config = GetConfig();
		// Special configuration values are applied before any component below reads configuration.
		UpdateSpecialConfParams(specialConfDir, config);

		// Components get a clone of the caller's device interface, and the package supplier
		// wrapped by WfOrderPackageSupplier.
		deviceAndOs = WfDeviceAndOs.CloneInterface(deviceAndOs);
		packageSupplier = OrderingPackageSupplier(packageSupplier);
		// One locker is shared by the AP manager, the reported-AP sender, DravaNo and traffic
		// reduction.
		CriticalLocker locker = CriticalLocker.Create();
		commCacheConfig = CreateCacheConfig(commCacheConfig);
		CreateVolatileParams();
		// The behavior manager is configured before the managers that are handed it.
		InitBehaviorMgr(mgr, deviceAndOs, packageSupplier, permissionsInfo, sessionData);
		CreateLocationMgr(locationMgrInt);
		// The tile cache, cell manager and OPN-realm manager must exist before CreateApMgr, which
		// is given or wired to all three.
		CreateWiFiTileLocalCache();
		CreateCellMgr(mgr);
		CreateWimaxMgr(mgr, systemRequestProvider);

		CreateOpnRealmMgr(deviceAndOs);

		CreateApMgr(apMgrObserver, commCacheConfig, scanner, mgr, deviceAndOs, connMode, connModeReason, locker, initMode, debugInfoConfParams);

		// The picker alias is set right after the AP manager; the Wi-Fi controller and the network
		// test manager read it.
		CreateConnectionPicker();
		SetBehaviorMgr(mgr, connController, wifiCardState, uxtUploadListener, installedAppsCallback, foregroundAlgorithm);
		// The service detector must precede DravaNo and the broadcaster, which both take
		// mServiceDetector.
		CreateServiceDetector(serviceDetectionObserver, serviceDetectorLogsDir, deviceAndOs, debugInfoConfParams, detectorEventBase);
		// The system state manager needs mCellMgr, mWimaxMgr and mApMgr. It must also be created
		// before the server talker traffic reduction copies mSystemStateMgr, and before
		// CreateDravaNo adds the talker as an observer.
		CreateSystemStateMgr(mgr, systemRequestProvider, deviceOpMode, powerSupply, screenState, screenLock, wifiCardState, cellCardState, batteryChargingState, batteryPercent);
		// The reported-AP sender and the scheduler must exist before DravaNo, which takes both.
		CreateReportedAps(locker);
		AppEventRecord srvrTalkTraffRed = CreateDravaNoTrafficReduction();
		CreateDravaNo(mgr, serverListener, connController, packageSupplier, scanner, locker, srvrTalkTraffRed);
		// The broadcaster is built only once DravaNo exists, since it registers it; the
		// notification and OPA managers follow, and the OPA manager registers with it.
		CreateConnectionChangeBroadcaster(debugInfoConfParams);
		CreateNotifMgr(notifDisplayer);
		CreateOpaMgr(mgr);
		// Needs both the detector and the system state manager; a missing one throws
		// NullPointerException.
		InitServiceDetector();
		CreateTrafficReduction(mgr, locker, srvrTalkTraffRed);
		// The Wi-Fi controller comes after the broadcaster and the picker it is given.
		CreateWiFiController(mgr, systemRequestProvider, initMode);

		// A failed version check only warns.
		CheckVersionAvailablity(serverListener, connController);
		// HandleUpgrade calls mDravaNo.resetCnc, so it must follow CreateDravaNo.
		HandleUpgrade(initMode, mgr, connController);
		// Activation follows all wiring: the behavior manager first, then the community cache,
		// then service detection.
		mgr.Activate();
		((CommCacheManager)mApMgr.GetCommunityCache()).Activate();
		ServiceDetectorAdv detector = (ServiceDetectorAdv) mServiceDetector;
		ServiceDetectorAdv.log.d("auto conn mode: start dtct");
		detector.startDetection();
		// The network test manager is created only after detection has started.
		CreateNetworkTestMgr(scanner, mgr, networkTestObserver);

		// Mark the config store as ready
		ConfigStore configStore = InternalInterface(config).store;
		// Marks the store ready and flushes its pending entries under the store's lock, once every
		// component and listener is in place.
		synchronized (configStore)
		{
			configStore.ready = true;
			configStore.flushPending();
		}
	}

	private void InitBehaviorMgr(BehaviorMgrInternalItf mgr, WfDeviceAndOsItf deviceAndOs, WfPackageSupplierItf packageSupplier, WfPermissionsInfoItf permissionsInfo, WefiSessionDataItf sessionData)
			throws WfException
	{
		// Stored first, because the Set* helpers and OnNewValue act on mBehaviorMgr.
		mBehaviorMgr = mgr;
		WfDebugInfoItf debugInfo = WfDebugInfoMgr.GetInstance();
		mBehaviorMgr.SetDebugInfoItf(debugInfo);
		ConfigNode config = CoreFactory.GetConfig();
		// Registering this object means later edits under the behavior path reach OnNewValue; a
		// failed registration only warns.
		try
		{
			((WfConfig) config).addListener(BehaviorConfigPath(), this);
		} catch (RuntimeException ex)
		{
			WfLog.Warn(module, "Failed to register a WfConfig observer for Behavior Manager: " + ex.toString());
		}
		// The manager's own values serve as defaults for any config item that is missing.
		boolean enabledLocally = mBehaviorMgr.IsEnabledLocally();
		int maxItems = mBehaviorMgr.GetMaxItems();
		int almostFullPercent = mBehaviorMgr.GetAlmostFullPercent();
		int maxSessDuration = mBehaviorMgr.GetMaxSessionDurationMinutes();
		ConfigBranch behaviorBranch = null;
		try
		{
			// The branch is created if missing, then opened.
			behaviorBranch = ((WfConfig) config).getNodeByPath(BehaviorConfigPath(), true);
			behaviorBranch.Open();

			// One-time migration flag: when it is absent or 0, it is set to 1 and max_items is
			// forced to the manager's default once; later starts keep the stored max_items.
			// Example: flag null, stored max_items 1000, manager default 2000 gives max_items 2000
			// and flag 1.
			Integer int32 = behaviorBranch.GetInt32("max_items_changed_to_3000");
			int max_items_never_changed = (int32 == null) ? 0 : int32.intValue();
			boolean force3000 = max_items_never_changed == 0;
			if (force3000)
				behaviorBranch.setInt32(1, "max_items_changed_to_3000");
			// Each item is read back, or seeded with the default when absent; only max_items can
			// be forced.
			enabledLocally = VerifyBooleanItem(behaviorBranch, "enabled_locally", enabledLocally);
			maxItems = VerifyInt32Item(behaviorBranch, "max_items", maxItems, force3000);
			maxSessDuration = VerifyInt32Item(behaviorBranch, "max_sess_minutes", maxSessDuration, false);
			almostFullPercent = VerifyInt32Item(behaviorBranch, "almost_full_percent", almostFullPercent, false);
		} finally
		{
			// Closed even when a read or write throws, in which case Init fails.
			Close(behaviorBranch);
		}
		// Applied through the Set* helpers, which log rather than throw on rejected values, except
		// the enabled flag.
		SetBehaviorEnabledLocally(enabledLocally);
		SetBehaviorMaxItems(maxItems);
		SetBehaviorAlmostFullPercent(almostFullPercent);
		SetBehaviorMaxSessionDurationMinutes(maxSessDuration);
		// The metadata suppliers are Init's cloned device interface and its wrapped package
		// supplier.
		mBehaviorMgr.SetMetaDataSuppliers(deviceAndOs, packageSupplier, permissionsInfo, sessionData);
		mBehaviorMgr.SetFileUploadProvider(WfFileUpload.Create());
	}

	private void InitServiceDetector() throws WfException
	{
		// Both dependencies are checked; each missing one throws NullPointerException, which
		// Create wraps.
		WfSystemStateMgrItf systemStateMgr = GetSystemStateMgr();
		if (mServiceDetector == null)
			throw new NullPointerException("serviceDetector interface is null");
		if (systemStateMgr == null)
			throw new NullPointerException("systemStateMgr interface is null");

		ConfigNode config = GetConfig();
		ConfigAccessor configAccessor = ConfigAccessor.forStore(config);
		RuntimeConfig runtimeConfig = configAccessor.getRuntime();
		try
		{
			// collectVerSites runs with the runtime branch open, and the branch is closed even
			// when it throws.
			runtimeConfig.Open();
			runtimeConfig.collectVerSites();
		} finally
		{
			runtimeConfig.Close();
		}

		// The detector is then added as a system state observer.
		systemStateMgr.AddObserver((ServiceDetectorAdv) mServiceDetector);

	}

	public static boolean IsFloodgateClosed(TConnType connType)
	{
		// Without a floodgate nothing counts as closed. With one, a closed download or upload
		// direction for connType is enough.
		WfFloodgateItf floodgate = WfNetGlobals.GetFloodgate();
		if (floodgate == null)
			return false;
		else
			return floodgate.IsDownloadClosed(connType) || floodgate.IsUploadClosed(connType);
	}

	/**
	 * Returns true if WeFi is registered
	 */
	public static boolean IsRegistered()
	{
		// Registered means a nonzero cnc. GetCnc returns 0 when no volatile params exist, so that
		// case reads as unregistered.
		long cnc = GetCnc();
		if (cnc == 0)
			return false;
		else
			return true;
	}

	public static void LaunchUxtFileCreation()
	{
		// Delegates to the behavior manager and requires Create to have run.
		mTheFactory.mBehaviorMgr.LaunchUxtFileCreation();
	}

	private String NormalizeRootDir(final String wefiRootDir) throws WfException
	{
		return WeFiFileUtils.NormalizeDir(wefiRootDir);
	}

	private void OnNewValue(String path, ConfigValueBase value)
	{
		// The item name is the text after the last '/'. For /wefi/preferences/behavior/max_items
		// that is max_items; a path with no '/' gives pos -1, so the whole path is used.
		int pos = path.lastIndexOf('/');
		String itemName = path.substring(pos + 1);
		int intval;
		try
		{
			// The value is read as an integer whatever the item. Names other than the four below
			// are ignored.
			intval = ((ConfigValue) value).getInteger();
			if (itemName.equals("enabled_locally"))
			{
				// Any nonzero value enables; 0 disables.
				SetBehaviorEnabledLocally(intval == 0 ? false : true);
			} else if (itemName.equals("max_items"))
			{
				SetBehaviorMaxItems(intval);
			} else if (itemName.equals("almost_full_percent"))
			{
				SetBehaviorAlmostFullPercent(intval);
			} else if (itemName.equals("max_sess_minutes"))
			{
				SetBehaviorMaxSessionDurationMinutes(intval);
			}
		} catch (WfException ex)
		{
			// A value that cannot be read is logged, and the previous setting stays.
			WfLog.Warn(module, "Error getting config value " + path + ": " + ex.toString());
		}
	}

	/**
	 * Inform FloodGate on WeFi core traffic
	 * 
	 * @param connType
	 *            the connection type - Wi-Fi or Cellular
	 * @param numOfBytesDownload
	 *            number of bytes downloaded by the core
	 * @param numOfBytesUpload
	 *            number of bytes uploaded by the core
	 */
	public static void OnWefiCoreTraffic(TConnType connType, long numOfBytesDownload, long numOfBytesUpload)
	{
		WfFloodgateItf floodgate = WfNetGlobals.GetFloodgate();
		// Counts are dropped when no floodgate is installed.
		if (floodgate != null)
		{
			floodgate.OnDownloadedBytes(connType, numOfBytesDownload);
			floodgate.OnUploadedBytes(connType, numOfBytesUpload);
		}
	}

	private static WfPackageSupplierItf OrderingPackageSupplier(WfPackageSupplierItf packageSupplier) throws WfException
	{
		// A null supplier stops Init with a WfException.
		if (packageSupplier == null)
			throw new WfException("Cannot initialize CoreFactory: Package supplier parameter is NULL");
		packageSupplier = WfOrderPackageSupplier.Create(packageSupplier);
		return packageSupplier;
	}

	private void SetBehaviorAlmostFullPercent(int almostFullPercent)
	{
		try
		{
			mBehaviorMgr.SetAlmostFullPercent(almostFullPercent);
		} catch (WfException ex)
		{
			WfLog.Warn(module, "Failed to set behavior mgr almost-full percent to " + almostFullPercent + ": " + ex.toString());
		}
	}

	private void SetBehaviorEnabledLocally(boolean enabledLocally)
	{
		// Unlike the other behavior setters, this one has no catch.
		mBehaviorMgr.SetEnabledLocally(enabledLocally);
	}

	private void SetBehaviorMaxItems(int maxItems)
	{
		try
		{
			mBehaviorMgr.SetMaxItems(maxItems);
		} catch (WfException ex)
		{
			WfLog.Warn(module, "Failed to set behavior mgr max items to " + maxItems + ": " + ex.toString());
		}
	}

	private void SetBehaviorMaxSessionDurationMinutes(int maxSessionDurationMinutes)
	{
		try
		{
			mBehaviorMgr.SetMaxSessionDurationMinutes(maxSessionDurationMinutes);
		} catch (WfException ex)
		{
			WfLog.Warn(module, "Failed to set behavior mgr max session duration to " + maxSessionDurationMinutes + ": " + ex.toString());
		}
	}

	private void SetBehaviorMgr(BehaviorMgrInternalItf behaviorMgr, ConnectController connectController, TWiFiCardState wifiState, UxtUploadListener uxtUploadListener,
			InstalledAppsCallback installedAppsCallback, int foregroundAlgorithm) throws WfException
	{
		// Returns without wiring when no manager is given.
		if (behaviorMgr == null)
			return;
		ApMgr apMgr = mApMgr;
		WfCellMgr cellMgr = mCellMgr;
		WfWimaxMgr wimaxMgr = mWimaxMgr;
		// The cache data provider comes from the AP manager, so the AP manager must already exist.
		BehaviorCacheDataProviderItf cacheDataProvider = mApMgr.GetBehaviorCacheDataProvider();
		WfLocationMgr locationMgr = mLocationMgr;
		// The AP manager serves as both AP provider and engine-state provider.
		behaviorMgr.SetApProvider(apMgr);
		behaviorMgr.SetEngineStateProvider(apMgr);
		behaviorMgr.SetCellDataSupplier(cellMgr);
		behaviorMgr.SetWimaxDataSupplier(wimaxMgr);
		behaviorMgr.SetCacheDataProvider(cacheDataProvider);
		behaviorMgr.SetWiFiCardState(wifiState);
		behaviorMgr.SetLocationMgr(locationMgr);
		AssignWeFiVersionAnOsInfoToBehavior(behaviorMgr, connectController);
		// UXT is initialized with the caller's listener and callback, the foreground algorithm
		// value and a fresh URL builder; then its config params are created.
		WfUxtHttpUrlBuilder uxtHttpUrlBuilder = WfUxtHttpUrlBuilder.Create();
		behaviorMgr.InitializeUxt(uxtUploadListener, installedAppsCallback, foregroundAlgorithm, uxtHttpUrlBuilder);
		WfUxtConfigParams.Create(behaviorMgr);
	}

	private void SetFloodgate(final BehaviorMgrItf behaviorMgr, final long floodgateValue, final WfFloodgate.TrafficWatcher.OnLimitMeetListener onDailyLimitMeetListener,
			final WfFloodgate.TrafficWatcher.OnLimitMeetListener onClosedDailyLimitMeetListener, final PowerManager pm)
	{
		ConfigNode config = GetConfig();
		try
		{
			// Uses the static getter, which works because Create set mTheFactory and Init called
			// SetRootDir first.
			String weFiRootDir = GetWeFiRootDir();
			WfFloodgateItf floodgate = WfFloodgate.Create(weFiRootDir, config, behaviorMgr, floodgateValue, onDailyLimitMeetListener, onClosedDailyLimitMeetListener, pm);
			WfNetGlobals.SetFloodgate(floodgate);
		} catch (Throwable ex)
		{
			// A failure is only reported: no floodgate is set here, and Init continues.
			WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "Failed to set floodgate", ex, "");
		}
	}

	private void SetRootDir(String wefiRootDir) throws WfException
	{
		// A null root directory is rejected before normalization.
		if (wefiRootDir == null)
		{
			throw new NullPointerException("CoreFactory: wefiRootDir is null");
		}
		mWeFiRootDir = NormalizeRootDir(wefiRootDir);
	}

	private void SetServiceDetectionLogsDir(String serviceDetectorLogsDir) throws WfException
	{
		// Normalized with the same helper as the root directory.
		mServiceDetectionLogsDir = NormalizeRootDir(serviceDetectorLogsDir);
	}

	/**
	 * Starts Service Detection Process, provided that Wi-Fi has an IP
	 * connection.
	 */
	public static void StartServiceDetection()
	{
		// Requires Create to have run; a null detector just returns.
		DetectorCallbackBase detector = mTheFactory.mServiceDetector;
		if (detector == null)
			return; // No detector
		ServiceDetectorAdv esrAdv = (ServiceDetectorAdv) detector;
		LoggerWrapper log = ServiceDetectorAdv.log;
		log.d("Got external service detection request");
		// Requests arriving without a Wi-Fi IP connection are logged and dropped.
		if (!esrAdv.connectionStatus.GetHasWiFiIpConnection())
		{
			log.w("OnExternalDetectionRequest when Wi-Fi not connected. Ignoring.");
			return;
		}
		esrAdv.startDetection();
	}

	private void UpdateSpecialConfParams(final String specialConfDir, final ConfigNode config)
	{
		// Without a special directory nothing is applied.
		if (specialConfDir != null)
		{
			final FileMgrItf fileMgr = FileGlobals.GetFactory().CreateFileMgr();
			String fileName = WfSpecialConfParamsHandler.valuesFilePath(specialConfDir);
			try
			{
				fileMgr.Open();
				// A missing values file is skipped silently; an existing one is handed to
				// WfSpecialConfParamsHandler, which applies it to config.
				if (fileMgr.FileExists(fileName))
				{
					WfSpecialConfParamsHandler handler = WfSpecialConfParamsHandler.Create(fileMgr, specialConfDir, config);
					handler.Handle(fileName);
				}
			} catch (Throwable t)
			{
				// Any error is logged, and Init continues without the special params.
				WfLog.Err(module, "SpecialConfParams: Got an Error: " + t.toString() + ". Cancel setting special params.");
			} finally
			{
				// The file manager is closed whether or not the file existed.
				fileMgr.Close();
			}
		}
	}

	public static void UpgradeFwProviderFile(String srcDir, String destDir)
	{
		// Failures are only logged, so callers never see an exception; the same holds for the OPN
		// and AppCategory installers below.
		try
		{
			CommCacheManager.upgradeFwProviderFile(srcDir, destDir);
		} catch (Throwable ex)
		{
			WfLog.Warn(module, "Failed to upgrade FW provider file -  " + destDir + " :" + ex.toString());
			// Currently no action
		}
	}

	public static void UpgradeOpnFile(String srcDir, String destDir)
	{
		try
		{
			CommCacheManager.installOpnFile(srcDir, destDir);
		} catch (Throwable ex)
		{
			WfLog.Warn(module, "Failed to upgrade OPN file: " + ex.toString());
			// Currently no action
		}
	}

	public static void UploadAllUxtFiles()
	{
		// Delegates to the behavior manager and requires Create to have run.
		mTheFactory.mBehaviorMgr.UploadAllUxtFiles();
	}

	private static boolean VerifyBooleanItem(ConfigBranch branch, String itemName, boolean defaultValue) throws WfException
	{
		// Stored as 1 or 0, and any nonzero stored value reads as true.
		return VerifyInt32Item(branch, itemName, defaultValue ? 1 : 0, false) != 0;
	}

	private void VerifyFactories()
	{
		// Calls each global factory accessor before any component is built; an exception from one
		// propagates to Create, which tears down and wraps it.
		FileGlobals.GetFactory();
		TimeGlobals.GetFactory();
		WfNetGlobals.VerifyFactory();
		WfHesGlobals.GetFactory();
		WfEncGlobals.GetFactory();
	}

	private static int VerifyInt32Item(ConfigBranch branch, String itemName, int defaultValue, boolean forceSet) throws WfException
	{
		// Returns the stored value, or writes and returns defaultValue when the item is absent or
		// forceSet is true. Example: absent with default 50 stores and returns 50; stored 70 with
		// forceSet false returns 70.
		Integer val = branch.GetInt32(itemName);
		boolean setDefault = (val == null) || forceSet;
		if (setDefault)
		{
			val = defaultValue;
			branch.setInt32(val, itemName);
		}
		return val;
	}

	public static void upgradeAppCategoryFile(String srcDir, String destDir)
	{
		try
		{
			CommCacheManager.installAppCategoryFile(srcDir, destDir);
		} catch (Throwable ex)
		{
			WfLog.Warn(module, "Failed to upgrade AppCategory file: " + ex.toString());
			// Currently no action
		}
	}

	/**
	 * Observance of WfConfig changes
	 */
	@Override
	public void WfConfig_OnValueChanged(String path, ConfigValueBase oldValue, ConfigValueBase newValue)
	{
		// Only the new value is used; the old one is ignored.
		OnNewValue(path, newValue);
	}

	@Override
	public void WfConfig_OnValueCreated(String path, ConfigValueBase value)
	{
		// A newly created item is applied exactly like a change.
		OnNewValue(path, value);
	}

	/**
	 * Removing an item leaves the behavior manager's last applied value in place.
	 */
	@Override
	public void WfConfig_OnValueRemoved(String path, ConfigValueBase value)
	{
		// Nothing
	}
}
