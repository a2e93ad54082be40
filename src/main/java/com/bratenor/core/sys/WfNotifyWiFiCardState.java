/*
 * Packages a TWiFiCardState with the long values rx and tx and the int usedApi, fixed at creation,
 * so that all four can reach an observer together in one call.
 */
package com.bratenor.core.sys;

import com.bratenor.types.sys.TWiFiCardState;
import com.bratenor.types.sys.WfSystemStateMgrObserverItf;

public class WfNotifyWiFiCardState implements WfNotifySystemStateItf
{
	private TWiFiCardState mValue;
	private long mRx;
	private long mTx;
	private int mUsedApi;

	
	private WfNotifyWiFiCardState(TWiFiCardState value, long rx, long tx, int usedApi)
	{
		mValue = value;
		mRx = rx;
		mTx = tx;
		mUsedApi = usedApi;
	}

	
	public static WfNotifyWiFiCardState Create(TWiFiCardState value, long rx, long tx, int usedApi)
	{
		return new WfNotifyWiFiCardState(value, rx, tx, usedApi);
	}


	/* (non-Javadoc)
	 * @see com.bratenor.core.sys.WfNotifySystemStateItf#TellObserver(com.bratenor.types.sys.WfSystemStateMgrObserverItf)
	 */
	@Override
	public void TellObserver(WfSystemStateMgrObserverItf observer)
	{
		// Uses the same argument order as the cell-card notification: state, rx, tx, usedApi. Keep
		// the two long counters in step with the constructor, since the compiler cannot catch a
		// swap.
		observer.SystemStateMgr_OnNewWiFiCardState(mValue, mRx, mTx, mUsedApi);
	}

}
