/*
 * Turns a network-state-changed broadcast into a WiFi state and BSSID, records a readable event
 * description, and hands the result to the base receiver. getExtraData marks profiles as changed
 * and reads the intent's network info and BSSID along with the live IP, SSID and supplicant state.
 * From these it decides CONNECTED, DISCONNECTED or no state at all, then passes the result to
 * setStateIfNew. inReceive takes that result and, if the event's BSSID disagrees with the one
 * actually connected, replaces it before storing it with setExtraData.
 */
package com.bratenor.engine.os.events;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.bratenor.engine.BroadcastWiFiData;
import com.bratenor.engine.util.General;
import com.bratenor.infra.BroadcastExtraData;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.os.factories.WiFiCommands;
import com.bratenor.infra.wifi.WiFiState;
import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.types.Bssid;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.types.Ssid;

class NetworkStateChangedReceiver extends EventReceiver
{
	public NetworkStateChangedReceiver(OsContext osCtx, String name)
	{
		super(osCtx, name, PoolExecutor.ENGINE_CORE);
	}

	/**
	 * Uses the intent's BSSID when it is non-null and non-empty; otherwise falls back to the BSSID
	 * the WiFi commands report as connected.
	 */
	private Bssid extractBssid(String bssidExtra)
	{
		if (!TextUtils.isEmpty(bssidExtra))
		{
			return Bssid.FromString(bssidExtra);
		}
		WiFiCommands wifiCmd = OsObjects.factory().wifiCmds();
		return wifiCmd.getConnectedBSSID();
	}

	@Override
	public BroadcastExtraData getExtraData(Context context, Intent intent)
	{
		WiFiCommands wifiCmd = OsObjects.factory().wifiCmds();

		// Set on every event before any parsing, even when no WiFi state is resolved.
		m_osCtx.setProfilesChanged(true);

		WiFiState wifiState = null;
		Bssid bssid = null;
		// stays true unless a WiFi state was resolved from this event
		boolean removeLogsOfSameNetEventType = true;

		NetworkInfo netInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
		String bssidExtra = intent.getStringExtra(WifiManager.EXTRA_BSSID);

		Ssid connectedSsid = wifiCmd.getConnectedSSID();
		int conectedIp = wifiCmd.getIp();

		NetworkInfo.DetailedState state = netInfo.getDetailedState();

		// Produces text such as "Net: CONNECTED,<bssid>,<ssid>,IP=<n>," followed by the formatted
		// network info.
		StringBuilder eventInfo = new StringBuilder("Net: ").append(state).append(",").append(bssidExtra).append(",").append(connectedSsid).append(",");
		eventInfo.append("IP=").append(conectedIp).append(",");
		eventInfo.append(General.networkInfoToString(netInfo));

		// An event reporting "<unknown ssid>" with no BSSID extra skips both branches, so
		// wifiState stays null and inReceive only logs an error.
		boolean isExtendedUnknown = ("<unknown ssid>".equals(netInfo.getExtraInfo()) && TextUtils.isEmpty(bssidExtra));
		if (!isExtendedUnknown)
		{
			// A CONNECTED detailed state with IP 0 matches neither branch, so it also resolves no
			// state.
			boolean isConnected = state == NetworkInfo.DetailedState.CONNECTED && conectedIp != 0;
			if (isConnected)
			{
				wifiState = WiFiState.CONNECTED;
				bssid = extractBssid(bssidExtra);
				removeLogsOfSameNetEventType = false;
			} else if (state == NetworkInfo.DetailedState.DISCONNECTED)
			{
				// Some Android devices don't tend to send supplicant related broadcasts in certain cases
				// We want to sign it as DISCONNECTED if the current supplicant state is DISCONNECTED \ DORMANT \ INACTIVE or null
				// since the network state is DISCONNECTED. (Not ASSOCIATING \ ASSOCIATED).
				SupplicantState supplicantState = wifiCmd.getSupplicantState();
				eventInfo.append(", SuppStt=").append(supplicantState);
				boolean currentStateIsDisconnectedOrDisconnecting = supplicantState == SupplicantState.INACTIVE || supplicantState == SupplicantState.DORMANT
						|| supplicantState == SupplicantState.DISCONNECTED;
				// SCANNING, UNINITIALIZED, INVALID or a null supplicant state are taken as
				// unknown, while ASSOCIATING or ASSOCIATED match neither set and leave the state
				// unresolved.
				boolean currentStateIsUnknown = supplicantState == null //
						|| supplicantState == SupplicantState.SCANNING //
						|| supplicantState == SupplicantState.UNINITIALIZED //
						|| supplicantState == SupplicantState.INVALID;

				BroadcastWiFiData broadData = m_osCtx.getLastResolvedWiFiData();
				
				// With no previously resolved data, the previous state counts as connected, so an
				// unknown supplicant state still yields DISCONNECTED.
				boolean previousSttIsConnected = broadData == null || broadData.wifiState() == WiFiState.CONNECTED;
				eventInfo.append(", previousSttIsConnected=").append(previousSttIsConnected);
				
				// For example, SCANNING after a resolved DISCONNECTED leaves wifiState null, while
				// SCANNING after CONNECTED gives DISCONNECTED.
				if(currentStateIsDisconnectedOrDisconnecting || (currentStateIsUnknown && previousSttIsConnected))
				{
					LOG.i("Got network disconnected but supplicant event was not received - changing to DISCONNECTED");
					// update wifi state to DISCONNECTED
					wifiState = WiFiState.DISCONNECTED;
					removeLogsOfSameNetEventType = false;
				}
			}
		}

		// bssid is only filled in the connected case, so a DISCONNECTED result carries a null
		// BSSID.
		BroadcastWiFiData broadcastData = new BroadcastWiFiData(bssid, wifiState, eventInfo.toString(), removeLogsOfSameNetEventType);

		/*
		 * Don't perform any update in extra data function, if there will be something to perform it will performed by setStateIfNew.
		 */
		setStateIfNew(broadcastData);
		return broadcastData;
	}

	@Override
	public void inReceive(Context context, Intent intent, BroadcastExtraData extraData)
	{
		WiFiCommands wifiCmd = OsObjects.factory().wifiCmds();
		Bssid connectedBSSID = wifiCmd.getConnectedBSSID();

		NetworkInfo wiFiNetInfo = OsObjects.factory().connectivityMngr().getNetworkInfo(WeFiDataConnectionType.WIFI);

		BroadcastWiFiData wifiExtraData = (BroadcastWiFiData) extraData;

		// Only results with a resolved state reach setExtraData.
		if (wifiExtraData != null && wifiExtraData.wifiState() != null)
		{
			Bssid eventBssid = wifiExtraData.bssid();
			if (connectedBSSID != null && eventBssid != null 
				&& wiFiNetInfo.isConnected() 
				&& WiFiState.CONNECTED.equals(wifiExtraData.wifiState()) 
				&& !connectedBSSID.equals(eventBssid))
			{
				// the event bssid may differ from the actually connected bssid
				LOG.e("WRONG BSSID!!! Actually connected to bssid: ", connectedBSSID, " but event is connected to: ", wifiExtraData.bssid());
				// The replacement uses the two-argument constructor, so the event description and
				// the remove-logs flag built in getExtraData are not carried over.
				wifiExtraData = new BroadcastWiFiData(connectedBSSID, WiFiState.CONNECTED);
			}
			setExtraData(wifiExtraData);
		} else
		{
			LOG.e("m_networkStateChangedReceiver::inReceive bData is null");
		}

	}

}
