/*
 * Reports cache activity to clients subscribed to onCommCacheStateChanged, in one of two forms
 * chosen by the constructor: a state change, or a finished update with its download result. Each
 * constructor sets only its own field and leaves the other null. activate checks the result first.
 */
package com.bratenor.engine.sdk.callback;

import android.os.RemoteException;

import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.sdk.common.CommCacheState;
import com.bratenor.sdk.common.ZennoViaCacheDownloadResult;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

public class CommCacheStateChangedAction extends BroadcastRunnable
{
	private CommCacheState m_state;
	private ZennoViaCacheDownloadResult m_result;
	
	public CommCacheStateChangedAction(SdkClientsSmartCollection clntsColl, CommCacheState state)
	{	
		super(clntsColl);
		m_state = state;
	}

	/**
	 * An action built this way sends onCacheUpdateComplete instead of a state change, yet it is
	 * still matched on the state-change flag.
	 */
	public CommCacheStateChangedAction(SdkClientsSmartCollection clntsColl, ZennoViaCacheDownloadResult result)
	{	
		super(clntsColl);
		m_result = result;
	}

	public void activate(SdkClient client, WeFiSdkClientIdentity id) throws RemoteException
	{
		// report the download result if set, otherwise the state
		if (m_result != null) {
			client.callback().onCacheUpdateComplete(m_result);
		} else {
			client.callback().onCommCacheStateChanged(m_state);
		}
	}

	@Override
	public WeFiCallbackBitFlags matchingCallback()
	{
		return WeFiCallbackBitFlags.onCommCacheStateChanged;
	}
	
	public boolean nullCallbackAllowed()
	{
		return false;
	}
}
