/*
 * Forwards a Wi-Fi state change to the client's onWiFiStateChanged callback. Before that, it
 * records a use of WIFI_ON_OFF in the RequiredDelayActionsMap passed to the constructor. Both the
 * state and the map are fixed at construction, and the map is shared by reference with whoever
 * supplied it.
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

public class WiFiStateChanged extends BroadcastRunnable
{
	private WeFiExtendedState m_wefiState;
	/**
	 * A shared map, not a copy, so setLastUse calls made here are visible to every other holder of
	 * the same map.
	 */
	private RequiredDelayActionsMap m_timedActions;

	public WiFiStateChanged(SdkClientsSmartCollection clientMap, WeFiExtendedState wefiState, RequiredDelayActionsMap timedActions)
	{
		super(clientMap);
		m_wefiState = wefiState;
		m_timedActions = timedActions;
	}

	@Override
	public void activate(SdkClient client, WeFiSdkClientIdentity weFiClientIdentity) throws RemoteException
	{
		// The use is recorded first, so it stays recorded even if the callback below throws. Since
		// this runs inside activate, it is recorded again on every activate call, not once per
		// action.
		m_timedActions.setLastUse(RequiredDelayActions.WIFI_ON_OFF);
		client.callback().onWiFiStateChanged(m_wefiState);
	}

	@Override
	public boolean nullCallbackAllowed()
	{
		return false;
	}

	@Override
	public WeFiCallbackBitFlags matchingCallback()
	{
		return WeFiCallbackBitFlags.onWiFiStateChanged;
	}
}
