/*
 * Refreshes the access point scan through the service, but answers locally when Wi-Fi is off. In
 * that case checkActionByState notifies the callback itself and returns false. innerCall asks the
 * service to refresh, and status goes under SCAN_REFRESH.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;
import android.util.Log;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiRequests;
import com.bratenor.sdk.common.WeFiWiFiState;

class ScanRefreshCallable extends WeFiClientCallable
{
	public ScanRefreshCallable(WeFiBaseClient clnt) {
		super(clnt);
	}
	public void reset(WeFiBaseClient clnt) {
		super.reset(clnt);
	}
	public void sendStatusOnService(ZennoViaResults res) {
		m_clnt.updateRequestStatus(WeFiRequests.SCAN_REFRESH, res);		
	}
	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		// A null state does not count as disabled and returns true. For DISABLED or DISABLING, the
		// callback hears that the list is unchanged and receives the state, and false is returned.
		if (state!=null && 
			(state.getWiFiState()==WeFiWiFiState.DISABLED||state.getWiFiState()==WeFiWiFiState.DISABLING))
		{
			// Any failure here is logged and leaves the false result unchanged, including the
			// state not being a WeFiExtendedState.
			try {
				m_clnt.m_callback.onApListRefreshedNoChange();
				m_clnt.m_callback.onWiFiStateChanged((WeFiExtendedState) state);
			} catch(Exception e) {
				LOG.e(Log.getStackTraceString(e));
			}
			return false;
		}
		return true;
	}
	@Override
	public void innerCall() throws RemoteException {
		ZennoViaResults res = m_clnt.m_serviceProxy.scanRefresh(m_clnt.m_callback, m_clnt.m_id);
		// A result other than OK yields onApListRefreshed(null), so the listener is answered
		// anyway.
		if (res != ZennoViaResults.OK) {
			m_clnt.m_callback.onApListRefreshed(null);
		}
	}
	@Override
	public boolean validateInitialization() {
		return true;
	}
}
