package com.bratenor.behave;

/**
 * Told when the behaviour manager stores an item and when the foreground application changes.
 */
public interface BehaviorMgrObserverItf {
	void BehaviorMgr_OnItemAdded(boolean discarded);

	void BehaviorMgr_OnForegroundChange(long switchTime, String runningApp);
}
