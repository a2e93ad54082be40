/*
 * Holds, in static fields, the providers from which the behavior code reads device, network,
 * session and system data, and forwards each query to the matching provider. Set methods store the
 * references; the other methods either return a stored reference or call through to it. Most
 * forwarders dereference their provider directly, so the matching setter has to run before them.
 * Only Cnc, Groups, ActivePackageGroup and GetCacheFiles check for a missing provider, returning
 * 0, NullString, -1 or null instead. All state is static, so every caller in the process shares
 * one set of providers.
 */
package com.bratenor.behave.meta;

import com.bratenor.behave.BehaviorApProviderDataItf;
import com.bratenor.behave.BehaviorApProviderItf;
import com.bratenor.behave.BehaviorCacheDataProviderItf;
import com.bratenor.behave.BehaviorCacheFileDataItf;
import com.bratenor.behave.BehaviorEngineStateProviderItf;
import com.bratenor.behave.BehaviorFileUploadProviderItf;
import com.bratenor.behave.BehaviorFileUploadStatusItf;
import com.bratenor.net.util.WfCurrentConnectionsStatusItf;
import com.bratenor.types.TConnMode;
import com.bratenor.types.TConnModeReason;
import com.bratenor.types.WefiSessionDataItf;
import com.bratenor.types.WfCellDataSupplierItf;
import com.bratenor.types.WfCellItf;
import com.bratenor.types.WfWimaxDataSupplierItf;
import com.bratenor.types.WfWimaxItf;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.types.hes.TBatteryChargingState;
import com.bratenor.types.hes.TConnFilter;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.hes.TOsCode;
import com.bratenor.types.loc.WfLocationMgrItf;
import com.bratenor.types.loc.WfLocationMgrObserverItf;
import com.bratenor.types.pkg.WfPackageItf;
import com.bratenor.types.pkg.WfPackageSupplierItf;
import com.bratenor.types.sys.TMobileHotspotState;
import com.bratenor.types.sys.TScreenLock;
import com.bratenor.types.sys.TScreenState;
import com.bratenor.types.sys.WfDeviceAndOsItf;
import com.bratenor.types.sys.WfPermissionsInfoItf;
import com.bratenor.types.sys.WfSystemStateMgrItf;
import com.bratenor.types.sys.WfSystemStateMgrObserverItf;
import com.bratenor.util.lang.lang.WfStringUtils;

import java.util.ArrayList;

/**
 * Metadata for the behavior analytics library, provided by propagating calls
 * and by holding interface object references, as needed.
 */
public class WfBehaveMeta 
{
	/**
	 * Each field is null until its setter is called; setters overwrite without checks, so passing
	 * null leaves the field unset again.
	 */
	private static WefiSessionDataItf mSessionData;
	private static BehaviorApProviderItf mAccessPointsProvider;
	private static BehaviorEngineStateProviderItf mEngineStateProvider;
	private static BehaviorCacheDataProviderItf mCacheDataProvider;
	private static WfDeviceAndOsItf mDeviceAndOsProvider;
	private static WfPermissionsInfoItf mPermissionsInfo;
	private static WfLocationMgrItf mLocationMgr;
	private static WfSystemStateMgrItf mSystemStateMgr;
	private static WfCellDataSupplierItf mCellDataSupplier;
	private static WfWimaxDataSupplierItf mWimaxDataSupplier;
	private static WfPackageSupplierItf mPackageSupplier;
	private static WfCurrentConnectionsStatusItf mConnectionStatus;
	private static BehaviorFileUploadProviderItf mFileUploadProvider;
    public static String mServerHostname = "";

