/*
 * Adds a caller-supplied amount to a named custom counter on behalf of an SDK client. The
 * constructor captures the key, the counter name and the amount. activate logs the request and
 * hands it to the service commands as a COUNTER_INCREASE operation.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.engine.ServiceCmds;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkEventsHandler;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.sdk.common.ZennoViaCounterOperation;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

public class UpdateDataCountAction extends SdkDirectRunnable
{
	private String m_apiKey;
	private String m_counterName;
	/**
	 * The amount passed as the increase value; it is not range-checked here, so zero or negative
	 * amounts reach updateCustomCounter unchanged.
	 */
	private long m_countToAdd;
	
	public UpdateDataCountAction(WeFiSdkClientIdentity id, SdkEventsHandler handler, String apiKey, String counterName, long count)
	{
		super(id, handler);
		m_apiKey = apiKey;
		m_counterName = counterName;
		m_countToAdd = count;
	}

	@Override
	public void activate(SdkClient client, WeFiSdkClientIdentity id) 
	{
		// the api key is a credential, so only its presence is logged
		SdkService.LOG.i("UpdateDataCountAction from SDK for: " + (m_apiKey == null ? "null" : "***") + ",name:"+ m_counterName +",add:" + m_countToAdd);
		
		((ServiceCmds)SingleServiceContext.getInstance().cmds()).updateCustomCounter(m_apiKey, m_counterName, 
			ZennoViaCounterOperation.COUNTER_INCREASE ,m_countToAdd);
				
	}

	@Override
	public boolean nullCallbackAllowed() {
		return false;
	}
}
