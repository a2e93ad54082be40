/*
 * Factory for threading primitives. Each async operation is wrapped in a new WfAsyncThread and
 * submitted to the thread pool, and critical sections are not offered.
 */
package com.bratenor.cross.factories.thrd;

import com.bratenor.lang.thrd.CriticalItf;
import com.bratenor.lang.thrd.ThreadsFactoryItf;
import com.bratenor.lang.thrd.WfAsyncItf;

/**
 * Launches asynchronous operations on the thread pool
 */
public class WfThreadFactory implements ThreadsFactoryItf
{
	public WfThreadFactory()
	{
		// do nothing
	}
	
	/**
	 * Always throws, so callers cannot get a critical section from this factory.
	 */
	public CriticalItf CreateCritical()
	{
		throw new UnsupportedOperationException("CreateCritical not yet supported on WeFi for Android");
	}
	
	public void LaunchAsyncOperation(WfAsyncItf asyncOperation)
	{
		(new WfAsyncThread(asyncOperation)).submitOnThreadPool();
	}
}
