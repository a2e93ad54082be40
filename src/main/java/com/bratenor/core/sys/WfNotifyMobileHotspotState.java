/*
 * Keeps a TMobileHotspotState captured through Create and passes it to an observer when
 * TellObserver runs, following the same pattern as the other notify classes here.
 */
package com.bratenor.core.sys;

import com.bratenor.types.sys.TMobileHotspotState;
import com.bratenor.types.sys.WfSystemStateMgrObserverItf;

public class WfNotifyMobileHotspotState implements WfNotifySystemStateItf
{
	private TMobileHotspotState mValue;

	
	private WfNotifyMobileHotspotState(TMobileHotspotState value)
	{
		mValue = value;
	}

	
	public static WfNotifyMobileHotspotState Create(TMobileHotspotState value)
	{
		return new WfNotifyMobileHotspotState(value);
	}


	/* (non-Javadoc)
	 * @see com.bratenor.core.sys.WfNotifySystemStateItf#TellObserver(com.bratenor.types.sys.WfSystemStateMgrObserverItf)
	 */
	@Override
	public void TellObserver(WfSystemStateMgrObserverItf observer)
	{
		// Hands over the captured value without checking it. The observer reference must be
		// non-null or this throws.
		observer.SystemStateMgr_OnMobileHotspotState(mValue);
	}

}
