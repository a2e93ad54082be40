/*
 * Starts a search for networks in the vicinity that match a ZennoViaSearchFilter. The private
 * reset is called only by the constructor and stores the filter and the stopAfterFirstMatch flag.
 * innerCall hands both with the client's callback and id to searchNetworksInVicinity, and status
 * goes under SEARCH_NETWORKS_IN_VICINITY.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.ZennoViaSearchFilter;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

public class SearchNetworksInVicinityCallable extends WeFiClientCallable {

	public SearchNetworksInVicinityCallable(WeFiBaseClient clnt, ZennoViaSearchFilter searchRequest, boolean stopAfterFirstMatch) {
		super(clnt);
		reset (clnt, searchRequest, stopAfterFirstMatch);
	}
	private void reset(WeFiBaseClient clnt,	ZennoViaSearchFilter searchRequest, boolean stopAfterFirstMatch) {
		super.reset(clnt);
		m_searchRequest = searchRequest;
		m_countRequires = stopAfterFirstMatch;
		
	}
	public void sendStatusOnService(ZennoViaResults res) {
		m_clnt.updateRequestStatus(WeFiRequests.SEARCH_NETWORKS_IN_VICINITY, res);		
	}
	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}
	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.searchNetworksInVicinity(m_clnt.m_callback, m_clnt.m_id, m_searchRequest, m_countRequires);
	}
	@Override
	public boolean validateInitialization() {
		return true;
	}
	private ZennoViaSearchFilter m_searchRequest;
	/**
	 * Holds the constructor's stopAfterFirstMatch value and is sent as the last argument of
	 * searchNetworksInVicinity.
	 */
	private boolean m_countRequires;
}
