/*
 * Immutable holder for one flag telling whether sending is in progress. It is created only through
 * Create because the constructor is private.
 */
package com.bratenor.behave;

/**
 *
 * Observer item holding whether sending is in progress
 */
public class BehaviorMgrObserverItem
{
	private boolean mIsSendingInProgress;


	private BehaviorMgrObserverItem(boolean isSendingInProgress)
	{
		mIsSendingInProgress  = isSendingInProgress;
	}

	public static BehaviorMgrObserverItem  Create(boolean isSendingInProgress)
	{
		return new BehaviorMgrObserverItem(isSendingInProgress);
	}

	public boolean  GetIsSendingInProgress()
	{
		return mIsSendingInProgress;
	}
}
