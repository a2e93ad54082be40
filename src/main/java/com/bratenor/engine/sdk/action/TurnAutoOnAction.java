package com.bratenor.engine.sdk.action;

import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;

/**
 * Queued on the SDK task pool. Asks the service commands to turn the automatic mode on.
 */
public class TurnAutoOnAction extends WeFiRunnable
{

	public TurnAutoOnAction()
	{
		super(PoolExecutor.SDK_TASKS, "TurnAutoOnAction");
	}

	@Override
	public void onRun()
	{
		SingleServiceContext.getInstance().cmds().setAutoMode(true);
		SdkService.LOG.i("Turn auto mode on");
	}

}
