/*
 * Base behaviour shared by the engine's connection modes, all working through the EngineContext
 * given at construction. Connection requests from access-point objects or from WeFiAPInfo pass
 * through one validating method into the OS Wi-Fi commands. Most OS, cache and scan event handlers
 * are empty defaults, and the DravaNo server callbacks are left abstract for subclasses. Cellular
 * and Wi-Fi state changes trigger traffic measurement, and the stay-on-cell path disables Wi-Fi
 * networks and sends one analytics event describing nearby access points.
 */
package com.bratenor.engine;

import app.wifi.cache.DownloadRecordItf;

import android.text.TextUtils;

import cache.type.TCommCacheDownloadResult;

import com.bratenor.core.ConnPickerItemItf;
import com.bratenor.datapolling.permissions.PermissionType;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.engine.os.events.OSState;
import com.bratenor.engine.util.CrossConversion;
import com.bratenor.infra.AnalyticsManager;
import com.bratenor.infra.IAnalyticsManager;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.location.WeFiLocationDetector;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.os.factories.WiFiCommands;
import com.bratenor.net.TWfHttpResult;
import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.sdk.common.ZennoViaApCategories;
import com.bratenor.sdk.common.ZennoViaInternetStatus;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiApAffinity;
import com.bratenor.sdk.common.WeFiApProfile;
import com.bratenor.sdk.common.WeFiCallState;
import com.bratenor.sdk.common.WeFiCellDataState;
import com.bratenor.sdk.common.WeFiCellInfoGetter;
import com.bratenor.sdk.common.WeFiConnectEndReason;
import com.bratenor.sdk.common.WeFiConnectionModeType;
import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.sdk.common.WeFiLocation;
import com.bratenor.sdk.common.WeFiOpnRealmInfo;
import com.bratenor.sdk.common.WeFiSpotPreference;
import com.bratenor.types.BeaconItf;
import com.bratenor.types.Bssid;
import com.bratenor.types.TAffinity;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.types.core.TInternetStatus;
import com.bratenor.types.core.TUserPreference;
import com.bratenor.types.dtct.TServiceDetectorResult;
import com.bratenor.types.hes.TCategory;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.types.hes.TUpdateImportance;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.Global;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.types.Ssid;

import java.util.ArrayList;

import srvr.TDravaNoProgress;
import srvr.TDravaNoResult;

import wefi.cl.ReqBehaviorV10;

///////////////////////////////////
// Basic ConnectionMode methods //
//	  To be overridden as needed //
/////////////////////////////////
public abstract class BaseConnectionMode implements ConnectionMode
{

	/**
	 * Returns false at once for a null SSID. Otherwise it tells the AP manager a connection is
	 * starting, then delegates. The last-attempt BSSID is stored only when the OS connect call
	 * returned true. An AP counts as OPN when it has OPN details.
	 */
	public boolean connectToWiFi(AccessPointItf apItf, String passPhrase, boolean canDownloadOverCellular, WeFiAPInfo.EapConfig eapConfig)
	{
		final Ssid ssid = apItf.GetSsid();
		if (ssid == null)
		{
			LOG.w("connectToWiFi: given SSID is null, aborting");
			return false;
		}

		LOG.d("connectToWiFi: AccessPointItf = ", ssid);
		final Bssid bssid = apItf.GetBssid();
		final TEncMode encMode = apItf.GetEncMode();
		final boolean isOpn = (apItf.GetOpnDetails() != null);
		// This runs before innerConnectToWiFi checks the BSSID, so the AP manager is notified even
		// when that check rejects the attempt.
		m_engnCtx.apMan().initiatingWifiConnection(apItf);
		boolean result = innerConnectToWiFi(ssid, bssid, encMode, passPhrase, canDownloadOverCellular, eapConfig, isOpn);
		if (result)
		{
			m_engnCtx.engineState().setLastConnectAttemptBssid(bssid);
		}
		return result;
	}

