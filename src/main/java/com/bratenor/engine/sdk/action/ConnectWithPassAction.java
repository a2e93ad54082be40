package com.bratenor.engine.sdk.action;

import android.os.RemoteException;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkEventsHandler;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

/**
 * Runs for an identified SDK client and asks the service commands to connect to the given AP with the password the client gave.
 */
public class ConnectWithPassAction extends SdkDirectRunnable
{
	private WeFiAPInfo m_apInfo;
	private String m_passValue;

	public ConnectWithPassAction(WeFiSdkClientIdentity clientId, SdkEventsHandler handler, WeFiAPInfo apInfo, String passValue)
	{
		super(clientId, handler);
		m_apInfo = apInfo;
		m_passValue = passValue;
	}

	@Override
	public void activate(SdkClient sdkClient, WeFiSdkClientIdentity identity) throws RemoteException
	{
		SingleServiceContext.getInstance().cmds().connect(m_apInfo, m_passValue, true);
	}

	@Override
	public boolean nullCallbackAllowed()
	{
		return false;
	}
}
