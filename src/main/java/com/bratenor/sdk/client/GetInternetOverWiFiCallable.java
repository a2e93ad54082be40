/*
 * Asks the service to find internet access over WiFi, optionally forcing WiFi on. A rejected
 * request is reported as ended through both the basic and the extended search callbacks.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

class GetInternetOverWiFiCallable extends WeFiClientCallable {
	private boolean m_forceWiFiOn=false;
	
	public GetInternetOverWiFiCallable(WeFiBaseClient clnt, int maxConnectTime,boolean forceWiFiOn) {
		super(clnt);
		// Only forceWiFiOn is kept; maxConnectTime is not passed on.
		reset(clnt,forceWiFiOn);
	}

	/**
	 * A private overload, so this reset can only be reached through the constructor.
	 */
	private void reset(WeFiBaseClient clnt, boolean forceWiFiOn) {
		super.reset(clnt);
		m_forceWiFiOn = forceWiFiOn;
	}

	@Override
	public void sendStatusOnService(ZennoViaResults res) {
		m_clnt.updateRequestStatus(WeFiRequests.GET_INTERNET_OVER_WIFI, res);
	}

	@Override
	public void innerCall() throws RemoteException {
		ZennoViaResults ires = m_clnt.m_serviceProxy.getInternetOverWiFi(
				m_clnt.m_callback, m_clnt.m_id, m_forceWiFiOn);
		if (ires != ZennoViaResults.OK) {
			// Put null for final status - means error
			m_clnt.m_callback.onInternetSearchEndedBasic(null, null);
			// Both the basic and the extended form get the null result, so a listener on either
			// path sees the failure.
			m_clnt.m_callback.onInternetSearchEndedExtended(null, null);
		}
	}

	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}

	@Override
	public boolean validateInitialization() {
		return true;
	}

}