	/**
	 * Converts the SSID, BSSID and encryption type from WeFiAPInfo. Unlike the AccessPointItf
	 * overload, it neither notifies the AP manager nor records the last-attempt BSSID.
	 */
	private boolean connectToWiFi(WeFiAPInfo apInfo, String passPhrase, boolean canDownloadOverCellular, WeFiAPInfo.EapConfig eapConfig)
	{
		LOG.d("connectToWiFi: WeFiAPInfo = ", apInfo);
		return innerConnectToWiFi(Ssid.FromString(apInfo.getSSID()),
				Bssid.FromString(apInfo.getBSSIDAsString()), CrossConversion.fromZennoViaEncryptionType(apInfo.getEncType()),
				passPhrase, canDownloadOverCellular, eapConfig, apInfo.getIsOpn());
	}

	/**
	 * Engine context shared by all mode methods. It is package-private, so subclasses and
	 * same-package code reach engine state through it.
	 */
	EngineContext m_engnCtx;

	public BaseConnectionMode(EngineContext engnCtx)
	{
		m_engnCtx = engnCtx;
		LOG.ds ("Created ", getClass().getName(), " ");
	}

	static final LoggerWrapper LOG = LoggerWrapper.getLogger (LogSection.CONN_MODE);

	/**
	 * Takes the EAP configuration from apInfo itself and discards the connect result.
	 */
	private void connect(WeFiAPInfo apInfo, String passPhrase, boolean canDownloadOverCellular)
	{
		connectToWiFi(apInfo, passPhrase, canDownloadOverCellular, apInfo.getEapConfig());
	}

	/**
	 * Rejects an empty SSID and a BSSID that is null or whose Length() is below 6. Callers pass
	 * their canDownloadOverCellular or manual-connect flag as saveCredentials. When that flag is
	 * true, the connect end reason is set to MANUAL_DISCONNECT before the OS connect is issued.
	 */
	private boolean innerConnectToWiFi(Ssid ssid, Bssid bssid, TEncMode encMode, String passPhrase, boolean saveCredentials, WeFiAPInfo.EapConfig eapConfig, boolean isOpn)
	{
		if(Global.isEmpty(ssid))
		{
			LOG.w("innerConnectToWiFi: given SSID is null, aborting");
			return false;
		}
		if(bssid == null || (bssid.Length() < 6))
		{
			LOG.w("innerConnectToWiFi: given BSSID is null, aborting");
			return false;
		}
		if(saveCredentials)
		{
			m_engnCtx.engineState().setConnectEndReason(WeFiConnectEndReason.MANUAL_DISCONNECT);
		}
		LOG.i("start connecting to ", ssid);
		return OsObjects.factory().wifiCmds().connect(ssid, bssid, encMode, passPhrase, saveCredentials, eapConfig, isOpn);
	}
	/////////////////////////////////////////////
	// DravaNo callback handlers methods //
	///////////////////////////////////////////
	@Override
	public abstract void DravaNo_OnFinalResult(TDravaNoResult res);

	@Override
	public abstract void DravaNo_OnNewVersionAvailable(String serverURL, long sizeOfUpdate, TUpdateImportance importance,
			String description, String urlInitiateDownload, int code);

	@Override
	public abstract void DravaNo_OnNewSessionId(String sessionID);

	@Override
	public abstract void DravaNo_OnBehaviourRequestSent(ReqBehaviorV10 req);

	@Override
	public abstract void DravaNo_OnScanInterval(int scanInterval);

	@Override
	public abstract void DravaNo_OnLogConfig(long LogConfig);

	@Override
	public abstract void DravaNo_OnLatencyHost(String LatencyServer);

	@Override
	public abstract void DravaNo_OnCommercialRequest(String campaignID, boolean connect);

	/**
	 * Default ignores connect results; modes that need them override this.
	 */
	@Override
	public void DravaNo_OnConnectResult(boolean isSuccess, long connectStartTime, long connectEndTime)
	{
		// DO NOTHING
	}

	@Override
	public void DravaNo_OnProgress(TDravaNoProgress progress)
	{
	}

	/**
	 * Reaching this base version is sent as an error report, but it still answers true.
	 */
	@Override
	public boolean DravaNo_IsInfoAvailable()
	{
		ErrorReportsMngr.errorReport(new Exception("DravaNo_IsInfoAvailable should not be called from BaseConnectionMode"));
		return true;
	}
	/////////////////////////////////////////////////////////
	// New Business Rules Callback functions declarations //
	///////////////////////////////////////////////////////
	@Override
	public abstract void DravaNo_OnVersionDownloadSizeFound(int sizeInMB);

