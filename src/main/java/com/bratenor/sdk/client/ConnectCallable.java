/*
 * Asks the service to connect to one access point. The request is skipped when the current state
 * already shows that network as active; in that case success is reported to the callback directly
 * instead.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;
import android.util.Log;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiConnectEndReason;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiRequests;

class ConnectCallable extends WeFiClientCallable {
	private WeFiAPInfo m_ap;

	public ConnectCallable(WeFiBaseClient clnt, WeFiAPInfo ap) {
		super(clnt);
		reset(clnt, ap);
	}

	public boolean checkActionByState(WeFiBasicState state) {
		WeFiExtendedState extState;
		// Go ahead with the connect when there is no state, no active AP, no target AP, or the
		// SSIDs differ. For example, with target SSID "Home" and active SSID "Cafe", this returns
		// true.
		if (state == null || state.getActiveAP() == null || m_ap==null || !m_ap.getSSID().equals(state.getActiveAP().getSSID()))
			return true;
		// This cast needs the runtime state to be a WeFiExtendedState; it sits outside the try
		// block.
		extState = (WeFiExtendedState) state;
		try {
			// A throw from the observer is logged here and does not escape, so the skip still
			// takes place.
			m_clnt.m_callback.onConnectRequestEnded(
					WeFiConnectEndReason.SUCCESS, extState);
		} catch (Exception e) {
			LOG.e(Log.getStackTraceString(e));
		}
		// False means the target is already the active network, so innerCall is not needed.
		return false;
	}

	public void innerCall() throws RemoteException {
		// If the proxy does not accept the request, the connect ends with a null reason and a null
		// state.
		if (m_clnt.m_serviceProxy.connect(m_clnt.m_callback, m_clnt.m_id, m_ap) != ZennoViaResults.OK)
			m_clnt.m_callback.onConnectRequestEnded(null, null);
	}

	public void reset(WeFiBaseClient clnt, WeFiAPInfo ap) {
		super.reset(clnt);
		m_ap = ap;
	}

	public void sendStatusOnService(ZennoViaResults res) {
		m_clnt.updateRequestStatus(WeFiRequests.CONNECT, res);
	}

	public boolean validateInitialization() {
		return true;
	}
}
