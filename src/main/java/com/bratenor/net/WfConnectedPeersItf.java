/*
 * Starts an asynchronous connected-peers test given a notification source, and cancels it.
 */
package com.bratenor.net;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfConnectedPeersItf extends WfUnknownItf {
	public abstract void StartAsyncConnectedPeersTest(WfUnknownItf notifSource);

	public abstract void Cancel();

}
