/*
 * Sends a spot preference object to the service's setUserPreference for one client and reports the
 * status under SET_USER_PREFERENCE.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;
import com.bratenor.sdk.common.WeFiSpotPreference;

public class SetUserPreferenceCallable extends WeFiClientCallable {

	private WeFiSpotPreference m_userPref;
	
	public SetUserPreferenceCallable(WeFiBaseClient clnt, WeFiSpotPreference userPref) {
		super(clnt);
		this.reset(clnt, userPref);
	}

	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}


	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.setUserPreference(m_clnt.m_callback, m_clnt.m_id, m_userPref);		
	}
	
	/**
	 * Shared with the constructor; calling it points this instance at another client and
	 * preference.
	 */
	public void reset(WeFiBaseClient clnt, WeFiSpotPreference userPref){
		super.reset(clnt);
		m_userPref = userPref;
	}

	/**
	 * The preference is not checked, so a null preference reaches the proxy.
	 */
	@Override
	public boolean validateInitialization() {
		return true;
	}

	@Override
	public void sendStatusOnService(ZennoViaResults status) {
		m_clnt.updateRequestStatus(WeFiRequests.SET_USER_PREFERENCE, status);
	}
	
}