	@Override
	public abstract void DravaNo_OnVersionDownloadStart();

	@Override
	public abstract void DravaNo_OnVersionDownloadProgress(int percentCompleted);

	@Override
	public abstract void DravaNo_OnDownloadedVersionNoLongerAvailable();

	@Override
	public abstract void DravaNo_OnVersionDownloadCompleted(boolean success);
	//////////////////////////////////////
	// Events handling generic methods //
	////////////////////////////////////
	@Override
	public void onEngineInitComplete()
	{
	}
	@Override
	public void onBatteryStateChanged(OSState state)
	{
	}
	@Override
	public void onCallStateChange(WeFiCallState newState, WeFiCallState currentState)
	{
	}
	public void createPredefinedProfilesIfNeeded()
	{
	}

	/**
	 * CONNECTED runs a traffic measurement and stamps the cell wait time. CONNECTING only stamps
	 * the time. DISCONNECTED, SUSPENDED and unexpected states return before the stamp.
	 */
	@Override
	public void onCellDataStateChanged(OSState state)
	{
		WeFiCellDataState cellDataState = state.cellInfo().getCellDataState();
		switch (cellDataState)
		{
			case CONNECTED:
				measurementCheck();
				break;
			case CONNECTING:
				break;
			case DISCONNECTED:
			case SUSPENDED:
				return;
			default:
				LOG.e("onCellDataStateChanged: unknown WeFiCellDataState given: ", cellDataState);
				return;
		}
		m_engnCtx.setCellWaitForScanTimeStamp(WeFiTimeType.currentTimeMillis());
	}

	/**
	 * Clears mobile traffic data only when airplane mode turns on; turning it off leaves the data
	 * as it is.
	 */
	@Override
	public void onAirplaneModeChanged(OSState state)
	{
		if (state.airplaneMode())
		{
			m_engnCtx.engineState().getTrafficData(WeFiDataConnectionType.MOBILE).clear();
		}
	}

	/**
	 * Available data triggers a measurement; lost data clears the mobile traffic counters, as
	 * airplane mode does.
	 */
	@Override
	public void onDataAvailableChanged(OSState state)
	{
		if (state.cellInfo().isDataAvailable())
		{
			measurementCheck();
		}
		else
		{
			m_engnCtx.engineState().getTrafficData(WeFiDataConnectionType.MOBILE).clear();
		}
	}

	/**
	 * Single funnel for traffic reads, used by cell data, data availability and several Wi-Fi
	 * supplicant transitions.
	 */
	public void measurementCheck()
	{
		m_engnCtx.readInterfaceTrafficInfo();
	}

	@Override
	public void onWiFiStateChanged(OSState state)
	{
	}

	@Override
	public void onWiFiRssiChanged()
	{
	}

	@Override
	public void onCidOrBsidChanged(OSState state)
	{
	}

	@Override
	public void onLacOrNidChanged(OSState state)
	{
	}

	/**
	 * Re-enables every configured network on quit, reversing the disabling done by
	 * disableAllNetworks and disableAllNetworksExceptCurrent.
	 */
	@Override
	public void onWeFiQuit()
	{
		OsObjects.factory().wifiCmds().enableAllNetworks();
	}

	@Override
	public void onFirstRunAfterCrash()
	{
	}

	@Override
	public void doPollingActionsOnEngineCore(long curCompletedPollingCycles)
	{
	}

	@Override
	public void UxtUploader_OnUxtFileUploaded(String uxtFileLocation)
	{
	}

	@Override
	public void CommCache_OnLoadStart()
	{
	}

	@Override
	public void CommCache_OnLoadComplete()
	{
	}

	@Override
	public void CommCache_OnChange(ArrayList<DownloadRecordItf> allRecords)
	{
	}

	@Override
	public void onPreferncesListUpdate(ArrayList<WeFiSpotPreference> prefList)
	{
	}

	@Override
	public void onWiFiProfilesChanged(WeFiApProfile[] profArr)
	{
	}

	@Override
	public void setNewConnectionMode(boolean isInterrupted)
	{
	}

	@Override
	public void onConnectionModeChanged(BaseConnectionMode prevConnMode, BaseConnectionMode currentConnMode)
	{
	}

	@Override
	public void onRealmListUpdate(ArrayList<WeFiOpnRealmInfo> realmList)
	{
	}

