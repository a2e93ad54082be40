/*
 * Drives automatic Wi-Fi selection. Each new scan may yield a connection-picker item, and
 * connectNextSpot acts on it: it reconnects, connects to an access point (with EAP settings and a
 * password when a realm supplies them), stays on cellular, or ends the round by disabling all
 * networks. Polling starts periodic scans at intervals that subclasses supply for the
 * Wi-Fi-connected and cell cases, and applies the 27-second rule that disables other networks.
 * Association, IP and connect callbacks record the SSID being tried, so that a later disconnect
 * can disable it when the device ended up elsewhere. Verified internet, or a home/friend AP,
 * finishes a connection and triggers a rescan.
 */
package com.bratenor.engine;

import com.bratenor.core.ConnPickerItemItf;
import com.bratenor.core.type.TConnPickerItemType;
import com.bratenor.engine.os.events.OSState;
import com.bratenor.engine.util.General;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.os.factories.WiFiCommands;
import com.bratenor.infra.wifi.WiFiState;
import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.ZennoViaInternetStatus;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiCellDataState;
import com.bratenor.sdk.common.WeFiConnectionModeType;
import com.bratenor.sdk.common.WeFiOpnInfo;
import com.bratenor.sdk.common.WeFiOpnRealmInfo;
import com.bratenor.sdk.common.WeFiSettingsData;
import com.bratenor.sdk.common.WeFiStatEventsITF;
import com.bratenor.types.Bssid;
import com.bratenor.types.TAffinity;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.types.hes.TBeaconType;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.types.hes.TUpdateImportance;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.WeFiUtil;
import com.bratenor.util.infra.log.FlowLogger;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.types.Ssid;

import srvr.TDravaNoResult;

import wefi.cl.ReqBehaviorV10;

public abstract class AutoOnBaseConnectionMode extends BaseConnectionMode {
    /**
     * 27 seconds in milliseconds. Polling compares it with the time since
     * disableAllProfilesExceptCurrTime(), and only a strictly greater value disables other
     * networks.
     */
    private static final long DISABLE_ALL_NETWORKS_WHEN_CONNECTED_INTERVAL = 27000;
    /**
     * SSID of the active AP, recorded on associating, obtaining IP and connected. It is cleared on
     * disable, or after uponDisconnected has used it to disable that network.
     */
    private Ssid m_lastAttemptSsid;
    /**
     * Time of the last scan that scanIfNeeded started. It starts at 0, so the first check measures
     * from the epoch and never holds a scan back.
     */
    private long m_lastScanInitiated;
    /**
     * False only while connectNextSpot runs, and restored in its finally block, so polling scans
     * are held back during a connect attempt.
     */
    private boolean m_scanningAllowed = true;
    /**
     * Set by the constructor argument and by onEnabling. The next connectNextSpot restarts the AP
     * manager's iteration once and clears it.
     */
    private boolean m_restartIterationOnNextConnect;


    public AutoOnBaseConnectionMode(EngineContext engnCtx, boolean restartIterationOnNextConnect) {
        super(engnCtx);
        m_restartIterationOnNextConnect = restartIterationOnNextConnect;
    }

    /**
     * Acts on one picker item, whatever its type. Scanning is blocked for the whole call and
     * re-allowed in finally, even if a command throws. The last round end time is reset to
     * Long.MIN_VALUE first, so only ITT_CONNECTION_OPTIONS_EXHAUSTED leaves a real timestamp,
     * through handleRoundEnded.
     */
    private void connectNextSpot(ConnPickerItemItf nextConn) {
        LOG.i("connectNextSpot: got ", nextConn, " ", WeFiUtil.getStackTraceStr());
        try {
            scanningNotAllowed();
            m_engnCtx.engineState().setStayingOnCell(false);
            if (m_restartIterationOnNextConnect) {
                m_engnCtx.apMan().RestartIteration("Connect next spot");
                m_restartIterationOnNextConnect = false;
            }
            TConnPickerItemType itemType = nextConn.GetType();
            m_engnCtx.engineState().setLastRoundEndTime(Long.MIN_VALUE);
            switch (itemType) {
                case ITT_RECONNECT_AP:
                    LOG.d("Attempting to reconnect");
                    OsObjects.factory().wifiCmds().reconnect();
                    break;
                case ITT_NORMAL_AP: {
                    AccessPointItf ap = nextConn.GetAccessPoint();
                    // Without operator details, the connect call gets a null password and a null
                    // EAP config. A password is used only when both the EAP config and the realm
                    // info exist.
                    WeFiOpnInfo opnInfo = General.cloneWfOpnItf(ap.GetOpnDetails());
                    String password = null;
                    WeFiAPInfo.EapConfig eapConfig = null;
                    if (opnInfo != null) {
                        WeFiOpnRealmInfo realmInfo = m_engnCtx.cpBridge().getRealmInfo(opnInfo.getRealmId());
                        eapConfig = OsObjects.factory().wifiCmds().getEapConfigHandler().eapConfigForOPN(opnInfo, realmInfo);
                        if (eapConfig != null && realmInfo != null) {
                            password = realmInfo.getPassword();
                        }
                    }
                    LOG.d("AutomaticConnection: nextConnection = " + nextConn);
                    LOG.d("AutomaticConnection: apToConnect = " + ap);
                    // The password is logged only as a mask or null.
                    LOG.d("AutomaticConnection: password = " + (password != null ? "***" : null));
                    boolean okConnect = connectToWiFi(ap, password, false, eapConfig);
                    // associatingStarted is signalled only when the OS accepted the connect
                    // request. A failed request is just logged.
                    if (okConnect) {
                        m_engnCtx.associatingStarted();
                        LOG.d("AutomaticConnection: connect request finished successfully");
                    } else {
                        LOG.i("AutomaticConnection: connect request failed");
                    }
                    break;
                }
                case ITT_CELLULAR:
                    stayConnectedToCell();
                    break;
                case ITT_CONNECTION_OPTIONS_EXHAUSTED:
                    handleRoundEnded();
                    break;
                // Any other item type leaves the state untouched, apart from the round end time
                // reset above.
                default:
                    break;
            }
        } finally {
            scanningAllowed();
        }
    }

