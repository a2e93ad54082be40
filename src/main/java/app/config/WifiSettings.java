/*
 * Read-only accessors for Wi-Fi thresholds and timing: RSSI limits for joining and staying
 * connected, scan counts, penalty and blacklist periods, debug and telephony-collection switches,
 * and installed-app polling settings.
 */
package app.config;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WifiSettings extends WfUnknownItf {
    long GetConnPenaltyPeriodSec();

    int GetCountBadRssiScans();

    int GetCountBetterWifiScans();

    int GetCountMinRssiScans();

    int GetCollectTelephonyInfo();

    int GetDebugInfoEnabled();

    long GetDebugInfoInterval();

    boolean GetDebugInfoSaveToExtDir();

    long GetInetPenaltyPeriodSec();

    int GetInstalledAppsCounterMax();

    long GetInstalledAppsInterval();

    int GetMinRssiForConnecting();

    int GetMinRssiToRemainConnected();

    int GetOpnMinRssiForConnecting();

    int GetOpnMinRssiToRemainConnected();

    int GetSignifRssiChangeToScan();

    int GetSrvrIntervalMinTime();

    long GetTmRemoveFromBlacklistSec();

    boolean IsControlWifiOffAllowed();

    boolean IsSslProtocol();

    /**
     * Redeclaring Object's toString adds no obligation, since every implementing class already
     * inherits one.
     */
    @Override
    String toString();
}
