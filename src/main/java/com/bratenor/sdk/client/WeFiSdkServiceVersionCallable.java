/*
 * Requests the service's SDK version for a client through its service proxy and reports request
 * status under GET_WEFI_SDK_SERVICE_VERSION.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

class WeFiSdkServiceVersionCallable extends WeFiClientCallable {
	public WeFiSdkServiceVersionCallable(WeFiBaseClient client){
		super(client);
	}

	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		// Returns true for every basic state, so no state blocks this request.
		return true;
	}

	@Override
	public void innerCall() throws RemoteException {
		final WeFiBaseClient clnt = m_clnt;
		ZennoViaResults innerStatus;
		innerStatus = clnt.m_serviceProxy.weFiSdkServiceVersion(clnt.m_callback, clnt.m_id);
		// On a non-OK status the client's own callback still receives a null version, so the
		// observer gets a reply either way.
		if (innerStatus != ZennoViaResults.OK)
			clnt.m_callback.onWeFiSdkServiceVersionReceived(null);
	}
	
	@Override
	public void reset(WeFiBaseClient clnt) {
		super.reset(clnt);
	}
	
	@Override
	public void sendStatusOnService(ZennoViaResults status)
	{
		m_clnt.updateRequestStatus(WeFiRequests.GET_WEFI_SDK_SERVICE_VERSION, status);
	}
	
	@Override
	public boolean validateInitialization() {
		return true;
	}
}
