/*
 * Task on the SDK pool that passes the collect-encrypted flag, fixed at construction, to
 * setIsCollectEncrypted on the service commands when it runs.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;

public class SetCollectEncryptedAction	extends WeFiRunnable
{
	private boolean m_isCollect;

	public SetCollectEncryptedAction(boolean isCollect){
		super(PoolExecutor.SDK_TASKS, "SetCollectEncryptedAction");
		m_isCollect = isCollect;
	}
	
	@Override
	public void onRun()
	{
		SdkService.LOG.i("Set Collect Encrypted Action");
		SingleServiceContext.getInstance().cmds().setIsCollectEncrypted(m_isCollect);  
	}
}
