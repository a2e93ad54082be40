/*
 * Holds an uploaded file name and passes it unchanged to the client's onUxtFileUploaded callback
 * whenever activate runs. Nothing else is stored or computed.
 */
package com.bratenor.engine.sdk.callback;

import android.os.RemoteException;

import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

public class UxtFileUploadedAction extends BroadcastRunnable
{
	/**
	 * Whatever string the constructor received, null or empty included; it is never validated
	 * here.
	 */
	private String m_uxtFileName;

	public UxtFileUploadedAction(SdkClientsSmartCollection clientMap, String uxtFileName)
	{
		super(clientMap);
		m_uxtFileName = uxtFileName;
	}

	@Override
	public void activate(SdkClient client, WeFiSdkClientIdentity weFiClientIdentity) throws RemoteException
	{
		// A RemoteException thrown by the callback is not caught and leaves activate.
		client.callback().onUxtFileUploaded(m_uxtFileName);
	}

	@Override
	public boolean nullCallbackAllowed()
	{
		return false;
	}

	@Override
	public WeFiCallbackBitFlags matchingCallback()
	{
		return WeFiCallbackBitFlags.onGetTechInfo;
	}

}
