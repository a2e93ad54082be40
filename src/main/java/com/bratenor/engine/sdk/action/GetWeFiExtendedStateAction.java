/*
 * Client-bound action that reads the current extended state through the inherited state() method
 * and sends it to the requesting client's callback.
 */
package com.bratenor.engine.sdk.action;

import android.os.RemoteException;

import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkEventsHandler;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

public class GetWeFiExtendedStateAction extends SdkDirectRunnable
{

	public GetWeFiExtendedStateAction(WeFiSdkClientIdentity clientId, SdkEventsHandler handler)
	{
		super(clientId, handler);
	}

	@Override
	public void activate(SdkClient sdkClient, WeFiSdkClientIdentity identity) throws RemoteException
	{
		sdkClient.callback().onWeFiExtendedStateReceived(state());
		LOG.i("called onWeFiExtendedStateReceived");
	}

	@Override
	public boolean nullCallbackAllowed()
	{
		// A callback is required here, because activate calls sdkClient.callback() directly.
		return false;
	}
}
