/*
 * Wraps the kill-process request in a callable. The constructor records the client through reset.
 * innerCall forwards the request to the client's service proxy with the client's callback and id.
 * sendStatusOnService reports the outcome under KILL_WEFI_PROCESS.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

public class KillWeFiProcessCallable extends WeFiClientCallable  {

	public KillWeFiProcessCallable(WeFiBaseClient clnt, IWeFiTestLevelObserver obs) {
		super(clnt);
		reset (clnt, obs);
	}
	public void reset(WeFiBaseClient clnt, IWeFiTestLevelObserver obs) {
		super.reset(clnt);
	}
	public void sendStatusOnService(ZennoViaResults res) {
		m_clnt.updateRequestStatus(WeFiRequests.KILL_WEFI_PROCESS, res);		
	}
	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}
	@Override
	public void innerCall() throws RemoteException {
		// A RemoteException from the service proxy is not caught here and passes to whoever
		// invoked innerCall.
		m_clnt.m_serviceProxy.killWeFiProcess(m_clnt.m_callback, m_clnt.m_id);
	}
	@Override
	public boolean validateInitialization() {
		return true;
	}
}
