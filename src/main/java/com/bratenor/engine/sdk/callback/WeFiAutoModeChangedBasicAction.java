/*
 * Keeps a basic state value and hands it unchanged to the client's onWeFiAutoModeChangedBasic
 * callback on each activate call. The action has no other state.
 */
package com.bratenor.engine.sdk.callback;

import android.os.RemoteException;

import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

public class WeFiAutoModeChangedBasicAction extends BroadcastRunnable
{
	/**
	 * Set once in the constructor and never changed, so every activate call sends the same state.
	 */
	private WeFiBasicState m_wefiBasicState;

	public WeFiAutoModeChangedBasicAction(SdkClientsSmartCollection clientMap, WeFiBasicState wefiBasicState)
	{
		super(clientMap);
		m_wefiBasicState = wefiBasicState;
	}

	@Override
	public void activate(SdkClient client, WeFiSdkClientIdentity weFiClientIdentity) throws RemoteException
	{
		// If callback() returned null, this call would throw a NullPointerException.
		client.callback().onWeFiAutoModeChangedBasic(m_wefiBasicState);
	}

	@Override
	public boolean nullCallbackAllowed()
	{
		return false;
	}

	@Override
	public WeFiCallbackBitFlags matchingCallback()
	{
		return WeFiCallbackBitFlags.onWeFiAutoModeChangedBasic;
	}
}
