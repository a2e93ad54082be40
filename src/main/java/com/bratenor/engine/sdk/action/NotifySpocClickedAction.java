/*
 * Task bound to the SDK_TASKS pool that forwards the spoc button the client clicked to the service
 * commands, which must be a ServiceCmds for the cast in onRun to succeed.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.engine.ServiceCmds;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.sdk.common.WeFiSpocButton;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;

public class NotifySpocClickedAction extends WeFiRunnable
{
	// fields
	private WeFiSpocButton m_spocButton;

	// c'tor
	public NotifySpocClickedAction(WeFiSpocButton clickedButton)
	{
		super(PoolExecutor.SDK_TASKS, "NotifySpockClickedAction");
		// Held unchanged until onRun passes it to notifySpocClicked.
		m_spocButton = clickedButton;
	}

	@Override
	public void onRun()
	{
		SdkService.LOG.i("Notify spock clicked from SDK");
		((ServiceCmds) SingleServiceContext.getInstance().cmds()).notifySpocClicked(m_spocButton);
	}

}
