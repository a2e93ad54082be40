/*
 * Client-bound action that passes a file name and a copy-only flag to ServiceCmds.openFile when
 * activated; nothing is sent back to the client.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.engine.ServiceCmds;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkEventsHandler;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

public class OpenFileAction extends SdkDirectRunnable
{

	private String m_fileName;
	private boolean m_isCopyOnly;

	public OpenFileAction(WeFiSdkClientIdentity clientId, SdkEventsHandler handler, String fileName, boolean isCopyOnly)
	{
		super(clientId, handler);
		m_fileName = fileName;
		m_isCopyOnly = isCopyOnly;
	}

	@Override
	public void activate(SdkClient sdkClient, WeFiSdkClientIdentity identity)
	{
		((ServiceCmds) SingleServiceContext.getInstance().cmds()).openFile(m_fileName, m_isCopyOnly);
	}

	@Override
	public boolean nullCallbackAllowed()
	{
		// False rejects a null client callback, even though activate never calls it.
		return false;
	}
}
