/*
 * Carries one Spoc button click to the service. reset stores the client and button, and innerCall
 * passes them with the client's callback and id to notifySpocClicked. sendStatusOnService reports
 * under NOTIFY_SPOC_CLICKED.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;
import com.bratenor.sdk.common.WeFiSpocButton;

public class NotifySpocClickedCallable extends WeFiClientCallable
{
	public NotifySpocClickedCallable(WeFiBaseClient clnt, IWeFiTestLevelObserver obs, WeFiSpocButton spocButton) {
		super(clnt);
		reset (clnt, obs, spocButton);
	}
	/**
	 * Reassigns the client and button, so the same instance can send a later click.
	 */
	public void reset(WeFiBaseClient clnt, IWeFiTestLevelObserver obs, WeFiSpocButton spocButton) {
		super.reset(clnt);
		m_spocButton = spocButton;
	}
	public void sendStatusOnService(ZennoViaResults res) {
		m_clnt.updateRequestStatus(WeFiRequests.NOTIFY_SPOC_CLICKED, res);		
	}
	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}
	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.notifySpocClicked(m_clnt.m_callback, m_clnt.m_id, m_spocButton);
	}
	@Override
	public boolean validateInitialization() {
		return true;
	}
	/**
	 * The button sent with the notification, as reset last stored it, null included.
	 */
	private WeFiSpocButton m_spocButton;
}