    /**
     * A subclass may return -1, which makes scanIfNeeded skip scanning entirely.
     */
    private long getScanInterval() {
        if (OsObjects.factory().wifiCmds().isConnected()) {
            return getScanIntervalOnWifi();
        }
        return getScanIntervalOnCell();
    }

    public abstract long getScanIntervalOnWifi();

    public abstract long getScanIntervalOnCell();

    @Override
    public void doPollingActionsOnEngineCore(long currTimeInMillis) {
        super.doPollingActionsOnEngineCore(currTimeInMillis);
        scanIfNeeded(currTimeInMillis);
        WiFiCommands wiFiCmds = OsObjects.factory().wifiCmds();
        if (wiFiCmds.isConnected()) {
            //Implement 27-second rule
            long connTimeInMiliseconds = currTimeInMillis - wiFiCmds.disableAllProfilesExceptCurrTime();
            if (connTimeInMiliseconds > DISABLE_ALL_NETWORKS_WHEN_CONNECTED_INTERVAL &&
                    m_engnCtx.osState().screenIsOn() && m_engnCtx.engineState().inetRes() == ZennoViaInternetStatus.WF_INTERNET_VERIFIED) {
                disableAllNetworksExceptCurrent();
            }
        }
    }

    @Override
    public boolean doMeasurementsWhenNoInternet() {
        // Measurements without internet are allowed only when the active AP's affinity is home or
        // friend.
        AccessPointItf ap = m_engnCtx.apMan().activeAp();
        boolean home = TAffinity.APA_HOME_OR_FRIEND.equals(ap.GetAffinity());
        LOG.d("doMeasurementsWhenNoInternet: homeSpot=", home, ")");
        return home;
    }

    /**
     * Stores the current time as the round end and disables every network, so the OS does not
     * auto-join one after the picker has run out of options.
     */
    private void handleRoundEnded() {
        LOG.d("Reached connection round end");
        m_engnCtx.engineState().setLastRoundEndTime(WeFiTimeType.currentTimeMillis());
        disableAllNetworks();
    }

    @Override
    public void doModeSwitch(EngineContext currentConMode) {
        m_engnCtx.engineState().setStayingOnCell(false);
        if ((m_engnCtx.osState() == null || !m_engnCtx.osState().wifiIsOn())) {
            return;
        }
        WiFiCommands wifi = OsObjects.factory().wifiCmds();
        if (!wifi.isConnected()) {
            wifi.scan();
        }

        WiFiState wifiState = m_engnCtx.osState().wifiState();
        LOG.d("doModeSwitch: wifiState=", wifiState,
                ", m_restartIterationOnNextConnect=", m_restartIterationOnNextConnect);
        if (wifiState == WiFiState.CONNECTED) {
            if (currentConMode.engineState().inetRes() != ZennoViaInternetStatus.WF_INTERNET_VERIFIED) {
                onConnected();
            } else {
                removeProhibitedProfiles();
            }
        }

        final WiFiState unknown = WiFiState.UNKNOWN;
        if (wifiState == WiFiState.DISCONNECTED) {
            if (m_engnCtx.prevConnMode().type() == WeFiConnectionModeType.AUTO_ON_SCRN_OFF) {
                //do nothing...
            }
            else {
                disableAllNetworks();
                uponDisconnected();
            }
        }
    }

