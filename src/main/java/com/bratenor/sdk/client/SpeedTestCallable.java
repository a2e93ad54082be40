/*
 * Calls the service's setSpeedTest for one client, passing only the client's callback and id. It
 * accepts any state, validates nothing and reports no status afterwards.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.ZennoViaSearchFilter;
import com.bratenor.sdk.common.WeFiBasicState;

public class SpeedTestCallable extends WeFiClientCallable {

	@SuppressWarnings("unused")
	private ZennoViaSearchFilter m_searchRequest;
	@SuppressWarnings("unused")
	private boolean m_countRequires;

	/**
	 * Only the client is needed, so the one-argument base reset is the whole setup.
	 */
	public SpeedTestCallable(WeFiBaseClient wefiClnt) {
		super(wefiClnt);
		this.reset(wefiClnt);

	}

	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}

	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.setSpeedTest(m_clnt.m_callback,
				m_clnt.m_id);
	}

	@Override
	public boolean validateInitialization() {
		return true;
	}

	@Override
	public void sendStatusOnService(ZennoViaResults status) {
	}

}
