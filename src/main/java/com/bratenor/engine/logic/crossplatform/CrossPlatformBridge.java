/*
 * Declares the operations the platform layer calls on the cross-platform engine. They cover
 * startup and shutdown, notify methods that push device, power, radio, cell and call events
 * inward, and report methods that hand over scan and profile data. The rest are commands that
 * force server contact or tests, and getters for engine objects, preferences and identity. As an
 * interface it holds no state or behaviour of its own; init, braveRo and the two realm-credential
 * setters are the methods that declare exceptions.
 */
package com.bratenor.engine.logic.crossplatform;

import notif.NotifDisplayer;

import app.wifi.cache.CommCacheConfig;

import android.os.PowerManager;

import cache.bravero.WfBraveRoException;

import com.bratenor.behave.BehaviorMgrItf;
import com.bratenor.behave.WfAuditConnObserverItf;
import com.bratenor.core.ApMgrObserverItf;
import com.bratenor.core.ScannerObserverItf;
import com.bratenor.core.WfCellMgrItf;
import com.bratenor.core.WfWiFiAvailabilityItf;
import com.bratenor.core.net.WfFloodgate;
import com.bratenor.core.opn.WfOpnRealmItf;
import com.bratenor.core.sys.WfWiFiControllerDataItf;
import com.bratenor.core.type.TInitMode;
import com.bratenor.engine.EngineContext;
import com.bratenor.engine.WeFiMeasurementsLstnr;
import com.bratenor.engine.cell.AndroidCellImpl;
import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.sdk.common.ZennoViaNetworkInfo;
import com.bratenor.sdk.common.ZennoViaSearchFilter;
import com.bratenor.sdk.common.ZennoViaSearchResponse;
import com.bratenor.sdk.common.ZennoViaWifiInfoRequest;
import com.bratenor.sdk.common.WeFiAPInfo;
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
import com.bratenor.types.BeaconItf;
import com.bratenor.types.Bssid;
import com.bratenor.types.TConnMode;
import com.bratenor.types.WefiSessionDataItf;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.sys.TCellCardState;
import com.bratenor.types.sys.TDeviceOperationMode;
import com.bratenor.types.sys.TPowerSupply;
import com.bratenor.types.sys.TScreenState;
import com.bratenor.types.sys.TWiFiCardState;
import com.bratenor.util.lang.xcpt.WfException;
import com.bratenor.util.types.Ssid;

import wifi.reporting.ServerListener;

import prefs.ConfigNode;

import app.uxt.UxtUploadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Operations of the cross-platform engine that the platform layer invokes.
 */
public interface CrossPlatformBridge {
	long clientId();

	int userId();

	/**
	 * Receives the starting operation mode, power supply, screen, WiFi-card, cell-card and
	 * connection states together with the listeners, cache config, application key, offline-cache
	 * expiry in milliseconds, two traffic-limit listeners and the PowerManager, and may throw
	 * WfException, which callers must handle.
	 */
	void init(EngineContext engineCtx, TInitMode initMode, ApMgrObserverItf apObs,
			ServerListener srvLstnr, WeFiMeasurementsLstnr measurementsLstnr,
			TDeviceOperationMode operationMode,
			TPowerSupply powerSupply, TScreenState screenState,
			TWiFiCardState wiFiCardState, TCellCardState cellCardState, TConnMode connMode, CommCacheConfig commCacheCfg,
			NotifDisplayer notifDisp,
			String applicationKey, UxtUploadListener uxtListener,
			WfAuditConnObserverItf auditConnObserver,
			long offlineCacheConfigGetExpirationInMS, WfFloodgate.TrafficWatcher.OnLimitMeetListener trafficLimitListener,
			WfFloodgate.TrafficWatcher.OnLimitMeetListener dataLimitListener, PowerManager powerManager) throws WfException;

	void stop();

	int getOs();

	ArrayList<WfOpnRealmItf> getRealms();

	/**
	 * The boolean-only notify methods carry just the new state, with no timestamp or index, unlike
	 * the WiFi and cell enabled-status calls.
	 */
	void notifyDeviceOperationMode(boolean operatingMode);

	void notifyScreenStatus(boolean screenStatus);

	/**
	 * The timestamp and event index are long but the previous index is int, so a caller holding a
	 * long previous index must narrow it; notifyCellEnabledStatus has the same shape.
	 */
	void notifyWiFiEnabledStatus(boolean isEnabled, long eventTimestamp,
			long eventIndex, int prevEventIndex);

	void notifyConnectionModeStatus(WeFiConnectionModeType connectionModeType,
			AccessPointItf activeAp);

	void notifyCellEnabledStatus(boolean isEnabled, long eventTimestamp,
			long eventIndex, int prevEventIndex);

