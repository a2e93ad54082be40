package com.bratenor.core;

import app.detect.AccessPointDetectionListener;

import notif.NotifDisplayer;

import app.wifi.cache.CommCacheConfig;

import android.os.PowerManager;

import com.bratenor.behave.BehaviorMgrItf;
import com.bratenor.behave.debug.WfLogFilesProviderItf;
import com.bratenor.core.impl.CoreFactoryImpl;
import com.bratenor.core.net.WfFloodgate;
import com.bratenor.core.net.tests.WfNetworkTestMgrItf;
import com.bratenor.core.net.tests.WfNetworkTestObserverItf;
import com.bratenor.core.opn.WfOpnRealmMgrItf;
import com.bratenor.core.sys.WfWiFiControllerDataItf;
import com.bratenor.core.type.TInitMode;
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
import com.bratenor.util.lang.xcpt.WfException;

import app.config.WifiSettings;
import app.config.ConfigNode;

import wifi.reporting.ConnectController;
import wifi.reporting.DravaNoItf;
import wifi.reporting.ServerListener;
import wifi.reporting.DravaNoReportedApsItf;

import app.uxt.UxtUploadListener;
import app.uxt.InstalledAppsCallback;

import app.config.ConfigInitializer;

import app.detect.DetectorEventBase;

/**
 * WeFi core factory exposes functionality pertaining to the WeFi core code. All calls are delegated to CoreFactoryImpl.
 */
public class CoreFactory
{	
    	/**
    	 * GetSystemStateMgr retrieves the WeFi system state manager.
    	 */
	public static WfSystemStateMgrItf GetSystemStateMgr()		{  return CoreFactoryImpl.GetSystemStateMgr(); }
	

    	/**
    	 * GetWiFiControllerData retrieves the WeFi Wi-Fi controller data.
    	 */
	public static WfWiFiControllerDataItf GetWiFiControllerData()		{  return CoreFactoryImpl.GetWiFiControllerData(); }

	/**
	 * UpgradeFwProviderFile provides a way to upgrade the core with a new FW provider always.
	 * @param fileName
	 * @param extension
	 */
	static public void UpgradeFwProviderFile(String fileName, String extension) { CoreFactoryImpl.UpgradeFwProviderFile(fileName, extension); }

	/**
	 * StartServiceDetection tells the core to begin detecting.
	 */
	static public void StartServiceDetection() { CoreFactoryImpl.StartServiceDetection(); }


	/**
	 * GetNetworkTestMgr retrieves the core's network-test manager module.
	 */
	public static WfNetworkTestMgrItf GetNetworkTestMgr()		{  return CoreFactoryImpl.GetNetworkTestMgr(); }

	
	/**
	 * CoreFactory has no fields of its own, so this passes through whatever CoreFactoryImpl
	 * returns at call time.
	 */
	public static DravaNoItf GetDravaNo()		{  return CoreFactoryImpl.GetDravaNo(); }
	
	/**
	 * This is a separate accessor from GetDravaNo and returns a different interface. Callers
	 * needing reported-AP access must use this one.
	 */
	public static DravaNoReportedApsItf GetDravaNoReportedApsItf()		{  return CoreFactoryImpl.GetDravaNoReportedApsItf(); }

	
    	/**
    	 * GetVersion retrieves the entire(!) WeFi SDK.jar library version.
    	 */
	public static String GetVersion()		{  return CoreFactoryImpl.GetVersion(); }
	
	/** Request for getting the version object for uxt
	 */
	public static WfVersion GetVersionObject()		{  return CoreFactoryImpl.GetVersionObject(); }
	
	/** Request for uploading all received files
	 */
	static public void UploadAllUxtFiles() {	CoreFactoryImpl.UploadAllUxtFiles(); }
	

	/** Request for launching the uxt
	 */
	static public void LaunchUxtFileCreation() {	CoreFactoryImpl.LaunchUxtFileCreation(); }
	
	/** Request for getting the core version
	 */
	public static long GetWeFiVer()		{  return CoreFactoryImpl.GetWeFiVer(); }
	
    	/**
    	 * GetConnPicker retrieves the WeFi Connection picker.
    	 */
	public static ConnPickerItf GetConnPicker()		{  return CoreFactoryImpl.GetConnPicker(); }
	
