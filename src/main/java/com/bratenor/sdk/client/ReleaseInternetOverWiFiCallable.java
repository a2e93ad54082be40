/*
 * Asks for internet over Wi-Fi to be released, with a flag for whether to leave Wi-Fi on. Because
 * reset is private, the flag can only be set at construction. innerCall passes it to
 * releaseInternetOverWiFi with the client's callback and id, and status goes under
 * RELEASE_INTERNET_OVER_WIFI.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

class ReleaseInternetOverWiFiCallable extends WeFiClientCallable 
{
	public ReleaseInternetOverWiFiCallable(WeFiBaseClient clnt, boolean leaveWiFiOn) {
		super(clnt);
		reset(clnt, leaveWiFiOn);
	}
	private void reset(WeFiBaseClient clnt, boolean leaveWiFiOn) {
		super.reset(clnt);
		m_leaveWiFiOn = leaveWiFiOn;
	}
	private boolean m_leaveWiFiOn;
	
	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}
	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.releaseInternetOverWiFi(m_clnt.m_callback, m_clnt.m_id, m_leaveWiFiOn);
	}
	@Override
	public void sendStatusOnService(ZennoViaResults res) {
		m_clnt.updateRequestStatus(WeFiRequests.RELEASE_INTERNET_OVER_WIFI, res);
	}
	@Override
	public boolean validateInitialization() {
		return true;
	}
}
