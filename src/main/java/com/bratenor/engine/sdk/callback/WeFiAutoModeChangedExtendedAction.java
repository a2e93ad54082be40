/*
 * Keeps an extended state value and hands it unchanged to the client's
 * onWeFiAutoModeChangedExtended callback on each activate call. The action has no other state.
 */
package com.bratenor.engine.sdk.callback;

import android.os.RemoteException;

import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

public class WeFiAutoModeChangedExtendedAction extends BroadcastRunnable
{
	private WeFiExtendedState m_weFiExtendedState;

	/**
	 * The parameter carries the type's own name, so inside this constructor WeFiExtendedState
	 * refers to the argument value, not the class.
	 */
	public WeFiAutoModeChangedExtendedAction(SdkClientsSmartCollection clientMap, WeFiExtendedState WeFiExtendedState)
	{
		super(clientMap);
		m_weFiExtendedState = WeFiExtendedState;
	}

	@Override
	public void activate(SdkClient client, WeFiSdkClientIdentity weFiClientIdentity) throws RemoteException
	{
		// The same stored state object is sent on every call. A RemoteException from the callback
		// propagates to the caller.
		client.callback().onWeFiAutoModeChangedExtended(m_weFiExtendedState);
	}

	@Override
	public boolean nullCallbackAllowed()
	{
		return false;
	}

	@Override
	public WeFiCallbackBitFlags matchingCallback()
	{
		return WeFiCallbackBitFlags.onWeFiAutoModeChangedExtended;
	}
}
