package com.bratenor.core.net.trfc;

import app.config.ConfigNode;
import app.config.WfConfig;

import com.bratenor.core.impl.ApMgrInternalItf;
import com.bratenor.logger.WfLog;
import com.bratenor.time.TimeGlobals;
import com.bratenor.types.Bssid;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.types.hes.TConnType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The access points at which a bandwidth test last ran over one connection type, each with the
 * GMT time of that test: for cell the strongest Wi-Fi access point in scan (it tells the place),
 * for Wi-Fi the connected one. Kept in the config as "bssid=time" pairs, so that a restart keeps
 * the intervals.
 */
public class WfTrafficReductionApList {
	private static final String module = "TrfcRdct";
	private static final String VALUE_NAME = "aps";
	private static final int MAX_APS = 32;

	private final TConnType mConnType;
	private final ConfigNode mConfig;
	private final ApMgrInternalItf mApMgr;
	private final Map<String, Long> mAps = new LinkedHashMap<String, Long>();

	private WfTrafficReductionApList(TConnType connType, ConfigNode config, ApMgrInternalItf apMgr) {
		mConnType = connType;
		mConfig = config;
		mApMgr = apMgr;
	}

	public static WfTrafficReductionApList Create(TConnType connType, ConfigNode config, ApMgrInternalItf apMgr) {
		return new WfTrafficReductionApList(connType, config, apMgr);
	}

	private String Path() {
		return "/wefi/runtime/traffic_reduction/" + WfTrafficReductionConfigStr.ApListByConnType(mConnType);
	}

	/** Loads the saved pairs and returns the latest of their times (0 when none is saved). */
	public synchronized long ReadApsFromConfigAndFindMostRecentTimestamp() {
		mAps.clear();
		long latest = 0;
		String saved = ((WfConfig) mConfig).getString(Path(), VALUE_NAME, "");
		for (String pair : saved.split(";")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			try {
				long time = Long.parseLong(pair.substring(eq + 1));
				mAps.put(pair.substring(0, eq), time);
				latest = Math.max(latest, time);
			} catch (NumberFormatException e) {
				WfLog.Warn(module, "Ignoring bad AP list entry " + pair);
			}
		}
		return latest;
	}

	/** True when the strongest access point in scan had no bandwidth test within interval ms. */
	public synchronized boolean HasBwIntervalElapsedOnSameCell(long interval) {
		return HasElapsed(mApMgr.StrongestBssid(), interval);
	}

	/** True when the connected access point had no bandwidth test within interval ms. */
	public synchronized boolean HasBwIntervalElapsedOnConnectedAp(long interval) {
		return HasElapsed(ConnectedBssid(), interval);
	}

	public synchronized void SaveStrongestAp(long timestamp) {
		Save(mApMgr.StrongestBssid(), timestamp);
	}

	public synchronized void SaveConnectedAp(long timestamp) {
		Save(ConnectedBssid(), timestamp);
	}

	private Bssid ConnectedBssid() {
		AccessPointItf ap = mApMgr.GetConnectedAccessPoint();
		return ap == null ? null : ap.GetBssid();
	}

	private boolean HasElapsed(Bssid bssid, long interval) {
		if (bssid == null) {
			return true;
		}
		Long last = mAps.get(bssid.toStringNoSep());
		return last == null || TimeGlobals.GetFactory().GmtTime() - last >= interval;
	}

	private void Save(Bssid bssid, long timestamp) {
		if (bssid == null) {
			return;
		}
		String key = bssid.toStringNoSep();
		mAps.remove(key);
		mAps.put(key, timestamp);
		while (mAps.size() > MAX_APS) {
			mAps.remove(mAps.keySet().iterator().next());
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Long> e : mAps.entrySet()) {
			if (sb.length() > 0) {
				sb.append(';');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		try {
			((WfConfig) mConfig).setString(Path(), sb.toString(), VALUE_NAME);
		} catch (Exception e) {
			WfLog.Warn(module, "Cannot store AP list for connType=" + mConnType + ": " + e);
		}
	}
}
