/*
 * Handles the Wi-Fi enabled-state broadcast. getExtraData marks profiles as changed, builds the
 * current Wi-Fi parameters, records the raw new and previous state codes in the log info and
 * stores them through setStateIfNew; inReceive then publishes that same object via setExtraData.
 * Turning Wi-Fi off also clears the last connect request held in the shared OsContext.
 */
package com.bratenor.engine.os.events;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.bratenor.engine.BroadcastWiFiData;
import com.bratenor.infra.BroadcastExtraData;
import com.bratenor.util.infra.PoolExecutor;

class WiFiStateChangedReceiver extends EventReceiver {

	public WiFiStateChangedReceiver(OsContext osCtx, String desc) {
		super(osCtx, desc, PoolExecutor.ENGINE_CORE);
	}

	/**********************************************/
	@Override
	public BroadcastExtraData getExtraData(Context context, Intent intent){

		m_osCtx.setProfilesChanged(true);
		final BroadcastWiFiData params = getWiFiParams();
		// Both extras default to WIFI_STATE_UNKNOWN when absent, so the log text then shows 4 for
		// them.
		final int newState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
		final int prevState = intent.getIntExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);

		if (newState == WifiManager.WIFI_STATE_DISABLED){
			m_osCtx.setLastConnectRequest(null);
			LOG.d("setting m_lastConnectRequest to null when WIFI_STATE_DISABLED");
		}
		params.setLogInfo("WiFi State="+newState+" prev="+prevState +" (0-Dsblng, 1-Dsbld, 2-Enblng, 3-Enbld, 4-Unkwn)");
		setStateIfNew(params);

		return params;
	}

	/*
	 * Act upon the event
	 */
	@Override
	public void inReceive(Context context, Intent intent, BroadcastExtraData extra) {
		setExtraData((BroadcastWiFiData)extra);
	}

}
