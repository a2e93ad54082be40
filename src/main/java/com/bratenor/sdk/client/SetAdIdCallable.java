/*
 * Carries an ad id string to the remote service for one client. innerCall passes the client's
 * callback and id along with the stored value, and sendStatusOnService reports the outcome to the
 * client under SET_AD_ID.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

public class SetAdIdCallable extends WeFiClientCallable{
	private String m_adId;
	
	/**
	 * The constructor routes through reset, so a new instance and a reset one end up in the same
	 * state.
	 */
	public SetAdIdCallable(WeFiBaseClient wefiClnt, String adId){
		super(wefiClnt);
		this.reset(wefiClnt, adId);
		
	}


	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}

	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.setAdId(m_clnt.m_callback,  m_clnt.m_id, m_adId);
	}
	
	public void reset (WeFiBaseClient clnt, String adId){
		super.reset(clnt);
		m_adId = adId;
	}
	
	@Override
	public boolean validateInitialization() {
		return true;
	}
	
	@Override
	public void sendStatusOnService(ZennoViaResults status) {
		m_clnt.updateRequestStatus(WeFiRequests.SET_AD_ID, status);
	}

}
