/*
 * Task bound to the SDK_TASKS pool that logs the request and then asks the service commands to
 * kill the process; it holds no state.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;

public class KillWeFiProcessAction extends WeFiRunnable
{

	public KillWeFiProcessAction()
	{
		super(PoolExecutor.SDK_TASKS, "KillWeFiProcessAction");
	}

	@Override
	public void onRun()
	{
		SdkService.LOG.i("Kill WeFi Process from SDK");
		SingleServiceContext.getInstance().cmds().killWeFiProcess();
	}

}