	public static void SetSessionData(WefiSessionDataItf sessionData)
	{
		mSessionData = sessionData;
	}
	public static void SetAccessPointProvider(BehaviorApProviderItf apProvider)
	{
		mAccessPointsProvider  = apProvider;
	}
	public static void SetEngineStateProvider(BehaviorEngineStateProviderItf engineStateProvider)
	{
		mEngineStateProvider = engineStateProvider;
	}
	/**
	 * Needs SetDeviceAndOsProvider first: every device and OS forwarder here calls
	 * mDeviceAndOsProvider without a null check, so it throws a NullPointerException while the
	 * field is null.
	 */
	public static TOsCode GetOsCode_CALLSBACK()
	{
		return mDeviceAndOsProvider.GetOsCode();
	}
	public static String GetOsVersionString_CALLSBACK()
	{
		return mDeviceAndOsProvider.GetOsVersionString();
	}
	/**
	 * Returns the stored reference itself, or null if SetPermissionsInfo has not run.
	 */
	public static WfPermissionsInfoItf GetPermissionsInfo()
	{
		return mPermissionsInfo;
	}
	public static WefiSessionDataItf GetSessionData()
	{
		return mSessionData;
	}
	public static BehaviorApProviderDataItf GetAccessPointData_CALLSBACK(boolean full)
	{
		// full is passed through unchanged; what it selects is up to the provider.
		return mAccessPointsProvider.BehaviorApProvider_GetAllData(full);		
	}
	public static long Cnc_CALLSBACK()
	{
		// Without an engine-state provider this returns 0 rather than throwing, unlike
		// GetConnModeReason and GetConnMode below, which use the same field unchecked.
		if (null==mEngineStateProvider)
			return 0;
		return mEngineStateProvider.BehaviorEngineStateProvider_GetCnc();		
	}
	public static String Groups_CALLSBACK()
	{
		if (null==mEngineStateProvider)
			return WfStringUtils.NullString();
		return mEngineStateProvider.BehaviorEngineStateProvider_GetGroups();		
	}
	public static int ActivePackageGroup_CALLSBACK()
	{
		// -1 is returned when no cache provider has been set.
		if (null==mCacheDataProvider)
			return -1;
		return mCacheDataProvider.BehaviorCacheDataProvider_GetGroupId();		
	}
	public static TConnModeReason GetConnModeReason_CALLSBACK()
	{
		return mEngineStateProvider.BehaviorEngineStateProvider_GetConnModeReason();		
	}
	public static TConnMode GetConnMode_CALLSBACK()
	{
		return mEngineStateProvider.BehaviorEngineStateProvider_GetConnMode();		
	}
	public static String GetManufacturer_CALLSBACK()
	{
		return mDeviceAndOsProvider.GetManufacturer();
	}
	public static String GetModel_CALLSBACK()
	{
		return mDeviceAndOsProvider.GetModel();
	}
    public static String GetHomeCarrier_CALLSBACK()
    {
        return mDeviceAndOsProvider.GetHomeCarrier();
    }
    public static String GetHomeCarrierPlmn_CALLBACK()
    {
        return mDeviceAndOsProvider.GetCarrierPlmn();
    }
	public static int GetCellQuality_CALLSBACK()
	{
		// The cell and WiMAX forwarders need SetCellDataSupplier and SetWimaxDataSupplier
		// respectively before use.
		return mCellDataSupplier.GetCellQuality();
	}
	public static WfCellItf GetCellData_CALLSBACK()
	{
		return mCellDataSupplier.GetCellData();
	}
	public static WfWimaxItf GetWimaxData_CALLSBACK()
	{
		return mWimaxDataSupplier.GetWimaxData();
	}
	public static ArrayList<AccessPointItf> GetAccesPointList_CALLSBACK()
	{
		return mAccessPointsProvider.BehaviorApProvider_GetApList();		
	}
	public static TScreenState GetScreenState_CALLSBACK()
	{
		// Screen, battery and hotspot queries all go through mSystemStateMgr, which
		// SetSystemStateMgr supplies.
		return mSystemStateMgr.GetScreenState();		
	}
	public static TScreenLock GetScreenLock_CALLSBACK()
	{
		return mSystemStateMgr.GetScreenLock();		
	}
	public static TBatteryChargingState GetBatteryCharge_CALLSBACK()
	{
		return mSystemStateMgr.GetBatteryCharge();		
	}
	public static int GetBatteryChargePercent_CALLSBACK()
	{
		return mSystemStateMgr.GetBatteryChargePercent();		
	}
	public static TConnFilter GetConnFilter_CALLSBACK()
	{
		return mAccessPointsProvider.BehaviorApProvider_GetConnFilter();		
	}
	public static void SetCurrentConnectionStatus(WfCurrentConnectionsStatusItf connectionStatus)
	{
		mConnectionStatus = connectionStatus;
	}
	public static void UploadFile(String fullFileName, String serverAction, BehaviorFileUploadStatusItf statusProgress)
	{
		// The main connection type is read at call time, so the upload is tagged with whatever
		// connection is current when UploadFile runs; both SetCurrentConnectionStatus and
		// SetFileUploadProvider must have been called first.
		TConnType connType = mConnectionStatus.GetMainConnection();
		mFileUploadProvider.BehaviorFileUploadProvider_UploadFile(fullFileName, serverAction, connType, statusProgress);		
	}
	public static TMobileHotspotState GetMobileHotspotState_CALLSBACK()
	{
		return mSystemStateMgr.GetMobileHotspotState();
	}
	public static int GetConnectedGrade_CALLSBACK()
	{
		// Connected grade, capex, opex and network id all come from the same access-point provider
		// as the AP list and the connection filter.
		return mAccessPointsProvider.BehaviorApProvider_GetConnectedGrade();
	}
	public static double GetConnectedCapex_CALLSBACK()
	{
		return mAccessPointsProvider.BehaviorApProvider_GetConnectedCapex();
	}
	public static double GetConnectedOpex_CALLSBACK()
	{
		return mAccessPointsProvider.BehaviorApProvider_GetConnectedOpex();
	}
	public static int GetConnectedOpnNetworkId_CALLSBACK()
	{
		return mAccessPointsProvider.BehaviorApProvider_GetConnectedOpnNetworkId();
	}
	public static ArrayList<BehaviorCacheFileDataItf> GetCacheFiles_CALLSBACK(String mask)
	{
		// Returns null, not an empty list, when no cache provider is set, so callers must check
		// before iterating.
		if (null==mCacheDataProvider)
			return null;

		return mCacheDataProvider.BehaviorCacheDataProvider_GetCacheFiles(mask);
	}

