/*
 * Task on the SDK pool that logs a statistics event and forwards it to sendStatisticsEvent on the
 * service commands. The event is held as given from construction until the task runs.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.sdk.common.WeFiStatEventsITF;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;

public class StatisticEventAction	extends WeFiRunnable {

	private WeFiStatEventsITF m_event;
	
	public StatisticEventAction(WeFiStatEventsITF event){
		super(PoolExecutor.SDK_TASKS, "internalCmd");
		m_event = event;
	}
	
	@Override
	public void onRun()
	{
		SdkService.LOG.i("sendind Statistic Event: ", m_event);
		SingleServiceContext.getInstance().cmds().sendStatisticsEvent(m_event);
	}
}
