package com.bratenor.engine.sdk.action;

import android.os.RemoteException;
import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkEventsHandler;
import com.bratenor.sdk.common.WeFiSearchEndReason;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

/**
 * Tells the requesting client that its search for internet over Wi-Fi ended, with the reason and the current state.
 */
public class NotifyInternetSearchEndedCallback extends SdkDirectRunnable
{
	private WeFiSearchEndReason m_reason;

	public NotifyInternetSearchEndedCallback(WeFiSdkClientIdentity clientId, SdkEventsHandler handler, WeFiSearchEndReason reason)
	{
		super(clientId, handler);
		m_reason = reason;
	}

	@Override
	public void activate(SdkClient sdkClient, WeFiSdkClientIdentity identity) throws RemoteException
	{
		sdkClient.callback().onInternetSearchEndedBasic(m_reason, state());
	}

	@Override
	public boolean nullCallbackAllowed()
	{
		return false;
	}
}
