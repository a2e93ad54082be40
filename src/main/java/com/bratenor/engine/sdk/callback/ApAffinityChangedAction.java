/*
 * Tells subscribed clients that the affinity of the active access point changed.
 * BroadcastRunnable.onRun hands this action to the client collection with the onApAffinityChanged
 * flag. activate sends one client the new affinity, together with the SSID and BSSID read from the
 * stored state.
 */
package com.bratenor.engine.sdk.callback;

import android.os.RemoteException;

import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiApAffinity;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

public class ApAffinityChangedAction extends BroadcastRunnable
{
	private WeFiExtendedState m_state;
	private WeFiApAffinity m_newAffinity;
	
	public ApAffinityChangedAction(SdkClientsSmartCollection clntsColl, WeFiExtendedState state, 
		WeFiApAffinity newAffinity)
	{
		super(clntsColl);
		m_state = state;
		m_newAffinity = newAffinity;
	}

	public void activate(SdkClient client, WeFiSdkClientIdentity id) throws RemoteException
	{
		WeFiAPInfo info = m_state.getActiveAP();
		// If the state has no active access point, nothing is sent to this client.
		if (null != info)
		{
			String ssid = info.getSSID();
			String bssid = info.getBSSIDAsString();
			client.callback().onApAffinityChanged(ssid, bssid, m_newAffinity);
		}
	}

	public WeFiCallbackBitFlags matchingCallback()
	{		 
		return WeFiCallbackBitFlags.onApAffinityChanged;
	}
	
	public boolean nullCallbackAllowed()
	{
		return false;
	}
	
}
