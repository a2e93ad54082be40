/*
 * Holds one process-wide thread factory, which GetFactory creates lazily as a WfThreadFactory.
 */
package com.bratenor.lang.thrd;

import com.bratenor.cross.factories.thrd.WfThreadFactory;

public class ThreadsGlobals 
{
	private static ThreadsFactoryItf mFactory;

	public static synchronized ThreadsFactoryItf GetFactory()
	{
		if(mFactory==null)
			mFactory= new WfThreadFactory();
		return mFactory;
	}

	public static synchronized void SetFactory(ThreadsFactoryItf nFactory)
	{
		// A factory that is already set is kept; passing null clears it so that another factory
		// can be set.
		if(mFactory==null || nFactory==null)
		{			
			mFactory= nFactory;
		}
	}
}
