/*
 * Asks the service to send all errors. The constructor only records the client through reset.
 * innerCall calls sendAllErrors with the client's callback and id, and sendStatusOnService reports
 * under SEND_ALL_ERRORS. The state and initialization checks both return true unconditionally.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

public class SendAllErrorsCallable extends WeFiClientCallable {

	public SendAllErrorsCallable(WeFiBaseClient clnt, IWeFiTestLevelObserver obs)
	{
		super(clnt);
		reset (clnt, obs);
	}
	public void reset(WeFiBaseClient clnt, IWeFiTestLevelObserver obs) {
		super.reset(clnt);
	}
	public void sendStatusOnService(ZennoViaResults res) {
		m_clnt.updateRequestStatus(WeFiRequests.SEND_ALL_ERRORS, res);		
	}
	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}
	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.sendAllErrors(m_clnt.m_callback, m_clnt.m_id);
	}
	@Override
	public boolean validateInitialization() {
		return true;
	}
}
