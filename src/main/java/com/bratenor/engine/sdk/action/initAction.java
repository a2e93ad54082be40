/*
 * Handles an SDK client's init request: it checks that the service may run, validates the client's
 * key, registers a new SdkClient with its callback, and replies through that callback. activate
 * runs these steps in order, and each failure sends a result code and stops. sendReply chooses the
 * basic or extended reply from the flags in the client identity. fromWeFiEventsInitFailedReason
 * turns a run-blocking reason into the result code for the reply.
 */
package com.bratenor.engine.sdk.action;

import android.os.RemoteException;
import android.util.Log;

import com.bratenor.engine.Engine;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkCertificateInfo;
import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkEventsHandler;
import com.bratenor.engine.util.General;
import com.bratenor.infra.event.WeFiEventsInitFailedReason;
import com.bratenor.sdk.common.IZennoViaCallback;
import com.bratenor.sdk.common.ZennoViaCallingAppInfo;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;
import com.bratenor.sdk.common.WeFiSdkClientVersion;

public class initAction extends SdkDirectRunnable
{
	private IZennoViaCallback m_callbackToAdd;
	private String m_key;
	private WeFiSdkClientVersion m_clntVer;
	private ZennoViaCallingAppInfo m_otherVer;

	/** Remembers the callback for replies, and the caller's data.
	 */
	public initAction(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, SdkEventsHandler aHandler, 
	    String key, WeFiSdkClientVersion clntVer,ZennoViaCallingAppInfo otherVer)
	{
		super(clntId, aHandler);
		m_callbackToAdd = callback; 
		m_key = key; 
		m_clntVer = clntVer;
		m_otherVer = otherVer;
		// the key is a credential, so only its presence is logged
		LOG.i("initAction Ctor finished: key=", (m_key == null ? "null" : "***"), " clntVer=", m_clntVer.toString(), 
			" otherVer=",m_otherVer.toString());
	}

	/**
	 * Maps an init failure reason to the result sent to the client, for example BINDING_FAILED to
	 * BINDING_FAILED. Any reason without its own case is logged and reported as GENERAL_ERROR.
	 */
	private ZennoViaResults fromWeFiEventsInitFailedReason(WeFiEventsInitFailedReason r)
	{
		ZennoViaResults ret = ZennoViaResults.GENERAL_ERROR;
		switch (r)
		{
		case NOT_ACCEPTED_EULA: 
			ret = ZennoViaResults.EULA_NOT_ACCEPTED; 
			break;
		
		case NOT_ALLOWED_BY_CARRIER: 
			ret = ZennoViaResults.INIT_FAILED_NOT_ALLOWED_BY_CARRIER; 
			break;
		
		case WEFI_ALREADY_INSTALLED: 
			ret = ZennoViaResults.INIT_FAILED_WEFI_ALREADY_INSTALLED; 
			break;
		case NOT_MASTER_WEFI_APP:
			ret = ZennoViaResults.INIT_FAILED_NOT_MASTER_WEFI_APP;
			break;
		case BINDING_FAILED:
			ret = ZennoViaResults.BINDING_FAILED;
			break;
		case STAY_IN_DORMANT_MODE:
			ret = ZennoViaResults.INIT_FAILED_DORMANT_MODE;
			break;
		default:
			LOG.e("initAction:fromWeFiEventsInitFailedReason - can't convert from ", r);
			break;
		}
		return ret;
	}

	/**
	 * Sends the init reply. When withClient is false the state is null, so a failing result still
	 * goes out but an OK result with no state is dropped. Clients whose flags ask for the extended
	 * reply get the state, the engine settings and the extra text; other clients get the basic
	 * reply with the state only.
	 */
	private void sendReply(WeFiSdkClientIdentity clntId, ZennoViaResults results, boolean withClient, String extra)
		throws RemoteException
	{
		WeFiExtendedState state = withClient ? state() : null;
		// A successful reply without a state has nothing to report
		if ((null == state) && ZennoViaResults.OK.equals(results))
		 return;
		if (wantsExtendedStateCallback())
		{
			if (state != null && EnginePrefs.getInstance().getIsTechApplicationActive())
			{
				// add engine context data if in tech mode
				state.setEngineContextData(Engine.EngineContext.getEngineContext().toString());
			}
			m_callbackToAdd.onInitReplyExtended(clntId, results, state,General.getWefiSettings(), extra);
		}
		else m_callbackToAdd.onInitReplyBasic(clntId, results, state);
	}

	/**
	 * Tests the onInitReplyExtended bit in the client's level flags: flags with that bit set give
	 * a nonzero AND, and so true. A missing identity or any thrown error gives false, which
	 * selects the basic reply.
	 */
	private boolean wantsExtendedStateCallback()
	{
		try{
			if (m_clntId == null)
				return false;
			long flags = m_clntId.levelFlags();
			return (flags & WeFiCallbackBitFlags.onInitReplyExtended.getValue())>0;
		} catch (Throwable e) {
			LOG.e("exception in wantsExtendedStateCallback - probably initAction failed ", Log.getStackTraceString(e));
			return false;
		}
	}

	
	public void activate(SdkClient client, WeFiSdkClientIdentity clntId) throws RemoteException
	{	
		if(null != client) {
			LOG.e("initAction got a none null callback on activate - this must be a mistake!");
		}
		
		LOG.i("initAction: Checking if WeFiRunAllowed");
		
		
		// When running is not allowed, the failure reason and its description are sent with a null
		// client id first, because the reply has to leave before the process is killed.
		if (!SingleServiceContext.getInstance().checkWeFiRunAllowed())
		{
			WeFiEventsInitFailedReason failReason = SingleServiceContext.getInstance().getInitFailReason();
			String failDesc = SingleServiceContext.getInstance().getInitFailDescription(failReason);
			LOG.w("Wefi init failed: ",failReason," initFailDesc=",failDesc);
			
			sendReply(null, fromWeFiEventsInitFailedReason(failReason), false,failDesc);
			// make sure the process actually dies
			android.os.Process.killProcess(android.os.Process.myPid());
			LOG.w("Wefi process did not die!!!!");
			return;
		}
		
		LOG.i("initAction: Validating key");
		
		SdkCertificateInfo certInfo = new SdkCertificateInfo(m_key);
		// The key is checked against the client's level flags. Any result other than OK is sent
		// back as it is, with the text "Wrong Key", and no client is registered.
		ZennoViaResults results = certInfo.isValid(m_clntId.levelFlags());
		if (ZennoViaResults.OK != results)
		{
			LOG.w("initAction: invalid key: ", results);
			sendReply(null, results, false,"Wrong Key");
			return;
		}
		LOG.i("initAction: Creating new client instance");
		SdkClient newClient = new SdkClient(m_callbackToAdd,certInfo, m_clntVer, m_otherVer);
		LOG.i("initAction: Adding callback");
		// The client is registered before the reply, so it is already in the collection when it is
		// told that init succeeded.
		clntsColl().addCallback(m_clntId, newClient);

		SingleServiceContext.getInstance().addPackage(m_otherVer);
		LOG.d("initAction: added new callback to list, version: " + m_clntVer.toString()," clntId=", m_clntId.toString());
		
		// The success reply carries the client id and the current state; sendReply drops it only
		// if state() returned null.
		sendReply(m_clntId, results, true, null);
		
	}
	
	public boolean nullCallbackAllowed()
	{
		return true;
	}
}
