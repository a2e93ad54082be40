/*
 * Replies to one client's basic-state request by passing the inherited state() snapshot to that
 * client's own callback.
 */
package com.bratenor.engine.sdk.action;

import android.os.RemoteException;
import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkEventsHandler;

import com.bratenor.sdk.common.WeFiSdkClientIdentity;

/**
 * Sends the current state, as a basic state, to the requesting client's callback.
 */
public class GetWeFiBasicStateAction extends SdkDirectRunnable
{

	public GetWeFiBasicStateAction(WeFiSdkClientIdentity clientId, SdkEventsHandler handler)
	{
		super(clientId, handler);

	}

	@Override
	public void activate(SdkClient sdkClient, WeFiSdkClientIdentity identity) throws RemoteException
	{
		sdkClient.callback().onWeFiBasicStateReceived(state());
	}

	@Override
	public boolean nullCallbackAllowed()
	{
		// False because the reply can only go through callback(), so a client that registered no
		// callback has nowhere to receive it.
		return false;
	}
}
