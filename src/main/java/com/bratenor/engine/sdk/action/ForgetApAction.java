/*
 * Client-bound action that asks the service commands to forget one access point when its
 * SdkDirectRunnable base activates it.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkEventsHandler;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

public class ForgetApAction extends SdkDirectRunnable
{
	// fields
	private WeFiAPInfo m_apInfo;

	// c'tor
	public ForgetApAction(WeFiSdkClientIdentity clientId, SdkEventsHandler handler, WeFiAPInfo apInfo)
	{
		super(clientId, handler);
		m_apInfo = apInfo;
	}

	@Override
	public void activate(SdkClient sdkClient, WeFiSdkClientIdentity identity)
	{
		SingleServiceContext.getInstance().cmds().forgetAP(m_apInfo);
	}

	@Override
	public boolean nullCallbackAllowed()
	{
		// False declares that a null client callback is not allowed for this action, even though
		// activate itself never uses the callback.
		return false;
	}
}
