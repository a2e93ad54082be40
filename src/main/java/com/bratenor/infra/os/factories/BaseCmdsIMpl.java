/*
 * Wraps a WiFiCoreMethods object with Wi-Fi command logic: it maps Android adapter and supplicant
 * states to the engine's WiFiState, caches the configured network list, and limits how often scans
 * run. getWiFiState first calls getSupplicantState, which can already update m_lastKnownWiFiState,
 * then decides from adapter state, IP and resolveWiFiState, and stores its result for the next
 * call. getConfiguredNets reads profiles again only when profilesChanged allows it, filters them,
 * and hands the cached list to the ProfilesTracker on a pool thread, whose changes go to the
 * OsRequestLstnr. scan holds a static lock and refuses requests within five seconds of the last
 * successful one.
 */
package com.bratenor.infra.os.factories;

import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.bratenor.engine.ProfilesTracker;
import com.bratenor.engine.logic.crossplatform.CrossPlatformBridgeImpl;
import com.bratenor.engine.wifi.WiFiEapConfigHandler;
import com.bratenor.ext.util.infra.GlobalExt;
import com.bratenor.util.types.Ssid;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.wifi.WiFiData;
import com.bratenor.infra.wifi.WiFiState;
import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.sdk.common.WeFiApProfile;
import com.bratenor.types.core.WfProfileItf;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.Logger;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseCmdsIMpl implements WiFiCommands 
{
	/**
	 * Source of every OS Wi-Fi call made here; set in the constructor.
	 */
	protected WiFiCoreMethods m_wifiMngr;

	protected static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.WiFi);
	protected ProfilesTracker m_profsTrckr;
	/**
	 * May be null; each use copies or checks it first.
	 */
	protected OsRequestLstnr m_osReqLstnr;
	/**
	 * Last result of getWiFiState, also moved by getSupplicantState; resolveWiFiState keeps it
	 * whenever the supplicant state decides nothing.
	 */
	protected WiFiState m_lastKnownWiFiState = WiFiState.UNKNOWN;
	/**
	 * Returned by getConfiguredNets while profiles are unchanged; replaced as a whole list, never
	 * edited in place.
	 */
	protected List<WifiConfiguration> m_lastApProfiles = new ArrayList<WifiConfiguration>();
	protected WiFiEapConfigHandlerItf m_eapConfigHandler;
	protected long m_lastDisableNetworksStartTime = 0;
	protected long m_disableNetworksTolerance = 0;
	/**
	 * Time a DISCONNECTED state with a nonzero IP was first seen, or 0 outside that state or once
	 * the grace period runs out.
	 */
	protected long m_lastDisconnectedTime = 0;
	protected static final int DISCONNECTED_WITH_IP_GRACE_MILLISECONDS = 20 * 1000;
	protected static final int SCAN_CALLS_GUARD_MILLISECONDS = 5 * 1000;
	protected static final int DISABLE_PROFILES_CALLS_GUARD_MILLISECONDS = 2 * 1000;
	protected static final int DISABLE_PROFILES_TOLERANCE = 5;
	/**
	 * 0 lets the first scan request through the guard.
	 */
	protected long m_lastScanRequestStartTime = 0;
	protected long m_lastDisableAllProfilesExceptCurrent;

	protected SupplicantState m_lastSupState = SupplicantState.UNINITIALIZED;
	/**
	 * Starts true so the first getConfiguredNets call reads from the OS.
	 */
	protected boolean m_profilesChanged = true;
	protected static boolean sPredefinedProfilesCreated = false;
	protected static final int NO_NETID = -1;
	protected String mCreatorName;

	/**
	 * Static, so scan requests from every instance are serialized.
	 */
	protected static final Object SCAN_CONNECT_LOCK = new Object();

	protected static final String PROHIBITED_SSIDS_SEPARATOR = ";";
	protected String[] m_substringsOfProhibitedSsids;

	protected static final int MAX_SSID_LENGTH = 42;

	public BaseCmdsIMpl(WiFiCoreMethods wfMngr)
	{
		// Any failure is reported and swallowed, so fields after the failing step stay null.
		try
		{
			mCreatorName = "cname="+SingleWeFiApp.getInstance().App().getPackageName();
			m_wifiMngr = wfMngr;
			m_profsTrckr = new ProfilesTracker(this);
			m_eapConfigHandler = new WiFiEapConfigHandler();
		}
		catch (Exception er)
		{
			ErrorReportsMngr.errorReport(er);
		}
	}

	/**
	 * Times how long DISCONNECTED lasts while a nonzero IP is still held; the first such call
	 * stamps the time, and a call more than 20000 ms later clears it. Example: stamped at 0,
	 * called at 25000, then 25000 > 20000 resets it to 0, and the next call stamps again.
	 */
	private void checkDisconnectedWithIPState(WiFiState wfState)
	{
		if ((WiFiState.DISCONNECTED.equals(wfState)))
		{
			int ip = getIp();
			if (ip != 0)
			{
				if (m_lastDisconnectedTime == 0)
				{
					m_lastDisconnectedTime = WeFiTimeType.currentTimeMillis();
				}
				else
				{
					if (WeFiTimeType.currentTimeMillis() - m_lastDisconnectedTime > DISCONNECTED_WITH_IP_GRACE_MILLISECONDS)
					{
						m_lastDisconnectedTime = 0;
					}
				}
			}
			else
			{
				m_lastDisconnectedTime = 0;
			}
		}
		else
		{
			m_lastDisconnectedTime = 0;
		}
	}

	/**
	 * Runs on the ENGINE_CORE pool so the caller does not wait; fields are copied to locals so
	 * each null check and its call use the same reference.
	 */
	private void checkProfileChanges(final List<WifiConfiguration> finalCurrentProfiles)
	{
		new WeFiRunnable(PoolExecutor.ENGINE_CORE, "reportProfiles")
		{
			@Override
			public void onRun()
			{
				ProfilesTracker proftracker = m_profsTrckr;
				if (proftracker != null)
				{
					final WeFiApProfile[] ar = proftracker.getChangedProfiles(finalCurrentProfiles);
					OsRequestLstnr lstnr = m_osReqLstnr;
					if (lstnr != null && ar != null)
					{
						lstnr.onWiFiProfilesChanged(ar);
					}
				}
			}
		}.submitOnThreadPool();
	}

	/**
	 * Clearing the flag lets the next getConfiguredNets serve the cache until a change is reported
	 * again.
	 */
	private void profilesReadDone()
	{
		m_profilesChanged = false;
		if (m_osReqLstnr != null)
		{
			m_osReqLstnr.profilesReadDone();
		}
	}
	
	/**
	 * Starts from the last known state, so null, UNINITIALIZED, INVALID and SCANNING outside
	 * ENABLING return it unchanged. Example: SCANNING after ENABLING gives DISCONNECTED, but
	 * SCANNING after CONNECTED gives CONNECTED.
	 */
	private WiFiState resolveWiFiState(SupplicantState supState)
	{
		WiFiState wifiState = m_lastKnownWiFiState;
		if(supState != null)
		{
			switch (supState)
			{
			case ASSOCIATING:
			case ASSOCIATED:
				wifiState = WiFiState.ASSOCIATING;
				break;
	
			case DISCONNECTED:
			case DORMANT:
			case INACTIVE:
				wifiState = WiFiState.DISCONNECTED;
				break;
	
			case UNINITIALIZED:
				break;
	
			case SCANNING:
				if (WiFiState.ENABLING.equals(m_lastKnownWiFiState))
				{
					wifiState = WiFiState.DISCONNECTED;
				}
				break;
	
			case INVALID:
				break;
	
			case COMPLETED:
			case FOUR_WAY_HANDSHAKE:
			case GROUP_HANDSHAKE:
				wifiState = WiFiState.OBTAINING_IPADDR;
				break;

			// Enum values not listed are matched by name: any containing "disabled" become
			// DISCONNECTED, "authenticating" keeps the last state, others are reported as
			// developer errors.
			default:
				String supStateName = supState.toString().toLowerCase(Locale.US);

				LOG.e("Unknown supplicate state: ", supStateName);
	
				if (supStateName.contains("disabled"))
					wifiState = WiFiState.DISCONNECTED;
				else if ("authenticating".equals(supStateName))
				{
					// known state, keep the last known Wi-Fi state
				}
				else
				{
					ErrorReportsMngr.developerForcedError(new Exception("WiFiCmdsImpl.resolveWiFiState Unknown supplicate state"), supStateName, " wifiState ", m_wifiMngr.getWifiState());
				}
			}
		}

		LOG.d("resolveWiFiState: returning WiFiState=", wifiState);
		return wifiState;
	}
	
	/**
	 * Gives single-letter codes for the three known statuses and the raw number for any other.
	 */
	public static String statusToString(WifiConfiguration wifiConfig)
	{
		String result;

		switch (wifiConfig.status)
		{
			case WifiConfiguration.Status.CURRENT:
				result = "C";
				break;
			case WifiConfiguration.Status.DISABLED:
				result = "D";
				break;
			case WifiConfiguration.Status.ENABLED:
				result = "E";
				break;
			default:
				result = String.valueOf(wifiConfig.status);
				break;
		}

		return result;
	}

	@Override
	/**
	 * returns the currently configured networks.
	 */
	public List<WifiConfiguration> getConfiguredNets()
	{
		// An unchanged list is returned at once, without passing it to the tracker.
		if (profilesChanged() == false)
			return this.m_lastApProfiles;

		try
		{			
			List<WifiConfiguration> origProfList = this.m_wifiMngr.getConfiguredNetworks();
			// A null list leaves both the cache and the change flag as they were, so the next call
			// reads again, and the old cache still goes to the tracker.
			if (origProfList != null)
			{
				profilesReadDone();

				LOG.i("Profiles read=" + origProfList.size());		

				List<WifiConfiguration> tmpApProfList = new ArrayList<WifiConfiguration>();
				StringBuilder log = new StringBuilder();
				log.append("\n");
				StringBuilder strb = new StringBuilder();
				for (WifiConfiguration wfConf : origProfList)
				{
					// Profiles with a null SSID or one longer than 42 characters are left out of
					// the cache.
					if (wfConf.SSID == null)
					{
						LOG.w("found profile with ssid = null: ", this.wifiConfigToStr(wfConf, strb));
						continue;
					}
					else if (wfConf.SSID.length() > MAX_SSID_LENGTH)
					{
						LOG.w("found profile with ssid > 42: ", this.wifiConfigToStr(wfConf, strb));
						continue;
					}

					// A BSSID without colons is cleared on the OS-supplied object itself before it
					// is cached.
					if (wfConf.BSSID != null)
					{
						if (!wfConf.BSSID.contains(":"))
							wfConf.BSSID = null;
					}									

					tmpApProfList.add(wfConf);
					// At debug level profiles are logged ten per line to bound line size, and the
					// rest is flushed after the loop. Example: 23 profiles give lines of 10, 10
					// and 3.
					if (Logger.isLevelAllowed(LogSection.WiFi, 3))
					{
						log.append("-");
						log = this.wifiConfigToStr(wfConf, log);
						log.append("\n");
						if (tmpApProfList.size() % 10 == 0)
						{
							LOG.d(log);
							log = new StringBuilder();
						}
					}
				}

				if (Logger.isLevelAllowed(LogSection.WiFi, 3) && log.length() > 0)
				{
					LOG.d(log);
				}

				LOG.d("getConfiguredNets - origProfListSize=",origProfList.size(),",tmpApProfListSize=",tmpApProfList.size());

				m_lastApProfiles = tmpApProfList;
			}

		}
		catch (IllegalArgumentException ia)
		{
			LOG.e("getConfiguredNetworks: Error=", ia.toString());
		}
		checkProfileChanges(this.m_lastApProfiles);
		return this.m_lastApProfiles;
	}

	@Override
	public StringBuilder wifiConfigToStr(WifiConfiguration wifiConf)
	{
		StringBuilder strb = new StringBuilder();
		return wifiConfigToStr(wifiConf, strb);
	}

	/**
	 * Appends to the given builder and returns it; a null config leaves it unchanged, and any
	 * exception is logged while the closing brace is still added.
	 */
	public StringBuilder wifiConfigToStr(WifiConfiguration wifiConf, StringBuilder strb)
	{
		if (wifiConf == null)
			return strb;

		strb.append("{");

		try
		{
			strb.append(wifiConf.SSID);
			strb.append(" ").append(wifiConf.BSSID);
			strb.append(",hiddenSSID=").append(wifiConf.hiddenSSID);
			strb.append(",netId=").append(wifiConf.networkId);
			// keys are masked, this text ends up in the logs
			strb.append(",preShrdK=").append(wifiConf.preSharedKey != null ? "***" : null);
			strb.append(",priority=").append(wifiConf.priority);
			strb.append(",status=").append(statusToString(wifiConf));
			strb.append(",EncTp=").append(getWifiConfigurationEncMode(wifiConf));		
			strb.append(",wepKeys=|");
			// Each WEP key slot prints "***" when set and "null" when empty, separated by "|".
			for (String wepKey : wifiConf.wepKeys)
			{
				strb.append(wepKey != null ? "***" : null).append("|");
			}
			strb.append(",wepTxKIdx=").append(wifiConf.wepTxKeyIndex);
			strb.append(",AuthAlg=").append(wifiConf.allowedAuthAlgorithms);
			strb.append(",GrpCphrs=").append(wifiConf.allowedGroupCiphers);
			strb.append(",KMngmnt=").append(wifiConf.allowedKeyManagement);
			strb.append(",PrwiseCphrs=").append(wifiConf.allowedPairwiseCiphers);
			strb.append(",Protocols=").append(wifiConf.allowedProtocols);
		}
		catch (Exception e)
		{
			LOG.e(Log.getStackTraceString(e));
		}
		strb.append("}");
		return strb;
	}

	@Override
	public WiFiState getWiFiState()
	{
		// Reading the supplicant state first lets it update the last known state before the
		// mapping.
		SupplicantState supState = getSupplicantState();
		return getWiFiState(supState);
	}

	@Override
	/**
	 * get the wifi state according to the supState supplied 
	 */
	public WiFiState getWiFiState(SupplicantState supState)
	{
		// Adapter state decides first: disabled, disabling, enabling and unknown need nothing
		// else; otherwise a DISCONNECTED supplicant gives DISCONNECTED, a nonzero IP gives
		// CONNECTED, and the rest goes through resolveWiFiState.
		WiFiState wifiState = WiFiState.UNKNOWN;
		int wifiAndroidState = -1, ip = -1;
		try
		{
			wifiAndroidState = this.m_wifiMngr.getWifiState();
			if (wifiAndroidState == WifiManager.WIFI_STATE_DISABLED)
			{
				wifiState = WiFiState.DISABLED;
			}
			else if (wifiAndroidState == WifiManager.WIFI_STATE_DISABLING)
			{
				wifiState = WiFiState.DISABLING;
			}
			else if (wifiAndroidState == WifiManager.WIFI_STATE_ENABLING)
			{
				wifiState = WiFiState.ENABLING;
			}
			else if (wifiAndroidState == WifiManager.WIFI_STATE_UNKNOWN)
			{
				// state stays unknown
			}
			else if (SupplicantState.DISCONNECTED.equals(supState))
			{
				wifiState = WiFiState.DISCONNECTED;
			}
			else
			{
				ip = this.getIp();
				if (ip != 0)
				{
					wifiState = WiFiState.CONNECTED;
				}
				else
				{						
					// States showing connection progress are resolved directly from the
					// supplicant.
					if (supState != null && supState != SupplicantState.SCANNING && supState != SupplicantState.UNINITIALIZED && supState != SupplicantState.INVALID && supState != SupplicantState.INACTIVE)
					{
						wifiState = resolveWiFiState(supState);
					}
					else
					{
						//for the scanning, uninitialized, invalid or inactive states report disconnected
						//only in case that the last known state is connected.
						if(m_lastKnownWiFiState == WiFiState.CONNECTED)
						{
							wifiState = WiFiState.DISCONNECTED;
						}
						else
						{
							wifiState = resolveWiFiState(supState);
						}
					}
				}
			}
		}
		catch (Throwable er)
		{
			ErrorReportsMngr.errorReport(er);

		}

		LOG.ds("getWiFiState returning WiFiState=", wifiState, " intent supStt=", supState, HashCombiner.withLabel(wifiAndroidState, ", wState="), HashCombiner.withLabel(ip, ", ip=")," ");

		// Stored here, the result becomes the starting point of the next resolveWiFiState call.
		m_lastKnownWiFiState = wifiState;
		checkDisconnectedWithIPState(wifiState);
		return wifiState;
	}

	@Override
	public DhcpInfo getDhcpInfo()
	{
		return m_wifiMngr.getDhcpInfo();
	}

	/**
	 * return the scan results . That is, all access points. 
	 */
	@Override
	public List<ScanResult> getScanResults()
	{
		return m_wifiMngr.getScanResults();
	}

	@Override
	/**
	 * @return the states that describe the current state of the supplicant. 
	 */
	public SupplicantState getSupplicantState()
	{
		// UNINITIALIZED is returned when no connection info exists, INVALID on a
		// SecurityException; states that show progress also update the last known Wi-Fi state.
		SupplicantState supState = SupplicantState.UNINITIALIZED;
		try
		{
			WiFiData wiFiData = m_wifiMngr.getConnectionInfo();

			if (wiFiData != null)
			{
				supState = wiFiData.getSupplicantState();
				switch (supState)
				{
				case ASSOCIATING:
				case ASSOCIATED:
					m_lastKnownWiFiState = WiFiState.ASSOCIATING;
					break;

				case DISCONNECTED:
				case DORMANT:
					m_lastKnownWiFiState = WiFiState.DISCONNECTED;
					break;

				case UNINITIALIZED:
					break;

				case INACTIVE:
				case SCANNING:
					break;

				case INVALID:
					break;

				case COMPLETED:
				case FOUR_WAY_HANDSHAKE:
				case GROUP_HANDSHAKE:
					m_lastKnownWiFiState = WiFiState.OBTAINING_IPADDR;
					break;

				default:
					LOG.e("getSupplicantState: Unknown supp state: ", supState);
					break;
				}
			}
		}
		catch (SecurityException ex)
		{
			LOG.w("Error in getSupplicantState: " + Log.getStackTraceString(ex));
			supState = SupplicantState.INVALID;
		}

		m_lastSupState = supState;

		return supState;
	}

	/**
	 * returns extra information for a wifi configuration object.
	 */
	@Override
	public WfProfileItf getWiFiConfExtraInfo(WifiConfiguration wifiConf)
	{
		// Looks up profile data by the SSID string as stored in the configuration and its
		// encryption mode.
		String ssid = wifiConf.SSID;
		Ssid gssid = GlobalExt.fromString(ssid);
		return CrossPlatformBridgeImpl.getProfileInfo(gssid, getWifiConfigurationEncMode(wifiConf));
	}

	/**
	 * With Wi-Fi off it returns false, so the cache is served; with Wi-Fi on it returns true if
	 * the local flag is set, no listener exists, or the listener reports a change.
	 */
	public boolean profilesChanged()
	{
		boolean wifiEnabled = m_wifiMngr.isWifiEnabled();
		OsRequestLstnr osRequestLstnr = this.m_osReqLstnr;
		if (wifiEnabled == true)
		{
			if (m_profilesChanged == true)
				return true;

			if (osRequestLstnr == null || osRequestLstnr.didProfilesChanged() == true)
				return true;
		}

		LOG.d("Profiles didn't change - skipped reading: wifiEnabled=", wifiEnabled, ", m_profilesChanged=", m_profilesChanged,
				", profilesChanged(osReqLstnr)=", osRequestLstnr != null ? osRequestLstnr.didProfilesChanged() : null);
		return false;
	}

	@Override
	public boolean scan()
	{
		synchronized (SCAN_CONNECT_LOCK)
		{
			if (isOn() == false)
			{
				// Returns before the timer is touched, so an early call while off does not delay
				// later scans.
				LOG.i("WiFiCmdsImpl.scan activated but WiFi is off - aborting!");
				return false;
			}

			long currTime = WeFiTimeType.currentTimeMillis();

			// A last-request time ahead of the clock is pulled to now, so this call is refused and
			// scans resume five seconds later instead of waiting for the clock to catch up.
			if(m_lastScanRequestStartTime > currTime)
			{
				m_lastScanRequestStartTime = currTime;
			}

			long diffTime = currTime - m_lastScanRequestStartTime;

			// Example: last request at 10000, now 13000, so the difference 3000 < 5000 and false
			// is returned without scanning.
			if (diffTime < SCAN_CALLS_GUARD_MILLISECONDS)
			{
				LOG.d("scan called within time diff of ", diffTime, " ms");
				return false;
			}

			// Checked only for logging; SCANNING, INVALID or UNINITIALIZED do not stop the
			// request.
			SupplicantState supState = getSupplicantState();        	

			if (supState == SupplicantState.SCANNING)
			{
				LOG.d("WiFiCmdsImpl.scan: calling startScan when supplicant is already in SCANNING mode");
			}

			if (supState == SupplicantState.INVALID || supState == SupplicantState.UNINITIALIZED)
			{
				LOG.w("Wi-Fi is in a problematic state!!! SupplicantState=", supState);
			}

			// Only a successful request moves the timer, so a failed one can be retried at once.
			boolean succ = this.m_wifiMngr.startScan();
			if (succ == true)
			{
				m_lastScanRequestStartTime = currTime;
			}

			return succ;
		}
	}
}