	public static ArrayList<WfPackageItf> GetPackages_CALLSBACK()
	{
		return mPackageSupplier.GetPackages();
	}
	public static WfPackageItf GetCurrnetPackage_CALLSBACK()
	{
		return mPackageSupplier.GetCurrentPackage();
	}
	public static boolean HasFreshLocation(long maxAge)
	{
		// maxAge is passed on as is; the location manager decides its unit and how freshness is
		// tested.
		return mLocationMgr.HasFreshLocation(maxAge);
	}
	public static void SetLocationMgr(WfLocationMgrItf locationMgr)
	{
		mLocationMgr = locationMgr;
	}
	public static void SetSystemStateMgr(WfSystemStateMgrItf systemStateMgr)
	{
		mSystemStateMgr = systemStateMgr;
	}
	public static void SetCellDataSupplier(WfCellDataSupplierItf cellDataSupplier)
	{
		mCellDataSupplier = cellDataSupplier;
	}
	public static void SetWimaxDataSupplier(WfWimaxDataSupplierItf wimaxDataSupplier)
	{
		mWimaxDataSupplier = wimaxDataSupplier;
	}
	public static void SetPackageSupplier(WfPackageSupplierItf packageSupplier)
	{
		mPackageSupplier = packageSupplier;
	}
	public static void SetCacheDataProvider(BehaviorCacheDataProviderItf  cacheDataProvider)
	{
		mCacheDataProvider = cacheDataProvider;
	}
	public static void AddLocationObserver(WfLocationMgrObserverItf locationMgrObserver)
	{
		// Registration goes to whichever manager is stored now; if SetLocationMgr later replaces
		// it, observers added earlier stay registered with the old manager.
		mLocationMgr.AddObserver(locationMgrObserver);
	}
	public static void RemoveLocationObserver(WfLocationMgrObserverItf locationMgrObserver)
	{
		mLocationMgr.RemoveObserver(locationMgrObserver);
	}
	public static void AddSystemStateObserver(WfSystemStateMgrObserverItf systemStateMgrObserver)
	{
		// The same holds for system-state observers when SetSystemStateMgr replaces the manager.
		mSystemStateMgr.AddObserver(systemStateMgrObserver);
	}
	public static void RemoveSystemStateObserver(WfSystemStateMgrObserverItf systemStateMgrObserver)
	{
		mSystemStateMgr.RemoveObserver(systemStateMgrObserver);
	}
	public static WfDeviceAndOsItf GetDeviceAndOsData()
	{
		// Gives callers the provider object itself, for queries that have no forwarder here.
		return mDeviceAndOsProvider;
	}
	public static void SetDeviceAndOsProvider(WfDeviceAndOsItf deviceAndOsProvider)
	{
		mDeviceAndOsProvider = deviceAndOsProvider;
	}
	public static void SetFileUploadProvider(BehaviorFileUploadProviderItf fileUploadProvider)
	{
		mFileUploadProvider = fileUploadProvider;
	}
    public static void SetPermissionsInfo(WfPermissionsInfoItf permissionsInfo)
    {
        mPermissionsInfo = permissionsInfo;
    }
    public static String GetUuid_CALLSBACK()
    {
        // UUID, SIM operator id and UEID are fetched from the device provider on each call;
        // nothing is cached in this class.
        return mDeviceAndOsProvider.GetUuid();
    }
    public static String GetSimOperatorId_CALLSBACK()
    {
        return mDeviceAndOsProvider.GetSimOperatorId();
    }
    public static String GetUeid_CALLSBACK()
    {
        return mDeviceAndOsProvider.GetUeid();
    }
}
