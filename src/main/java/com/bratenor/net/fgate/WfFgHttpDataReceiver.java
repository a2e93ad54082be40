package com.bratenor.net.fgate;

import com.bratenor.net.THttpProgressDecision;
import com.bratenor.net.TWfHttpResult;
import com.bratenor.net.WfHttpDataReceiverItf;
import com.bratenor.types.hes.TConnType;
import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * Counting wrapper around an HTTP data receiver: body parts and header lines are reported to the
 * floodgate as downloaded bytes under the connection type fixed at creation, then passed to the
 * actual receiver, whose decision is returned unchanged. Return code, redirect and completion
 * events are forwarded without counting anything.
 */
public class WfFgHttpDataReceiver implements WfHttpDataReceiverItf
{
	private WfHttpDataReceiverItf mActualReceiver;
	private WfFloodgateItf mFloodgate;
	private TConnType mConnType;
	
	private WfFgHttpDataReceiver(WfHttpDataReceiverItf actual, WfFloodgateItf fg, TConnType connType){
		mActualReceiver = actual;
		mFloodgate = fg;
		mConnType = connType;
	}
	
	public static WfHttpDataReceiverItf Create(WfHttpDataReceiverItf actual, WfFloodgateItf fg, TConnType connType){
		return new WfFgHttpDataReceiver(actual, fg, connType);
	}
	
	@Override
	public THttpProgressDecision HttpDataReceiver_OnBodyPart(byte[] buffer, int 
				length, boolean isLastPart, WfUnknownItf actualReqContext) {
		// Counts the length argument, the number of filled bytes, and does so before the actual
		// receiver sees the part, so a part is counted even if that receiver then decides to stop.
		mFloodgate.OnDownloadedBytes(mConnType, length);
		return mActualReceiver.HttpDataReceiver_OnBodyPart(buffer,
				length, isLastPart, actualReqContext);
	}

	@Override
	public void HttpDataReceiver_OnComplete(TWfHttpResult completion, WfUnknownItf actualReqContext) {
		mActualReceiver.HttpDataReceiver_OnComplete(completion, actualReqContext);
	}

	@Override
	public void HttpDataReceiver_OnFollowingRedirection(String location,
			WfUnknownItf actualReqContext) {
		mActualReceiver.HttpDataReceiver_OnFollowingRedirection(location, actualReqContext);
	}
	
	//Header name and value are counted as downloaded bytes
	@Override
	public THttpProgressDecision HttpDataReceiver_OnHeader(String headerName, String headerValue,
			WfUnknownItf actualReqContext) {
		// Only name and value characters count, so a header Host with value a.b reports 4 + 3 = 7,
		// with no separator or line end; a null name or value throws a NullPointerException here.
		int len = headerName.length(); 
		len+=headerValue.length();
		mFloodgate.OnDownloadedBytes(mConnType, len);
		return mActualReceiver.HttpDataReceiver_OnHeader(headerName, headerValue, actualReqContext);
	}

	@Override
	public THttpProgressDecision HttpDataReceiver_OnReturnCode(
			int httpReturnCode, String httpReturnCodeText, WfUnknownItf actualReqContext) {
		return mActualReceiver.HttpDataReceiver_OnReturnCode(httpReturnCode, httpReturnCodeText, actualReqContext);
	}	
}
