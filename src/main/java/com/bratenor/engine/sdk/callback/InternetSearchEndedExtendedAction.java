/*
 * Carries a search end reason and an extended state, both fixed when the action is built, to one
 * client at a time. activate hands the two values to the client's onInternetSearchEndedExtended
 * callback in that order. The fields are never reassigned, so every activate call sends the same
 * pair.
 */
package com.bratenor.engine.sdk.callback;

import android.os.RemoteException;

import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;
import com.bratenor.sdk.common.WeFiSearchEndReason;

public class InternetSearchEndedExtendedAction extends BroadcastRunnable
{
	private WeFiSearchEndReason m_reason;
	private WeFiExtendedState m_state;

	public InternetSearchEndedExtendedAction(SdkClientsSmartCollection clientMap, WeFiSearchEndReason reason, WeFiExtendedState state)
	{
		super(clientMap);
		m_reason = reason;
		m_state = state;
	}

	@Override
	public void activate(SdkClient client, WeFiSdkClientIdentity weFiClientIdentity) throws RemoteException
	{
		// If callback() returned null, this call would throw a NullPointerException before
		// anything is sent.
		client.callback().onInternetSearchEndedExtended(m_reason, m_state);
	}

	@Override
	public boolean nullCallbackAllowed()
	{
		return false;
	}

	@Override
	public WeFiCallbackBitFlags matchingCallback()
	{
		return WeFiCallbackBitFlags.onInternetSearchEndedExtended;
	}
}
