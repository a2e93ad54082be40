/*
 * The bridge keeps little state of its own: the scanner observer the core registers through
 * SetObserver, the session data and behavior manager made in init, and the user id with its guest
 * flag. Most other methods fetch the manager they need from CoreFactory's static getters at the
 * moment of each call, so they assume init has run and stop has not; some check for a missing
 * manager or catch failures, others call straight through. Answers from the core are turned into
 * SDK types through CrossConversion and General before they leave.
 */
package com.bratenor.engine.logic.crossplatform;

import notif.NotifDisplayer;

import app.wifi.cache.CommCacheConfig;

import android.os.PowerManager;
import android.text.TextUtils;

import cache.bravero.TBraveRoExceptionReason;
import cache.bravero.WfBraveRoException;

import com.bratenor.behave.BehaviorMgrItf;
import com.bratenor.behave.WfAuditConnObserverItf;
import com.bratenor.core.ApMgrItf;
import com.bratenor.core.ApMgrObserverItf;
import com.bratenor.core.CoreFactory;
import com.bratenor.core.ScannerItf;
import com.bratenor.core.ScannerObserverItf;
import com.bratenor.core.type.TScanTrigger;
import com.bratenor.core.WfCellMgrItf;
import com.bratenor.core.WfWiFiAvailabilityItf;
import com.bratenor.core.net.WfFloodgate;
import com.bratenor.core.opn.WfOpnRealmItf;
import com.bratenor.core.opn.WfOpnRealmMgrItf;
import com.bratenor.core.sys.WfWiFiControllerDataItf;
import com.bratenor.core.type.TInitMode;
import com.bratenor.engine.EngineContext;
import com.bratenor.engine.WeFiMeasurementsLstnr;
import com.bratenor.engine.WifiSessionDataImpl;
import com.bratenor.engine.cell.AndroidCellImpl;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.logic.WfConfDefaults;
import com.bratenor.engine.logic.crossplatform.impl.DeviceAndOsProviderImpl;
import com.bratenor.engine.logic.crossplatform.impl.ServiceDetectorImpl;
import com.bratenor.engine.logic.crossplatform.impl.ServiceRequestProvider;
import com.bratenor.engine.logic.crossplatform.impl.WfConfigInitImpl;
import com.bratenor.engine.logic.crossplatform.impl.WfInstalledAppsProviderImpl;
import com.bratenor.engine.logic.crossplatform.impl.WfLocationPollImpl;
import com.bratenor.engine.logic.crossplatform.impl.WfLogFilesProviderImpl;
import com.bratenor.engine.logic.crossplatform.impl.WfNetworkTestObserver;
import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.callback.SearchNetworksResultsListener;
import com.bratenor.engine.util.CrossConversion;
import com.bratenor.engine.util.General;
import com.bratenor.infra.WeFiVersionManager;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiApAffinity;
import com.bratenor.sdk.common.WeFiApProfile;
import com.bratenor.sdk.common.WeFiBatteryStatus;
import com.bratenor.sdk.common.WeFiConnectionModeType;
import com.bratenor.sdk.common.WeFiLocation;
import com.bratenor.sdk.common.WeFiOpnRealmInfo;
import com.bratenor.sdk.common.WeFiPowerSupply;
import com.bratenor.sdk.common.WeFiSpocButton;
import com.bratenor.sdk.common.WeFiSpotPreference;
import com.bratenor.sdk.common.WeFiStayConnectedEvent;
import com.bratenor.sdk.common.WeFiVoipCallEvent;
import com.bratenor.sdk.common.ZennoViaLocation;
import com.bratenor.sdk.common.ZennoViaNetworkInfo;
import com.bratenor.sdk.common.ZennoViaSearchFilter;
import com.bratenor.sdk.common.ZennoViaSearchResponse;
import com.bratenor.sdk.common.ZennoViaWifiInfoRequest;
import com.bratenor.types.BeaconItf;
import com.bratenor.types.Bssid;
import com.bratenor.types.TConnMode;
import com.bratenor.types.TConnModeReason;
import com.bratenor.types.WefiSessionDataItf;
import com.bratenor.types.WfVersion;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.types.loc.WfCoordinates;
import com.bratenor.types.loc.WfVicinity;
import com.bratenor.types.core.WfProfileItf;
import com.bratenor.types.hes.TBatteryChargingState;
import com.bratenor.types.hes.TBeaconType;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.types.pkg.WfPackageItf;
import com.bratenor.types.pkg.WfPackageSupplierItf;
import com.bratenor.types.sys.TCellCardState;
import com.bratenor.types.sys.TDeviceOperationMode;
import com.bratenor.types.sys.TPowerSupply;
import com.bratenor.types.sys.TScreenLock;
import com.bratenor.types.sys.TScreenState;
import com.bratenor.types.sys.TWiFiCardState;
import com.bratenor.types.sys.WfSystemStateMgrItf;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.lang.xcpt.WfException;
import com.bratenor.util.types.Ssid;

