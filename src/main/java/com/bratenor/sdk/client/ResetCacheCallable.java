/*
 * Asks the service to reset its cache, carrying an isQuitNeeded flag. reset stores the flag, and
 * innerCall sends it to resetWefiCache with the client's callback and id. The outcome is reported
 * under RESET_WEFI_CACHE.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

public class ResetCacheCallable extends WeFiClientCallable {
	public ResetCacheCallable(WeFiBaseClient clnt, IWeFiTestLevelObserver obs, boolean isQuitNeeded) {
		super(clnt);
		reset (clnt, obs, isQuitNeeded);
	}
	public void reset(WeFiBaseClient clnt, IWeFiTestLevelObserver obs, boolean isQuitNeeded) {
		super.reset(clnt);
		m_isQuitNeeded = isQuitNeeded;
	}
	public void sendStatusOnService(ZennoViaResults res) {
		m_clnt.updateRequestStatus(WeFiRequests.RESET_WEFI_CACHE, res);		
	}
	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}
	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.resetWefiCache(m_clnt.m_callback, m_clnt.m_id, m_isQuitNeeded);
	}
	@Override
	public boolean validateInitialization() {
		return true;
	}
	/**
	 * Set on every reset, so a reused instance sends the most recent flag.
	 */
	private boolean m_isQuitNeeded;
}
