/*
 * Requests the extended WeFi state for this client and records the outcome under
 * GET_WEFI_EXTENDED_STATE.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

class ExtendedStateCallable extends WeFiClientCallable {
	public ExtendedStateCallable(WeFiBaseClient clnt) {
		super(clnt);
	}

	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}

	public void innerCall() throws RemoteException {
		// A non-OK result is answered locally with a null extended state, so the observer always
		// gets a reply.
		if (m_clnt.m_serviceProxy.getWeFiExtendedState(m_clnt.m_callback,
				m_clnt.m_id) != ZennoViaResults.OK) {
			m_clnt.m_callback.onWeFiExtendedStateReceived(null);
		}
	}

	public void reset(WeFiBaseClient clnt) {
		super.reset(clnt);
	}

	public void sendStatusOnService(ZennoViaResults res) {
		m_clnt.updateRequestStatus(
				WeFiRequests.GET_WEFI_EXTENDED_STATE, res);
	}

	public boolean validateInitialization() {
		return true;
	}
}
