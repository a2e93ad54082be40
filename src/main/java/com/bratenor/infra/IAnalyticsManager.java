/*
 * Implemented by AnalyticsManager, whose single instance logs each event instead of sending it.
 */
package com.bratenor.infra;

/**
 * The SDK's usage events (service start, install, scans, connectivity around, errors).
 */
public interface IAnalyticsManager {

	/**
	 * Counted per scan: whether starting a scan worked, and whether its results were empty.
	 */
	enum WifiScansCountActions {
		START_SCAN_SUCCEEDED,
		START_SCAN_FAILED,
		SCAN_RESULT_WITH_DATA,
		SCAN_RESULT_EMPTY
	}

	void trackEvent(String action, long value, String... labels);

	void trackEventServiceStart();

	void trackInstallEvent();

	void trackUpgradeEvent();

	void trackException(Throwable th);

	/**
	 * True when the event was tracked; AnalyticsManager gives false before setParams.
	 */
	boolean trackKeepAliveEvent(long timeMs);

	void trackWifiScansCount(WifiScansCountActions action);

	void trackCnctvtyEvent(Object location, int count, String cellInfo, String opn, String... labels);

	void trackUGMEvent(Object location, Object category, Object affinity, Object apInfo, long value);
}
