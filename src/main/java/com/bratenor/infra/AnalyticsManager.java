/*
 * All state is static and shared by callers of the single instance. setParams stores the prefs,
 * context and version and starts the keep-alive clock. Every track method funnels into send, which
 * returns false and logs nothing while no context is set. Only trackKeepAliveEvent hands that
 * result back to its caller. The keep-alive time is changed only by setParams and by its static
 * setter.
 */
package com.bratenor.infra;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Tracks the SDK's usage events. No analytics service is linked into this build, so events are
 * written to the log only; the keep-alive bookkeeping is real. Events are tracked only after
 * setParams.
 */
public class AnalyticsManager implements IAnalyticsManager {
	private static final String TAG = "AnalyticsManager";
	private static final AnalyticsManager s_instance = new AnalyticsManager();
	/**
	 * -1 means not yet set. setParams replaces it only while it is still -1, so a value set
	 * earlier (by the setter or by an earlier setParams) survives later setParams calls.
	 */
	private static long s_lastKeepAliveEventTime = -1;
	private static IAnalyticsPrefs s_prefs;
	private static Context s_ctx;
	private static String s_version;

	public static AnalyticsManager getInstance() {
		return s_instance;
	}

	public static synchronized void setParams(IAnalyticsPrefs prefs, Context ctx, String version) {
		s_prefs = prefs;
		s_ctx = ctx;
		s_version = version;
		if (s_lastKeepAliveEventTime == -1) {
			s_lastKeepAliveEventTime = System.currentTimeMillis();
		}
	}

	public static long getLastKeepAliveEventTime() {
		return s_lastKeepAliveEventTime;
	}

	public static void setLastKeepAliveEventTime(long timeMs) {
		s_lastKeepAliveEventTime = timeMs;
	}

	private static boolean send(String category, String action, Object... labels) {
		// Only the context decides: a null context passed to setParams keeps tracking off.
		if (s_ctx == null) {
			return false;
		}
		// Example: trackKeepAliveEvent(1000) logs "Service/KeepAlive [1000] ver=" followed by the
		// version given to setParams.
		Log.i(TAG, category + "/" + action + " " + Arrays.toString(labels) + " ver=" + s_version);
		return true;
	}

	@Override
	public void trackEvent(String action, long value, String... labels) {
		send("Event", action, value, labels);
	}

	@Override
	public void trackEventServiceStart() {
		send("Service", "Start");
	}

	@Override
	public void trackInstallEvent() {
		send("Lifecycle", "Install");
	}

	@Override
	public void trackUpgradeEvent() {
		send("Lifecycle", "Upgrade");
	}

	@Override
	public void trackException(Throwable th) {
		send("Exception", String.valueOf(th));
	}

	@Override
	public boolean trackKeepAliveEvent(long timeMs) {
		return send("Service", "KeepAlive", timeMs);
	}

	@Override
	public void trackWifiScansCount(WifiScansCountActions action) {
		send("WifiScans", action.name());
	}

	@Override
	public void trackCnctvtyEvent(Object location, int count, String cellInfo, String opn, String... labels) {
		send("Connectivity", opn, location, count, cellInfo, labels);
	}

	@Override
	public void trackUGMEvent(Object location, Object category, Object affinity, Object apInfo, long value) {
		send("UGM", String.valueOf(category), location, affinity, apInfo, value);
	}
}
