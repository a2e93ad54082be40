package com.bratenor.engine.sdk.action;

import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;

/**
 * Queued on the SDK task pool. Asks the service commands to turn the automatic mode off.
 */
public class TurnAutoOffAction extends WeFiRunnable
{

	public TurnAutoOffAction()
	{
		super(PoolExecutor.SDK_TASKS, "TurnAutoOffAction");
	}

	@Override
	public void onRun()
	{
		SingleServiceContext.getInstance().cmds().setAutoMode(false);
		SdkService.LOG.i("Turn auto mode off");
	}

}