    @Override
    public void onInternetTestResults(AccessPointItf ap, ZennoViaInternetStatus inetRes) {
        super.onInternetTestResults(ap, inetRes);
        onAutoInternetTestResult(inetRes);
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
        uponDisconnected();
    }

    @Override
    public void onEnabling() {
        super.onEnabling();
        m_restartIterationOnNextConnect = true;
    }

    /**
     * Ignored unless Wi-Fi is connected. Verified internet, or a home/friend AP even without it,
     * finishes the connection through postSuccessConnect and starts a new scan.
     */
    private void onAutoInternetTestResult(ZennoViaInternetStatus inetRes) {
        LOG.i("AutoOnScreenOn.onAutoInternetTestResult: inetRes=", inetRes);
        if (m_engnCtx.osState().wifiState() != WiFiState.CONNECTED) {
            return;
        }
        AccessPointItf connAp = m_engnCtx.apMan().activeAp();
        boolean homeSpot = TAffinity.APA_HOME_OR_FRIEND.equals(connAp.GetAffinity());
        if (ZennoViaInternetStatus.WF_INTERNET_VERIFIED.equals(inetRes) || homeSpot) {
            postSuccessConnect(connAp);
            OsObjects.factory().wifiCmds().scan();
        }
    }

    @Override
    public void onAssociating() {
        super.onAssociating();
        setLastSsid();
    }

    @Override
    public void onObtainingIp() {
        super.onObtainingIp();
        setLastSsid();
    }

    @Override
    public void onConnected() {
        super.onConnected();
        setLastSsid();
        removeProhibitedProfiles();
    }

    /**
     * Cellular state, settings and screen-lock events need no action in these modes.
     */
    @Override
    public void onCellServiceStateChanged(OSState osState) {
    }

    @Override
    public void onCellDataActivityChanged(OSState osState) {
    }

    @Override
    public void onCellProviderChanged(boolean hasNetworkProviderChanged) {
    }

    @Override
    public void onCellPhoneTypeChanged(OSState osState) {
    }

    @Override
    public void onCellTypeChanged(OSState prevOsState) {
    }

    /**
     * Paired with scanningNotAllowed around connectNextSpot; checked in scanIfNeeded.
     */
    private void scanningAllowed() {
        m_scanningAllowed = true;
    }

    private void scanningNotAllowed() {
        m_scanningAllowed = false;
    }

    @Override
    public void onSettingsChanged(SettingsProperties settings, WeFiSettingsData data) {
    }

    @Override
    public void onScreenLockChanged(boolean isSecureKeyguard) {
    }

    /**
     * Clears first, so the field ends up null when there is no active AP rather than keeping an
     * older SSID.
     */
    private void setLastSsid() {
        m_lastAttemptSsid = null;
        if (m_engnCtx.apMan().activeAp() != null) {
            m_lastAttemptSsid = m_engnCtx.apMan().activeAp().GetSsid();
        }
    }

    /**
     * A scan is started when cell data becomes available while Wi-Fi is connected.
     */
    @Override
    public void onDataAvailableChanged(OSState osState) {
        super.onDataAvailableChanged(osState);
        boolean dataAvailable = osState.cellInfo().isDataAvailable();
        WiFiCommands wifiCmds = OsObjects.factory().wifiCmds();
        if (dataAvailable && wifiCmds.isConnected()) {
            wifiCmds.scan();
        }
    }

    @Override
    public void onDisabled() {
        super.onDisabled();
        m_lastAttemptSsid = null;
    }

    /**
     * Needs Wi-Fi on, scanning allowed, and both the time since the last scan result and the time
     * since the last self-started scan to reach the interval. Example: with an interval of 60000,
     * a current time of 200000 and a last arrival at 150000, only 50000 has passed, so nothing is
     * scanned. Recording m_lastScanInitiated stops a new request on every poll while a result is
     * pending.
     */
    private void scanIfNeeded(long currTimeInMillis) {
        final WiFiCommands wiFiCmds = OsObjects.factory().wifiCmds();
        final long scanInterval = getScanInterval();
        boolean wifiOn = false;
        long timePassFromScanArrived = -1;
        long timePassFromScanInitiated = -1;
        boolean isNeeded = false;
        if (scanInterval != -1) {
            wifiOn = wiFiCmds.isOn();
            timePassFromScanArrived = currTimeInMillis - m_engnCtx.osState().lastScanArrivedTime();
            timePassFromScanInitiated = currTimeInMillis - m_lastScanInitiated;

            isNeeded = wifiOn && m_scanningAllowed && timePassFromScanArrived >= scanInterval && timePassFromScanInitiated >= scanInterval;
            if (isNeeded) {
                m_lastScanInitiated = currTimeInMillis;
                wiFiCmds.scan();
            }
        }
        LOG.d("scanIfNeeded: isNeeded=", isNeeded, ", scanInterval=", scanInterval, ", wifiOn=", wifiOn,
                ", timePassFromScanArrived=", timePassFromScanArrived, ", timePassFromScanInitiated=", timePassFromScanInitiated);
    }

