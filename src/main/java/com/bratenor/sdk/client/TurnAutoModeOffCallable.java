/*
 * Asks the service to turn auto mode off for one client after checking the current state. If the
 * connection mode is already neither auto variant, the callback receives the current state and the
 * request is skipped. If the service answers with anything but OK, both callbacks receive null,
 * and the status is reported under TURN_AUTO_MODE_OFF.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;
import android.util.Log;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiConnectionModeType;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiRequests;

class TurnAutoModeOffCallable extends WeFiClientCallable {

	public TurnAutoModeOffCallable(WeFiBaseClient clnt) {
		super(clnt);
	}

	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		// Auto mode already off: report the current state instead of sending the request
		if ((state != null)&&
			(!(state.getConnectionMode().equals(WeFiConnectionModeType.AUTO_ON_SCRN_ON))&&
			!(state.getConnectionMode().equals(WeFiConnectionModeType.AUTO_ON_SCRN_OFF))))
		{
			try {
				// A state that is not a WeFiExtendedState throws ClassCastException here, so the
				// catch falls back to the basic callback; an exception from the extended callback
				// leads there too.
				WeFiExtendedState bs  = (WeFiExtendedState)state; 
				m_clnt.m_callback.onWeFiAutoModeChangedExtended(bs);
			} catch(Exception exc) {
				try {
					m_clnt.m_callback.onWeFiAutoModeChangedBasic(state);
				} catch(Exception exc1) {
					LOG.e( Log.getStackTraceString(exc1));
				}
			}
			return false;	
		}
		else {
			// A null state, or a mode of AUTO_ON_SCRN_ON or AUTO_ON_SCRN_OFF, lets the request go
			// ahead.
			return true;
		}
	}

	@Override
	public boolean validateInitialization() {
		return true;
	}

	@Override
	public void innerCall() throws RemoteException {
		ZennoViaResults res = m_clnt.m_serviceProxy.turnAutoModeOff(m_clnt.m_callback, m_clnt.m_id);
		// A non-OK result reaches the client through both callbacks with null, while an OK result
		// triggers no callback here.
		if (res != ZennoViaResults.OK) {
			m_clnt.m_callback.onWeFiAutoModeChangedExtended(null);
			m_clnt.m_callback.onWeFiAutoModeChangedBasic(null);
		}
	}

	@Override
	public void sendStatusOnService(ZennoViaResults status) {
		m_clnt.updateRequestStatus(WeFiRequests.TURN_AUTO_MODE_OFF, status);
	}

	@Override
	public void reset(WeFiBaseClient clnt) {
		super.reset(clnt);
	}

}
