/*
 * Asks the service to turn Wi-Fi off for the client in m_clnt. checkActionByState treats DISABLED
 * or DISABLING as already done: it passes that state to onWiFiStateChanged and returns false, and
 * returns true otherwise. innerCall sends the request and reports a null state on any non-OK
 * result. sendStatusOnService records the outcome under TURN_WIFI_OFF.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;
import android.util.Log;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiRequests;
import com.bratenor.sdk.common.WeFiWiFiState;

class TurnWiFiOffCallable extends WeFiClientCallable{

	public TurnWiFiOffCallable(WeFiBaseClient wefiClient) {
		super(wefiClient);
	}

	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		if(state != null &&
				(state.getWiFiState() == WeFiWiFiState.DISABLED
						|| state.getWiFiState() == WeFiWiFiState.DISABLING)){
			// A state that is not a WeFiExtendedState fails the cast and is only logged, so the
			// callback is not called for it.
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
		if(m_clnt.m_serviceProxy.turnWiFiOff(m_clnt.m_callback, m_clnt.m_id)
				!= ZennoViaResults.OK){
			m_clnt.m_callback.onWiFiStateChanged(null);
		}
	}

	@Override
	public void sendStatusOnService(ZennoViaResults result) {
		m_clnt.updateRequestStatus(WeFiRequests.TURN_WIFI_OFF,result);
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