	@Override
	public void onInternetTestStart(AccessPointItf apItf)
	{
	}

	@Override
	public void onInternetTestResults(AccessPointItf apItf, ZennoViaInternetStatus res)
	{
	}

	@Override
	public void onSetUserPreference(WeFiSpotPreference spotPref)
	{
	}

	@Override
	public void onUGMUpdateFinished(boolean updateResult, WeFiAPInfo wfApInfo, ZennoViaApCategories categories, WeFiApAffinity affinity)
	{
	}

	/**
	 * An empty BSSID string becomes null, which innerConnectToWiFi then rejects. isManualConnect
	 * also becomes the saveCredentials flag, so manual requests set the MANUAL_DISCONNECT end
	 * reason.
	 */
	@Override
	public void onConnectRequest(WeFiAPInfo apInfo, String passPhrase, boolean isManualConnect)
	{
		LOG.d("");
		String bssidStr = apInfo.getBSSIDAsString();
		Bssid bssid = !TextUtils.isEmpty(bssidStr) ? Bssid.FromString(bssidStr) : null;
		if (isManualConnect)
		{
			// The ForeignConnectionMode is queued before connecting and stays queued even if the
			// connect call is rejected.
			m_engnCtx.setNextConnMode(new ForeignConnectionMode(m_engnCtx, Ssid.FromString(apInfo.getSSID()), bssid));
		}
		connect(apInfo, passPhrase, isManualConnect);
	}

	public abstract void onNewScanArrived(ConnPickerItemItf bestCandidate);

	/**
	 * Called once the AP map is updated; subclasses decide what to do with the best candidate in
	 * onNewScanArrived.
	 */
	@Override
	public void ApMgr_OnChange(ConnPickerItemItf bestCandidate)
	{
		// Now the map of scanned APs looks good,
		// so act on it:
		onNewScanArrived(bestCandidate);
		LOG.i(getClass().getName(), ".nextConn finished");
	}

	public void onNewLocationFound(WeFiLocation location)
	{
		LOG.i("New location found: ", location);
	}

	@Override
	public void ApMgr_OnDegradedService(AccessPointItf ap)
	{
	}

	public void onAssociating()
	{
		measurementCheck();
	}

	public void onDisabling()
	{
	}

	public void onDisabled()
	{
		measurementCheck();
	}

	public void onEnabling()
	{
	}

	public void onObtainingIp()
	{
		measurementCheck();
	}

	public void onDisconnecting()
	{
	}

	public void onDisconnected()
	{
		measurementCheck();
	}

	/**
	 * After connecting, other networks are disabled only when scan permission is granted, so the
	 * OS does not auto-switch away.
	 */
	public void onConnected()
	{
		if (PermissionType.canReceiveScan())
		{
			//disable networks of other SSIDs to prevent auto connection
			disableAllNetworksExceptCurrent();
		}
	}

	public void onUnknown()
	{
	}

	@Override
	public void CommCache_OnDownloadStart()
	{
	}

	@Override
	public void CommCache_OnDowloadComplete(String fileName, String rid, TWfHttpResult result)
	{
	}

	@Override
	public void CommCache_OnAllDownloadsComplete(TCommCacheDownloadResult result)
	{
	}

	@Override
	public void refreshScanByUser()
	{
	}

	public abstract WeFiConnectionModeType type();

	/**
	 * Depends on the subclass's type(), so the printed name is the connection mode type, not the
	 * class name.
	 */
	@Override
	public String toString()
	{
		return type().toString();
	}

	@Override
	public void onCellSignalStrengthChanged(OSState state)
	{
	}

	@Override
	public void onCellSidChanged(OSState state)
	{
	}

	public abstract boolean doMeasurementsWhenNoInternet();

	public void postSuccessConnect(AccessPointItf apInfo)
	{
		LOG.d("postSuccessConnect: apInfo is ", apInfo);
	}

	/**
	 * Any detected foreign attempt queues a ForeignConnectionMode for that SSID and BSSID.
	 */
	@Override
	public void onForeignConnectionAttemptDetected(Ssid ssid, Bssid bssid)
	{
		m_engnCtx.setNextConnMode(new ForeignConnectionMode(m_engnCtx, ssid, bssid));
	}

