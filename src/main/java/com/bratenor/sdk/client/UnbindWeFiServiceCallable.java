/*
 * Unbinds the client from the service and then stops the service, using the application context
 * given at construction. validateInitialization returns false, unlike the other requests here.
 * sendStatusOnService records the outcome under UNREGISTER.
 */
package com.bratenor.sdk.client;

import android.content.Context;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

class UnbindWeFiServiceCallable extends WeFiClientCallable{

	private Context m_appContext;

	public UnbindWeFiServiceCallable(WeFiBaseClient wefiClient,
			Context context) {
		super(wefiClient);

		m_appContext = context;
	}

	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}

	@Override
	public void innerCall() {

		m_clnt.unBindWeFiService();
		// The bind and init state falls back to NOT_INITIALIZED only when stopWeFiService reports
		// success.
		if (m_clnt.stopWeFiService(m_appContext)) {
			m_clnt.setBindAndInit(getClass().getName()+".innerCall",ZennoViaResults.NOT_INITIALIZED);
		}
	}

	@Override
	public void sendStatusOnService(ZennoViaResults result) {
		m_clnt.updateRequestStatus(WeFiRequests.UNREGISTER,result);
	}

	@Override
	public boolean validateInitialization() {
		return false;
	}
	@Override
	public void reset(WeFiBaseClient wefiClient) {
		super.reset(wefiClient);
	}
}
