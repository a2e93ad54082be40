/*
 * Asks the service to forget one access point for this client. The callable keeps the AP between
 * reset calls and records the result as FORGET_AP.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

public class ForgetApCallable extends WeFiClientCallable {
	private WeFiAPInfo m_apInfo;

	public ForgetApCallable(WeFiBaseClient wclient,
			IWeFiTestLevelObserver observer, WeFiAPInfo apInfo) {
		super(wclient);
		reset(wclient, observer, apInfo);
	}

	public boolean checkActionByState(WeFiBasicState basicState) {
		return true;
	}

	public void innerCall() throws RemoteException {
		// The return value is ignored. The AP passed is whatever the most recent reset stored,
		// which may be null if the caller passed null.
		this.m_clnt.m_serviceProxy.forgetAp(this.m_clnt.m_callback,
				this.m_clnt.m_id, m_apInfo);
	}

	public void reset(WeFiBaseClient wclient,
			IWeFiTestLevelObserver observer, WeFiAPInfo apInfo) {
		super.reset(wclient);
		// Replacing the AP here lets one instance be reused for a different access point.
		this.m_apInfo = apInfo;
	}

	public void sendStatusOnService(ZennoViaResults results) {
		this.m_clnt.updateRequestStatus(WeFiRequests.FORGET_AP, results);
	}

	public boolean validateInitialization() {
		return true;
	}
}
