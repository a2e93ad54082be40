/*
 * Starts the client's session with the service. It creates the client identity from the callback
 * flags when the client has none, calls the client's init, and records the outcome as INIT.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

class InitCallable extends WeFiClientCallable {
	private Long m_callbackFlags;

	public InitCallable(WeFiBaseClient clnt, Long callbackFlags) {
		super(clnt);
		reset(clnt, callbackFlags);
	}

	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}

	public void innerCall() throws RemoteException {
		// The identity is created only once; later init calls reuse the existing one and ignore
		// new flags.
		if (m_clnt.m_id == null) {
			// The flags are unboxed here, so they must be non-null whenever no identity exists
			// yet.
			m_clnt.m_id = new WeFiSdkClientIdentity(m_callbackFlags.longValue());
		}
		ZennoViaResults res = m_clnt.callWeFiInit();
		if (res != ZennoViaResults.OK) {
			// On a non-OK init, the basic init reply gets three nulls (result, state and version)
			// to signal failure.
			m_clnt.m_callback.onInitReplyBasic(null, null, null);
		}
	}

	public void reset(WeFiBaseClient clnt, Long callbackFlags) {
		// The flags are stored before super.reset runs.
		m_callbackFlags = callbackFlags;
		super.reset(clnt);
	}

	public void sendStatusOnService(ZennoViaResults res) {
		m_clnt.updateRequestStatus(WeFiRequests.INIT, res);
	}

	public boolean validateInitialization() {
		return false;
	}
}
