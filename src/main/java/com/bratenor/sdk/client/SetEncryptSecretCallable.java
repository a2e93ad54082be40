/*
 * Hands a secret string to the service's setEncryptSecret for one client and reports no status
 * afterwards.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;

public class SetEncryptSecretCallable extends WeFiClientCallable {

	private String secret;
	
	public SetEncryptSecretCallable(WeFiBaseClient clnt, String secret) {
		super(clnt);
		// The inherited one-argument reset runs before the secret is stored, and a later reset
		// with just a client leaves the secret in place.
		this.reset(clnt);
		this.secret = secret;
	}

	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}


	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.setEncryptSecret(m_clnt.m_callback, m_clnt.m_id,
				secret);		
	}


	@Override
	public boolean validateInitialization() {
		return true;
	}

	@Override
	public void sendStatusOnService(ZennoViaResults status) {
		
	}
	
	

}
