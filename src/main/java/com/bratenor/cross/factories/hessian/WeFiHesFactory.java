package com.bratenor.cross.factories.hessian;

import com.bratenor.hessian.WfHesClientItf;
import com.bratenor.hessian.WfHesFactoryItf;

/**
 * Makes a new WeFiHesClient for each request.
 */
public class WeFiHesFactory implements WfHesFactoryItf
{
	@Override
	public WfHesClientItf AllocateHessianClient()
	{
		return new WeFiHesClient();
	}
}
