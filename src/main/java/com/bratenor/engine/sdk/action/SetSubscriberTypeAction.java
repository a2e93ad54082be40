/*
 * Task on the SDK pool that forwards the subscriber type string as the user plan type, through
 * setUserPlanType on the service commands, when it runs.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;

public class SetSubscriberTypeAction	extends WeFiRunnable
{
	private String m_subType;

	public SetSubscriberTypeAction(String subType){
		super(PoolExecutor.SDK_TASKS, "SetSubscriberTypeAction");
		m_subType = subType;
	}
	
	@Override
	public void onRun()
	{
		SdkService.LOG.i("Set Subscriber Type from SDK");
		SingleServiceContext.getInstance().cmds().setUserPlanType(m_subType);
	}
}
