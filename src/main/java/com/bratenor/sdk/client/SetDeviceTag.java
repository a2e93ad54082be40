/*
 * Sends a tag string to the service's setDeviceTag together with the client's callback and id; no
 * request status is reported to the client afterwards.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;

public class SetDeviceTag extends WeFiClientCallable {
	/**
	 * Package-visible and set only by the constructor; no reset overload replaces it.
	 */
	String 	m_tag;
	
	public SetDeviceTag( WeFiBaseClient clnt, String tag){
		super(clnt);
		m_tag = tag;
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
		m_clnt.m_serviceProxy.setDeviceTag(m_clnt.m_callback,  m_clnt.m_id, m_tag);
	}

	@Override
	public void sendStatusOnService(ZennoViaResults status) {
	}
}
