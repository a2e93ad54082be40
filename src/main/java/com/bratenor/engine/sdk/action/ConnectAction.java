package com.bratenor.engine.sdk.action;

import android.os.RemoteException;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkEventsHandler;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

/**
 * Runs for an identified SDK client and asks the service commands to connect to the given AP (as a user request).
 */
public class ConnectAction extends SdkDirectRunnable
{
	private WeFiAPInfo m_apInfo;

	public ConnectAction(WeFiSdkClientIdentity clientId, SdkEventsHandler handler, WeFiAPInfo apInfo)
	{
		super(clientId, handler);
		m_apInfo = apInfo;
	}

	@Override
	public void activate(SdkClient sdkClient, WeFiSdkClientIdentity identity) throws RemoteException
	{
		SingleServiceContext.getInstance().cmds().connect(m_apInfo, null, true);
	}

	@Override
	public boolean nullCallbackAllowed()
	{
		return false;
	}
}
