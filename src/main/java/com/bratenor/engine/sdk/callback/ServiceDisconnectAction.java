/*
 * Tells a client that the service is disconnecting by calling onServiceDisconnected with a
 * ComponentName. activate builds that name from the running app's package name and this action
 * class's fully qualified name, and logs the client's peer version and identity before sending.
 */
package com.bratenor.engine.sdk.callback;

import android.content.ComponentName;
import android.os.RemoteException;

import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

public class ServiceDisconnectAction extends BroadcastRunnable
{
	public ServiceDisconnectAction(SdkClientsSmartCollection clientMap)
	{
		super(clientMap);
	}

	@Override
	public void activate(SdkClient client, WeFiSdkClientIdentity weFiClientIdentity) throws RemoteException
	{
		// The class part of the component is this action class, not a service class, so receivers
		// comparing component names will see this value.
		String name = ServiceDisconnectAction.class.getName();
		String pkgName = SingleWeFiApp.getInstance().App().getPackageName();
		ComponentName compName = new ComponentName(pkgName, name);
		// Logging comes before the callback, so the entry appears even if delivery then throws.
		SdkService.LOG.i("ServiceDisconnectAction:activate: ", client.otherPartyVer(), " clntId:", weFiClientIdentity);
		client.callback().onServiceDisconnected(compName);
	}

	@Override
	public boolean nullCallbackAllowed()
	{
		return false;
	}

	@Override
	public WeFiCallbackBitFlags matchingCallback()
	{
		return WeFiCallbackBitFlags.onServiceDisconnected;
	}
}
