/*
 * Keeps a list of realm entries and delivers it unchanged to the client's onRealmListUpdate
 * callback whenever activate runs.
 */
package com.bratenor.engine.sdk.callback;

import android.os.RemoteException;

import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiOpnRealmInfo;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

import java.util.List;

public class RealmListUpdateAction extends BroadcastRunnable
{
	/**
	 * Whatever list the constructor received, null included; nothing here checks or copies it.
	 */
	private List <WeFiOpnRealmInfo> m_realmList;

	public RealmListUpdateAction(SdkClientsSmartCollection clientMap, List <WeFiOpnRealmInfo> realmList)
	{
		super(clientMap);
		// Only the reference is stored.
		m_realmList = realmList;
	}

	@Override
	public void activate(SdkClient client, WeFiSdkClientIdentity weFiClientIdentity) throws RemoteException
	{
		// The same list object is handed to every activate call, so all receivers see one shared
		// instance.
		client.callback().onRealmListUpdate(m_realmList);
	}

	@Override
	public boolean nullCallbackAllowed()
	{
		return false;
	}

	@Override
	public WeFiCallbackBitFlags matchingCallback()
	{
		return WeFiCallbackBitFlags.onRealmListUpdate;
	}
}
