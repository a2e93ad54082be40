/*
 * Passes a list of access points to the service to have the scan list filtered. Results arrive
 * through the client's callback, and the request status is recorded as FILTER_WEFI_SCAN_LIST.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

import java.util.List;

public class FilterWeFiScanListCallable extends WeFiClientCallable {
	private List<WeFiAPInfo> m_apInfoList;

	public FilterWeFiScanListCallable(WeFiBaseClient clnt,
			IWeFiTestLevelObserver observer,
			List<WeFiAPInfo> apInfoList) {
		super(clnt);
		reset(clnt, observer, apInfoList);
	}

	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}

	public void innerCall() throws RemoteException {
		// The proxy's return value is ignored here. Unlike the state and connect callables, no
		// null callback is sent on failure.
		this.m_clnt.m_serviceProxy.filterWeFiScanList(this.m_clnt.m_callback,
				this.m_clnt.m_id, this.m_apInfoList);
	}

	public void reset(WeFiBaseClient clnt,
			IWeFiTestLevelObserver observer,
			List<WeFiAPInfo> apInfoList) {
		super.reset(clnt);
		// Keeps the caller's list reference rather than a copy. Changes the caller makes to the
		// list before innerCall runs will reach the service.
		this.m_apInfoList = apInfoList;
	}

	public void sendStatusOnService(ZennoViaResults res) {
		this.m_clnt.updateRequestStatus(WeFiRequests.FILTER_WEFI_SCAN_LIST,
				res);
	}

	public boolean validateInitialization() {
		return true;
	}
}
