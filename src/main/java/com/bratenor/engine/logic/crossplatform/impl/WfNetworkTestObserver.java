/*
 * Observes network test events and turns them into debug toasts: bandwidth success and failure,
 * latency, and the count of connected peers. Start and connecting events are ignored. Each toast
 * is built from the connection type and the reported value, and no state is kept between calls.
 */
package com.bratenor.engine.logic.crossplatform.impl;

import com.bratenor.core.net.tests.WfNetworkTestObserverItf;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.net.util.TBandwidthFailure;
import com.bratenor.types.hes.TConnType;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.lang.lang.WfUnknownItf;

public class WfNetworkTestObserver implements WfNetworkTestObserverItf
{
    private static LoggerWrapper LOG = LoggerWrapper.getLogger (LogSection.CROSS_IMPL);

    public WfNetworkTestObserver ()
    {
    }

    /**
     * Starting a bandwidth measurement produces no output.
     */
    @Override
    public void NetworkTester_BandwidthOnStartMeasuring (final String url, final TConnType type, final WfUnknownItf extra)
    {
    }

    /**
     * The connecting phase is also ignored.
     */
    @Override
    public void NetworkTester_BandwidthOnConnecting (final String url, final TConnType type, final WfUnknownItf extra)
    {
    }

    @Override
    public void NetworkTester_BandwidthOnSuccess (long downSpeed, TConnType type, WfUnknownItf extra)
    {
	    // The speed is shown as labeled in bits per second, prefixed by the connection type.
	    SingleWeFiApp.debugToast(false, type, " bps = " + downSpeed);
    }

    @Override
    public void NetworkTester_BandwidthOnFailure (TBandwidthFailure reason, TConnType type, WfUnknownItf extra)
    {
        // The failure reason object is passed as its own argument for the toast to render.
        SingleWeFiApp.debugToast(false, type, " reason = ", reason);
    }
    
    @Override
    public void NetworkTester_OnConnectedPeersResults(int countInstances)
    {
        // No connection type is given here, so the toast shows only the peer count.
        SingleWeFiApp.debugToast(false, "Connected Peers = " + countInstances);
    }

	@Override
	public void NetworkTester_OnLatencyResults(long latencyMs, TConnType type) {
		// The latency is shown in milliseconds after the connection type.
		SingleWeFiApp.debugToast(false, type, " latency = " + latencyMs);
	}
}