    	/**
    	 * IsFloodgateClosed tells whether the floodgate of a certain connection type is currently closed (that is,
    	 * we try to prevent the relaying of ANY traffic from the device on this connection type) or not.
    	 * @param type
    	 */
	public static boolean IsFloodgateClosed(TConnType type)		{  return CoreFactoryImpl.IsFloodgateClosed(type); }
	
    	/**
    	 * GetConfig retrieves the WeFi configuration store.
    	 */
	public static ConfigNode GetConfig()		{  return CoreFactoryImpl.GetConfig(); }
	
    	/**
    	 * GetApMgr retrieves the WeFi access point manager.
    	 */
	public static ApMgrItf GetApMgr()		{  return CoreFactoryImpl.GetApMgr(); }

    	/**
    	 * GetProfileMgr retrieves the WeFi profile manager.
    	 */
	public static WfProfileMgrItf GetProfileMgr()		{  return CoreFactoryImpl.GetProfileMgr(); }
	
    	/**
    	 * GetLocationMgr retrieves the WeFi location manager.
    	 */
	public static WfLocationMgrItf GetLocationMgr()		{  return CoreFactoryImpl.GetLocationMgr(); }

    	/**
    	 * GetWimaxMgr retrieves the WeFi WiMax manager.
    	 */
	public static WfWimaxMgrItf GetWimaxMgr()		{  return CoreFactoryImpl.GetWimaxMgr(); }

	/**
	 * CloseAndSendDebugInfo closes the archive for debug-info layer and sends it.
	 */
	public static void CloseAndSendDebugInfo() { CoreFactoryImpl.CloseAndSendDebugInfo(); }

	/**
	 * AddDebugInfoLine appends one line of data for debug purpose. This is a primitive means for data collection since it disregards
	 * almost all good styles (e.g., performance, modularity). However, debugging is usually done as the last length-ditch means.  
	 * @param str
	 */
	public static void AddDebugInfoLine(String str) { CoreFactoryImpl.AddDebugInfoLine(str); }

    	/**
    	 * GetCnc retrieves the current connection number as realized by the core for debugging purposes (only).
    	 */
	public static long GetCnc()		{  return CoreFactoryImpl.GetCnc(); }

	
    	/**
    	 * IsRegistered tells whether this device was already registered with WeFi's server.
    	 */
	public static boolean IsRegistered()		{  return CoreFactoryImpl.IsRegistered(); }

	
    	/**
    	 * GetWeFiRootDir retrieves the folder in which our native libraries and configuration files are located.
    	 */
	public static String GetWeFiRootDir()		{  return CoreFactoryImpl.GetWeFiRootDir(); }
	
	/**
	 * Like the other accessors, this delegates straight to CoreFactoryImpl with no caching or
	 * checks here.
	 */
	public static WfOpnRealmMgrItf GetOpnRealmMgr() { return CoreFactoryImpl.GetOpnRealmMgr(); }
	
	/**
    	 * GetCellMgr retrieves the WeFi cell manager.
    	 */
	public static WfCellMgrItf GetCellMgr()		{  return CoreFactoryImpl.GetCellMgr(); }
	
