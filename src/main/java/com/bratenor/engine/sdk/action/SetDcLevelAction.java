/*
 * Task on the SDK pool that passes an integer level, stored at construction, to setDcLevel on the
 * service commands. No range check is made before the value is passed on.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;

public class SetDcLevelAction extends WeFiRunnable
{
	private int m_dcLevel;
	public SetDcLevelAction(int dcLevel){
		super(PoolExecutor.SDK_TASKS, "SetDcLevelAction");
		m_dcLevel = dcLevel;
	}
	
	@Override
	public void onRun()
	{
		SdkService.LOG.i("Set Advertising Id from SDK");
		SingleServiceContext.getInstance().cmds().setDcLevel(m_dcLevel);
	}
}
