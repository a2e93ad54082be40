/*
 * Makes Hessian clients; WfHesGlobals keeps the factory in use.
 */
package com.bratenor.hessian;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfHesFactoryItf extends WfUnknownItf
{
	WfHesClientItf AllocateHessianClient();
}
