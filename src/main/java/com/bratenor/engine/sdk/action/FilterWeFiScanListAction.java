/*
 * Task bound to the SDK_TASKS pool that logs the request and passes the given access-point list to
 * setFilterScanList on the service commands when it runs.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;

import java.util.List;

public class FilterWeFiScanListAction extends WeFiRunnable
{
	// fields
	private List<WeFiAPInfo> m_apInfoList = null;

	// c'tor
	public FilterWeFiScanListAction(List<WeFiAPInfo> apInfoList)
	{
		super(PoolExecutor.SDK_TASKS, "FilterWeFiScanListAction");
		// The list is kept by reference, so any change the caller makes before onRun runs is what
		// setFilterScanList receives.
		m_apInfoList = apInfoList;
	}

	@Override
	public void onRun()
	{
		SdkService.LOG.i("Filter WeFi Scan list from SDK");
		SingleServiceContext.getInstance().cmds().setFilterScanList(m_apInfoList);
	}

}
