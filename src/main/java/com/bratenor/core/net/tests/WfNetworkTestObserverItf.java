/*
 * Callbacks from the network tester. WfNetworkTestMgr calls the bandwidth and latency ones from
 * its own test thread, not the caller's, and passes null for extra.
 */
package com.bratenor.core.net.tests;

import com.bratenor.net.util.TBandwidthFailure;
import com.bratenor.types.hes.TConnType;
import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * Told about bandwidth, latency and connected-peer test progress and results.
 */
public interface WfNetworkTestObserverItf
{
	void NetworkTester_BandwidthOnStartMeasuring(String url, TConnType type, WfUnknownItf extra);

	void NetworkTester_BandwidthOnConnecting(String url, TConnType type, WfUnknownItf extra);

	/**
	 * downSpeed is in bytes per second, as WfNetworkTestMgr computes it.
	 */
	void NetworkTester_BandwidthOnSuccess(long downSpeed, TConnType type, WfUnknownItf extra);

	void NetworkTester_BandwidthOnFailure(TBandwidthFailure reason, TConnType type, WfUnknownItf extra);

	void NetworkTester_OnConnectedPeersResults(int countInstances);

	void NetworkTester_OnLatencyResults(long latencyMs, TConnType type);
}
