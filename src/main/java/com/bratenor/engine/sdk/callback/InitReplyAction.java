package com.bratenor.engine.sdk.callback;

import android.os.RemoteException;

import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

/**
 * Reply to the client that the SDK is ready for the client
 */
public class InitReplyAction extends BroadcastRunnable {

    private WeFiExtendedState m_state;

	public InitReplyAction(SdkClientsSmartCollection clntsColl, WeFiExtendedState state) {
		super(clntsColl);
        m_state = state;
	}
	
	
	/**
	 * Always reports OK and echoes back the identity of the client being served. Each client thus
	 * receives its own identity along with the shared state captured at construction.
	 */
	@Override 
	public void activate(SdkClient cs, WeFiSdkClientIdentity clntIdent) throws RemoteException {
        LOG.ds("InitReplyAction.activate called " );
		cs.callback().onInitReplyBasic(clntIdent, ZennoViaResults.OK, m_state);
	}

	@Override
	public boolean nullCallbackAllowed() {
		return false;
	}


	@Override
	// this will be activated on each client that is registered for this callback
	public WeFiCallbackBitFlags matchingCallback() {
        return WeFiCallbackBitFlags.onInitReplyBasic;

	}
}
