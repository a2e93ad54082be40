/*
 * Asks the service to connect to an access point with a password. It reports failure through the
 * connect-ended callback and records the status as CONNECT_WITH_PASSWORD.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

class ConnectWithPasswordCallable extends WeFiClientCallable {
	private WeFiAPInfo m_ap;
	private String m_pswd;

	public ConnectWithPasswordCallable(WeFiBaseClient clnt, WeFiAPInfo ap,
			String pswd) {
		super(clnt);
		reset(clnt, ap, pswd);
	}

	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}

	public void innerCall() throws RemoteException {
		// A non-OK proxy result ends the request at once with a null reason and a null state, the
		// same shape ConnectCallable uses.
		if (m_clnt.m_serviceProxy.connectWithPassword(m_clnt.m_callback,
				m_clnt.m_id, m_ap, m_pswd) != ZennoViaResults.OK)
			m_clnt.m_callback.onConnectRequestEnded(null, null);
	}

	/**
	 * The AP and password are replaced together on every reset, so an earlier request's password
	 * can't be paired with a new AP.
	 */
	public void reset(WeFiBaseClient clnt, WeFiAPInfo ap, String pswd) {
		super.reset(clnt);
		m_ap = ap;
		m_pswd = pswd;
	}

	public void sendStatusOnService(ZennoViaResults res) {
		m_clnt.updateRequestStatus(WeFiRequests.CONNECT_WITH_PASSWORD,
				res);
	}

	public boolean validateInitialization() {
		return true;
	}
}
