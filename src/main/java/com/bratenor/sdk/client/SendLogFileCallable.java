/*
 * Asks the service to send its log file. reset records the client, innerCall calls sendLogFile
 * with the client's callback and id, and the outcome is reported under SEND_LOG_FILE. Every state
 * is accepted.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

public class SendLogFileCallable extends WeFiClientCallable  {

	public SendLogFileCallable(WeFiBaseClient clnt) {
		super(clnt);
		reset (clnt);
	}
	public void reset(WeFiBaseClient clnt) {
		super.reset(clnt);
	}
	public void sendStatusOnService(ZennoViaResults res) {
		m_clnt.updateRequestStatus(WeFiRequests.SEND_LOG_FILE, res);		
	}
	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}
	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.sendLogFile(m_clnt.m_callback, m_clnt.m_id);
	}
	@Override
	public boolean validateInitialization() {
		return true;
	}
}
