package com.bratenor.engine.os.events;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;

import com.bratenor.engine.BroadcastWiFiData;
import com.bratenor.infra.BroadcastExtraData;
import com.bratenor.infra.BroadcastLogData;
import com.bratenor.infra.wifi.WiFiState;
import com.bratenor.util.infra.PoolExecutor;

class SupplicantStateChangedReceiver extends EventReceiver {
	
    public SupplicantStateChangedReceiver(OsContext osCtx, String desc) {
        super(osCtx, desc, PoolExecutor.ENGINE_CORE);
    }

    /*
     * Event to note supplicant state changed
     */
    @Override
    public BroadcastExtraData getExtraData(Context context, Intent intent) {

        // relevant in any state, including DISABLING
        m_osCtx.setProfilesChanged(true);

        // a Scanning or Inactive state is ignored unless there is no last state
        // or the last state is disabling/disabled
        final SupplicantState supplicantState = (SupplicantState)intent
        .getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
        if ((!SupplicantState.SCANNING.equals(supplicantState) &&
                !SupplicantState.INACTIVE.equals(supplicantState))
            || m_osCtx.getLastResolvedWiFiData()==null
               || WiFiState.DISABLING.equals(m_osCtx.getLastResolvedWiFiData().wifiState()) 
               || WiFiState.DISABLED.equals(m_osCtx.getLastResolvedWiFiData().wifiState())) {

            BroadcastWiFiData params = getWiFiParams(supplicantState);
            final boolean prevState = (m_osCtx.getLastResolvedWiFiData() != null && 
                WiFiState.CONNECTED.equals(m_osCtx.getLastResolvedWiFiData().wifiState()));

            if(WiFiState.CONNECTED.equals(params.wifiState()) && !prevState) {
                // a new connection is reported as OBTAINING_IPADDR until
                // the network CONNECTED event arrives
                params.setWifiState(WiFiState.OBTAINING_IPADDR);
                LOG.d("Final state was changed from CONNECTED to OBTAINING_IPADDR, waiting for network CONNECTED event");
            }

            setStateIfNew(params);
            return params;
        }
        
        LOG.i("m_supplicantStateChangedReceiver - supStt from intent=",
              supplicantState.toString(),
              " wifiState != DISABLING or DISABLED - ignoring this event");
        return new BroadcastLogData("Supplicant State Changed - ignore sup="+supplicantState.toString(), true);
    }
    
    /*
     * Act upon the event
     */
    @Override
    public void inReceive(Context context, Intent intent, BroadcastExtraData extra) {

        // if associating is received right after connected,
        // first set the state to Disconnected
        BroadcastWiFiData params = (BroadcastWiFiData)extra;
        if (WiFiState.CONNECTED.equals(m_osCtx.osState().wifiState()) && 
            WiFiState.ASSOCIATING.equals(params.wifiState())) {
            LOG.d("!!! after connected state the first wifi state that was received is associating - first trigger Disconnected state");
            final BroadcastWiFiData disconnectedParams = new BroadcastWiFiData(null, WiFiState.DISCONNECTED, "");
            setExtraData(disconnectedParams);
        }
        setExtraData(params);
        
    }


}
