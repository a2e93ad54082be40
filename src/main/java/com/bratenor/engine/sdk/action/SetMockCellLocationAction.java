/*
 * Task on the SDK pool that passes a location, given at construction, to setMockCellLocation on
 * the service commands.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.engine.ServiceCmds;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.sdk.common.WeFiLocation;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;

public class SetMockCellLocationAction extends WeFiRunnable
{
	private WeFiLocation m_mockLoc;

	public SetMockCellLocationAction(WeFiLocation mockLoc){
		super(PoolExecutor.SDK_TASKS, "SetMockCellLocationAction");
		m_mockLoc = mockLoc;
	}
	
	@Override
	public void onRun()
	{
		// The next call casts the commands object to ServiceCmds, so running this with any other
		// commands type throws ClassCastException.
		SdkService.LOG.i("Set Mock Cell Location from SDK");
		((ServiceCmds)SingleServiceContext.getInstance().cmds()).setMockCellLocation(m_mockLoc);  
	}
}
