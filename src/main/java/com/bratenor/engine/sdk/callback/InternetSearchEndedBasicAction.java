/*
 * Reports the end of an internet search to an SDK client by passing the end reason and basic state
 * given at construction to its onInternetSearchEndedBasic callback, matching clients by the
 * onInternetSearchEndedBasic flag.
 */
package com.bratenor.engine.sdk.callback;

import android.os.RemoteException;

import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;
import com.bratenor.sdk.common.WeFiSearchEndReason;

/**
 * Internet search ended 
 */
public class InternetSearchEndedBasicAction extends BroadcastRunnable {

	/**
	 * Both fields are fixed at construction, so every client this action is activated for receives
	 * the same reason and state objects.
	 */
	private WeFiSearchEndReason m_reason;
	private WeFiBasicState m_state;
	
	public InternetSearchEndedBasicAction(SdkClientsSmartCollection clntsColl, WeFiSearchEndReason reason, WeFiBasicState state) {
		super(clntsColl);
        m_reason = reason;
        m_state = state;
	}
	
	@Override
	public void activate(SdkClient cs, WeFiSdkClientIdentity clntIdent) throws RemoteException {
		
		cs.callback().onInternetSearchEndedBasic(m_reason, m_state);
	}
		
	@Override
	public boolean nullCallbackAllowed() {
		return false;
	}
	
	@Override
	// this will be activated on each client that is registered for this callback
	public WeFiCallbackBitFlags matchingCallback() {
		return WeFiCallbackBitFlags.onInternetSearchEndedBasic;
	}
}