    /**
     * If the device is now on a different SSID than the last attempt (or on none), the last
     * attempted network is disabled and forgotten. A matching SSID keeps it for later.
     */
    private void uponDisconnected() {
        if (m_lastAttemptSsid != null) {
            WiFiCommands wifiCmds = OsObjects.factory().wifiCmds();
            Ssid connectedSSID = wifiCmds.getConnectedSSID();
            if (!m_lastAttemptSsid.equals(connectedSSID)) {
                LOG.d("uponDisconnected: no match between last and current, will disable last. m_lastAttemptSsid=", m_lastAttemptSsid,
                        ", connectedSSID=");
                wifiCmds.disableNetBySsid(m_lastAttemptSsid);
                m_lastAttemptSsid = null;
            } else {
                LOG.d("uponDisconnected: last and current match, will not disable last. m_lastAttemptSsid=", m_lastAttemptSsid,
                        ", connectedSSID=");
            }
        }
    }

    @Override
    public void onNewScanArrived(ConnPickerItemItf nextConn) {
        if (nextConn != null) {
            FlowLogger.i("onNewScanArrived: reselect to ", nextConn);
            String currentActivity = SingleWeFiApp.getInstance().getCurrentActivity();
            if (BaseUtilExt.isWifiSettingActivity(currentActivity)){
                FlowLogger.i("onNewScanArrived: ignoring reselction curr activity: ", currentActivity);
                return;
            }
            connectNextSpot(nextConn);
        }
        else {
            final WiFiCommands wifiCmds = OsObjects.factory().wifiCmds();
            WeFiCellDataState wds = OsObjects.factory().cellCmds().getCellDataState(WeFiCellDataState.DISCONNECTED);
            boolean cellDataConnected = wds == WeFiCellDataState.CONNECTED;
            boolean wifiConnected = wifiCmds.isConnected();
            LOG.i("onNewScanArrived: nextConn is null, cellDataConnected=", cellDataConnected, " wifiConnected=", wifiConnected);
        }
    }

    // -- Iterface hierarchy methods
    @Override
    public void DravaNo_OnLatencyHost(String host) {
    }

    /**
     * These engine and AP manager callbacks need no handling here and leave state unchanged.
     */
    @Override
    public void DravaNo_OnScanInterval(int scanInterval) {
    }

    @Override
    public void DravaNo_OnConnectResult(boolean accessIsDenied, long unixLoginTime, long expirationTimeInDays) {
    }

    @Override
    public void DravaNo_OnLogConfig(long packDay) {
    }

    @Override
    public void DravaNo_OnFinalResult(TDravaNoResult res) {
    }

    @Override
    public void DravaNo_OnDownloadedVersionNoLongerAvailable() {
    }

    @Override
    public void DravaNo_OnBehaviourRequestSent(ReqBehaviorV10 request) {
    }

    @Override
    public void DravaNo_OnVersionDownloadProgress(int percentage) {
    }

    @Override
    public void DravaNo_OnVersionDownloadSizeFound(int downloadSize) {
    }

    @Override
    public void DravaNo_OnVersionDownloadStart() {
    }

    @Override
    public void DravaNo_OnVersionDownloadCompleted(boolean success) {
    }

    @Override
    public void DravaNo_OnNewVersionAvailable(String client, long byteSize, TUpdateImportance updateImportance,
                                                   String friendlyVersion, String filename,
                                                   int downloadTimeoutInSec) {
    }

    @Override
    public void DravaNo_OnNewSessionId(String sessionId) {
    }

    @Override
    public void DravaNo_OnCommercialRequest(String sessionId, boolean login) {
    }

    /**
     * No opaque object is created; callers receive null.
     */
    @Override
    public WfUnknownItf ApMgr_CreateSharedOpaque(TBeaconType beacon,
                                                 Ssid ssid, TEncMode encMode, WfUnknownItf opaque) {
        return null;
    }

    @Override
    public WfUnknownItf ApMgr_CreateBssidSpecificOpaque(Bssid bssid,
                                                         WfUnknownItf opaque) {
        return null;
    }

    @Override
    public void ApMgr_ShouldDisconnectFromSpot() {
    }

    /**
     * Statistics events are dropped in this mode.
     */
    @Override
    public void sendStatisticsEvent(WeFiStatEventsITF event) {
    }
}
