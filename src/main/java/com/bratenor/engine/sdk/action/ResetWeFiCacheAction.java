/*
 * Task bound to the SDK_TASKS pool that calls resetAppSettings with EResetMode.ALL and the quit
 * flag fixed at construction.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;

public class ResetWeFiCacheAction extends WeFiRunnable
{
	// fields
	private boolean m_isQuitNeeded;

	// c'tor
	public ResetWeFiCacheAction(boolean quitNeeded)
	{
		super(PoolExecutor.SDK_TASKS, "ResetWeFiCacheAction");
		m_isQuitNeeded = quitNeeded;
	}

	@Override
	public void onRun()
	{
		SdkService.LOG.i("Reset WeFi Cache from SDK");
		// The reset mode is hard-coded, so callers control only the quit flag and not the mode.
		SingleServiceContext.getInstance().resetAppSettings(m_isQuitNeeded,SingleWeFiApp.EResetMode.ALL);
	}

}
