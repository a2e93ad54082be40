/*
 * Sends an extended state, together with the event that changed it, to clients subscribed to
 * onExtendedStateChanged. Both values are fixed at construction, and the same two objects are
 * passed in every activate call.
 */
package com.bratenor.engine.sdk.callback;

import android.os.RemoteException;

import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;
import com.bratenor.sdk.common.WeFiSdkStateChangedEvents;

public class ExtendedStateChangedAction   extends BroadcastRunnable
{
	private WeFiSdkStateChangedEvents m_eventType;
	private WeFiExtendedState m_state;
	
	public ExtendedStateChangedAction(SdkClientsSmartCollection clntsColl, WeFiSdkStateChangedEvents eventType, 
		WeFiExtendedState state)
	{	
		super(clntsColl);
		m_eventType = eventType;
		m_state = state;
	}
	
	public void activate(SdkClient client, WeFiSdkClientIdentity id) throws RemoteException
	{
		client.callback().onExtendedStateChanged(m_state, m_eventType);
	}
	
	@Override
	public WeFiCallbackBitFlags matchingCallback()
	{
		return WeFiCallbackBitFlags.onExtendedStateChanged;
	}

	public boolean nullCallbackAllowed()
	{
		return false;
	}
	
}
