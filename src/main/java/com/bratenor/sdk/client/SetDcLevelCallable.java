/*
 * Forwards an integer level to the service's setDcLevel for the given client and reports the
 * status under SET_DC_LEVEL. The value is sent as is, with no range check, so zero or negative
 * levels reach the service unchanged.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

public class SetDcLevelCallable extends WeFiClientCallable {

	private int m_dcLevel;
	
	public SetDcLevelCallable(WeFiBaseClient wefiClnt, int dcLevel){
		super(wefiClnt);
		this.reset(wefiClnt,dcLevel);
		
	}


	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}

	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.setDcLevel(m_clnt.m_callback,  m_clnt.m_id, m_dcLevel);
	}
	
	/**
	 * The constructor calls this as well, so both paths store the same client and level.
	 */
	public void reset (WeFiBaseClient clnt, int dcLevel){
		super.reset(clnt);
		m_dcLevel = dcLevel;
	}
	
	@Override
	public boolean validateInitialization() {
		return true;
	}
	
	@Override
	public void sendStatusOnService(ZennoViaResults status) {
		m_clnt.updateRequestStatus(WeFiRequests.SET_DC_LEVEL, status);
	}

}
