/*
 * Task on the SDK pool that applies one settings property and its new data to the service through
 * setProperty on the commands object.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.engine.ServiceCmds;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.WeFiSettingsData;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;

public class SetClientPropertyAction extends WeFiRunnable
{
	private SettingsProperties m_property;
	private WeFiSettingsData m_newData;
	public SetClientPropertyAction(SettingsProperties property, WeFiSettingsData newData){
		super(PoolExecutor.SDK_TASKS, "SetClientPropertyAction");
		m_property = property;
		m_newData = newData;
	}
	
	@Override
	public void onRun()
	{
		SdkService.LOG.i("Change wefi settings from SDK: " + m_property);
		
		// setProperty is reached only through ServiceCmds, so the commands object must be that
		// type; any other type throws ClassCastException when the task runs.
		ServiceCmds cmds = (ServiceCmds) SingleServiceContext.getInstance().cmds();
		cmds.setProperty(m_property, m_newData);  
	}
}
