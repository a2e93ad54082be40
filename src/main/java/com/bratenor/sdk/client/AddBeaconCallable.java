/*
 * Sends a beacon's content and file name to the service proxy, together with the client's callback
 * and identity. The proxy's result is not checked, so no fallback callback fires.
 * sendStatusOnService records no request status.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;

public class AddBeaconCallable extends WeFiClientCallable {

	private String content;
	private String filename;

	public AddBeaconCallable(WeFiBaseClient clnt, String content,
			String filename) {
		super(clnt);
		// Calls reset a second time, right after super, before the two fields are assigned.
		reset(clnt);
		this.content = content;
		this.filename = filename;
	}

	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}

	public void innerCall() throws RemoteException {
		this.m_clnt.m_serviceProxy.addBeacon(this.m_clnt.m_callback,
				this.m_clnt.m_id, this.content, this.filename);
	}

	public void sendStatusOnService(ZennoViaResults results) {
	}

	public boolean validateInitialization() {
		return true;
	}
}
