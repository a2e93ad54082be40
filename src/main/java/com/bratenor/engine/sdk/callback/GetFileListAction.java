/*
 * Sends the service's file list to clients subscribed to onGetFileListResponse. activate fetches
 * the list from the app's commands on every call, so each client gets the list as it stands at
 * that moment. The action keeps no list of its own.
 */
package com.bratenor.engine.sdk.callback;

import android.os.RemoteException;

import com.bratenor.engine.ServiceCmds;
import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

import java.util.List;

public class GetFileListAction extends BroadcastRunnable
{
	public GetFileListAction(SdkClientsSmartCollection clntsColl)
	{
		super(clntsColl);
	}
	
	public void activate(SdkClient client, WeFiSdkClientIdentity id) throws RemoteException
	{
		List<String> fileList = ((ServiceCmds)SingleWeFiApp.getInstance().cmds()).getFileList();
		client.callback().onGetFileList(fileList);
	}

	@Override
	public WeFiCallbackBitFlags matchingCallback()
	{
		return WeFiCallbackBitFlags.onGetFileListResponse;
	}
	
	@Override
	public boolean nullCallbackAllowed()
	{
		return false;
	}
}
