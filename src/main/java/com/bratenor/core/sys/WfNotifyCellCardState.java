/*
 * Bundles a TCellCardState with two long values, rx and tx, and an int, usedApi, all fixed at
 * creation, and replays them to an observer in a single callback.
 */
package com.bratenor.core.sys;

import com.bratenor.types.sys.TCellCardState;
import com.bratenor.types.sys.WfSystemStateMgrObserverItf;

public class WfNotifyCellCardState implements WfNotifySystemStateItf
{
	private TCellCardState mValue;
	private long mRx;
	private long mTx;
	private int mUsedApi;

	private WfNotifyCellCardState(TCellCardState value, long rx, long tx, int usedApi)
	{
		mValue = value;
		mRx = rx;
		mTx = tx;
		mUsedApi = usedApi;
	}


	public static WfNotifyCellCardState Create(TCellCardState value, long rx, long tx, int usedApi)
	{
		return new WfNotifyCellCardState(value, rx, tx, usedApi);
	}



	/* (non-Javadoc)
	 * @see com.bratenor.core.sys.WfNotifySystemStateItf#TellObserver(com.bratenor.types.sys.WfSystemStateMgrObserverItf)
	 */
	@Override
	public void TellObserver(WfSystemStateMgrObserverItf observer)
	{
		// The argument order is state, rx, tx, usedApi, the same as the constructor. rx and tx
		// share a type, so swapping them on either side would compile without complaint.
		observer.SystemStateMgr_OnNewCellCardState(mValue, mRx, mTx, mUsedApi);
	}

}
