/*
 * Binds the client to the WeFi service through the client itself. The outcome is recorded as a
 * BIND request status.
 */
package com.bratenor.sdk.client;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

class BindWeFiServiceCallable extends WeFiClientCallable {
	public BindWeFiServiceCallable(WeFiBaseClient clnt) {
		super(clnt);
	}

	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}

	public void innerCall() {
		m_clnt.bindWeFiService();
	}

	public void reset(WeFiBaseClient clnt) {
		super.reset(clnt);
	}

	public void sendStatusOnService(ZennoViaResults res) {
		m_clnt.updateRequestStatus(WeFiRequests.BIND, res);
	}

	public boolean validateInitialization() {
		// Returns false. In this package only this callable and InitCallable do so; every other
		// callable shown returns true.
		return false;
	}
}
