/*
 * Creates the network objects the rest of the code uses: HTTP clients and sockets with a throttler
 * flag, name resolvers, connected-peers testers bound to an observer, and JSON objects and arrays,
 * either empty or parsed from text.
 */
package com.bratenor.net;

import com.bratenor.util.lang.lang.WfUnknownItf;

import org.json.JSONException;

public interface WfNetFactoryItf extends WfUnknownItf {
	public abstract WfHttpClientItf AllocateHttpClient(boolean isThrottlerUsed);

	public abstract WfNameResolverItf AllocateNameResolver();

	public abstract WfSocketItf AllocateSocket(WfSocketObserverItf observer,
			boolean isThrottlerUsed);

	public abstract WfConnectedPeersItf AllocateConnectedPeers(
			WfConnectedPeersObserverItf observer);

	public abstract WfJsonObjectItf AllocateJsonObject();

	public abstract WfJsonObjectItf AllocateJsonObject(final String jsonData)
	      throws JSONException;

	public abstract WfJsonArrayItf AllocateJsonArray();

	public abstract WfJsonArrayItf AllocateJsonArray(final String jsonData)
	      throws JSONException;


}
