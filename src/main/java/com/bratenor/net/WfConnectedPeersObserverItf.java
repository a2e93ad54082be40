package com.bratenor.net;

import com.bratenor.types.Bssid;
import com.bratenor.util.lang.lang.WfUnknownItf;

import java.util.ArrayList;

/**
 * Gets the hardware addresses of the peers found on the local network, or an error text.
 */
public interface WfConnectedPeersObserverItf extends WfUnknownItf
{
	void ConnectedPeers_OnConnectedPeersResults(WfUnknownItf notifSource, ArrayList<Bssid> macs, String error);
}
