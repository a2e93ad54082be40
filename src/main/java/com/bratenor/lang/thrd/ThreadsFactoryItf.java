/*
 * Factory contract for creating critical sections and launching asynchronous operations.
 */
package com.bratenor.lang.thrd;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface ThreadsFactoryItf extends WfUnknownItf {
	
	CriticalItf CreateCritical();
	void LaunchAsyncOperation(WfAsyncItf async);
}
