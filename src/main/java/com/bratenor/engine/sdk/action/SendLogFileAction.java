/*
 * Task on the SDK pool that asks the current service commands to send the log by mail.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.infra.WeFiCmds;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;

public class SendLogFileAction extends WeFiRunnable
{
	public SendLogFileAction(){
		super(PoolExecutor.SDK_TASKS, "SendLogFileAction");
	}
	
	@Override
	public void onRun()
	{
		WeFiCmds cmds = SingleServiceContext.getInstance().cmds();
		// Logs the runtime class of the commands object that will handle the mail.
		SdkService.LOG.i("Send log file from SDK, using: ", (null == cmds ? "null" : cmds.getClass()));
		cmds.sendLogMail();
	}
}
