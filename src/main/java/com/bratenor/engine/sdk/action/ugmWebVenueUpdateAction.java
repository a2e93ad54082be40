/*
 * Runs a venue web update on the SDK task pool. The constructor stores the access point info,
 * affinity, category and dialog type, and onRun passes them unchanged to the service commands'
 * ugmVenueWebUpdate. It holds no client identity or handler and sends no reply.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.sdk.common.UgmDialogType;
import com.bratenor.sdk.common.ZennoViaUgmCategory;
import com.bratenor.sdk.common.ZennoViaWifiInfoRequest;
import com.bratenor.sdk.common.WeFiApAffinity;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;

public class ugmWebVenueUpdateAction extends WeFiRunnable
{
	private WeFiApAffinity m_affinity;
	private ZennoViaUgmCategory m_ugmCategory;
	private UgmDialogType m_type;
	private ZennoViaWifiInfoRequest m_apInfo;
	
	public ugmWebVenueUpdateAction(ZennoViaWifiInfoRequest apInfo, WeFiApAffinity affinity, ZennoViaUgmCategory ugmCategory, UgmDialogType type)
	{
		super(PoolExecutor.SDK_TASKS, "internalCmd");
		m_apInfo = apInfo;
		m_affinity = affinity;
		m_ugmCategory = ugmCategory;
		m_type = type;
	}
	
	public void onRun()
	{
		SdkService.LOG.i("ugmWebVenueUpdate started");
		
		SingleServiceContext.getInstance().cmds().ugmVenueWebUpdate(m_apInfo, m_affinity, m_ugmCategory, m_type);

	}

}
