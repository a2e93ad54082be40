/*
 * Holds an api key, a counter name and an amount, set once through the private reset. innerCall
 * hands them with the client's callback and id to updateDataCount and does not read its result.
 * Neither the state check nor the initialization check blocks the request, and sendStatusOnService
 * records the outcome under UPDATE_DATA_COUNT.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

/**
 * 
 * This class defines a process of adding a count to a named data counter through the service
 *
 */
public class UpdateDataCountCallable extends WeFiClientCallable {
	
	private String m_apiKey;
	private String m_counterName;
	private long m_countToAdd;

	public UpdateDataCountCallable(WeFiBaseClient wefiClient, String apiKey, String counterName, long countToAdd) {
		super(wefiClient);
		reset(wefiClient,apiKey, counterName, countToAdd);
	}
	/**
	 * Only the constructor calls this, so the fields cannot change afterwards; the base reset
	 * binds the client first.
	 */
	private void reset(WeFiBaseClient wefiClient, String apiKey, String counterName, long countToAdd){
		super.reset(wefiClient);
		m_apiKey = apiKey;
		m_counterName = counterName;
		m_countToAdd = countToAdd;
	}

	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}
	
	@Override
	public void sendStatusOnService(ZennoViaResults result) {
		m_clnt.updateRequestStatus(WeFiRequests.UPDATE_DATA_COUNT,result);
	}
	@Override
	public boolean validateInitialization() {
		return true;
	}

	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.updateDataCount(m_clnt.m_callback, m_clnt.m_id, 
				m_apiKey, m_counterName, m_countToAdd);
	}
}
