package com.bratenor.engine.sdk.callback;

import android.os.RemoteException;

import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;
import com.bratenor.sdk.common.WeFiSettingsData;

/**
 * Reply to the client that the SDK is ready for the client
 */
public class InitReplyExAction extends BroadcastRunnable {

	private WeFiExtendedState m_state;
	private WeFiSettingsData m_settingData;

	public InitReplyExAction(SdkClientsSmartCollection clntsColl, WeFiSettingsData settingData, WeFiExtendedState state) {
		super(clntsColl);

		m_settingData = settingData;
		m_state = state;
	}


	/**
	 * Always reports OK with the served client's own identity. The same settings and state go to
	 * every client, and the client-properties argument is always null.
	 */
	@Override 
	public void activate(SdkClient cs, WeFiSdkClientIdentity clntIdent) throws RemoteException {
        LOG.ds("InitReplyExAction.activate called " );
		cs.callback().onInitReplyExtended(clntIdent, ZennoViaResults.OK, m_state, m_settingData,null/*clnts prp*/);
	}

	@Override
	public boolean nullCallbackAllowed() {
		return false;
	}


	@Override
	// this will be activated on each client that is registered for this callback
	public WeFiCallbackBitFlags matchingCallback() {
		return WeFiCallbackBitFlags.onInitReplyExtended;
	}
}
