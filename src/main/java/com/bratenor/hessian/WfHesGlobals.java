package com.bratenor.hessian;

import com.bratenor.cross.factories.hessian.WeFiHesFactory;

/**
 * Holds the Hessian client factory; the first GetFactory installs the default one unless
 * SetFactory ran before.
 */
public class WfHesGlobals
{
	private static WfHesFactoryItf mFactory;

	public static synchronized WfHesFactoryItf GetFactory()
	{
		if (mFactory == null)
			mFactory = new WeFiHesFactory();
		return mFactory;
	}

	public static synchronized void SetFactory(WfHesFactoryItf factory)
	{
		mFactory = factory;
	}
}
