/*
 * Receives notice, with a tag, when a socket starts asynchronous work.
 */
package com.bratenor.net;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfSocketObserverItf extends WfUnknownItf { 
	  public abstract void Socket_OnAsynchronousStart(WfUnknownItf tag);

}
