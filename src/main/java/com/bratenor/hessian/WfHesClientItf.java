package com.bratenor.hessian;

import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

/**
 * Sends one Hessian request in the background; the result goes to the response handler, unless
 * the client was cancelled first.
 */
public interface WfHesClientItf extends WfUnknownItf
{
	void Send(String url, String method, Object request, WfHesResponseHandlerItf responseHandler,
			long readTimeout, WfUnknownItf opaqueConnectionParam, WfUnknownItf context) throws WfException;

	void Cancel();
}
