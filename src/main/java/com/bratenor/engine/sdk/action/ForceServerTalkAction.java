/*
 * Task bound to the SDK_TASKS pool that asks the service commands to force server talk.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;

public class ForceServerTalkAction extends WeFiRunnable
{

	public ForceServerTalkAction()
	{
		super(PoolExecutor.SDK_TASKS, "ForceServerTalkAction");
	}

	@Override
	public void onRun()
	{
		// The log line comes after the call, so it appears only if ForceServerTalk returns without
		// throwing.
		SingleServiceContext.getInstance().cmds().ForceServerTalk();
		SdkService.LOG.i("Force Server Talk");
	}

}
