/*
 * Removes a registered SDK client by the identity it was created with. If the collection holds no
 * client for that id, the failure is logged and reported to the passed client as an INVALID_CLIENT
 * error on the UNREGISTER request. A successful removal sends nothing back.
 */
package com.bratenor.engine.sdk.action;

import android.util.Log;

import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkEventsHandler;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiRequests;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

public class unregAction extends SdkDirectRunnable
{
	public unregAction(WeFiSdkClientIdentity clntId, SdkEventsHandler aHandler)
	{
		super(clntId, aHandler);
	}
	
	@Override
	public void activate(SdkClient client, WeFiSdkClientIdentity clntId) 
	{
		SdkClient removed = clntsColl().removeClient(m_clntId);
		if (null == removed) 
		{
			LOG.w("Could not unregsiter client - id=", m_clntId.toString());
			// a failure to notify the client is only logged
			try {
				client.callback().onRequestError(WeFiRequests.UNREGISTER, ZennoViaResults.INVALID_CLIENT);
			} catch (Exception e) {
				LOG.e(Log.getStackTraceString(e));
			}
		}
	}
	
	public boolean nullCallbackAllowed()
	{
		return true;
	}
}
