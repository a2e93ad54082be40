/*
 * Wraps a TBatteryChargingState captured by Create so it can be handed to an observer later. It is
 * one of the WfNotifySystemStateItf messages defined in this package.
 */
package com.bratenor.core.sys;

import com.bratenor.types.hes.TBatteryChargingState;
import com.bratenor.types.sys.WfSystemStateMgrObserverItf;

public class WfNotifyBatteryChargingState implements WfNotifySystemStateItf
{

	private TBatteryChargingState mBatteryChargeState;


	private WfNotifyBatteryChargingState(TBatteryChargingState state)
	{
		mBatteryChargeState = state;
	}


	public static WfNotifyBatteryChargingState Create(TBatteryChargingState state)
	{
		return new WfNotifyBatteryChargingState(state);
	}



	/* (non-Javadoc)
	 * @see com.bratenor.core.sys.WfNotifySystemStateItf#TellObserver(com.bratenor.types.sys.WfSystemStateMgrObserverItf)
	 */
	@Override
	public void TellObserver(WfSystemStateMgrObserverItf observer)
	{
		// Forwards the stored state as it is, including null if Create was given null. The
		// observer itself must not be null.
		observer.SystemStateMgr_OnBatteryChargeState(mBatteryChargeState);
	}

}