    	/**
    	 * CreateWfConfig creates the configuration storage.
    	 * @param rootDir
    	 * @param initializer
    	 * @param wifiSettings
    	 * @throws WfException
    	 */
	public static void CreateWfConfig(String rootDir, ConfigInitializer initializer, WifiSettings wifiSettings) throws WfException  { CoreFactoryImpl.CreateWfConfig(rootDir, initializer, wifiSettings); }

	
    	/**
    	 * Create creates the WeFi core layer and initiates all its running modules and threads.
    	 * 
    	 * @note CreateWfConfig *must* be called before create!
    	 * 
    	 * @param rootDir
    	 * @param version
    	 * @param deviceAndOs
    	 * @param packageSupplier
    	 * @param apMgrObserver
    	 * @param serverListener
    	 * @param locationPoll
    	 * @param scanner
    	 * @param requestProvider
    	 * @param powerSupply
    	 * @throws WfException in case of a failure. However, an exception during create means that the library is not initialized so it is probably better to treat all possible failures 
    	 * 				as fatal ones.
    	 */
	public static void Create(String rootDir, WfVersion version, WfDeviceAndOsItf deviceAndOs,  WfPackageSupplierItf packageSupplier,
				ApMgrObserverItf apMgrObserver,  ServerListener serverListener, 
				ConnectController connectController, WfLocationPollItf locationPoll,
				ScannerItf scanner, AccessPointDetectionListener accessPointDetectionListener, String sdkKey, BehaviorMgrItf behaviorMgr,
				CommCacheConfig commCacheConfig, WfSystemRequestProviderItf requestProvider,
				TInitMode mode, TDeviceOperationMode operationMode, TPowerSupply powerSupply, TScreenState screenState, TScreenLock screenLock,
				TWiFiCardState wifiCardState, TCellCardState cellCardState, TConnMode connMode, TConnModeReason connModeReason,
				TBatteryChargingState batteryChargingState, int batteryLevel,
				WfNetworkTestObserverItf networkObserver,
				NotifDisplayer notifDisplayer, UxtUploadListener uxtUploadListener, String outputDir, WfLogFilesProviderItf logFilesProvider,
				InstalledAppsCallback appRecognitionCallback, int repetitionInSeconds,
				DetectorEventBase detectorEvents, WfPermissionsInfoItf permissionsInfo,
                WefiSessionDataItf sessionData,
                long trafficWatcherInterval,
                WfFloodgate.TrafficWatcher.OnLimitMeetListener connectLimitListener,
                WfFloodgate.TrafficWatcher.OnLimitMeetListener disconnectLimitListener,
                PowerManager powerManager
                ) throws WfException
		{ CoreFactoryImpl.Create(rootDir, version, deviceAndOs, packageSupplier, apMgrObserver, serverListener, connectController, 
				locationPoll, scanner, accessPointDetectionListener, sdkKey, behaviorMgr, commCacheConfig, requestProvider, 
					mode, operationMode, powerSupply, screenState, screenLock, wifiCardState, cellCardState,
					connMode, connModeReason, batteryChargingState, batteryLevel, networkObserver, 
					notifDisplayer, uxtUploadListener, outputDir, logFilesProvider,
					appRecognitionCallback, repetitionInSeconds,
					detectorEvents, permissionsInfo,
                    sessionData,
                    trafficWatcherInterval,
                    connectLimitListener,
                    disconnectLimitListener,
                    powerManager);
		}
	
   	/**
   	 * Destroy closes both the core and all its helper constructs. 
   	 */
	public static void Destroy()		{  CoreFactoryImpl.Destroy(); }

	/** Notifies the core about traffic it generated on a connection type.
	 */
    public static void OnWefiCoreTraffic(TConnType connType, long bytesUp, long bytesDown)
    {
    	// Counts are in bytes and passed as long, so values beyond the int range are accepted.
    	// Pass only traffic the core itself generated on connType.
    	CoreFactoryImpl.OnWefiCoreTraffic(connType, bytesUp, bytesDown);
    }

	/**
	 * UpgradeOpnFile provides a way to upgrade the core with a new OPN data file.
	 * @param fileName
	 * @param extension
	 */
	static public void UpgradeOpnFile(String fileName, String extension) { CoreFactoryImpl.UpgradeOpnFile(fileName, extension); }

	/**
	 * upgradeAppCategoryFile provides a way to upgrade the core with a new App category data file.
	 * @param fileName
	 * @param extension
	 */
	static public void upgradeAppCategoryFile(String fileName, String extension) {
		// Takes the same file name plus extension form as UpgradeOpnFile and
		// UpgradeFwProviderFile. The lower-case name is part of the public signature, so renaming
		// it breaks callers.
		CoreFactoryImpl.upgradeAppCategoryFile(fileName, extension);
	}

	/**
	 * Returns the floodgate debugging string. Used for debugging only.
	 * @return string containing the floodgate data.
	 */
	public static String FloodgateDebugString() {
		// The returned text comes unchanged from CoreFactoryImpl. Nothing here parses or checks
		// it.
		return CoreFactoryImpl.FloodgateDebugString();
	}
}
