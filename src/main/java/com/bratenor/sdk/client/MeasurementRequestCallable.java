/*
 * Issues a measurement request through the client's service proxy, passing the client's callback
 * and id, and reports status under GET_WEFI_MEASUREMENT.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

class MeasurementRequestCallable extends WeFiClientCallable
{
	public MeasurementRequestCallable(WeFiBaseClient clnt) {
		super(clnt);
	}
	public void reset(WeFiBaseClient clnt) {
		super.reset(clnt);
	}
	public void sendStatusOnService(ZennoViaResults res) {
		m_clnt.updateRequestStatus(WeFiRequests.GET_WEFI_MEASUREMENT, res);
	}
	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}
	@Override
	public void innerCall() throws RemoteException {
		ZennoViaResults res = m_clnt.m_serviceProxy.measurementRequest(m_clnt.m_callback, m_clnt.m_id);
		// Any result other than OK becomes an immediate null measurement on the callback, so
		// listeners hear back even when the service refuses the request.
		if (res != ZennoViaResults.OK) {
			m_clnt.m_callback.onMeasurementRequest(null);
		}
	}
	@Override
	public boolean validateInitialization() {
		return true;
	}
}
