/*
 * Sends a location value to the service's setMockCellLocation for one client and reports the
 * outcome under SET_MOCK_CELL_LOCATION. The constructor delegates to reset, which stores the
 * client through the base reset and keeps the location for innerCall to pass on.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiLocation;
import com.bratenor.sdk.common.WeFiRequests;

public class SetMockCellLocationCallable extends WeFiClientCallable {

	/**
	 * Passed to the proxy as is; a null location is not rejected here.
	 */
	private WeFiLocation m_mocklLoc;

	public SetMockCellLocationCallable(WeFiBaseClient wefiClnt,
			IWeFiTestLevelObserver testLevelObserver,
			WeFiLocation mocklLoc) {
		super(wefiClnt);
		this.reset(wefiClnt, testLevelObserver, mocklLoc);

	}

	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}

	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.setMockCellLocation(m_clnt.m_callback,
				m_clnt.m_id, m_mocklLoc);
	}

	public void reset(WeFiBaseClient clnt, IWeFiTestLevelObserver testLevelObserver, 
			WeFiLocation mocklLoc) {
		super.reset(clnt);
		m_mocklLoc = mocklLoc;
	}

	@Override
	public boolean validateInitialization() {
		return true;
	}

	@Override
	public void sendStatusOnService(ZennoViaResults status) {
		m_clnt.updateRequestStatus(WeFiRequests.SET_MOCK_CELL_LOCATION, status);
	}

}
