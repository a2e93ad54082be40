/*
 * Carries one integer captured at creation and delivers it to an observer as a battery charge-rate
 * callback. Instances come only from the static Create factory.
 */
package com.bratenor.core.sys;

import com.bratenor.types.sys.WfSystemStateMgrObserverItf;

public class WfNotifyBatteryChargingPercent implements WfNotifySystemStateItf
{

	private int mPercent;

	private WfNotifyBatteryChargingPercent(int percent)
	{
		mPercent = percent;
	}


	public static WfNotifyBatteryChargingPercent Create(int percent)
	{
		return new WfNotifyBatteryChargingPercent(percent);
	}

	/* (non-Javadoc)
	 * @see com.bratenor.core.sys.WfNotifySystemStateItf#TellObserver(com.bratenor.types.sys.WfSystemStateMgrObserverItf)
	 */
	@Override
	public void TellObserver(WfSystemStateMgrObserverItf observer)
	{
		// Passes the stored integer unchanged. A null observer makes this throw
		// NullPointerException.
		observer.SystemStateMgr_OnBatteryChargeRate(mPercent);
	}

}
