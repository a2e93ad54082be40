package com.bratenor.engine.sdk.action;

import android.os.RemoteException;
import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkEventsHandler;
import com.bratenor.sdk.common.WeFiConnectEndReason;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

/**
 * Tells the client that asked for a connection (the connect observer) that its connect request ended, with the reason and the current state.
 */
public class ConnectRequestEnded extends SdkDirectRunnable
{
	private WeFiConnectEndReason m_reason;

	public ConnectRequestEnded(WeFiSdkClientIdentity clientId, SdkEventsHandler handler, WeFiConnectEndReason reason)
	{
		super(clientId, handler);
		m_reason = reason;
	}

	@Override
	public void activate(SdkClient sdkClient, WeFiSdkClientIdentity identity) throws RemoteException
	{
		sdkClient.callback().onConnectRequestEnded(m_reason, state());
	}

	@Override
	public boolean nullCallbackAllowed()
	{
		return false;
	}
}
