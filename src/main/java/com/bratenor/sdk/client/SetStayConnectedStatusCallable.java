/*
 * Pushes a stay-connected boolean to the service's setStayConnectedStatus for one client and
 * reports the status under SET_STAY_CONNECTED_STATUS.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

public class SetStayConnectedStatusCallable extends WeFiClientCallable {

	private boolean m_stayConnected;
	
	/**
	 * Delegates to reset so that the base client and the flag are set in one place.
	 */
	public SetStayConnectedStatusCallable(WeFiBaseClient clnt, boolean stayConnected) {
		super(clnt);
		this.reset(clnt, stayConnected);
	}

	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}


	/**
	 * The service call may throw RemoteException, which is left to the caller of innerCall to
	 * handle.
	 */
	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.setStayConnectedStatus(m_clnt.m_callback, m_clnt.m_id, m_stayConnected);		
	}
	
	public void reset(WeFiBaseClient clnt, boolean stayConnected){
		super.reset(clnt);
		m_stayConnected = stayConnected;
	}

	@Override
	public boolean validateInitialization() {
		return true;
	}

	@Override
	public void sendStatusOnService(ZennoViaResults status) {
		m_clnt.updateRequestStatus(WeFiRequests.SET_STAY_CONNECTED_STATUS, status);
	}
	
}
