/*
 * Sends the client's provision mode to the service's setOperationMode and reports the status under
 * SET_OPERATION_MODE. Both the state check and the initialization check pass unconditionally, so
 * the request depends only on the stored mode.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ProvisionClientMode;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

public class SetOperationModeCallable extends WeFiClientCallable {

	private ProvisionClientMode m_clientMode;
	
	public SetOperationModeCallable(WeFiBaseClient clnt, ProvisionClientMode clientMode) {
		super(clnt);
		this.reset(clnt, clientMode);
	}

	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}


	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.setOperationMode(m_clnt.m_callback, m_clnt.m_id, m_clientMode);		
	}
	
	/**
	 * The constructor calls this, so a change to how the mode is stored here affects both creation
	 * and later resets.
	 */
	public void reset(WeFiBaseClient clnt, ProvisionClientMode clientMode){
		super.reset(clnt);
		m_clientMode = clientMode;
	}

	@Override
	public boolean validateInitialization() {
		return true;
	}

	@Override
	public void sendStatusOnService(ZennoViaResults status) {
		m_clnt.updateRequestStatus(WeFiRequests.SET_OPERATION_MODE, status);
	}
	
}
