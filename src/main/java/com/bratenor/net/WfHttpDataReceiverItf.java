package com.bratenor.net;

import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * Receives the steps of an HTTP request issued through WfHttpClientItf: return code, headers,
 * body parts, redirections and the completion.
 */
public interface WfHttpDataReceiverItf extends WfUnknownItf
{
	THttpProgressDecision HttpDataReceiver_OnReturnCode(int httpReturnCode, String httpReturnCodeText,
			WfUnknownItf actualReqContext);

	THttpProgressDecision HttpDataReceiver_OnHeader(String headerName, String headerValue,
			WfUnknownItf actualReqContext);

	THttpProgressDecision HttpDataReceiver_OnBodyPart(byte[] buffer, int length, boolean isLastPart,
			WfUnknownItf actualReqContext);

	void HttpDataReceiver_OnFollowingRedirection(String location, WfUnknownItf actualReqContext);

	void HttpDataReceiver_OnComplete(TWfHttpResult completion, WfUnknownItf actualReqContext);
}
