/*
 * Asks the service to turn Wi-Fi on for the client in m_clnt, with the turn-off request's state
 * test inverted. innerCall sends the request and passes a null state to onWiFiStateChanged on any
 * non-OK result. sendStatusOnService records the outcome under TURN_WIFI_ON.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;
import android.util.Log;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiRequests;
import com.bratenor.sdk.common.WeFiWiFiState;

class TurnWiFiOnCallable extends WeFiClientCallable{

	public TurnWiFiOnCallable(WeFiBaseClient wefiClient) {
		super(wefiClient);
	}

	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		// The != true negates the pair. Any non-null state whose Wi-Fi state is neither DISABLED
		// nor DISABLING counts as already on, is reported, and returns false. A null state returns
		// true.
		if(state != null &&
				(state.getWiFiState() == WeFiWiFiState.DISABLED
						|| state.getWiFiState() == WeFiWiFiState.DISABLING) != true){
			try {
				WeFiExtendedState extended = (WeFiExtendedState) state;
				m_clnt.m_callback.onWiFiStateChanged(extended);
			}catch (Exception e){
				LOG.e(Log.getStackTraceString(e));
			}
			return false;
		}
		return true;
	}

	@Override
	public void innerCall() throws RemoteException {
		if(m_clnt.m_serviceProxy.turnWiFiOn(m_clnt.m_callback, m_clnt.m_id)
				!= ZennoViaResults.OK){
			m_clnt.m_callback.onWiFiStateChanged(null);
		}
	}

	@Override
	public void sendStatusOnService(ZennoViaResults result) {
		m_clnt.updateRequestStatus(WeFiRequests.TURN_WIFI_ON,result);
	}
	@Override
	public boolean validateInitialization() {
		return true;
	}
	@Override
	public void reset(WeFiBaseClient wefiClient) {
		super.reset(wefiClient);
	}
}
