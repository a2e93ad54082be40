/*
 * Each connection-change notice calls TestBandwidth, which checks the main connection, any running
 * test, the traffic-reduction rules and the probe URL under the object lock, then starts one named
 * thread that runs Measure. Measure reports to the observer in a fixed order: connecting, then
 * latency and start measuring once a 2xx status arrives, then one success or failure. Only one
 * test runs at a time, because mRunning holds the last thread and a live one makes TestBandwidth
 * refuse.
 */
package com.bratenor.core.net.tests;

import com.bratenor.behave.BehaviorMgrItf;
import com.bratenor.behave.notif.Latency;
import com.bratenor.core.ConnPickerItf;
import com.bratenor.core.ScannerItf;
import com.bratenor.core.WfConnectionChangeNotifierItf;
import com.bratenor.core.impl.WfCellMgr;
import com.bratenor.core.net.WfBandwidthProbeData;
import com.bratenor.core.net.trfc.WfTrafficReductionFactory;
import com.bratenor.core.net.trfc.WfTrafficReductionItf;
import com.bratenor.logger.WfLog;
import com.bratenor.net.util.TBandwidthFailure;
import com.bratenor.net.util.WfCurrentConnectionsStatusItf;
import com.bratenor.time.TimeGlobals;
import com.bratenor.types.hes.TConnType;
import com.bratenor.util.lang.xcpt.WfException;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import wifi.reporting.DravaNoItf;

/**
 * Tests the bandwidth of the main connection after each connection change, when the traffic
 * reduction rules allow a test on that connection type: downloads the configured bandwidth URL
 * (WfBandwidthProbeData) for the configured duration, leaving out the first "skip" milliseconds
 * (connection set-up), and reports the speed in bytes per second to the observer. The time to the
 * first byte is reported as the connection's latency, to the observer and to the behaviour
 * manager.
 */
public class WfNetworkTestMgr implements WfNetworkTestMgrItf, WfConnectionChangeNotifierItf
{
	private static final String module = "NetTestMgr";

	private final WfBandwidthProbeData mProbeData;
	private final WfCurrentConnectionsStatusItf mConnectionsStatus;
	private final BehaviorMgrItf mBehaviorMgr;
	private final WfNetworkTestObserverItf mObserver;
	/**
	 * The latest test thread; written only inside the synchronized TestBandwidth, so two
	 * concurrent calls cannot both start a test.
	 */
	private Thread mRunning;

	private WfNetworkTestMgr(WfBandwidthProbeData probeData, WfCurrentConnectionsStatusItf connectionsStatus,
			BehaviorMgrItf behaviorMgr, WfNetworkTestObserverItf observer)
	{
		mProbeData = probeData;
		mConnectionsStatus = connectionsStatus;
		mBehaviorMgr = behaviorMgr;
		mObserver = observer;
	}

	public static WfNetworkTestMgr Create(ScannerItf scanner, DravaNoItf dravaNo, Object apMgr, Object communityCache,
			ConnPickerItf connPicker, WfCellMgr cellMgr, BehaviorMgrItf behaviorMgr,
			WfCurrentConnectionsStatusItf connectionsStatus, WfNetworkTestObserverItf observer) throws WfException
	{
		return new WfNetworkTestMgr(WfBandwidthProbeData.Create(behaviorMgr, connectionsStatus), connectionsStatus,
				behaviorMgr, observer);
	}

	@Override
	public void ConnectionChange_OnConnectionChange()
	{
		TestBandwidth();
	}

	@Override
	public void ConnectionChange_OnCredentialsChanged()
	{
	}

	/** Starts a bandwidth test of the main connection now if the traffic limits allow one. */
	public synchronized boolean TestBandwidth()
	{
		final TConnType type = mConnectionsStatus.GetMainConnection();
		// A missing main connection or a test still in progress ends here with false and no
		// observer call.
		if (type == null || type == TConnType.CNT_NONE || (mRunning != null && mRunning.isAlive()))
			return false;
		WfTrafficReductionItf trafficReduction = WfTrafficReductionFactory.GetInstance();
		if (trafficReduction != null && !trafficReduction.CanTestBw(type))
			return false;
		final String url = mProbeData.GetUrl(type);
		// Only a null or empty URL is reported to the observer, as BWF_NO_URL; the earlier
		// refusals are silent.
		if (url == null || url.length() == 0)
		{
			mObserver.NetworkTester_BandwidthOnFailure(TBandwidthFailure.BWF_NO_URL, type, null);
			return false;
		}
		mRunning = new Thread(new Runnable() {
			@Override
			public void run()
			{
				Measure(url, type);
			}
		}, module);
		mRunning.start();
		return true;
	}

	private void Measure(String url, TConnType type)
	{
		HttpURLConnection conn = null;
		mObserver.NetworkTester_BandwidthOnConnecting(url, type, null);
		try
		{
			// Taken before the connection opens, so the latency covers connecting plus waiting for
			// the status line.
			long start = System.currentTimeMillis();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			int code = conn.getResponseCode();
			// Any status from 200 to 299 passes; 404 gives 4 and a BWF_HTTP_ERROR failure, before
			// any latency is reported.
			if (code / 100 != 2)
			{
				mObserver.NetworkTester_BandwidthOnFailure(TBandwidthFailure.BWF_HTTP_ERROR, type, null);
				return;
			}
			long latency = System.currentTimeMillis() - start;
			mObserver.NetworkTester_OnLatencyResults(latency, type);
			mBehaviorMgr.Notify(new Latency(TimeGlobals.GetFactory().LocalTime(), type, latency));
			mObserver.NetworkTester_BandwidthOnStartMeasuring(url, type, null);
			InputStream in = conn.getInputStream();
			byte[] buf = new byte[16 * 1024];
			// The skip window starts after the response status; bytes read inside it are read but
			// not counted.
			long measureFrom = System.currentTimeMillis() + mProbeData.GetMeasurementSkipInMilli();
			long end = measureFrom + mProbeData.GetMeasurementDurationInMilli();
			long bytes = 0;
			long now;
			int n;
			// The time is checked after each read, so a chunk arriving at or after end is dropped
			// and ends the loop; end of stream also ends it.
			while ((n = in.read(buf)) >= 0 && (now = System.currentTimeMillis()) < end)
			{
				if (now >= measureFrom)
					bytes += n;
			}
			// Capping at end keeps time spent after the window out of the divisor; a stream that
			// ended before measureFrom gives a negative span and BWF_TOO_SHORT.
			long measured = Math.min(System.currentTimeMillis(), end) - measureFrom;
			if (measured <= 0 || bytes == 0)
			{
				mObserver.NetworkTester_BandwidthOnFailure(TBandwidthFailure.BWF_TOO_SHORT, type, null);
				return;
			}
			WfTrafficReductionItf trafficReduction = WfTrafficReductionFactory.GetInstance();
			if (trafficReduction != null)
				trafficReduction.OnBandwidthResult(type);
			// Bytes per second: for example 5,000,000 bytes over a 10,000 ms window gives
			// 5,000,000 * 1000 / 10,000 = 500,000.
			mObserver.NetworkTester_BandwidthOnSuccess(bytes * 1000 / measured, type, null);
		} catch (Exception e)
		{
			WfLog.Warn(module, "Bandwidth test failed: " + e);
			mObserver.NetworkTester_BandwidthOnFailure(TBandwidthFailure.BWF_CONNECT_FAILED, type, null);
		} finally
		{
			if (conn != null)
				conn.disconnect();
		}
	}
}