import wifi.reporting.ServerListener;

import prefs.ConfigNode;

import app.uxt.UxtUploadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine's side of the cross-platform core: init creates the core (its configuration store
 * first, then the core with the engine's providers: device and OS, location poll, service
 * detection, network tests, log files, installed apps, request provider, session data, and this
 * bridge as the Wi-Fi scanner and package supplier); every other call hands the engine's news and
 * requests to the core's managers (system state, access points, cells, locations, realms,
 * profiles) and reads their answers back.
 */
public class CrossPlatformBridgeImpl implements CrossPlatformBridge, ScannerItf, WfPackageSupplierItf, wifi.reporting.ConnectController
{
	private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.CROSS_IMPL);

	private EngineContext m_engnCtx;
	/**
	 * Null until the core calls SetObserver; while it is null, reportScan drops every scan.
	 */
	private ScannerObserverItf m_scanObserver;
	/**
	 * Taken in init, passed into CoreFactory.Create and returned by sessionDataItf; null before
	 * init.
	 */
	private WefiSessionDataItf m_sessionData;
	private BehaviorMgrItf m_behaviorMgr;
	/**
	 * m_userId and m_userGuest change together: setUserAsGuest gives (0, guest) and setUserId(n)
	 * gives (n, not guest); a new bridge starts as a guest with id 0.
	 */
	private int m_userId;
	private boolean m_userGuest = true;

	/**
	 * The affinity (home, work, ...) that the core holds for a network, APA_NONE for a network
	 * the core does not know.
	 */
	public static WeFiApAffinity getNetworkAffinity(Ssid ssid, TEncMode encMode)
	{
		// The manager is null before the core is created, which yields APA_NONE here rather than
		// an exception.
		ApMgrItf apMgr = CoreFactory.GetApMgr();
		// The lookup is by network name and encryption, not by BSSID, so every access point of one
		// network gets the same affinity.
		AccessPointItf ap = apMgr == null ? null : apMgr.GetAccessPointOf(TBeaconType.WF_BEACON_INFRASTRUCTRE, ssid, encMode);
		if (ap == null)
			return WeFiApAffinity.APA_NONE;
		return CrossConversion.fromTAffinity(ap.GetAffinity());
	}

	/**
	 * The core's record of a Wi-Fi profile (who made it, when it was last connected), or null.
	 */
	public static WfProfileItf getProfileInfo(Ssid ssid, TEncMode encMode)
	{
		// GetProfileMgr is read twice; the first read guards the second against a core that does
		// not exist yet.
		return CoreFactory.GetProfileMgr() == null ? null
				: CoreFactory.GetProfileMgr().GetWeFiProfile(TBeaconType.WF_BEACON_INFRASTRUCTRE, ssid, encMode);
	}

	/** The connection the device has now, as the connectivity service reports it. */
	@Override
	public com.bratenor.types.hes.TConnType GetConnectionType()
	{
		// Reads the service through the engine context's application, so SingleServiceContext must
		// be initialised first.
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) SingleServiceContext.getInstance().App()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, which lands in
		// CNT_NONE below.
		android.net.NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that exists but is still connecting counts as no connection.
		if (ni == null || !ni.isConnected())
			return com.bratenor.types.hes.TConnType.CNT_NONE;
		if (ni.getType() == android.net.ConnectivityManager.TYPE_WIFI)
			return com.bratenor.types.hes.TConnType.CNT_WIFI;
		if (ni.getType() == android.net.ConnectivityManager.TYPE_ETHERNET)
			return com.bratenor.types.hes.TConnType.CNT_LAN;
		// Every other connected type falls through to cell; for example TYPE_MOBILE, but also a
		// VPN or Bluetooth link, is reported as CNT_CELL.
		return com.bratenor.types.hes.TConnType.CNT_CELL;
	}

	/** The device's OS, model and locale for a connect request. */
	@Override
	public void GetConnectData(app.dravano.ConnectData data)
	{
		// A fresh provider each call; the values are read from the device at the moment of the
		// request.
		DeviceAndOsProviderImpl dev = new DeviceAndOsProviderImpl();
		java.util.Locale loc = java.util.Locale.getDefault();
		data.deviceName = dev.GetManufacturer();
		data.deviceModel = dev.GetModel();
		data.deviceVersion = android.os.Build.VERSION.RELEASE;
		data.carrierName = dev.GetHomeCarrier();
		// Country and language come from the default locale, not from the SIM: a locale of en_US
		// gives "US", "en" and "en_US".
		data.countryCode = loc.getCountry();
		data.languageCode = loc.getLanguage();
		data.locale = loc.toString();
		// Carries the OS code as its int value and the SDK level; the remaining numeric fields are
		// passed as zero and the release string is repeated.
		data.osInfo = new wefi.cl.OsInfoV10(dev.GetOsCode().FromEnumToInt(), android.os.Build.VERSION.SDK_INT, 0, (short) 0,
				0, 0, android.os.Build.VERSION.RELEASE, 0);
	}

	/** The Android platform sends no topology data of its own: the value stays as given. */
	@Override
	public void GetTopologyData(data.BoundedString value)
	{
	}

	@Override
	public com.bratenor.types.hes.TOsCode GetOsCode()
	{
		// Gives the same code that getOs returns as an int.
		return new DeviceAndOsProviderImpl().GetOsCode();
	}

	@Override
	public String GetDirForLargeDownloads()
	{
		// Large downloads share the engine's home directory, which is also the core's root in
		// init.
		return SingleServiceContext.getInstance().getHomeDir();
	}

	@Override
	public long clientId()
	{
		// The client id is whatever the core holds as its Cnc, so it is only meaningful once the
		// core exists.
		return CoreFactory.GetCnc();
	}

	@Override
	public int userId()
	{
		// Stays 0 while the user is a guest.
		return m_userId;
	}

	@Override
	public void init(EngineContext engineCtx, TInitMode initMode, ApMgrObserverItf apObs, ServerListener srvLstnr,
			WeFiMeasurementsLstnr measurementsLstnr, TDeviceOperationMode operationMode, TPowerSupply powerSupply,
			TScreenState screenState, TWiFiCardState wiFiCardState, TCellCardState cellCardState, TConnMode connMode,
			CommCacheConfig commCacheCfg, NotifDisplayer notifDisp, String applicationKey, UxtUploadListener uxtListener,
			WfAuditConnObserverItf auditConnObserver, long offlineCacheConfigGetExpirationInMS,
			WfFloodgate.TrafficWatcher.OnLimitMeetListener trafficLimitListener,
			WfFloodgate.TrafficWatcher.OnLimitMeetListener dataLimitListener, PowerManager powerManager) throws WfException
	{
		m_engnCtx = engineCtx;
		// The session data object must exist before CoreFactory.Create, which receives it.
		m_sessionData = WifiSessionDataImpl.getSessionDataImpl();
		String rootDir = SingleServiceContext.getInstance().getHomeDir();
		LOG.i("CrossPlatformBridgeImpl.init mode=", initMode, " root=", rootDir);

		// Made before the core because CoreFactory.Create takes it as an argument.
		m_behaviorMgr = com.bratenor.behave.BehaviorMgr.Create(rootDir);
		// CrossConfig creates the process's config first; it is made here only when it has not
		if (app.config.WfConfig.instance == null)
			CoreFactory.CreateWfConfig(rootDir, new WfConfigInitImpl(), new WfConfDefaults());
		// the core checks its factories; the crypto one is the one Encryption installs
		com.bratenor.enc.WfEncGlobals.SetFactory(new com.bratenor.cross.factories.enc.EncFactory());
		// The bridge passes itself in three places; the screen starts unlocked, battery charging
		// state as unknown with a zero value beside it, and the connection mode reason as
		// CMR_BY_BUILD. The same rootDir serves as the core's root and its second directory
		// argument.
		CoreFactory.Create(rootDir,
				WfVersion.Create(WeFiVersionManager.getMajor(), WeFiVersionManager.getMinor(),
						WeFiVersionManager.getBuild(), WeFiVersionManager.getRevision()),
				new DeviceAndOsProviderImpl(),
				this,
				apObs,
				srvLstnr,
				this,
				new WfLocationPollImpl(),
				this,
				new ServiceDetectorImpl(measurementsLstnr, engineCtx),
				applicationKey,
				m_behaviorMgr,
				commCacheCfg,
				new ServiceRequestProvider(engineCtx),
				initMode,
				operationMode,
				powerSupply,
				screenState,
				TScreenLock.SLK_SCREEN_UNLOCKED,
				wiFiCardState,
				cellCardState,
				connMode,
				TConnModeReason.CMR_BY_BUILD,
				TBatteryChargingState.BCH_UNKNOWN,
				0,
				new WfNetworkTestObserver(),
				notifDisp,
				uxtListener,
				rootDir,
				new WfLogFilesProviderImpl(),
				new WfInstalledAppsProviderImpl(),
				0,
				null,
				null,
				m_sessionData,
				offlineCacheConfigGetExpirationInMS,
				trafficLimitListener,
				dataLimitListener,
				powerManager);
	}

	@Override
	public void stop()
	{
		// The bridge's own fields (session data, behavior manager, scanner observer, user) are not
		// cleared here, so a later init replaces the first two while the observer and user remain.
		CoreFactory.Destroy();
	}

	@Override
	public int getOs()
	{
		return new DeviceAndOsProviderImpl().GetOsCode().FromEnumToInt();
	}

	@Override
	public ArrayList<WfOpnRealmItf> getRealms()
	{
		WfOpnRealmMgrItf realms = CoreFactory.GetOpnRealmMgr();
		// Never null: callers get an empty list when the core has no realm manager.
		return realms == null ? new ArrayList<WfOpnRealmItf>() : realms.GetRealms();
	}

	/**
	 * Fetched on every call rather than cached, so the notifications below follow a core recreated
	 * by a later init.
	 */
	private static WfSystemStateMgrItf sys()
	{
		return CoreFactory.GetSystemStateMgr();
	}

	@Override
	public void notifyDeviceOperationMode(boolean airplaneModeOn)
	{
		// Only two modes come from here: airplane or normal.
		sys().SetDeviceOperationMode(airplaneModeOn ? TDeviceOperationMode.DOM_AIRPLANE_MODE : TDeviceOperationMode.DOM_NORMAL_MODE);
	}

	@Override
	public void notifyScreenStatus(boolean screenStatus)
	{
		// Reads the current lock back from the core so that changing the screen state leaves the
		// lock state as it was.
		sys().SetScreenState(screenStatus ? TScreenState.SST_SCREEN_ON : TScreenState.SST_SCREEN_OFF, sys().GetScreenLock());
	}

	@Override
	public void notifyWiFiEnabledStatus(boolean isEnabled, long eventTimestamp, long eventIndex, int prevEventIndex)
	{
		// The event time and the two indexes pass through unchanged; the bridge does not check or
		// reorder them.
		sys().SetWiFiCardState(isEnabled ? TWiFiCardState.WCD_SWITCHED_ON : TWiFiCardState.WCD_SWITCHED_OFF, eventTimestamp, eventIndex, prevEventIndex);
	}

	@Override
	public void notifyConnectionModeStatus(WeFiConnectionModeType connectionModeType, AccessPointItf activeAp)
	{
		LOG.d("notifyConnectionModeStatus: mode=", connectionModeType, " ap=", activeAp);
		// Every mode change from this path is recorded as decided by the user, whatever triggered
		// it.
		CoreFactory.GetConnPicker().SetConnectionMode(CrossConversion.fromWeFiConnectionModeType(connectionModeType),
				TConnModeReason.CMR_DECIDED_BY_USER, activeAp);
	}

	@Override
	public void notifyCellEnabledStatus(boolean isEnabled, long eventTimestamp, long eventIndex, int prevEventIndex)
	{
		sys().SetCellCardState(isEnabled ? TCellCardState.CCS_SWITCHED_ON : TCellCardState.CCS_SWITCHED_OFF, eventTimestamp, eventIndex, prevEventIndex);
	}

	@Override
	public void notifyPowerSupply(WeFiPowerSupply powerSupply)
	{
		sys().SetPowerSupply(CrossConversion.fromWeFiPowerSupply(powerSupply));
	}

	@Override
	public void notifyBatteryCharge(WeFiBatteryStatus batteryCharge)
	{
		sys().SetBatteryCharge(CrossConversion.fromWeFiBatteryStatus(batteryCharge));
	}

	@Override
	public void notifyBatteryChargePercent(int batteryPercent)
	{
		// Passed without any range check.
		sys().SetBatteryChargePercent(batteryPercent);
	}

	@Override
	public void notifyMobileDataAvailable(boolean isAvailable)
	{
		sys().SetMobileDataAvailable(isAvailable);
	}

	@Override
	public void notifyScreenLockChanged(boolean isLocked)
	{
		sys().SetScreenLock(isLocked ? TScreenLock.SLK_SCREEN_LOCKED : TScreenLock.SLK_SCREEN_UNLOCKED);
	}

	@Override
	public List<ZennoViaNetworkInfo> prioritizeNetworks(List<ZennoViaNetworkInfo> networks)
	{
		// Best first: the lower priority rank that each network carries goes ahead.
		ArrayList<ZennoViaNetworkInfo> sorted = new ArrayList<ZennoViaNetworkInfo>(networks);
		// Sorts a copy, so the caller's list is left as it was; a null list throws from the
		// ArrayList constructor. Collections.sort is stable, so networks with equal rank keep
		// their input order: ranks [3, 1, 2] come out as [1, 2, 3].
		java.util.Collections.sort(sorted, new java.util.Comparator<ZennoViaNetworkInfo>()
		{
			@Override
			public int compare(ZennoViaNetworkInfo a, ZennoViaNetworkInfo b)
			{
				// Integer.compare avoids the overflow that subtracting two ranks could cause.
				return Integer.compare(a.getPriorityRank(), b.getPriorityRank());
			}
		});
		return sorted;
	}

	@Override
	public void clearReportedApList()
	{
		// The reported access points are kept by the server talk's reported-AP sender, which
		// forgets them by their age only; nothing else is held here.
		LOG.i("clearReportedApList");
	}

	/**
	 * The scan goes to the core's scanner observer (the access point manager), with the serving
	 * cell; scans that the user asked for refresh the core's cache of the networks around.
	 */
	@Override
	public void reportScan(ArrayList<BeaconItf> scanResults, AndroidCellImpl cell, boolean reportIntoCache)
	{
		// Scans can arrive before the core has registered its observer; they are logged with their
		// beacon count and lost.
		if (m_scanObserver == null)
		{
			LOG.w("reportScan: no scanner observer yet, ", scanResults == null ? 0 : scanResults.size(), " beacons dropped");
			return;
		}
		// The flag only chooses the trigger: reportIntoCache true sends TScanTrigger.USER, false
		// sends TScanTrigger.PERIODIC.
		m_scanObserver.Scanner_OnResults(reportIntoCache ? TScanTrigger.USER : TScanTrigger.PERIODIC, scanResults, cell);
	}

	@Override
	public void reportProfileChange(WeFiApProfile newProfile, Ssid newBehaviorMgrGroupSsid, Bssid newBehaviorMgrGroupBssid)
	{
		TEncMode encMode = CrossConversion.fromZennoViaEncryptionType(newProfile.getEncType());
		Ssid ssid = Ssid.FromString(newProfile.getSsid());
		// A set remover decides the branch: the profile counts as removed and the behavior-manager
		// group SSID and BSSID are ignored; otherwise it counts as added by its creator.
		if (newProfile.getRemovedBy() != null)
			CoreFactory.GetProfileMgr().OnProfileRemoved(CrossConversion.fromProfileRemovedBy(newProfile.getRemovedBy()), false,
					TBeaconType.WF_BEACON_INFRASTRUCTRE, ssid, encMode);
		else
			CoreFactory.GetProfileMgr().OnProfileAdded(CrossConversion.fromProfileCreator(newProfile.getCreator()),
					TBeaconType.WF_BEACON_INFRASTRUCTRE, ssid, encMode, newBehaviorMgrGroupSsid, newBehaviorMgrGroupBssid);
	}

	@Override
	public void notifyLocationDetected(WeFiLocation location)
	{
		// Accuracy is truncated to an int (12.7 m becomes 12), and a missing speed, bearing or
		// altitude is sent as zero beside its has-flag.
		CoreFactory.GetLocationMgr().SetLocation(location.getLatitude(), location.getLongitude(), (int) location.getAccuracy(),
				CrossConversion.fromWeFiLocationSource(location.getLocationProvider()), location.hasSpeed(),
				location.getSpeed() == null ? 0f : location.getSpeed(), location.getBearing() == null ? 0f : location.getBearing(),
				location.hasBearing(), location.getAltitude() == null ? 0d : location.getAltitude());
	}

	@Override
	public void cleanOfflineCache()
	{
		try
		{
			// Any failure, including a missing access point manager, is logged and swallowed, so
			// the caller never learns of it.
			CoreFactory.GetApMgr().ClearBraveRoUserSavedCache();
		}
		catch (Exception e)
		{
			LOG.e("cleanOfflineCache failed: ", e.getMessage());
		}
	}

	@Override
	public void saveAPstoOfflineCache()
	{
		try
		{
			CoreFactory.GetApMgr().SaveLastBraveRoResults();
		}
		catch (Exception e)
		{
			LOG.e("saveAPstoOfflineCache failed: ", e.getMessage());
		}
	}

	@Override
	public void SetObserver(ScannerObserverItf obs)
	{
		// A later call replaces the observer; passing null makes reportScan drop scans again.
		m_scanObserver = obs;
	}

	/**
	 * The core asks for a scan: the OS Wi-Fi commands start one; its results come back through
	 * the scan receiver and reportScan.
	 */
	@Override
	public void Scan()
	{
		// Returns at once; the results arrive later on another path, not from this call.
		OsObjects.factory().wifiCmds().scan();
	}

	private static WfCellMgrItf cells()
	{
		return CoreFactory.GetCellMgr();
	}

	@Override
	public void notifyCellAroundChanged(AndroidCellImpl cell)
	{
		cells().NotifyCellAroundChanged(CoreFactory.GetCnc(), cell);
	}

	@Override
	public void notifyCellIdChanged(AndroidCellImpl cell)
	{
		cells().NotifyCellIdChanged(CoreFactory.GetCnc(), cell, -1, cell.GetGsmCid());
	}

	@Override
	public void notifyNotificationCleared()
	{
		CoreFactory.GetApMgr().OnNotificationCleared();
	}

	@Override
	public void notifyOnInfoInitialized()
	{
		// Service detection starts first; the server talker is told afterwards.
		CoreFactory.StartServiceDetection();
		// The server talker waits for the engine's info (and its loaded cache) before it talks.
		final srvr.DravaNo talker = (srvr.DravaNo) CoreFactory.GetDravaNo();
		// Under the talker's lock the info flag copies commCacheNotified, so it becomes true here
		// only when the comm cache has already been reported; otherwise it is set false even
		// though the info is ready.
		synchronized (talker.lock) {
			talker.talkScheduler.infoInitialized = talker.commCacheNotified;
		}
		// Asks for a talk with the INFO_INITILIZED trigger; the flag set above decides whether it
		// goes ahead.
		talker.startTalkIfNeeded(srvr.TSrvrTalkReqTrigger.INFO_INITILIZED);
	}

	@Override
	public void notifyCellTechChanged(AndroidCellImpl cell)
	{
		cells().NotifyCellTechChanged(CoreFactory.GetCnc(), cell, cell.GetGsmCid(), -1, cell.GetGsmPlmn());
	}

	@Override
	public void notifyCellProviderChanged(AndroidCellImpl cell, boolean forcedChange)
	{
		// The flag is inverted on the way in: a forced change passes false to the cell manager.
		cells().NotifyCellProviderChanged(CoreFactory.GetCnc(), cell, !forcedChange);
	}

	@Override
	public void notifyApRssiChanged(int beaconIdx, int rssi)
	{
		// The RSSI is applied to the core's current connection record, with the beacon index as
		// the last argument.
		CoreFactory.GetApMgr().NotifyRssiChanged(CoreFactory.GetApMgr().GetCurrentCnr(), rssi, beaconIdx);
	}

	@Override
	public void notifyCellRssiChanged(AndroidCellImpl cell, int intensity, int signalLevel)
	{
		cells().NotifyRssiChanged(CoreFactory.GetCnc(), cell, intensity, signalLevel);
	}

	@Override
	public void notifyVoipCallEvent(WeFiVoipCallEvent newVoipEvent)
	{
		// The VoIP event is only logged; nothing reaches the core.
		LOG.i("notifyVoipCallEvent ", CrossConversion.fromWeFiVoipCallEvent(newVoipEvent));
	}

	@Override
	public void notifyStayConnectedEvent(WeFiStayConnectedEvent newEvent)
	{
		LOG.i("notifyStayConnectedEvent ", CrossConversion.fromWeFiStayConnectedEvent(newEvent));
		// Only the start event acts, by telling the cell manager the device stays on cell; other
		// events are just logged.
		if (newEvent == WeFiStayConnectedEvent.SCE_START)
			stayingConnectedToCell();
	}

	@Override
	public void braveRo(ZennoViaSearchFilter filter, SdkClient sdkClient, boolean reportScanAfterSearch) throws WfBraveRoException
	{
		// The third argument asks for the number of results only (as the speed-test and search
		// actions pass it); the results reach the client through the listener.
		ApMgrItf apMgr = CoreFactory.GetApMgr();
		// Unlike most calls here, a missing core is reported to the caller as a BraveRo exception.
		if (apMgr == null)
			throw new WfBraveRoException(TBraveRoExceptionReason.FWR_GENERAL_ERROR, "core not created");
		WfVicinity vicinity = null;
		ZennoViaLocation focus = filter.getFocusLocation();
		// The search has no vicinity without a focus location; with one, the filter's radius goes
		// with it.
		if (focus != null)
			vicinity = WfVicinity.Create(WfCoordinates.Create(focus.getLatitude(), focus.getLongitude()), filter.getSearchRadius());
		// Free-text words are joined with single spaces: ["coffee", "shop"] becomes "coffee shop".
		String query = filter.getFreeTextMatch() == null ? null : TextUtils.join(" ", filter.getFreeTextMatch());
		SearchNetworksResultsListener listener = new SearchNetworksResultsListener(sdkClient, reportScanAfterSearch);
		// A maxResults of 0 or less sends a null end index instead of a number.
		Long endIndex = filter.getMaxResults() > 0 ? Long.valueOf(filter.getMaxResults()) : null;
		// A filter without category or location type (the app's Hot spots search) searches them all.
		com.bratenor.types.hes.TCategory category = filter.getCategory() == null ? null : CrossConversion.fromZennoViaApCategories(filter.getCategory());
		cache.bravero.TLocationType locationType = filter.getLocationType() == null ? null : CrossConversion.fromVenueLocationType(filter.getLocationType());
		// Both branches pass the same arguments; the flag chooses between the count call and the
		// full search.
		if (reportScanAfterSearch)
			apMgr.BraveRoCount(query, null, filter.getCity(), filter.getState(), filter.getCountry(),
					category, false, locationType, false, vicinity, 0, false, false,
					null, null, null, endIndex, listener, null, CrossConversion.fromZennoViaDeviceLanguage(filter.getLanguage()), null);
		else
			apMgr.BraveRo(query, null, filter.getCity(), filter.getState(), filter.getCountry(),
					category, false, locationType, false, vicinity, 0, false, false,
					null, null, null, endIndex, listener, null, CrossConversion.fromZennoViaDeviceLanguage(filter.getLanguage()), null);
	}

	@Override
	public void ForceServerTalk()
	{
		((srvr.DravaNo) CoreFactory.GetDravaNo()).forceTalk(srvr.TSrvrTalkReqTrigger.FORCE_TALK);
	}

	@Override
	public void ForceWisprLogin()
	{
		CoreFactory.GetApMgr().ForceLogin();
	}

	@Override
	public void doInternetTest()
	{
		// Same single step as ForceBandwidthTest and the start of notifyOnInfoInitialized.
		CoreFactory.StartServiceDetection();
	}

	@Override
	public void SetDegradedService(Bssid bssid, boolean inBlacklist)
	{
		CoreFactory.GetApMgr().SetDegradedService(bssid, inBlacklist);
	}

	@Override
	public void ResetDegradedService()
	{
		// Clears the degraded mark of the connected access point only; with no connection nothing
		// changes.
		AccessPointItf ap = CoreFactory.GetApMgr().GetConnectedAccessPoint();
		if (ap != null)
			CoreFactory.GetApMgr().SetDegradedService(ap.GetBssid(), false);
	}

	@Override
	public void ForceBandwidthTest()
	{
		CoreFactory.StartServiceDetection();
	}

	@Override
	public ArrayList<ConfigNode> GetAllPreferences()
	{
		return CoreFactory.GetApMgr().GetAllPreferences();
	}

	@Override
	public String getFloodgateDebugString()
	{
		return CoreFactory.FloodgateDebugString();
	}

	@Override
	public boolean isTrafficFloodgateClosed(TConnType connType)
	{
		return CoreFactory.IsFloodgateClosed(connType);
	}

	@Override
	public void SpocDisplayed()
	{
		CoreFactory.GetApMgr().SpocDisplayed();
	}

	@Override
	public void SpocClicked(WeFiSpocButton spocButton)
	{
		CoreFactory.GetApMgr().SpocClicked(CrossConversion.fromWeFiSpocButton(spocButton));
	}

	@Override
	public WefiSessionDataItf sessionDataItf()
	{
		return m_sessionData;
	}

	@Override
	public BehaviorMgrItf behaviorMgr()
	{
		return m_behaviorMgr;
	}

	@Override
	public WfWiFiControllerDataItf getWiFiControllerData()
	{
		return CoreFactory.GetWiFiControllerData();
	}

	@Override
	public WeFiOpnRealmInfo getRealmInfo(String realmName)
	{
		WfOpnRealmMgrItf realms = CoreFactory.GetOpnRealmMgr();
		WfOpnRealmItf realm = realms == null ? null : realms.GetRealm(realmName);
		// Null when either the realm manager or the named realm is missing.
		return realm == null ? null : General.cloneWfOpnRealmItf(realm);
	}

	@Override
	public void upgradeOpnFile(String opnFile)
	{
		CoreFactory.UpgradeOpnFile(opnFile, null);
	}

	@Override
	public void resetCnc(String domainName)
	{
		// The domain name is only logged; the talk is restarted with the FORCE_TALK trigger
		// whatever it is.
		LOG.i("resetCnc for ", domainName);
		((srvr.DravaNo) CoreFactory.GetDravaNo()).restartTalk(srvr.TSrvrTalkReqTrigger.FORCE_TALK);
	}

	@Override
	public void setLoggingLevel(int level)
	{
		LOG.i("setLoggingLevel ", level);
		// Sets the logger's minimum level for the whole process, not only for this class's
		// section.
		com.bratenor.util.infra.log.Logger.setMinLogLevel(level);
	}

	@Override
	public void setUserAsGuest()
	{
		m_userGuest = true;
		m_userId = 0;
	}

	@Override
	public void setUserId(int userId)
	{
		m_userId = userId;
		m_userGuest = false;
	}

	@Override
	public void saveRealmCredentials(String userName, String password, String realmName, boolean acceptTermsAutoLogin) throws WfException
	{
		// The argument order changes on the way in: realm name first, then user name and password.
		CoreFactory.GetOpnRealmMgr().SetRealmCredentials(realmName, userName, password, acceptTermsAutoLogin);
	}

	@Override
	public void setAcceptTermsAutoLogin(String realmName, boolean acceptTermsAutoLogin) throws WfException
	{
		CoreFactory.GetOpnRealmMgr().SetIsAutoLogin(realmName, acceptTermsAutoLogin);
	}

	@Override
	public void setUserPreference(WeFiSpotPreference pref)
	{
		CoreFactory.GetApMgr().SetUserPreference(Ssid.FromString(pref.getSsid()),
				CrossConversion.fromZennoViaEncryptionType(pref.getEncriptionType()),
				CrossConversion.fromWeFiUserPreference(pref.getUserPreference()), true);
	}

	@Override
	public WfWiFiAvailabilityItf getWiFiAvailability()
	{
		return CoreFactory.GetApMgr().WiFiAvailability();
	}

	@Override
	public void stayingConnectedToCell()
	{
		cells().DecidedToStayConnected();
	}

	@Override
	public void upgradeAppCategoryFile(String appCategoryDbFilePath)
	{
		CoreFactory.upgradeAppCategoryFile(appCategoryDbFilePath, null);
	}

	@Override
	public void UpgradeFwProviderFile(String fwProviderFileNameToUpgrade)
	{
		CoreFactory.UpgradeFwProviderFile(fwProviderFileNameToUpgrade, null);
	}

	@Override
	public WfCellMgrItf cellMngr()
	{
		return cells();
	}

	@Override
	public long getLastCacheUpdateTime()
	{
		return CoreFactory.GetApMgr().GetCommCacheFileSystemTimestamp();
	}

	@Override
	public void uploadAllUxtFiles()
	{
		CoreFactory.UploadAllUxtFiles();
	}

	@Override
	public void launchUxtFileCreation()
	{
		CoreFactory.LaunchUxtFileCreation();
	}

	@Override
	public boolean wasHomeAffinityDefined()
	{
		return CoreFactory.GetApMgr().WasHomeAffinityDefined();
	}

	@Override
	public boolean isUserGuest()
	{
		return m_userGuest;
	}

	@Override
	public ZennoViaSearchResponse retrieveNetworkInfo(ZennoViaWifiInfoRequest searchReq)
	{
		return General.cloneWfWifiPlaceItf(CoreFactory.GetApMgr().NetworkInfo(
				Bssid.FromString(searchReq.getBSSIDAsString()), Ssid.FromString(searchReq.getSSID())));
	}

	@Override
	public void sendDebugInfo()
	{
		CoreFactory.CloseAndSendDebugInfo();
	}

	@Override
	public WeFiAPInfo getMostAvailableAP()
	{
		// Reads the availability twice; a null availability or no recommendation gives null.
		AccessPointItf ap = getWiFiAvailability() == null ? null : getWiFiAvailability().RecommendedAccessPoint();
		return ap == null ? null : General.cloneAccessPointItf(ap);
	}

	// ---- WfPackageSupplierItf: the packages of the apps that run the SDK ----

	@Override
	public WfPackageItf GetCurrentPackage()
	{
		// this app's engine (the list of apps holds this app only once another app's news reset it)
		return CrossConversion.fromWeFiEngineAppInfo(
				com.bratenor.engine.logic.MultipleInstancesHelper.getCurrentEngineAppInfo(SingleServiceContext.getInstance().App()));
	}

	@Override
	public ArrayList<WfPackageItf> GetPackages()
	{
		// Built from a copy of the engine-app map, so the order follows that HashMap and is not
		// fixed.
		ArrayList<WfPackageItf> packages = new ArrayList<WfPackageItf>();
		// The list can include this app's own entry when it has been added to the map.
		for (com.bratenor.sdk.common.WeFiEngineAppInfo info : SingleServiceContext.getInstance().getAppInfLst().values())
			packages.add(CrossConversion.fromWeFiEngineAppInfo(info));
		return packages;
	}
}
