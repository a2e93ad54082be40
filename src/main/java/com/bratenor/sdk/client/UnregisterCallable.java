/*
 * Unregisters the client's callback from the service and clears the client's local registration.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

class UnregisterCallable extends WeFiClientCallable{

	public UnregisterCallable(WeFiBaseClient wefiClient) {
		super(wefiClient);
	}

	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}

	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.unregisterCallback(m_clnt.m_callback, m_clnt.m_id);
		// The id is zeroed and the init state set to NOT_INITIALIZED before onUnregister runs, so
		// the listener already sees the client as unregistered. If unregisterCallback throws, none
		// of these steps run.
		m_clnt.m_id.setUniqueId(0);
		m_clnt.setInitState(getClass().getName()+".innerCall",ZennoViaResults.NOT_INITIALIZED);
		m_clnt.m_callback.onUnregister();
	}
	@Override
	public void sendStatusOnService(ZennoViaResults result) {
		m_clnt.updateRequestStatus(WeFiRequests.UNREGISTER,result);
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
