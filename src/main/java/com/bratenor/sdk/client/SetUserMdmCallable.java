/*
 * Sends an mdm string to the service's setUserMdm with the client's callback and id, and reports
 * no status afterwards.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;

public class SetUserMdmCallable extends WeFiClientCallable {
	String 	mdm;
	public SetUserMdmCallable( WeFiBaseClient clnt, String mdm){
		super(clnt);
		// The inherited reset takes only the client, so mdm is assigned directly after it.
		this.reset(clnt);
		this.mdm = mdm;
	}
	
	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}
	
	@Override
	public boolean validateInitialization() {
		return true;
	}
	
	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.setUserMdm(m_clnt.m_callback,  m_clnt.m_id, mdm);
	}

	@Override
	public void sendStatusOnService(ZennoViaResults status) {
	}
}
