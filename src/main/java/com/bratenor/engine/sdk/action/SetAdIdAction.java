/*
 * Task on the SDK pool that logs the request and then hands the advertising id given at
 * construction to setAdId on the service commands.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;

public class SetAdIdAction extends WeFiRunnable
{
	private String m_adId;
	public SetAdIdAction(String adId){
		super(PoolExecutor.SDK_TASKS, "SetAdIdAction");
		m_adId = adId;
	}
	
	@Override
	public void onRun()
	{
		SdkService.LOG.i("Set Advertising Id from SDK");
		SingleServiceContext.getInstance().cmds().setAdId(m_adId);
	}
}
