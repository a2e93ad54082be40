/*
 * Base for SDK actions that run on the SDK task pool on behalf of one client identity. When run,
 * the action hands itself and that identity to the client collection of the events handler through
 * executeDirectAction. The subclasses here supply activate and nullCallbackAllowed, and use
 * state() and clntsColl() to reach the same handler.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.engine.sdk.SdkAction;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.engine.sdk.SdkEventsHandler;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

public abstract class SdkDirectRunnable	extends WeFiRunnable implements SdkAction
{
	private SdkEventsHandler m_sdkEvntsHndlr;
	public WeFiSdkClientIdentity m_clntId;
	public final static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.SDK);
	public SdkDirectRunnable(WeFiSdkClientIdentity clntId, SdkEventsHandler sdkEvntsHndlr){
		super(PoolExecutor.SDK_TASKS, "SdkDirectRunnable");
		m_clntId = clntId;
		m_sdkEvntsHndlr = sdkEvntsHndlr;
	}
	
	public SdkClientsSmartCollection clntsColl(){
		return m_sdkEvntsHndlr.sdkClnts();
	}
	
	@Override
	public void onRun()
	{
		LOG.i("running ", getClass().getName());
		  
		// If there is no client collection, the action is logged and dropped: nothing is executed
		// and no client is told.
		if (m_sdkEvntsHndlr.sdkClnts() == null){
			LOG.e("m_clntsColl is null!!! aborting...");
		}else{
			m_sdkEvntsHndlr.sdkClnts().executeDirectAction(m_clntId, this);
		}
	}

	public WeFiExtendedState state(){
		return m_sdkEvntsHndlr.state();
	}
	
}
