package com.bratenor.behave;

import java.util.ArrayList;

/**
 * Gives the behaviour manager the community cache's files and group id (CommCacheManager).
 */
public interface BehaviorCacheDataProviderItf {
	ArrayList BehaviorCacheDataProvider_GetCacheFiles(String logicalName);

	int BehaviorCacheDataProvider_GetGroupId();
}
