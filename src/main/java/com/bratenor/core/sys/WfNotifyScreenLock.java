/*
 * Stores a TScreenLock value from Create and replays it to an observer, letting a screen-lock
 * change be queued and delivered later.
 */
package com.bratenor.core.sys;

import com.bratenor.types.sys.TScreenLock;
import com.bratenor.types.sys.WfSystemStateMgrObserverItf;

public class WfNotifyScreenLock implements WfNotifySystemStateItf
{
	private TScreenLock mValue;
	
	
	private WfNotifyScreenLock(TScreenLock value)
	{
		mValue = value;
	}

	
	public static WfNotifyScreenLock Create(TScreenLock value)
	{
		return new WfNotifyScreenLock(value);
	}


	/* (non-Javadoc)
	 * @see com.bratenor.core.sys.WfNotifySystemStateItf#TellObserver(com.bratenor.types.sys.WfSystemStateMgrObserverItf)
	 */
	@Override
	public void TellObserver(WfSystemStateMgrObserverItf observer)
	{
		// The value reported is the one fixed at creation, not the current lock state at delivery
		// time.
		observer.SystemStateMgr_OnNewScreenLock(mValue);
	}

}
