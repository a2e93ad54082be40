/*
 * Adapts an async operation into a runnable tagged for the CROSS pool. When it runs, onRun hands
 * control to the operation's StartLongOperation.
 */
package com.bratenor.cross.factories.thrd;

import com.bratenor.lang.thrd.WfAsyncItf;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;

public class WfAsyncThread extends WeFiRunnable 
{
	private WfAsyncItf m_asyncOperation;
	
	public WfAsyncThread(WfAsyncItf asyncOperation)
	{
		super(PoolExecutor.CROSS, "WfAsyncThread");
		m_asyncOperation = asyncOperation;
	}
	
	public void onRun()
	{
		m_asyncOperation.StartLongOperation();
	}
}
