/*
 * Task bound to the SDK_TASKS pool that captures a realm id, user name, password and auto-login
 * flag, and hands all four to saveRealmCredentials when it runs.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;

public class SaveRealmCredentialsAction extends WeFiRunnable
{
	// fields
	private String m_realmId;
	private String m_userName;
	private String m_password;
	private boolean m_autoLogin;

	// c'tor
	public SaveRealmCredentialsAction(String realmId, String userName, String password, boolean isAutoLogin)
	{
		super(PoolExecutor.SDK_TASKS, "SaveRealmCredentialsAction");
		m_realmId = realmId;
		m_userName = userName;
		m_password = password;
		m_autoLogin = isAutoLogin;
	}

	@Override
	public void onRun()
	{
		// Only a fixed message is logged, so neither the user name nor the password reaches the
		// log.
		SdkService.LOG.i("Save Realm Credentials from SDK");
		SingleServiceContext.getInstance().cmds().saveRealmCredentials(m_realmId, m_userName, m_password, m_autoLogin);
	}

}
