/*
 * Records a TPowerSupply value at creation and later reports it to an observer through the
 * power-supply callback. Create is the only public entry point.
 */
package com.bratenor.core.sys;

import com.bratenor.types.sys.TPowerSupply;
import com.bratenor.types.sys.WfSystemStateMgrObserverItf;

public class WfNotifyPowerSupply implements WfNotifySystemStateItf
{
	private TPowerSupply mValue;
	
	
	private WfNotifyPowerSupply(TPowerSupply value)
	{
		mValue = value;
	}

	
	public static WfNotifyPowerSupply Create(TPowerSupply value)
	{
		return new WfNotifyPowerSupply(value);
	}


	/* (non-Javadoc)
	 * @see com.bratenor.core.sys.WfNotifySystemStateItf#TellObserver(com.bratenor.types.sys.WfSystemStateMgrObserverItf)
	 */
	@Override
	public void TellObserver(WfSystemStateMgrObserverItf observer)
	{
		// Calls the observer synchronously on the caller's thread with the stored value.
		observer.SystemStateMgr_OnNewPowerSupply(mValue);
	}

}