	void notifyPowerSupply(WeFiPowerSupply powerSupply);

	void notifyBatteryCharge(WeFiBatteryStatus batteryCharge);

	void notifyBatteryChargePercent(int batteryPercent);

	void notifyMobileDataAvailable(boolean isAvailable);
	
	void notifyScreenLockChanged(boolean isLocked);

	/**
	 * Takes and returns a list of network infos; whether the result is a reordered copy or the
	 * same list is left to the implementation.
	 */
	List<ZennoViaNetworkInfo> prioritizeNetworks(List<ZennoViaNetworkInfo> networks);

	void clearReportedApList();

	void reportScan(ArrayList<BeaconItf> scanResults, AndroidCellImpl cell,
			boolean reportIntoCache);

	void reportProfileChange(WeFiApProfile newProfile,
			Ssid newBehaviorMgrGroupSsid,
			Bssid newBehaviorMgrGroupBssid);

	void notifyLocationDetected(WeFiLocation location);

	void cleanOfflineCache();

	void saveAPstoOfflineCache();

	void SetObserver(ScannerObserverItf obs);

	void notifyCellAroundChanged(AndroidCellImpl cell);
	
	void notifyCellIdChanged(AndroidCellImpl cell);
	
	void notifyNotificationCleared();
	
	void notifyOnInfoInitialized();
	
	void notifyCellTechChanged(AndroidCellImpl cell);
	
	void notifyCellProviderChanged(AndroidCellImpl cell, boolean forcedChange);
	
	/**
	 * Identifies the access point by beacon index with an int RSSI, not by Bssid.
	 */
	void notifyApRssiChanged(int beaconIdx, int rssi);
	
	void notifyCellRssiChanged(AndroidCellImpl cell, int intensity, int signalLevel);
	
	void notifyVoipCallEvent(WeFiVoipCallEvent newVoipEvent);
	
	void notifyStayConnectedEvent( WeFiStayConnectedEvent newEvent);

	/**
	 * Declared to throw WfBraveRoException; reportScanAfterSearch is a per-call flag passed
	 * alongside the filter and SDK client.
	 */
	void braveRo(ZennoViaSearchFilter filter,
			SdkClient sdkClient, boolean reportScanAfterSearch) throws WfBraveRoException;
	
	void ForceServerTalk();
	
	void ForceWisprLogin();
	
	void doInternetTest();

	/**
	 * Takes one Bssid and a blacklist flag per call, while ResetDegradedService takes no argument.
	 */
	void SetDegradedService(Bssid bssid, boolean inBlacklist);

	void ResetDegradedService();
	
	void ForceBandwidthTest();
	
	ArrayList<ConfigNode> GetAllPreferences();
	
	String getFloodgateDebugString();

	/**
	 * Takes a connection type, so the closed state is asked per type rather than once overall.
	 */
	boolean isTrafficFloodgateClosed(TConnType connType);
	
	void SpocDisplayed();
	
	void SpocClicked(WeFiSpocButton spocButton);
	
	WefiSessionDataItf sessionDataItf();

	BehaviorMgrItf behaviorMgr();
	
	WfWiFiControllerDataItf getWiFiControllerData();

	WeFiOpnRealmInfo getRealmInfo(String realmName);

	/**
	 * upgradeOpnFile, upgradeAppCategoryFile and UpgradeFwProviderFile each take a single String
	 * naming the file to use.
	 */
	void upgradeOpnFile(String opnFile);
	
	void resetCnc(String domainName);
	
	void setLoggingLevel(int level);

	void setUserAsGuest();
	
	/**
	 * Matches userId(): setter and getter both use int, while clientId() is long.
	 */
	void setUserId(int userId);

	/**
	 * Both realm-credential methods declare WfException, so callers must handle it.
	 */
	void saveRealmCredentials(String userName, String password,
			String realmName, boolean acceptTermsAutoLogin)
			throws WfException;

	void setAcceptTermsAutoLogin(String realmName, boolean acceptTermsAutoLogin)
			throws WfException;
	
	void setUserPreference(WeFiSpotPreference canJoinHistory);
	
	WfWiFiAvailabilityItf getWiFiAvailability();

	void stayingConnectedToCell();

	void upgradeAppCategoryFile(String appCategoryDbFilePath);
	
	void UpgradeFwProviderFile(String fwProviderFileNameToUpgrade);

	WfCellMgrItf cellMngr();
	
	long getLastCacheUpdateTime();

	void uploadAllUxtFiles();

	void launchUxtFileCreation();

	boolean wasHomeAffinityDefined();

	boolean isUserGuest();
	
	ZennoViaSearchResponse retrieveNetworkInfo(ZennoViaWifiInfoRequest searchReq);

	void sendDebugInfo();

	WeFiAPInfo getMostAvailableAP();
}
