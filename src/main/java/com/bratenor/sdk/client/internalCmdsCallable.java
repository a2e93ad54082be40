package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiInternalCmds;
import com.bratenor.sdk.common.WeFiRequests;

/**
 * Callable that sends one internal command to the service for the given client.
 */
public class internalCmdsCallable extends WeFiClientCallable {
	
	private WeFiInternalCmds m_cmd;
	public internalCmdsCallable(WeFiBaseClient client,WeFiInternalCmds internalCmd) {
		super(client);
		reset(client, internalCmd);
	}
	
	private void reset(WeFiBaseClient client,WeFiInternalCmds internalCmd) {
		super.reset(client);
		m_cmd = internalCmd;
	}
	
    /**
     * No initialization check, so the command is sent even before init completes.
     */
    @Override
	public boolean validateInitialization()
    {
    	return true;
    }
	
    /**
     * Check whether this execution is enabled by the current state.
     */
    @Override
    public boolean checkActionByState (WeFiBasicState bs)
    {
    	// Allowed in every state.
    	return true;
    }
    
    /**
     * Update the request status for this pending action
     */
	public void sendStatusOnService(ZennoViaResults stat)
    {
		// Status is always filed under INTERNAL_CMD, whichever command was sent.
		m_clnt.updateRequestStatus (WeFiRequests.INTERNAL_CMD, stat);
    }

    /** The inner call that interacts with the service
     * 
     * @throws RemoteException 
     */
    public void innerCall () throws RemoteException
    {
        // call the service
        LOG.d("internalCmdsCallable - m_cmd=",m_cmd,",m_clnt",m_clnt);

        // Sends the client's callback and id along with the command.
        m_clnt.m_serviceProxy.internalCmd (m_clnt.m_callback, m_clnt.m_id, m_cmd);
    }

}
