/*
 * Reports a finished cache file download to clients subscribed to onCommCacheFileDownloaded. It
 * passes the file name, full path and HTTP result text exactly as they were given to the
 * constructor. activate makes one callback call per client and keeps no other state.
 */
package com.bratenor.engine.sdk.callback;

import android.os.RemoteException;

import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

public class CommCacheFileDownloadedAction extends BroadcastRunnable
{
	private String m_fileName;
	private String m_fullPath;
	private String m_httpResult;
	
	public CommCacheFileDownloadedAction(SdkClientsSmartCollection clntsColl, String fileName, String fullPath, String httpResult)
	{	
		super(clntsColl);
		m_fileName = fileName;
		m_fullPath = fullPath;
		m_httpResult = httpResult;
	}

	public void activate(SdkClient client, WeFiSdkClientIdentity id) throws RemoteException
	{
		client.callback().onCommCacheFileDownloaded(m_fileName, m_fullPath, m_httpResult);
	}
	
	@Override
	public WeFiCallbackBitFlags matchingCallback()
	{
		return WeFiCallbackBitFlags.onCommCacheFileDownloaded;
	}
	
	public boolean nullCallbackAllowed()
	{
		return false;
	}
}
