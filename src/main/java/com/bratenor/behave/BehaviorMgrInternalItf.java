package com.bratenor.behave;

import com.bratenor.behave.debug.WfDebugInfoItf;
import com.bratenor.net.util.WfCurrentConnectionsStatusItf;
import com.bratenor.types.Bssid;
import com.bratenor.types.WefiSessionDataItf;
import com.bratenor.types.WfCellDataSupplierItf;
import com.bratenor.types.WfWimaxDataSupplierItf;
import com.bratenor.types.core.TWeFiOpnBypassStatus;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.hes.TProfileStatus;
import com.bratenor.types.loc.WfLocationMgrItf;
import com.bratenor.types.pkg.WfPackageSupplierItf;
import com.bratenor.types.sys.TWiFiCardState;
import com.bratenor.types.sys.WfDeviceAndOsItf;
import com.bratenor.types.sys.WfPermissionsInfoItf;
import com.bratenor.types.sys.WfSystemStateMgrItf;
import com.bratenor.util.lang.xcpt.WfException;

import app.uxt.UxtUploadListener;
import app.uxt.AppsCounterSink;
import app.uxt.InstalledAppsCallback;
import app.uxt.UrlBuilder;
import app.uxt.UxtConfigBase;

import java.util.ArrayList;
import java.util.Map;

import wefi.cl.OsInfoV10;

/**
 * Extends the public manager interface with setup, supplier wiring and notification methods for
 * internal callers.
 */
public interface BehaviorMgrInternalItf extends BehaviorMgrItf
{

	/**
	 * Redeclared here so that internal callers see Activate alongside the setup methods.
	 */
	@Override
	public void Activate();

	/**
	 * Declared to throw WfException, so callers must handle a failed UXT setup.
	 */
	public void InitializeUxt(final UxtUploadListener uploadListener, final InstalledAppsCallback appsCallback, final int minUxtAppsTraffic, final UrlBuilder urlbuilder) throws WfException;

	public void LaunchUxtFileCreation();

	public void UploadAllUxtFiles();

	@Override
	public int GetMaxSessionDurationMinutes();

	@Override
	public UxtConfigBase GetUxtParamsObject();

	/**
	 * Can throw WfException, unlike SetShortCellSessionDuration below. The value is read back
	 * through GetMaxSessionDurationMinutes.
	 */
	public void SetMaxSessionDurationMinutes(int maxSessionDurationMinutes) throws WfException;

	public void SetShortCellSessionDuration(int shortCellSessionDurationMinutes);

	public void SetMaxItems(int maxItems) throws WfException;

	/**
	 * All four suppliers are passed together in one call.
	 */
	public void SetMetaDataSuppliers(
		WfDeviceAndOsItf metadataSupp,
		WfPackageSupplierItf appsProvider,
		WfPermissionsInfoItf permissionsInfo,
		WefiSessionDataItf wefiSessionData);

	/**
	 * @param  wimaxSuplier reference to object represent all WiMax data source
	 */
	public void SetWimaxDataSupplier(WfWimaxDataSupplierItf wimaxSuplier);

	/**
	 * To set cell data supplier
	 * @param cellSuplier reference to object represent all cell data source */
	public void SetCellDataSupplier(WfCellDataSupplierItf cellSuplier);

	/**
	 * @param behaviorCacheDataProvider  reference to object represent all connection cache data sources*/
	public void SetCacheDataProvider(BehaviorCacheDataProviderItf behaviorCacheDataProvider);

	/**
	 * @param  apProvider reference to object represent all AP provider data source
	 */
	public void SetApProvider(BehaviorApProviderItf apProvider);

	/**
	 * @param engineStateProvider reference to object represent the WiFi engine data source
	 */
	public void SetEngineStateProvider(BehaviorEngineStateProviderItf engineStateProvider);

	/**
	 * To set file upload provider
	 * @param  fileUploadProvider reference to object represent all Upload provider data source */
	public void SetFileUploadProvider(BehaviorFileUploadProviderItf fileUploadProvider);

	/**
	 * to set location manager
	 * @param locationItf */
	public void SetLocationMgr(WfLocationMgrItf locationItf);

	/**
	 * Sets instance of WfSystemStateMgrItf
	 * @param systemStateMgr instance of WfSystemStateMgrItf
	 */
	public void SetSystemStateMgr(WfSystemStateMgrItf systemStateMgr);
	/**
	 * Sets the behavior manager observer
	 * @param behaveObserver */
	public void SetObserver(BehaviorMgrObserverItf behaveObserver);

	/**
	 * @param osInfo - Holds all os info data */
	public void SetOsInfo(OsInfoV10 osInfo);

	/**
	 * Receives the bypass status reported with the captive detection.
	 */
	public void NotifyCaptiveDetected(TWeFiOpnBypassStatus bypassStatus);

	void SetCurrentConnectionsStatus(WfCurrentConnectionsStatusItf connectionsStatusItf);

	public void SetWiFiCardState(TWiFiCardState hesWiFiCardState);

	/**
	 * The value set here is read back by IsEnabledLocally.
	 */
	public void SetEnabledLocally(boolean enabledLocally);

	public boolean IsEnabledLocally();
	
	/**
	 * The version is passed as a long.
	 */
	public void SetWeFiVersion(long weFiVersion);

	/**
	 * @param debugInfo reference to debug info object
	 */
	public void SetDebugInfoItf(WfDebugInfoItf  debugInfo);
	
	/**
	 * @return the Opa traffic map</br>
	 */
	public Map<String, Long> GetOpaAppsThrpt();
	
	/**
	 * @param appName application name
	 * 
	 * @return - rate of usage of specified app</br>
	 */
	public Long GetOpaAppThrpt(String appName);
	
		
	/**
	 * @param appList reference to list of applications
	 */
	public void InformsOpaAppList(ArrayList<String> appList);
	
	/**
	 * Both parameters are final and the call returns nothing, so status changes are pushed in
	 * rather than polled.
	 */
	public void OnProfileStatusChanged(final Bssid bssid, final TProfileStatus status); 
	
	/**
	 * Traffic counts arrive per connection type as separate rx and tx values.
	 */
	public void OnWefiEngTraffic(TConnType conType, long rx, long tx);
	
	/**
	 * Receives uxt session configuration parameters as input and
	 * updates the uxt session with the new parameters
	 */
	public void SetUxtChangeableConfParams( 
		final long 			timeout 			,
		final long 			sizeLimit 			,
		final int 			maxFiles 			,
		final int 			maxAppsPerFile 		,
		final long 			cncLimit 			,
		final AppsCounterSink 	appsCountSink 		);

	/**
	 * Updates the currently existing UXT file after a UXT
	 * configuration parameters change
	 */
	public void OnUxtConfigParamsChange_CALLSBACK();

	/**
	 * The count of extra virtual sessions is given as a plain int.
	 */
	public void SetCreateExtraVirtualSessions(int extra);

	/**
	 * Declared to throw WfException. The value is read back through GetAlmostFullPercent.
	 */
	public void SetAlmostFullPercent(final int percent) throws WfException;

	public void OnAppSessionsStateChanged(boolean isActivating);
	
	/**
	 * Maps an application name to its category.
	 */
	public void SetAppCategories(Map<String, String> applicationsCategory);
	
	/**
	 * Average received rate in bits per second.
	 */
	public long GetAverageRxBps();
}
