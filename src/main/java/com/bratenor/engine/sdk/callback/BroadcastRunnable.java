/*
 * Shared base for callback actions. A subclass supplies the callback flag and the per-client
 * activate step. onRun, run on the SDK task pool, passes the action and that flag to the client
 * collection's broadcast. The collection is set once, in the constructor.
 */
package com.bratenor.engine.sdk.callback;

import com.bratenor.engine.sdk.SdkAction;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.security.cert.CertificateException;

// Base for actions broadcast to all clients matching a callback flag
abstract class BroadcastRunnable extends WeFiRunnable implements SdkAction
{
	static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.SDK);
	
	private SdkClientsSmartCollection m_clntsColl;
	
	public BroadcastRunnable(SdkClientsSmartCollection clntsColl)
	{
		super(PoolExecutor.SDK_TASKS, "");
		m_clntsColl = clntsColl;
	}

	abstract public WeFiCallbackBitFlags matchingCallback();

	public void onRun() throws CertificateException
	{
		m_clntsColl.broadcast(this, matchingCallback());
	}


	
}
