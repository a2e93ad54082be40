/*
 * Sets the accept-terms auto-login flag for one realm through the service. reset is called from
 * the constructor and is open for reuse, and it stores the realm id and flag. innerCall passes
 * them with the client's callback and id to setAcceptTermsAutoLoginCallable, and status is
 * reported under SET_ACCEPT_TERMS_AUTO_LOGIN.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

public class SetAcceptTermsAutoLoginCallable extends WeFiClientCallable {
	public SetAcceptTermsAutoLoginCallable(WeFiBaseClient clnt, String realmId,	boolean autoLogin) {
		super(clnt);
		reset (clnt, realmId, autoLogin);
	}
	public void reset(WeFiBaseClient clnt, String realmId,	boolean autoLogin) {
		super.reset(clnt);
		m_realmId  = realmId;
		m_autoLogin= autoLogin;
	}
	public void sendStatusOnService(ZennoViaResults res) {
		m_clnt.updateRequestStatus(WeFiRequests.SET_ACCEPT_TERMS_AUTO_LOGIN, res);		
	}
	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}
	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.setAcceptTermsAutoLoginCallable(m_clnt.m_callback, m_clnt.m_id, m_realmId, m_autoLogin);
	}
	@Override
	public boolean validateInitialization() {
		return true;
	}
	
	/**
	 * The realm the flag applies to, sent before the flag.
	 */
	private String m_realmId;
	private boolean m_autoLogin;
	
}
