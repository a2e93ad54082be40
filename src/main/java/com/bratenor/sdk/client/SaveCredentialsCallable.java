/*
 * Saves realm credentials through the service. reset stores the realm id, user name, password and
 * auto-login flag. innerCall sends them to saveRealmCredentials after the client's callback and
 * id, and sendStatusOnService reports under SAVE_REALM_CREDENTIALS.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

public class SaveCredentialsCallable extends WeFiClientCallable 
{
	public SaveCredentialsCallable(WeFiBaseClient clnt, String realmId,	String userName, String password, boolean autoLogin) {
		super(clnt);
		reset (clnt, realmId, userName, password, autoLogin);
	}

	public void reset(WeFiBaseClient clnt, String realmId,	String userName, String password, boolean autoLogin) {
		super.reset(clnt);
		m_realmId  = realmId;
		m_userName = userName;
		m_password = password;
		m_autoLogin= autoLogin;
	}
	public void sendStatusOnService(ZennoViaResults res) {
		m_clnt.updateRequestStatus(WeFiRequests.SAVE_REALM_CREDENTIALS, res);		
	}
	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}
	@Override
	public void innerCall() throws RemoteException {
		// The argument order must match saveRealmCredentials (realm id, then user name, then
		// password) because the three strings would compile in any order.
		m_clnt.m_serviceProxy.saveRealmCredentials(m_clnt.m_callback, m_clnt.m_id, m_realmId, m_userName, m_password, m_autoLogin);
	}
	@Override
	public boolean validateInitialization() {
		return true;
	}
	
	private String m_userName, m_realmId, m_password;
	private boolean m_autoLogin;
	
}
