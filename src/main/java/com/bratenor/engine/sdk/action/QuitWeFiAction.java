/*
 * Task bound to the SDK_TASKS pool that logs the SDK client's request and then calls quitWeFi on
 * the service commands; it holds no state of its own.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;

public class QuitWeFiAction extends WeFiRunnable
{

	public QuitWeFiAction()
	{
		super(PoolExecutor.SDK_TASKS, "QuitWeFiAction");
	}

	@Override
	public void onRun()
	{
		SdkService.LOG.i("Quit WeFi by SDK Client");
		SingleServiceContext.getInstance().cmds().quitWeFi();
	}

}
