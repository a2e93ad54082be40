/*
 * Task on the SDK pool that hands a spot preference, given at construction, to setUserPreference
 * on the service commands.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.engine.ServiceCmds;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.sdk.common.WeFiSpotPreference;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;

public class SetUserPreferenceAction extends WeFiRunnable
{
	private WeFiSpotPreference m_userPref;
	
	public SetUserPreferenceAction(WeFiSpotPreference userPref)
	{
		super(PoolExecutor.SDK_TASKS, "SetUserPreferenceAction");
		m_userPref = userPref;
	}
	
	@Override
	public void onRun()
	{
		// The next call casts the commands object to ServiceCmds, so any other commands type fails
		// with ClassCastException.
		SdkService.LOG.i("Set User Preference from SDK");
		((ServiceCmds)SingleServiceContext.getInstance().cmds()).setUserPreference(m_userPref);  
	}
}