	/**
	 * Removes prohibited profiles only if every condition holds: scan permission, prohibited SSID
	 * data present, an active AP with a non-null SSID, and that SSID on the prohibited list.
	 */
	public void removeProhibitedProfiles()
	{
		if (PermissionType.canReceiveScan())
		{
			WiFiCommands wfCmds = OsObjects.factory().wifiCmds();
			if (wfCmds.hasProhibitedSsidsData())
			{	BeaconItf ap = m_engnCtx.apMan().activeAp();
				if (ap != null)
				{
					Ssid activeSSID = ap.GetSsid();
					if (activeSSID != null)
					{
						String activeSsidStr = activeSSID.toString();
						if (wfCmds.isProhibitedSsid(activeSsidStr))
						{
							LOG.d("current ssid ", activeSsidStr, " is Prohibited - call to removeProhibitedProfiles");
							wfCmds.removeProhibitedProfiles();
						}
					}
				}
			}
		}
	}

	@Override
	public void onScanReceived()
	{
	}

	/**
	 * Each call disables all networks and measures traffic. The wait timestamp, the bridge
	 * notification and the analytics event happen only on the first call after stayingOnCell was
	 * false.
	 */
	public void stayConnectedToCell()
	{
		// Read before setStayingOnCell(true); reversing the order would make this always false and
		// skip the first-time actions.
		boolean firstStayingOnCellDecision = !m_engnCtx.engineState().stayingOnCell();

		m_engnCtx.engineState().setStayingOnCell(true);

		LOG.d("Staying connected to cell, m_cellWaitedForScan=" + m_engnCtx.cellWaitForScanTimeStamp(),
				HashCombiner.concat(" firstStayingOnCellDecision=", firstStayingOnCellDecision));

		disableAllNetworks();
		if (firstStayingOnCellDecision)
		{
			m_engnCtx.setCellWaitForScanTimeStamp(WeFiTimeType.currentTimeMillis());

			m_engnCtx.cpBridge().stayingConnectedToCell();

			trackStayingOnCell();
		}

		measurementCheck();
	}

