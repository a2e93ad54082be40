package com.bratenor.hessian;

import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * Gets the result and the response (null unless WF_HES_OK) of a WfHesClientItf request, with
 * the context given to Send.
 */
public interface WfHesResponseHandlerItf extends WfUnknownItf
{
	void OnHessianResponse(WfHesClientItf client, THesResult result, Object response, WfUnknownItf context);
}
