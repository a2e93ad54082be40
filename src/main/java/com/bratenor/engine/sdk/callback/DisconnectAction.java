/*
 * Asks the service to disconnect by calling the commands' disconnect from activate, without
 * calling any client callback. It gives no callback flag: matchingCallback returns null to the
 * broadcast.
 */
package com.bratenor.engine.sdk.callback;

import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

public class DisconnectAction extends BroadcastRunnable
{
	public DisconnectAction(SdkClientsSmartCollection clntsColl)
	{
		
		super(clntsColl);
	}
	
	@Override
	public void activate(SdkClient client, WeFiSdkClientIdentity c)
	{
		SingleServiceContext.getInstance().cmds().disconnect();
	}
	
	@Override
	public WeFiCallbackBitFlags matchingCallback()
	{
		return null;
	}

	@Override
	public boolean nullCallbackAllowed()
	{
		return false;
	}
}
