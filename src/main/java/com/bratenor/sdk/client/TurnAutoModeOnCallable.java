/*
 * Asks the service to switch automatic connection mode on for the client held in m_clnt. Before
 * the request, checkActionByState looks at the current state. If the mode is already one of the
 * two AUTO_ON values, it reports that state to the callback and returns false; otherwise it
 * returns true. innerCall sends the request with the client's callback and id, and
 * sendStatusOnService records the outcome under TURN_AUTO_MODE_ON.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;
import android.util.Log;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiConnectionModeType;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiRequests;

class TurnAutoModeOnCallable extends WeFiClientCallable{
	public TurnAutoModeOnCallable(WeFiBaseClient wefiClient) {
		super(wefiClient);
	}

	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		if(state != null && 
				(state.getConnectionMode().equals(WeFiConnectionModeType.AUTO_ON_SCRN_ON)
				|| state.getConnectionMode().equals(WeFiConnectionModeType.AUTO_ON_SCRN_OFF))){
			// A basic-only state fails the cast, and the catch falls back to the basic callback.
			try {
				WeFiExtendedState wfExtendedState = (WeFiExtendedState) state;
				m_clnt.m_callback.onWeFiAutoModeChangedExtended(wfExtendedState);
			}
			catch (Exception e) {
				try {
					m_clnt.m_callback.onWeFiAutoModeChangedBasic(state);						
				} catch (Exception e1) {
					LOG.e(Log.getStackTraceString(e1));
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public void innerCall() throws RemoteException {
		// Any result other than OK reaches both callbacks as a null state.
		if(m_clnt.m_serviceProxy.turnAutoModeOn(m_clnt.m_callback, m_clnt.m_id) != ZennoViaResults.OK){
			m_clnt.m_callback.onWeFiAutoModeChangedExtended(null);
			m_clnt.m_callback.onWeFiAutoModeChangedBasic(null);
		}
	}

	@Override
	public void sendStatusOnService(ZennoViaResults result) {
		m_clnt.updateRequestStatus(WeFiRequests.TURN_AUTO_MODE_ON,result);
	}
	@Override
	public boolean validateInitialization() {
		return true;
	}
	@Override
	public void reset(WeFiBaseClient wefiClient) {
		super.reset(wefiClient);
	}
}
