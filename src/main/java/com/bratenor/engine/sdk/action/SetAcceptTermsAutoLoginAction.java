/*
 * Task on the SDK pool that forwards a realm id and an auto-login flag, both captured at
 * construction, to setAcceptTermsAutoLogin on the service commands.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;

public class SetAcceptTermsAutoLoginAction	extends WeFiRunnable
{
	/**
	 * Passed on unchanged; no null or empty check is made here.
	 */
	private String m_realmId;
	private boolean m_autoLogin;

	public SetAcceptTermsAutoLoginAction(String realmId, boolean autoLogin){
		super(PoolExecutor.SDK_TASKS, "SetAcceptTermsAutoLoginAction");
		m_realmId = realmId;
		m_autoLogin = autoLogin;
	}
	
	@Override
	public void onRun()
	{
		SdkService.LOG.i("Set Accept Terms Auto Login from SDK");
		SingleServiceContext.getInstance().cmds().setAcceptTermsAutoLogin(m_realmId, m_autoLogin);
	}
}
