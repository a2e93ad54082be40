/*
 * Holds a list of spot preferences given at construction. Each activate call passes that same list
 * to the client's onPrefListUpdate callback.
 */
package com.bratenor.engine.sdk.callback;

import android.os.RemoteException;

import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;
import com.bratenor.sdk.common.WeFiSpotPreference;

import java.util.List;

public class PreferncesListUpdateAction extends BroadcastRunnable
{
	/**
	 * The caller's list itself, not a copy, so changes made to it before activate runs show up in
	 * what the client receives.
	 */
	private List <WeFiSpotPreference> m_prefList;

	public PreferncesListUpdateAction(SdkClientsSmartCollection clientMap, List <WeFiSpotPreference> prefList)
	{
		super(clientMap);
		m_prefList = prefList;
	}

	@Override
	public void activate(SdkClient client, WeFiSdkClientIdentity weFiClientIdentity) throws RemoteException
	{
		// A RemoteException from the client's callback is not caught here; it propagates out of
		// activate.
		client.callback().onPrefListUpdate(m_prefList);
	}

	@Override
	public boolean nullCallbackAllowed()
	{
		return false;
	}

	@Override
	public WeFiCallbackBitFlags matchingCallback()
	{
		return WeFiCallbackBitFlags.onGetProfileListResponse;
	}
}
