/*
 * Sends one statistics event to the service. The constructor records the client and the event.
 * innerCall passes the event with the client's callback and id to sendStatisticsEvent, and status
 * goes under STATISTICS_EVENT.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;
import com.bratenor.sdk.common.WeFiStatEventsITF;

public class SendStatisticsEventCallable extends WeFiClientCallable {

	public SendStatisticsEventCallable(WeFiBaseClient clnt, IWeFiTestLevelObserver obs, WeFiStatEventsITF event) {
		super(clnt);
		// This resolves to the inherited one-argument reset, so the event is assigned on the next
		// line rather than through this class's three-argument reset.
		reset (clnt);
		m_event = event;
	}
	public void reset(WeFiBaseClient clnt, IWeFiTestLevelObserver obs, WeFiStatEventsITF event) {
		super.reset(clnt);
		m_event = event;
	}
	public void sendStatusOnService(ZennoViaResults res) {
		m_clnt.updateRequestStatus(WeFiRequests.STATISTICS_EVENT, res);		
	}
	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}
	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.sendStatisticsEvent(m_clnt.m_callback, m_clnt.m_id, m_event);
	}
	@Override
	public boolean validateInitialization() {
		return true;
	}
	private	WeFiStatEventsITF m_event;	

}
