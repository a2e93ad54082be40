/*
 * Sends a subscriber type string to the service's setSubscriberType for one client and reports the
 * outcome under SET_SUBSCRIBER_TYPE.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

public class SetSubscriberType extends WeFiClientCallable {

	private String m_subType;

	public SetSubscriberType(WeFiBaseClient wefiClnt, String subType) {
		super(wefiClnt);
		this.reset(wefiClnt, subType);

	}

	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}

	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.setSubscriberType(m_clnt.m_callback,
				m_clnt.m_id, m_subType);
	}

	/**
	 * Stores the client through the base reset before the type; the constructor calls this too.
	 */
	public void reset(WeFiBaseClient clnt, String subType) {
		super.reset(clnt);
		m_subType = subType;
	}

	/**
	 * No field is checked, so a null or empty type is still sent.
	 */
	@Override
	public boolean validateInitialization() {
		return true;
	}

	@Override
	public void sendStatusOnService(ZennoViaResults status) {
		m_clnt.updateRequestStatus(WeFiRequests.SET_SUBSCRIBER_TYPE, status);
	}

}
