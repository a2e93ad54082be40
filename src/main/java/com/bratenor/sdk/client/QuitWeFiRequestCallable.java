/*
 * Sends the quit request. innerCall calls quitWeFi on the client's service proxy with the client's
 * callback and id, and sendStatusOnService reports under QUIT_WEFI. checkActionByState and
 * validateInitialization both return true unconditionally.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

public class QuitWeFiRequestCallable extends WeFiClientCallable  {

	public QuitWeFiRequestCallable(WeFiBaseClient clnt) {
		super(clnt);
	}
	public void reset(WeFiBaseClient clnt) {
		super.reset(clnt);
	}
	public void sendStatusOnService(ZennoViaResults res) {
		m_clnt.updateRequestStatus(WeFiRequests.QUIT_WEFI, res);		
	}
	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}
	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.quitWeFi(m_clnt.m_callback, m_clnt.m_id);
		
	}
	@Override
	public boolean validateInitialization() {
		return true;
	}
}
