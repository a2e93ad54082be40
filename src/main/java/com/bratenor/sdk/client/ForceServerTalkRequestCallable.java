/*
 * Asks the service to talk to its server right away for this client, and records the outcome as
 * FORCE_SERVER_TALK.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

public class ForceServerTalkRequestCallable extends WeFiClientCallable {
	public ForceServerTalkRequestCallable(WeFiBaseClient clnt) {
		super(clnt);
	}

	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}

	public void innerCall() throws RemoteException {
		// The proxy's return value is not inspected, so on failure no callback is triggered; only
		// the recorded request status reflects the result.
		this.m_clnt.m_serviceProxy.forceServerTalk(this.m_clnt.m_callback,
				this.m_clnt.m_id);
	}

	public void reset(WeFiBaseClient clnt) {
		super.reset(clnt);
	}

	public void sendStatusOnService(ZennoViaResults res) {
		this.m_clnt.updateRequestStatus(WeFiRequests.FORCE_SERVER_TALK, res);
	}

	public boolean validateInitialization() {
		return true;
	}
}
