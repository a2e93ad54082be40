/*
 * Forwards the JSON text of a sent behaviour request, unchanged, to each client reached through
 * its onBehaviourRequestSent callback. The subscription flag it uses is the tech info flag, not
 * one of its own.
 */
package com.bratenor.engine.sdk.callback;

import android.os.RemoteException;

import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

public class BehaviourRequestSentAction extends BroadcastRunnable
{
	private String m_behaviourReqJsonStr;
	
	public BehaviourRequestSentAction(SdkClientsSmartCollection clntsColl, String behaviourReqJsonStr)
	{
		super(clntsColl);
		m_behaviourReqJsonStr = behaviourReqJsonStr;
	}

	public void activate(SdkClient client, WeFiSdkClientIdentity id) throws RemoteException
	{
		client.callback().onBehaviourRequestSent(m_behaviourReqJsonStr);
	}
	
	@Override
	public WeFiCallbackBitFlags matchingCallback()
	{
		// Sent only to clients that asked for tech info
		return WeFiCallbackBitFlags.onGetTechInfo;
	}
	
	public boolean nullCallbackAllowed()
	{
		return false;
	}
}
