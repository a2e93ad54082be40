/*
 * Sends a caller-supplied list of network infos to the service for prioritizing. The constructor
 * stores the list through reset. innerCall forwards it with the client's callback and id to
 * prioritizeNetworks, and sendStatusOnService reports under PRIORITIZE_NETWORKS.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaNetworkInfo;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

import java.util.List;

public class PrioritizeNetworksCallable extends WeFiClientCallable {
	public PrioritizeNetworksCallable(WeFiBaseClient clnt, List<ZennoViaNetworkInfo> networksInfo) {
		super(clnt);
		reset (clnt, networksInfo);
	}
	public void reset(WeFiBaseClient clnt, List<ZennoViaNetworkInfo> networksInfo) {
		super.reset(clnt);
		// Only the list reference is stored, so changes the caller makes to the list before
		// innerCall runs are part of what gets sent.
		m_networksInfo = networksInfo;
	}
	public void sendStatusOnService(ZennoViaResults res) {
		m_clnt.updateRequestStatus(WeFiRequests.PRIORITIZE_NETWORKS, res);		
	}
	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}
	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.prioritizeNetworks(m_clnt.m_callback, m_clnt.m_id, m_networksInfo);
	}
	@Override
	public boolean validateInitialization() {
		return true;
	}
	private List<ZennoViaNetworkInfo> m_networksInfo;
}
