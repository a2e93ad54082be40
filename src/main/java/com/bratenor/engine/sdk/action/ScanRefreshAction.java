/*
 * Runs a scan refresh through the service commands as a delayed action registered under the
 * REFRESH key of the given delay map, then logs once the refresh call returns.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.RequiredDelayActions;
import com.bratenor.engine.sdk.RequiredDelayActionsMap;
import com.bratenor.engine.sdk.RequiredDelayRunnable;
import com.bratenor.engine.sdk.SdkService;

public class ScanRefreshAction	extends RequiredDelayRunnable
{
	public ScanRefreshAction(RequiredDelayActionsMap map){
		super(map, RequiredDelayActions.REFRESH);
	}

	@Override
	public void innerRun()
	{
		SingleServiceContext.getInstance().cmds().refreshScan();
		SdkService.LOG.i("Scan refreshed");
	}
}
