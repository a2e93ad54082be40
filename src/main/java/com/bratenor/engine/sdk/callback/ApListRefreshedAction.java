/*
 * Delivers the refreshed access point list, carried in an extended state, to clients subscribed to
 * onApListRefreshed. Each activate call stamps the REFRESH entry of the shared delay-action map as
 * last used before it invokes the client's callback. Because of that order, the stamp is kept even
 * if the callback throws.
 */
package com.bratenor.engine.sdk.callback;

import android.os.RemoteException;

import com.bratenor.engine.sdk.RequiredDelayActions;
import com.bratenor.engine.sdk.RequiredDelayActionsMap;
import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

public class ApListRefreshedAction extends BroadcastRunnable
{
	private WeFiExtendedState m_weFiExtendedState;
	private RequiredDelayActionsMap m_timedActions;

	public ApListRefreshedAction(SdkClientsSmartCollection clntsColl, WeFiExtendedState weFiExtendedState, 
		RequiredDelayActionsMap timedActions)
	{	
		super(clntsColl);
		m_weFiExtendedState = weFiExtendedState;
		m_timedActions = timedActions;
	}

	public void activate(SdkClient client, WeFiSdkClientIdentity clntId) throws RemoteException
	{
		m_timedActions.setLastUse(RequiredDelayActions.REFRESH);
		client.callback().onApListRefreshed(m_weFiExtendedState);
	}

	@Override
	public WeFiCallbackBitFlags matchingCallback()
	{
		return WeFiCallbackBitFlags.onApListRefreshed;
	}

	@Override
	public boolean nullCallbackAllowed() {
		return false;
	}
}
