/*
 * Captures a TScreenState in Create and reports it to an observer when asked, using the same
 * one-value notification shape as its sibling classes.
 */
package com.bratenor.core.sys;

import com.bratenor.types.sys.TScreenState;
import com.bratenor.types.sys.WfSystemStateMgrObserverItf;

public class WfNotifyScreenState implements WfNotifySystemStateItf
{
	private TScreenState mValue;
	
	
	private WfNotifyScreenState(TScreenState value)
	{
		mValue = value;
	}

	
	public static WfNotifyScreenState Create(TScreenState value)
	{
		return new WfNotifyScreenState(value);
	}


	/* (non-Javadoc)
	 * @see com.bratenor.core.sys.WfNotifySystemStateItf#TellObserver(com.bratenor.types.sys.WfSystemStateMgrObserverItf)
	 */
	@Override
	public void TellObserver(WfSystemStateMgrObserverItf observer)
	{
		// Reports the state stored at construction, even if the screen has since changed.
		observer.SystemStateMgr_OnNewScreenState(mValue);
	}

}
