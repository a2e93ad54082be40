/*
 * Calls the service's setSpeedTestPing with the client's callback and id. It accepts any state,
 * validates nothing and reports no status.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;

public class SpeedTestPingCallable extends WeFiClientCallable {

	/**
	 * The base reset is the whole setup because the request has no arguments of its own.
	 */
	public SpeedTestPingCallable(WeFiBaseClient wefiClnt) {
		super(wefiClnt);
		this.reset(wefiClnt);

	}

	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}

	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.setSpeedTestPing(m_clnt.m_callback,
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
