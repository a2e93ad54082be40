/*
 * Asks the service to remove profiles of a given RemoveProfilesType. reset is run from the
 * constructor and is public for reuse, and it stores the client and the type. innerCall passes the
 * type with the client's callback and id to removeProfiles, and status is reported under
 * REMOVE_PROFILES.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.RemoveProfilesType;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

public class RemoveProfilesCallable extends WeFiClientCallable {
	public RemoveProfilesCallable(WeFiBaseClient clnt, IWeFiTestLevelObserver obs, RemoveProfilesType remove) 
	{
		super(clnt);
		reset (clnt, obs, remove);
	}
	public void reset(WeFiBaseClient clnt, IWeFiTestLevelObserver obs, RemoveProfilesType remove) {
		super.reset(clnt);
		m_removeProfilesType = remove;
	}
	public void sendStatusOnService(ZennoViaResults res) {
		m_clnt.updateRequestStatus(WeFiRequests.REMOVE_PROFILES, res);		
	}
	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}
	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.removeProfiles(m_clnt.m_callback, m_clnt.m_id, m_removeProfilesType);
	}
	@Override
	public boolean validateInitialization() {
		return true;
	}

	/**
	 * Which profiles to remove, passed on unchanged, null included.
	 */
	private RemoveProfilesType m_removeProfilesType;
}
