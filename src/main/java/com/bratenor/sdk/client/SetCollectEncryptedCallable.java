/*
 * Passes a single boolean flag to the service's setIsCollectEncrypted for one client and reports
 * the resulting status under SET_IS_COLLECT. Any basic state, null included, is accepted, and
 * nothing is validated first.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

public class SetCollectEncryptedCallable extends WeFiClientCallable {

	private boolean m_isCollect;
	
	public SetCollectEncryptedCallable(WeFiBaseClient wefiClnt, boolean isCollect){
		super(wefiClnt);
		this.reset(wefiClnt, isCollect);
		
	}


	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}

	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.setIsCollectEncrypted(m_clnt.m_callback,  m_clnt.m_id, m_isCollect);
	}
	
	/**
	 * Points this instance at a client and flag; the constructor uses it too.
	 */
	public void reset (WeFiBaseClient clnt, boolean isCollect){
		super.reset(clnt);
		m_isCollect = isCollect;
	}
	
	@Override
	public boolean validateInitialization() {
		return true;
	}
	
	@Override
	public void sendStatusOnService(ZennoViaResults status) {
		m_clnt.updateRequestStatus(WeFiRequests.SET_IS_COLLECT, status);
	}

}
