package com.bratenor.net.fgate;

import com.bratenor.net.WfSocketItf;
import com.bratenor.types.hes.TConnType;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

/** 
 * This class is a wrapper over WfSocketItf interface.
 * The wrapper sends network traffic notifications to Floodgate.
 * It refuses to start the socket while downloads or uploads
 * are closed by the Floodgate.
 */
public class WfFgSocket extends WfFgSocketReportOnly{
	private WfFgSocket(WfSocketItf actual, WfFloodgateItf fg, TConnType connType) {
		super(actual, fg, connType);
	}
	
	/**
	 * Either direction being closed blocks the start. This throws a plain WfException, unlike the
	 * HTTP wrapper's WfFloodgateException.
	 */
	private void ThrowIfFloodgateClosed(String msgPrefix)throws WfException{
		if(mFloodgate.IsDownloadClosed(mConnType) || mFloodgate.IsUploadClosed(mConnType)){
			throw new WfException(msgPrefix+ ": Floodgate is closed");
		}
	}
	
	public static WfSocketItf Create(WfSocketItf actual, WfFloodgateItf fg, TConnType connType) {
		return new WfFgSocket(actual, fg, connType);
	}
	
	@Override
	public void StartAsynchronously(WfUnknownItf context) throws WfException{
		// Only the start is guarded; Connect, Send and Recv on this wrapper are not refused.
		ThrowIfFloodgateClosed("Starting socket");
		super.StartAsynchronously(context);
	}
}
