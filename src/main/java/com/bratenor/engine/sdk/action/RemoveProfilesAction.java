/*
 * Client-bound action that passes the chosen RemoveProfilesType to removeProfiles on the service
 * commands when activated, without using the client or its callback.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkEventsHandler;
import com.bratenor.sdk.common.RemoveProfilesType;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

public class RemoveProfilesAction extends SdkDirectRunnable
{
	// fields
	private RemoveProfilesType m_removeProfilesType;

	// c'tor
	public RemoveProfilesAction(WeFiSdkClientIdentity clientId, SdkEventsHandler handler, RemoveProfilesType removeProfilesType)
	{
		super(clientId, handler);
		// Stored as given and read only in activate; a null type is passed on unchecked.
		m_removeProfilesType = removeProfilesType;
	}

	@Override
	public void activate(SdkClient sdkClient, WeFiSdkClientIdentity identity)
	{
		SingleServiceContext.getInstance().cmds().removeProfiles(m_removeProfilesType);
	}

	@Override
	public boolean nullCallbackAllowed()
	{
		return false;
	}
}
