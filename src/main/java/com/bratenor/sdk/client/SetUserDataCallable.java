/*
 * Sends a user data string to the service's setUserData for one client; no status is reported
 * afterwards.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;

public class SetUserDataCallable extends WeFiClientCallable {

	private String userData;
		
	public SetUserDataCallable(WeFiBaseClient clnt, String userData) {
		super(clnt);
		// Only the base client is reset here. The data field is then set directly, and no overload
		// replaces it later.
		this.reset(clnt);
		this.userData = userData;
	}

	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}

	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.setUserData(m_clnt.m_callback, m_clnt.m_id,
				userData);		
	}

	@Override
	public boolean validateInitialization() {
		return true;
	}
	
	
	@Override
	public void sendStatusOnService(ZennoViaResults status) {
		
	}

}