	/**
	 * Sends one connectivity analytics event, only while Wi-Fi is on. The cell label gets
	 * "/operator" appended when the operator name is non-empty. Any Throwable is sent as an error
	 * report rather than propagated.
	 */
	private void trackStayingOnCell()
	{
		try
		{
			if (!m_engnCtx.osState().wifiIsOn())
			{
				return;
			}

			String cellInfoStr = "StayingOnCellWiFiOn";
			WeFiCellInfoGetter cellInfo = m_engnCtx.osState().cellInfo();
			if (cellInfo != null)
			{
				String networkOperator = cellInfo.getCurrentNetworkOperatorName();
				if (!TextUtils.isEmpty(networkOperator))
				{
					cellInfoStr += "/" + networkOperator;
				}
			}

			ArrayList<AccessPointItf> apList = m_engnCtx.apMan().apList();

			WeFiLocation location = WeFiLocationDetector.getLastLocation();
			boolean isOpenAllowed = EnginePrefs.getInstance().getWfApproveOpenNetworksEnabled();

			// Open networks count as approved exactly when the open-network approval preference is
			// on; this also picks the "AnyOpen" or "PublicOnly" label.
			boolean isApprovedOpn = isOpenAllowed;

			String opnStr = isApprovedOpn ? "AnyOpen" : "PublicOnly";

			IAnalyticsManager analyticsMgr = AnalyticsManager.getInstance();
			if (apList != null && apList.size() > 0)
			{

				boolean HomeOrOfficeAP = false;
				boolean PaidOrPremiumAP = false;
				int encryptedOrOpenCount = 0;
				int openCount = 0;
				int publicCount = 0;


				// Each AP lands in exactly one bucket, checked in this order: bad (no internet,
				// needs a profile, or blacklisted), home or workplace, premium, open with no
				// category and no profile, then any other public AP.
				for (AccessPointItf ap : apList)
				{
					// True when the AP was tested and showed no internet, or when its status is
					// WF_NO_INTERNET. An untested AP with no other problem is not counted as bad.
					boolean internetNotChecked = (! ap.GetLastServiceDetectorResult().hasInternet() &&
							ap.GetLastServiceDetectorResult() != TServiceDetectorResult.WF_SERVICE_NOT_TESTED)
							|| ap.InternetStatus() == TInternetStatus.WF_NO_INTERNET;

					// An AP needs a profile when it has none and its encryption is known and not
					// ENC_NONE.
					boolean needProfile = !ap.HasProfile() && ap.GetEncMode() != TEncMode.ENC_NONE && ap.GetEncMode() != TEncMode.ENC_UNKNOWN;

					boolean isPreferredAP = ap.GetAffinity() == TAffinity.APA_HOME_OR_FRIEND || ap.GetAffinity() == TAffinity.APA_WORKPLACE;

					boolean isPremiumAP = ap.IsPremium();

					if (internetNotChecked || needProfile || ap.GetUserPreference() == TUserPreference.UPRF_BLACKLIST)
					{
						encryptedOrOpenCount++;
					}
					else if (isPreferredAP)
					{
						HomeOrOfficeAP = true;
						publicCount ++;
					}
					else if (isPremiumAP)
					{
						PaidOrPremiumAP = true;
						publicCount ++;
					}
					else if (ap.GetCategory() == TCategory.CTG_NONE && !ap.HasProfile())
					{
						openCount ++;
					}
					else
					{
						publicCount ++;
					}
				}

				// With open approved, open APs join the public count. For example, 2 open and 1
				// public give publicCount 3 and "PublicOrProfileAround". Without approval
				// publicCount stays 1, so the "Open" event is reachable only when open is not
				// approved and there are no public APs.
				if (isApprovedOpn)
				{
					publicCount += openCount;
				}

				if (publicCount != 0)
				{
					analyticsMgr.trackCnctvtyEvent(location, publicCount,
							cellInfoStr, opnStr, "PublicOrProfileAround", PaidOrPremiumAP ? "PaidOrPremiumAround" : null);
				}
				else if (openCount != 0)
				{
					analyticsMgr.trackCnctvtyEvent(location, openCount,
							cellInfoStr, opnStr, "Open", HomeOrOfficeAP ? "HomeOrOfficeAround" : null, PaidOrPremiumAP ? "PaidOrPremiumAround" : null);
				}
				else
				{
					analyticsMgr.trackCnctvtyEvent(location, encryptedOrOpenCount,
							cellInfoStr, opnStr, "EncryptedOrBad", HomeOrOfficeAP ? "HomeOrOfficeAround" : null, PaidOrPremiumAP ? "PaidOrPremiumAround" : null);
				}
			}
			else
			{
				// With no scanned APs, the cell RSSI is passed in the count position.
				analyticsMgr.trackCnctvtyEvent(location, m_engnCtx.osState().cellInfo().getRssi(),
						cellInfoStr, opnStr, "NoSpotsAround");
			}
		}
		catch (Throwable t)
		{
			ErrorReportsMngr.errorReport(t);
		}
	}

	/**
	 * Skipped while the current activity name contains "WeFiCaptiveBrowser". Otherwise networks
	 * are disabled only when scan permission is granted.
	 */
	public void disableAllNetworks()
	{
		String activityName = SingleWeFiApp.getInstance().getCurrentActivity();

		if (!(activityName.contains ("WeFiCaptiveBrowser")))
		{
			// do not throttle when permission isn't granted
			if (PermissionType.canReceiveScan())
			{
				LOG.d("disableAllNetworks activated");
				OsObjects.factory().wifiCmds().disableAllNetworks();
			}
		}
		else
		{
			LOG.d("disableAllNetworks disabled, WeFiCaptiveBrowser is open.");
		}
	}

	/**
	 * Skipped while the Wi-Fi settings activity is in the foreground. Otherwise it keeps only the
	 * current network enabled, and only with scan permission.
	 */
	public void disableAllNetworksExceptCurrent()
	{
		if (m_engnCtx.isWiFiSettingActivityOpen())
		{
			LOG.i("Not disabling networks due to Wi-Fi settings activity in the foreground");
		}
		else
		{
			// do not throttle when permission isn't granted
			if (PermissionType.canReceiveScan())
			{
				OsObjects.factory().wifiCmds().disableAllNetworksExceptCurrent();
			}
		}
	}

	/**
	 * Subclasses perform their own transition into a new mode using the given context.
	 */
	public abstract void doModeSwitch(EngineContext ctx);
}
