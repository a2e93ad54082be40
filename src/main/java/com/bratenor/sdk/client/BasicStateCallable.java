/*
 * Asks the service for the basic WeFi state for this client and records the outcome under
 * GET_WEFI_BASIC_STATE.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

class BasicStateCallable extends WeFiClientCallable {
	public BasicStateCallable(WeFiBaseClient clnt) {
		super(clnt);
	}

	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}

	public void innerCall() throws RemoteException {
		// When the proxy returns anything other than OK, the callback gets a null state. The
		// observer still receives an answer, and that answer marks the failure.
		if (m_clnt.m_serviceProxy.getWeFiBasicState(m_clnt.m_callback,
				m_clnt.m_id) != ZennoViaResults.OK) {
			m_clnt.m_callback.onWeFiBasicStateReceived(null);
		}
	}

	public void reset(WeFiBaseClient clnt) {
		super.reset(clnt);
	}

	public void sendStatusOnService(ZennoViaResults res) {
		m_clnt.updateRequestStatus(WeFiRequests.GET_WEFI_BASIC_STATE, res);
	}

	public boolean validateInitialization() {
		return true;
	}
}
