/*
 * Requests network information from the service for a ZennoViaWifiInfoRequest. reset keeps the
 * request object; the constructor calls it, and callers may call it again to reuse the instance.
 * innerCall forwards the request with the client's callback and id to retrieveNetworkInfo, and
 * status goes under RETRIEVE_NETWORK_INFO.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.ZennoViaWifiInfoRequest;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

public class RetrieveNetworkInfoCallable extends WeFiClientCallable {
	public RetrieveNetworkInfoCallable(WeFiBaseClient clnt, ZennoViaWifiInfoRequest wifiNetworkInfo) {
		super(clnt);
		reset (clnt, wifiNetworkInfo);
	}

	public void reset(WeFiBaseClient clnt, ZennoViaWifiInfoRequest wifiNetworkInfo) {
		super.reset(clnt);
		m_wifiNetworkInfo = wifiNetworkInfo;
	}
	public void sendStatusOnService(ZennoViaResults res) {
		m_clnt.updateRequestStatus(WeFiRequests.RETRIEVE_NETWORK_INFO, res);		
	}
	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}
	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.retrieveNetworkInfo(m_clnt.m_callback, m_clnt.m_id, m_wifiNetworkInfo);
	}
	@Override
	public boolean validateInitialization() {
		return true;
	}
	/**
	 * The request as given, stored by reference.
	 */
	private ZennoViaWifiInfoRequest  m_wifiNetworkInfo;
}
