/*
 * Routes the engine's incoming events to the code that acts on them. Its sources are OS events
 * (Wi-Fi, cell, battery, screen, call, location), server-talker callbacks (the DravaNo_ methods),
 * community-cache callbacks and access-point manager changes. Most handlers update the engine
 * context or the cross-platform bridge, then call the current connection mode, then the engine
 * events listener. Server, cache and AP-manager callbacks are re-posted as runnables on the
 * ENGINE_CORE pool. Scan results are reported on the CROSS pool before the mode hears of them on
 * ENGINE_CORE. init must run before any callback, because nearly every handler dereferences the
 * engine context and the listener without a null check.
 */
package com.bratenor.engine;

import notif.NotifDisplayer;
import notif.OpaNotification;
import notif.WfNotification;

import notif.NotifManager;

import prefs.ConfigNode;

import app.uxt.UxtUploadListener;

import app.wifi.cache.CommCacheConfig;
import app.wifi.cache.CommCacheObserver;
import app.wifi.cache.DownloadRecord;
import app.wifi.cache.DownloadRecordItf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.util.Log;

import cache.type.TCommCacheDownloadResult;

import com.bratenor.behave.BehaviorMgrItf;
import com.bratenor.behave.EventsStorageRoom;
import com.bratenor.behave.TCallState;
import com.bratenor.behave.TMotionType;
import com.bratenor.behave.Traffic;
import com.bratenor.behave.notif.BarPressure;
import com.bratenor.behave.notif.CallState;
import com.bratenor.behave.notif.MotionType;
import com.bratenor.behave.notif.WifiConnectPhase;
import com.bratenor.core.ConnPickerItemItf;
import com.bratenor.core.CoreFactory;
import com.bratenor.core.impl.WfMotionActivity;
import com.bratenor.core.opn.WfOpnRealmItf;
import com.bratenor.core.type.TConnPickerItemType;
import com.bratenor.engine.cell.AndroidCellImpl;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.logic.crossplatform.CrossPlatformBridge;
import com.bratenor.engine.logs.LogUseCase;
import com.bratenor.engine.offload.WfOffloadStateMgr;
import com.bratenor.engine.os.events.OSEventsLstnr;
import com.bratenor.engine.os.events.OSState;
import com.bratenor.engine.statistics.TrafficCounter;
import com.bratenor.engine.util.CrossConversion;
import com.bratenor.engine.util.General;
import com.bratenor.ext.util.infra.GlobalExt;
import com.bratenor.fcm.OptInManager;
import com.bratenor.infra.AnalyticsManager;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.location.LocationDetectedListener;
import com.bratenor.infra.location.WeFiLocationDetector;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.os.factories.WiFiCommands;
import com.bratenor.infra.wifi.WiFiState;
import com.bratenor.logger.WfLog;
import com.bratenor.net.TWfHttpResult;
import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.sdk.common.ProvisionClientMode;
import com.bratenor.sdk.common.RemoveProfilesType;
import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.TrafficMeasurement;
import com.bratenor.sdk.common.ZennoViaApCategories;
import com.bratenor.sdk.common.ZennoViaInternetStatus;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiApAffinity;
import com.bratenor.sdk.common.WeFiApProfile;
import com.bratenor.sdk.common.WeFiAppChange;
import com.bratenor.sdk.common.WeFiBatteryInfo;
import com.bratenor.sdk.common.WeFiBatteryStatus;
import com.bratenor.sdk.common.WeFiCallState;
import com.bratenor.sdk.common.WeFiCellDataState;
import com.bratenor.sdk.common.WeFiCellInfoGetter;
import com.bratenor.sdk.common.WeFiConnectEndReason;
import com.bratenor.sdk.common.WeFiConnectionModeType;
import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.sdk.common.WeFiDetailedWiFiConf;
import com.bratenor.sdk.common.WeFiLocation;
import com.bratenor.sdk.common.WeFiMotionType;
import com.bratenor.sdk.common.WeFiOpnRealmInfo;
import com.bratenor.sdk.common.WeFiPackageInfoUtil;
import com.bratenor.sdk.common.WeFiPowerSupply;
import com.bratenor.sdk.common.WeFiSettingsData;
import com.bratenor.sdk.common.WeFiSpotPreference;
import com.bratenor.sdk.common.WeFiStatEventsITF;
import com.bratenor.sdk.common.WeFiStayConnectedEvent;
import com.bratenor.sdk.common.WeFiUpdateImportance;
import com.bratenor.sdk.common.WefiReconnectReason;
import com.bratenor.types.BeaconItf;
import com.bratenor.types.Bssid;
import com.bratenor.types.TAffinity;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.types.core.TWifiConnectPhase;
import com.bratenor.types.hes.TBeaconType;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.types.hes.TProfileStatus;
import com.bratenor.types.hes.TUpdateImportance;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.TextUtil;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.WeFiUtil;
import com.bratenor.util.infra.log.FlowLogger;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;
import com.bratenor.util.types.Ssid;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import notif.TNotifType;

import welbefen.database.entity.incomingEvents.OldEvents;

import srvr.TDravaNoProgress;
import srvr.TDravaNoResult;

import wefi.cl.ReqBehaviorV10;

/**
 * One instance implements six interfaces, so the same object can be registered as location
 * listener, comm-cache config and observer, notification displayer, uxt upload listener and UGM
 * observer. All of them share the engine context and listener that init stores.
 */
public class ConnectionSwitcher implements ConnectionMode, LocationDetectedListener, CommCacheConfig, NotifDisplayer, UxtUploadListener, UgmObserverItf {
    /**
     * Only the second location branch of doPollingActionsOnEngineCore reads this interval. That
     * branch runs only when the automatic Wi-Fi on setting is enabled and the screen or Wi-Fi
     * state calls for a fresh fix.
     */
    private static final long MAX_TIME_BEWEEN_LOCATIONS = 1000 * 60 * 2; //2 minutes between location requests while automatic WiFi on may act
    /**
     * Compared with the time since SingleServiceContext last stopped the server talker. Once more
     * than 8000 ms have passed, polling marks info as available and tells the bridge, which
     * happens once per unavailable period.
     */
    private static final long TIME_AFTER_SERVER_TALK_NOT_ALLOWED = 8000; //8 seconds after the server talker stopped, info is marked as available
    /**
     * Fallback interval for the third location branch. It applies whenever the screen is on or
     * Wi-Fi is disabled, even if automatic Wi-Fi on is off.
     */
    private static final long MAX_ABSOLUTE_TIME_BEWEEN_LOCATIONS = 1000 * 60 * 5; //5 minutes between location requests otherwise
    /**
     * Returned for both RSSI and link speed when the Wi-Fi radio is off, so callers see -1 instead
     * of a stale reading.
     */
    private static final int NO_RSSI = -1;
    /**
     * Static lock around m_apMgrOnChangeInQueue. ApMgr_OnChange takes it to decide whether to
     * submit. ApMgrOnChangeRnbl.onRun takes it to clear the flag, so the check and the set cannot
     * interleave.
     */
    private static final Object APMGR_ONSCAN_SYNC = new Object();
    /**
     * Target value for m_consequtiveDisconnectCount. DISABLING resets the counter to this value
     * and internet test results reset it to 0, so the scan fires on the second disconnect after a
     * test result.
     */
    private static final int DISCONNECT_COUNT_TO_DO_SCAN_ON = 2;
    private static final String TAG = "ConnectionSwitcher";
    private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.CONN_SWITCHER);
    /**
     * Static, so it would be shared by every instance rather than kept per switcher.
     */
    private static boolean sNeverConnectedBefore = true;
    /**
     * May be null. Every use in this class checks it before calling, so the switcher also works
     * without offload tracking.
     */
    private WfOffloadStateMgr m_offloadStateMgr;
    private EngineEventsLstnr m_evntsLstnr;
    private EngineContext m_engnCtx;
    /**
     * Previous state handled by actByWiFiState. It decides whether WiFi traffic measurements are
     * cleared and is passed to the AP manager on disconnect. It is updated only after the switch
     * has run.
     */
    private WiFiState m_lastWiFiState = WiFiState.UNKNOWN;
    /**
     * Set by refreshScanByUser before it triggers a scan. ScanRunnable reads it when reporting the
     * next scan and then clears it, so only one report is tagged as user-requested.
     */
    private boolean m_isScanRequestByUser = false;
    //a scan is done when the count of consecutive disconnects reaches DISCONNECT_COUNT_TO_DO_SCAN_ON
    private int m_consequtiveDisconnectCount = DISCONNECT_COUNT_TO_DO_SCAN_ON;


    /**
     * One reusable instance. onScanReceived stores the latest beacon list in it and resubmits it,
     * rather than creating a runnable per scan.
     */
    private ScanRunnable m_scanRnbl = new ScanRunnable();
    /**
     * Snapshot of the last battery data. setBatteryData compares against it so the bridge hears
     * only about changes.
     */
    private WeFiBatteryInfo m_batteryInfo = new WeFiBatteryInfo();
    /**
     * Reused for every AP-manager change. It carries the pending next-connection choice between
     * ApMgr_OnChange and its onRun.
     */
    private ApMgrOnChangeRnbl m_apMgrOnChangeRnbl = new ApMgrOnChangeRnbl(PoolExecutor.ENGINE_CORE);
    /**
     * Set while an ApMgr change task is queued, so only one is scheduled at a time
     */
    private boolean m_apMgrOnChangeInQueue = false;
    /**
     * Starts as success and is overwritten by CommCache_OnAllDownloadsComplete. Each later
     * CommCache_OnChange passes the current value to the CommCacheActionComplete runnable it
     * submits.
     */
    private TCommCacheDownloadResult m_lastCommCacheDownloadResult = TCommCacheDownloadResult.CCDR_SUCCESS;
    /**
     * remembers whether a [CommCache_OnChange] callback has arrived; the "engine init complete"
     * event is sent to the app only after it
     */
    private boolean m_onChangeEventArrivedAtLeastOnce = false;
    /**
     * Set by onEngineInitComplete. Together with m_onChangeEventArrivedAtLeastOnce it decides when
     * the init-complete event may go out.
     */
    private boolean m_engineIsInitialized = false;

    /**
     * Notification currently shown through this displayer, or null. It is the fallback target when
     * a clear request carries no notification.
     */
    private WfNotification m_wfOpaNotif;

    private OptInManager optInManager;

    /**
     * Starts at 0, so on the first poll the elapsed time exceeds both location intervals and a
     * request goes out if the screen and Wi-Fi conditions allow it. Requests and detected
     * locations both refresh it.
     */
    private long m_lastLocationRequestedOrFoundTime;
    /**
     * Cached cell service state, compared on each onCellServiceStateChanged so the bridge is
     * notified only on change. It is seeded in init.
     */
    private boolean m_cellIsOn;
    /**
     * Cached cell-around flag. It is forced to false whenever cell service is off, so switching
     * off the cell also reports a change here if it was true.
     */
    private boolean m_cellAround;

    /**
     * Only stores the offload manager, which may be null. The engine context and listener stay
     * null until init is called.
     */
    public ConnectionSwitcher(WfOffloadStateMgr aOffloadStateMgr) {
        m_offloadStateMgr = aOffloadStateMgr;
    }

    /**
     * handles creation of the call state notification
     * if description of the notification does not have relevant call state,
     * null is returned
     */
    private CallState CreateCallStateNotif(WeFiCallState newState, WeFiCallState oldState) {
        // Starts at CST_IDLE, which serves as the "no recognised transition" marker. For example,
        // RINGING then OFFHOOK gives an incoming call and RINGING then IDLE gives an unanswered
        // call, while IDLE then RINGING or an unchanged state leaves CST_IDLE.
        TCallState callState = TCallState.CST_IDLE;

        if (oldState == WeFiCallState.CALL_STATE_IDLE &&
                newState == WeFiCallState.CALL_STATE_OFFHOOK)
            callState = TCallState.CST_OUTGOING_CALL;
        else if (oldState == WeFiCallState.CALL_STATE_OFFHOOK &&
                newState == WeFiCallState.CALL_STATE_IDLE)
            callState = TCallState.CST_ENDED_CALL;
        else if (oldState == WeFiCallState.CALL_STATE_RINGING &&
                newState == WeFiCallState.CALL_STATE_OFFHOOK)
            callState = TCallState.CST_INCOMING_CALL;
        else if (oldState == WeFiCallState.CALL_STATE_RINGING &&
                newState == WeFiCallState.CALL_STATE_IDLE)
            callState = TCallState.CST_UNANSWERED_CALL;

        // The notification is stamped with local time, matching the other behavior notifications
        // built in this class.
        if (callState != TCallState.CST_IDLE) {
            return (new CallState(WeFiTimeType.localTimeInMillis(), callState));
        }

        return (null);
    }

    /**
     * Builds a new wrapper around the OS state's current cell info on every call, so each
     * notification sees fresh values.
     */
    private AndroidCellImpl getAndroidCellImpl() {
        WeFiCellInfoGetter cellInfo = m_engnCtx.osState().cellInfo();
        return new AndroidCellImpl(cellInfo);
    }

    /**
     * The background connectivity preference decides the screen-off mode. When enabled, the active
     * variant receives initwithScan. Otherwise the passive variant is used and the flag is
     * ignored.
     */
    private BaseConnectionMode getAutoOnScreenOffConnectionMode(boolean initwithScan) {
        if (EnginePrefs.getInstance().getBackgroundConnectivityEnabled() == true)
            return (new AutoOnScreenOffConnectionMode(m_engnCtx, initwithScan));
        else
            return (new PassiveAutoOnScreenOffConnectionMode(m_engnCtx));
    }

    private boolean getCellAround(OSState osState) {
        WeFiCellInfoGetter wci = osState.cellInfo();
        // A missing cell info object is passed on as a null service state, and
        // AndroidCellImpl.IsCellAround decides what that means.
        boolean isCellAround = AndroidCellImpl.IsCellAround(wci != null ? wci.getCellServiceState() : null);
        return isCellAround;
    }

    private boolean getCellServiceStateOn(OSState osState) {
        return WeFiEngineContext.isCellCardOn(osState);
    }

    private int getCurrApLinkSpeed() {

        WiFiCommands wifi = OsObjects.factory().wifiCmds();
        // Link speed is read only while Wi-Fi is on; otherwise NO_RSSI (-1) is returned.
        int linkSpeed = wifi.isOn() ? wifi.getLinkSpeed() : NO_RSSI;

        LOG.d(HashCombiner.appendInt(linkSpeed, "getCurrLinkSpeed: linkSpeed="));
        return linkSpeed;
    }

    private int getCurrApRssi() {

        WiFiCommands wifi = OsObjects.factory().wifiCmds();
        // Same pattern as link speed: the connected RSSI when the radio is on, -1 when it is off.
        int currRssi = wifi.isOn() ? wifi.getConnectedRssi() : NO_RSSI;

        LOG.d(HashCombiner.appendInt(currRssi, "getCurrRssi: curr="));
        return currRssi;
    }

    /**
     * Builds one detailed entry per configuration in input order, so the output has the same size
     * as wcArr. Each entry holds the encryption mode as a string and a flag that is true only for
     * profile status PFS_HAS_PROFILE_CREATED_BY_WEFI.
     */
    private List<WeFiDetailedWiFiConf> getWeFiDetailedWiFiConf(List<WifiConfiguration> wcArr) {
        WiFiCommands wifi = OsObjects.factory().wifiCmds();
        List<WeFiDetailedWiFiConf> weFiWiFiConfArr = new ArrayList<>();

        for (final WifiConfiguration conf : wcArr) {
            String encMode = wifi.getWifiConfigurationEncMode(conf).toString();
            boolean isWeFiGenProfile = wifi.getProfileStatus(conf).
                    equals(TProfileStatus.PFS_HAS_PROFILE_CREATED_BY_WEFI);

            weFiWiFiConfArr.add(
                    new WeFiDetailedWiFiConf(conf, encMode, isWeFiGenProfile));
        }
        return weFiWiFiConfArr;
    }

    private String TCommCacheDownloadResultToStr(TCommCacheDownloadResult res) {
        // The four known results map to short labels. Any other enum value falls out of the switch
        // and is rendered as "?" plus two newlines and the enum name.
        switch (res) {
            case CCDR_SUCCESS:
                return "OK";
            case CCDR_GENERAL_FAILURE:
                return "FAILURE!";
            case CCDR_BLOCKED_BY_TRAFFIC_REDUCTION:
                return "!TRAFFIC REDUCTION!";
            case CCDR_NO_UPDATE_REQUIRED:
                return "OK (No update)";
        }

        String response = "?\n\n";
        response += res;

        return response;

    }

    private String TWfHttpResultString(TWfHttpResult res) {
        String s = res.name();
        // Strips the 8-character prefix only when the name starts with it. For example, WF_HTTP_OK
        // becomes "OK", and a name without the prefix is returned whole.
        if (s.indexOf("WF_HTTP_") == 0) {
            return s.substring(8);
        }
        return s;

    }

    /**
     * Refreshes the active AP first, so the state handlers and notifyStateToCp look up the current
     * BSSID. Called from onWiFiStateChanged before the connect-end reason and stay-connected
     * handling there.
     */
    public void actByWiFiState(OSState osState) {

        LOG.ds();
        FlowLogger.i("actByWiFiState ", osState.wifiState(), ", ", osState.activeBssid());
        m_engnCtx.apMan().updateActiveAp(osState, m_engnCtx.engineState());

        // Defaults sent with enabled or disabled notifications when no WiFi measurement exists: -1
        // bytes each way and API 0.
        long rxBytes = -1;
        long txBytes = -1;
        int usedApi = 0;

        WiFiState newState = osState.wifiState();

        // A null state returns without touching m_lastWiFiState, so the next real state is still
        // compared with the last valid one. The active AP has already been refreshed by then.
        if (newState == null) {
            LOG.w("given wifi state is null");
            return;
        }

        long calledTimeMillis = WeFiTimeType.localTimeInMillis();
        BaseConnectionMode crntMode = m_engnCtx.currConnMode();
        TrafficData tempTrafficData = m_engnCtx.engineState().getTrafficData(WeFiDataConnectionType.WIFI);
        //Take the last WiFi traffic measurement.
        TrafficMeasurement measurement;
        // The last measurement is read before any clearing, so ENABLING and DISABLED can still
        // report the final byte counts of the previous connection.
        if (tempTrafficData != null) {
            measurement = tempTrafficData.getLastMeasurement();
            if (measurement != null) {
                rxBytes = measurement.getRxBytes();
                txBytes = measurement.getTxBytes();
                usedApi = measurement.getUsedApi();
            }

            //Clear traffic measurements only if wifi was connected before.
            if (m_lastWiFiState.equals(WiFiState.CONNECTED)) {
                LOG.d("clearing WiFi measurements");
                tempTrafficData.clear();
            }
        }
        switch (newState) {

            case ASSOCIATING: {
                // The engine context records that association started, and the phase goes to the
                // behavior manager through notifyStateToCp.
                m_engnCtx.engineState().resetWiFiConnectionParameters();
                m_engnCtx.associatingStarted();
                crntMode.onAssociating();

                notifyStateToCp(osState.activeBssid(), calledTimeMillis, TWifiConnectPhase.WCP_ASSOCIATING);
                break;
            }
            case DISCONNECTING: {
                m_engnCtx.engineState().resetWiFiConnectionParameters();
                crntMode.onDisconnecting();
                break;
            }
            case ENABLING: {
                // Enabling records the time and resets the staying-on-cell and first-scan flags.
                // ApMgrOnChangeRnbl sets the first-scan flag again when the next AP-manager change
                // runs.
                m_engnCtx.setWiFiEnablingTimeNow();
                m_engnCtx.engineState().resetWiFiConnectionParameters();
                m_engnCtx.cpBridge().notifyWiFiEnabledStatus(true, rxBytes, txBytes, usedApi);
                m_engnCtx.engineState().setStayingOnCell(false);
                m_engnCtx.setFirstScanArrivedAfterWiFiOn(false);
                crntMode.onEnabling();
                break;
            }
            case UNKNOWN: {
                m_engnCtx.engineState().resetWiFiConnectionParameters();
                crntMode.onUnknown();
                break;
            }
            case CONNECTED: {
                // Internet status is set to WF_CHECK_IN_PROGRESS here and replaced only by
                // onInternetTestResults, which ignores results unless the state is still
                // CONNECTED.
                m_engnCtx.setLastConnectedTime(WeFiTimeType.currentTimeMillis());
                m_engnCtx.readInterfaceTrafficInfo();

                m_engnCtx.engineState().setInetRes(ZennoViaInternetStatus.WF_CHECK_IN_PROGRESS);

                AccessPointItf active = m_engnCtx.apMan().activeAp();
                LOG.i("ApMgr actByWiFiState reporting CONNECTED to ", active);

                // The offload manager gets the connected AP together with the current mode type,
                // and the AP manager records a successful DHCP result for it.
                if (null != active && m_offloadStateMgr != null) {
                    m_offloadStateMgr.notifyWifiConnected(active, crntMode.type());
                }

                if (active != null) {
                    m_engnCtx.apMan().SetDhcpResult(active, true);
                }
                crntMode.onConnected();

                // Pushes the RSSI and link speed of the new connection right away, unless the AP
                // manager has a filter set.
                onWiFiRssiChanged();
                notifyStateToCp(osState.activeBssid(), calledTimeMillis, TWifiConnectPhase.WCP_CONNECTED_AND_HAS_IP);

                break;
            }
            case DISABLING: {
                // Resetting to the target value means the next DISCONNECTED raises the counter to
                // 3. The equality check then fails, so disconnects caused by disabling do not
                // trigger a scan.
                m_consequtiveDisconnectCount = DISCONNECT_COUNT_TO_DO_SCAN_ON;
                m_engnCtx.engineState().resetWiFiConnectionParameters();
                crntMode.onDisabling();
                break;
            }
            case DISABLED: {
                LOG.d("Wifi state changed to DISABLED - reporting OnWiFiOff");

                m_engnCtx.engineState().resetWiFiConnectionParameters();
                m_engnCtx.cpBridge().notifyWiFiEnabledStatus(false, rxBytes, txBytes, usedApi);
                // The scanned AP list is cleared when Wi-Fi is fully off, so stale entries are not
                // offered after re-enabling.
                m_engnCtx.apMan().apList().clear();
                crntMode.onDisabled();

                if (m_offloadStateMgr != null) {
                    m_offloadStateMgr.notifyWifiDisconnected();
                }
                break;
            }
            case DISCONNECTED: {

                m_consequtiveDisconnectCount++;
                // A scan is requested only when the counter equals 2 exactly. For example, after a
                // test result resets it to 0, the first disconnect gives 1 and no scan, the second
                // gives 2 and a scan, and a third gives 3 and no further scan.
                if (m_consequtiveDisconnectCount == DISCONNECT_COUNT_TO_DO_SCAN_ON) {
                    WiFiCommands wifi = OsObjects.factory().wifiCmds();
                    LOG.i("Doing scan on disconnect number: " + m_consequtiveDisconnectCount);
                    wifi.scan();
                }

                m_engnCtx.engineState().resetWiFiConnectionParameters();
                // The previous state is passed, so the AP manager can tell a drop from CONNECTED
                // apart from other disconnects.
                m_engnCtx.apMan().setWifiDisconnected(m_lastWiFiState);
                crntMode.onDisconnected();


                // A location fix is requested on disconnect only while the screen is on.
                if (m_engnCtx.osState().screenIsOn()) {
                    m_engnCtx.locationDetector().acquireCurrentLocation();
                }

                if (m_offloadStateMgr != null) {
                    m_offloadStateMgr.notifyWifiDisconnected();
                }


                // The OS no longer reports an active BSSID after a disconnect, so the AP manager's
                // last active BSSID identifies the AP for the phase notification.
                notifyStateToCp(m_engnCtx.apMan().getLastActiveBssid(), calledTimeMillis, TWifiConnectPhase.WCP_DISCONNECTED);

                break;
            }
            case OBTAINING_IPADDR: {
                // Reaching the IP stage means association succeeded, so the association result is
                // recorded on the active AP before the mode is told.
                m_engnCtx.apMan().SetAssociateResult(m_engnCtx.apMan().activeAp(), true);
                crntMode.onObtainingIp();
                notifyStateToCp(osState.activeBssid(), calledTimeMillis, TWifiConnectPhase.WCP_OBTAINING_IP);
                break;
            }
            default:
                LOG.w("received unhandled wifi state", newState);
        }
        // Stored after the switch, including for unhandled states, so the next call compares with
        // this one.
        m_lastWiFiState = newState;
    }

    private void notifyCellChanged() {
        // Sends the current cell wrapper to the bridge. It is used after cell-type and phone-type
        // changes.
        AndroidCellImpl cellImpl = getAndroidCellImpl();
        m_engnCtx.cpBridge().notifyCellTechChanged(cellImpl);
    }

    private void notifyStateToCp(Bssid bssid, final long calledTimeInMilis, final TWifiConnectPhase connectPhase) {
        // The phase is reported only for an AP known to the AP manager. An unknown or null BSSID
        // is just logged and dropped.
        AccessPointItf apItf = m_engnCtx.apMan().GetAccessPointByBssid(bssid);
        LOG.i("notifyStateToCp: found ap ", apItf);
        if (apItf == null) {
            LOG.d("Got connection phase=" + connectPhase + ", but ap was not found");
            return;
        }

        WifiConnectPhase wifiConnectPhaseNotif = new WifiConnectPhase(calledTimeInMilis, apItf, connectPhase);
        m_engnCtx.cpBridge().behaviorMgr().Notify(wifiConnectPhaseNotif);
    }

    private void sendEngineInitCompleteEvent() {
        LOG.ds(" ");
        // The current mode is told before the listener, so the mode can react before the app hears
        // of completion.
        m_engnCtx.currConnMode().onEngineInitComplete();
        m_evntsLstnr.onEngineInitComplete();
    }

    private void setBatteryData(OSState osState) {

        WeFiBatteryInfo weFiBatteryInfo = osState.batteryInfo();
        WeFiPowerSupply weFiPowerSupplyType = weFiBatteryInfo.getPlugged();
        WeFiPowerSupply latestPowerSupply = m_batteryInfo.getPlugged();

        // When the previous power-supply value is null, as on the first call, the new value is
        // always sent. Otherwise it is sent only if the cross-platform conversions of old and new
        // differ.
        if (latestPowerSupply != null) {
            if (!CrossConversion.fromWeFiPowerSupply(weFiPowerSupplyType).equals(CrossConversion.fromWeFiPowerSupply(latestPowerSupply)))
                m_engnCtx.cpBridge().notifyPowerSupply(weFiPowerSupplyType);
        } else
            m_engnCtx.cpBridge().notifyPowerSupply(weFiPowerSupplyType);


        int level = weFiBatteryInfo.getChargePercentage();
        int latestLevel = m_batteryInfo.getChargePercentage();

        // Charge percentage is compared directly with the snapshot. For example, 54 after 55 is
        // sent, and an unchanged 55 is not.
        if (level != latestLevel)
            m_engnCtx.cpBridge().notifyBatteryChargePercent(level);

        WeFiBatteryStatus weFiBatteryStatusType = weFiBatteryInfo.getStatus();
        WeFiBatteryStatus latestBatteryStatse = m_batteryInfo.getStatus();

        if (latestBatteryStatse != null) {
            if (!CrossConversion.fromWeFiBatteryStatus(weFiBatteryStatusType).equals(CrossConversion.fromWeFiBatteryStatus(latestBatteryStatse)))
                m_engnCtx.cpBridge().notifyBatteryCharge(weFiBatteryStatusType);
        } else
            m_engnCtx.cpBridge().notifyBatteryCharge(weFiBatteryStatusType);


        // The snapshot is updated last, so every comparison above uses the previous values.
        m_batteryInfo.shallowClone(weFiBatteryInfo);

    }

    private void switchToMonitorOrActiveMode(ProvisionClientMode monModeRequest) {

        BaseConnectionMode newMode = null;
        WeFiConnectionModeType currtMon = m_engnCtx.currConnMode().type();
        // A MONITOR request while not in monitor mode gives a monitor mode. An ACTIVE request
        // while in monitor mode gives the screen-on or screen-off auto mode, depending on the
        // screen. Every other combination leaves newMode null and only logs.
        if ((monModeRequest == ProvisionClientMode.MONITOR_MODE) &&
                (currtMon != WeFiConnectionModeType.MONITOR)) {
            newMode = new MonitorConnectionMode(m_engnCtx);
        } else if ((monModeRequest == ProvisionClientMode.ACTIVE_MODE) && currtMon == WeFiConnectionModeType.MONITOR) {

            if (m_engnCtx.osState().screenIsOn()) {
                newMode = new AutoOnScreenOnConnectionMode(m_engnCtx, true);
            } else {
                newMode = getAutoOnScreenOffConnectionMode(true);
            }
        }

        if (newMode == null) {
            LOG.w("Got switchToMonitorOrActiveMode event but no real need to change the mode. monModeRequest=",
                    monModeRequest, " current mode=", currtMon);
        } else {
            LOG.w("switchToMonitorOrActiveMode: new mode=", newMode.type(), " monModeRequest=",
                    monModeRequest, " current mode=", currtMon);
            // The mode is handed to the engine context's setNextConnMode rather than being
            // activated here.
            m_engnCtx.setNextConnMode(newMode);
        }
    }


    private void updateStayConnectedStatus() {
        LOG.d("updateStayConnectedStatus()");

        try {

            // Writes false under the stay_connected key of the private preference file
            // unconditionally. The value is not read first.
            SharedPreferences prefs = SingleWeFiApp.getInstance().App().getSharedPreferences("wefi", Activity.MODE_PRIVATE);

            prefs.edit()
                    .putBoolean("stay_connected", false)
                    .apply();

            // The inner try keeps a failing end-event notification from skipping the log line
            // after it. The outer catch covers preference access.
            try {
                SingleWeFiApp.getInstance().cmds().notifyStayConnectedEvent(WeFiStayConnectedEvent.SCE_END);
            } catch (Exception e) {
                LOG.e("updateStayConnectedStatus(), Exception: ", e);
            }

            LOG.d("updateStayConnectedStatus(), m_stayConnected: ", Boolean.valueOf(false));

        } catch (Exception e2) {
            LOG.e("updateStayConnectedStatus(), Exception: ", e2);
        }
    }

    /**
     * No bssid-specific opaque data is created; the AP manager always gets null.
     */
    @Override
    public WfUnknownItf ApMgr_CreateBssidSpecificOpaque(Bssid bssid, WfUnknownItf parentOpaque) {
        return null;
    }

    /**
     * Likewise no shared opaque data for any beacon type, SSID or encryption mode.
     */
    @Override
    public WfUnknownItf ApMgr_CreateSharedOpaque(TBeaconType beaconType, Ssid ssid, TEncMode encMode, WfUnknownItf parentOpaque) {
        return null;
    }

    @Override
    public void ApMgr_OnChange(ConnPickerItemItf nextConn) {
        // Coalesces bursts of change callbacks into one queued run. For example, three calls
        // before the runnable starts submit it once, and it runs with the last non-null choice.
        synchronized (APMGR_ONSCAN_SYNC) {
            //Scheduling the ApMgr change task only while the queue is empty
            if (m_apMgrOnChangeInQueue) {
                // While a run is pending, a null choice does not overwrite an earlier non-null
                // one. Only the first, scheduling call stores null as given.
                if (null != nextConn) m_apMgrOnChangeRnbl.setNextConn(nextConn);
                LOG.d("ApMgr_OnChange: m_apMgrOnChangeRnbl task already pending - not putting new one on queue ",
                        WeFiUtil.getStackTraceStr());
            } else {
                LOG.d("ApMgr_OnChange: stack = ", WeFiUtil.getStackTraceStr());
                // The flag is set before submitting. ApMgrOnChangeRnbl clears it under the same
                // lock at the start of onRun, so calls arriving after that schedule a new run.
                m_apMgrOnChangeInQueue = true;
                m_apMgrOnChangeRnbl.setNextConn(nextConn);
                m_apMgrOnChangeRnbl.submitOnThreadPool();
            }
        }
    }

    @Override
    public void ApMgr_OnDegradedService(AccessPointItf degradedAp) {
        // A null degraded AP is dropped without notifying the listener.
        if (degradedAp != null)
            m_evntsLstnr.onDegradedService(degradedAp);
    }

    @Override
    public void ApMgr_ShouldDisconnectFromSpot() {
        LOG.ds("In ");
        m_engnCtx.currConnMode().ApMgr_ShouldDisconnectFromSpot();
    }

    @Override
    public void CommCache_OnAllDownloadsComplete(TCommCacheDownloadResult result) {
        LOG.d("ConnectionSwitcher.CommCache_OnAllDownloadsComplete: result=", result);
        // Only remembered here. The value reaches the mode and listener when the next
        // CommCache_OnChange submits CommCacheActionComplete.
        m_lastCommCacheDownloadResult = result;
    }

    @Override
    public void CommCache_OnChange(ArrayList<DownloadRecordItf> list) {
        LOG.d("ConnectionSwitcher.CommCache_OnChange: m_lastCommCacheDownloadResult=", m_lastCommCacheDownloadResult,
                ", first OnChange event=", m_onChangeEventArrivedAtLeastOnce);
        // Copies the records, so the runnable works on its own list even if the cache later
        // changes the caller's list.
        ArrayList<DownloadRecordItf> filesList = new ArrayList<DownloadRecordItf>();
        filesList.addAll(list);
        int notify;
        if (null == list)
            notify = 0;
        else
            notify = list.size();
        // The download-complete handling runs on ENGINE_CORE, with the stack trace of this call as
        // the runnable name.
        new CommCacheActionComplete(PoolExecutor.ENGINE_CORE, WeFiUtil.getStackTraceStr(), m_lastCommCacheDownloadResult, filesList, notify).submitOnThreadPool();

        // First half of the init handshake. If the engine already reported initialization, the
        // completion event is posted now. Otherwise onEngineInitComplete sends it later, because
        // this flag is then true.
        if (!m_onChangeEventArrivedAtLeastOnce) {
            m_onChangeEventArrivedAtLeastOnce = true;
            if (m_engineIsInitialized) {
                new WeFiRunnable(PoolExecutor.ENGINE_CORE, "engineInitComplete") {
                    @Override
                    public void onRun() {
                        notifyEngineInitComplete(ConnectionSwitcher.this);
                    }
                }.submitOnThreadPool();
            }
        }
    }

    @Override
    public void CommCache_OnDowloadComplete(String url, String fileName, TWfHttpResult result) {
        LOG.d("ConnectionSwitcher.CommCache_OnDowloadComplete: url=", url, ", path=", fileName, ", result=",result);
    }

    @Override
    public void CommCache_OnDownloadStart() {

        new WeFiRunnable(PoolExecutor.ENGINE_CORE, WeFiUtil.getStackTraceStr()) {
            @Override
            public void onRun() {
                LOG.ds("In ");
                SingleWeFiApp.debugToast(false, "comm-cache files:\n\nDOWNLOAD START");
                // Marks a download in progress. CommCacheActionComplete.onRun or a
                // DravaNo_OnProgress send-access or send-connect state clears it. While it is set,
                // DravaNo_OnProgress skips its interface traffic read.
                m_engnCtx.setCommCacheDwnldInPrgrs(true);
                m_engnCtx.currConnMode().CommCache_OnDownloadStart();
                m_evntsLstnr.onCommCacheDowloadStart();
            }
        }.submitOnThreadPool();
    }

    @Override
    public void CommCache_OnLoadComplete() {

    }

    @Override
    public void CommCache_OnLoadStart() {

    }

    @Override
    public boolean EnableCommunityCache() {

        // Fixed configuration answers: the community cache is enabled and this switcher is its
        // observer.
        return true;
    }

    @Override
    public CommCacheObserver GetComCacheObserver() {

        return this;
    }

    @Override
    public int GetMaxApCacheSize() {

        // Fixed AP cache size limit reported to the comm-cache.
        return 250;
    }

    @Override
    public int GetMaximumCategoryFiles() {

        // Fixed limit on category files reported to the comm-cache.
        return 3;
    }

    @Override
    public void NotifDisplayer_ClearNotification(WfNotification wfNotif) {
        // Does nothing unless a notification is stored. A null argument clears the stored one.
        // Either way the object is cast to OpaNotification for logging, and the listener receives
        // null.
        if (m_wfOpaNotif != null) {
            OpaNotification clearedNotif = (OpaNotification) (wfNotif != null ? wfNotif : m_wfOpaNotif);
            LOG.v("NotifDisplayer_ClearNotification wfNotif=[", clearedNotif.id, ",", clearedNotif.title, "]");
            m_wfOpaNotif = null;
            m_evntsLstnr.onOpaNotificationChanged(null);
        }

    }

    @Override
    public void NotifDisplayer_ShowNotification(WfNotification wfNotif) {
        LOG.v("NotifDisplayer_ShowNotification wfNotif=[", ((OpaNotification) wfNotif).id, ",", ((OpaNotification) wfNotif).title, "]");
        // Replaces any stored notification without clearing it first. The listener sees only the
        // new one.
        m_wfOpaNotif = wfNotif;
        m_evntsLstnr.onOpaNotificationChanged(wfNotif);
    }

    @Override
    public boolean DravaNo_IsInfoAvailable() {
        // Returns the same flag that doPollingActionsOnEngineCore sets once the server talker has
        // been quiet long enough.
        return (SingleServiceContext.getInstance().isInfoAvailable());
    }

    @Override
    public void DravaNo_OnBehaviourRequestSent(final ReqBehaviorV10 finalRequestBehavior) {
        Log.d("ConnectionSwitcher", "Behavior - DravaNo_OnBehaviourRequestSent");
        // Like the other server callbacks, the arguments are captured as finals and handled on
        // ENGINE_CORE. The request is converted to JSON there before the mode and listener are
        // told.
        new WeFiRunnable(PoolExecutor.ENGINE_CORE, WeFiUtil.getStackTraceStr()) {
            @Override
            public void onRun() {
                LOG.ds("In ");
                String jsonStr = BehaviorRequestHandler.fromReqBehaviorToJsonStr(finalRequestBehavior);
                m_engnCtx.currConnMode().DravaNo_OnBehaviourRequestSent(finalRequestBehavior);
                m_evntsLstnr.onBehaviourRequestSent(jsonStr);
            }
        }.submitOnThreadPool();
    }

    @Override
    public void DravaNo_OnCommercialRequest(final String requestName, final boolean success) {
        // Passes the request name and success flag straight to the current mode on ENGINE_CORE;
        // the listener is not told.
        new WeFiRunnable(PoolExecutor.ENGINE_CORE, WeFiUtil.getStackTraceStr()) {
            @Override
            public void onRun() {
                LOG.ds("In ");
                m_engnCtx.currConnMode().DravaNo_OnCommercialRequest(requestName, success);
            }
        }.submitOnThreadPool();
    }

    @Override
    public void DravaNo_OnConnectResult(final boolean success, final long connectReason, final long connectUserRestriction) {
        new WeFiRunnable(PoolExecutor.ENGINE_CORE, WeFiUtil.getStackTraceStr()) {
            @Override
            public void onRun() {
                LOG.ds("In ");
                // On success the active AP is refreshed before the mode sees the result, so the
                // mode reads the connection the server accepted.
                if (success) {
                    m_engnCtx.apMan().updateActiveAp(m_engnCtx.osState(), m_engnCtx.engineState());
                }
                m_engnCtx.currConnMode().DravaNo_OnConnectResult(success, connectReason, connectUserRestriction);
                m_evntsLstnr.onServerConnectResult(success);

                // Called after every connect result, successful or not.
                OptInManager.sendIfRequired();
            }
        }.submitOnThreadPool();
    }

    @Override
    public void DravaNo_OnDownloadedVersionNoLongerAvailable() {
        // Only shows a debug toast; no engine state changes.
        SingleWeFiApp.debugToast(true, "Downloaded version update is no longer available");
    }

    @Override
    public void DravaNo_OnFinalResult(final TDravaNoResult srvrResult) {
        new WeFiRunnable(PoolExecutor.ENGINE_CORE, WeFiUtil.getStackTraceStr()) {
            @Override
            public void onRun() {
                LOG.ds("In ");
                // Final server result goes only to the current mode.
                m_engnCtx.currConnMode().DravaNo_OnFinalResult(srvrResult);
            }
        }.submitOnThreadPool();
    }

    @Override
    public void DravaNo_OnLatencyHost(final String latencyHost) {
        new WeFiRunnable(PoolExecutor.ENGINE_CORE, WeFiUtil.getStackTraceStr()) {
            @Override
            public void onRun() {
                LOG.ds("In ");
                // Latency host goes only to the current mode, on ENGINE_CORE.
                m_engnCtx.currConnMode().DravaNo_OnLatencyHost(latencyHost);
            }
        }.submitOnThreadPool();
    }

    @Override
    public void DravaNo_OnLogConfig(final long cfg) {
        new WeFiRunnable(PoolExecutor.ENGINE_CORE, WeFiUtil.getStackTraceStr()) {
            @Override
            public void onRun() {
                LOG.ds("In ");
                // Log configuration value goes only to the current mode.
                m_engnCtx.currConnMode().DravaNo_OnLogConfig(cfg);
            }
        }.submitOnThreadPool();
    }

    @Override
    public void DravaNo_OnNewSessionId(final String newSessionId) {
        new WeFiRunnable(PoolExecutor.ENGINE_CORE, WeFiUtil.getStackTraceStr()) {
            @Override
            public void onRun() {
                LOG.ds("In ");
                // The new session id goes only to the current mode.
                m_engnCtx.currConnMode().DravaNo_OnNewSessionId(newSessionId);
            }
        }.submitOnThreadPool();


    }

    @Override
    public void DravaNo_OnNewVersionAvailable(final String fullPath,
                                                   final long version,
                                                   final TUpdateImportance updateImportance,
                                                   final String releaseTitle,
                                                   final String releaseDescription,
                                                   final int sizeInBytes) {
        // Builds a readable message for the debug toast and log. The importance is converted to
        // the SDK type before the listener is given every update detail.
        new WeFiRunnable(PoolExecutor.ENGINE_CORE, WeFiUtil.getStackTraceStr()) {
            @Override
            public void onRun() {
                StringBuilder versionMsg = new StringBuilder("new version available: ");
                versionMsg.append(Long.valueOf(version));
                versionMsg.append(", ");
                versionMsg.append(updateImportance);
                versionMsg.append(", ");
                versionMsg.append(releaseTitle);
                versionMsg.append(", ");
                versionMsg.append(releaseDescription);
                versionMsg.append(", size - ");
                versionMsg.append(Integer.valueOf(sizeInBytes));
                SingleWeFiApp.debugToast(true, versionMsg);
                LOG.i(versionMsg, ", full path=", fullPath);
                WeFiUpdateImportance updImp = CrossConversion.fromTUpdateImportance(updateImportance);
                m_evntsLstnr.onSoftwareUpdateReady(fullPath, updImp, version, releaseTitle, releaseDescription, sizeInBytes);
            }
        }.submitOnThreadPool();
    }

    @Override
    public void DravaNo_OnProgress(final TDravaNoProgress srvrState) {
        new WeFiRunnable(PoolExecutor.ENGINE_CORE, WeFiUtil.getStackTraceStr()) {
            @Override
            public void onRun() {
                LOG.ds("In ");
                FlowLogger.i("Server state: ", srvrState);

                General.logMemoryState();
                // The active AP is refreshed and the server state stored before any checks, so the
                // mode and listener read the updated engine state.
                m_engnCtx.apMan().updateActiveAp(m_engnCtx.osState(), m_engnCtx.engineState());
                m_engnCtx.engineState().setSrvrState(srvrState);
                // These send states clear the download-in-progress flag, so the later
                // conversation-end check can read traffic.
                if (srvrState == TDravaNoProgress.STP_SEND_ACCESS ||
                        srvrState == TDravaNoProgress.STP_SEND_CONNECT)
                    m_engnCtx.setCommCacheDwnldInPrgrs(false);
                // At conversation end, success or last-packet failure, interface traffic is read
                // unless a comm-cache download is still running.
                if (srvrState == TDravaNoProgress.STP_CONVERSATION_SUCCEEDED || srvrState == TDravaNoProgress.STP_LAST_PACKET_FAILED) {
                    if (!m_engnCtx.getCommCacheDwnldInPrgrs()) {
                        m_engnCtx.readInterfaceTrafficInfo();
                    }
                }
                m_engnCtx.currConnMode().DravaNo_OnProgress(srvrState);
                m_evntsLstnr.onServerStateChanged();
                General.logMemoryState();
            }
        }.submitOnThreadPool();
    }

    @Override
    public void DravaNo_OnScanInterval(final int scanInterval) {
        new WeFiRunnable(PoolExecutor.ENGINE_CORE, WeFiUtil.getStackTraceStr()) {
            @Override
            public void onRun() {
                LOG.ds("In ");
                // Scan interval from the server goes only to the current mode.
                m_engnCtx.currConnMode().DravaNo_OnScanInterval(scanInterval);
            }
        }.submitOnThreadPool();

    }

    @Override
    public void DravaNo_OnVersionDownloadCompleted(boolean completed) {
        // Version download callbacks from here on only show debug toasts or do nothing.
        SingleWeFiApp.debugToast(true, HashCombiner.appendBool("version download completed - ", completed));
    }

    @Override
    public void DravaNo_OnVersionDownloadProgress(final int progress) {

    }

    @Override
    public void DravaNo_OnVersionDownloadSizeFound(int size) {
        SingleWeFiApp.debugToast(true, HashCombiner.appendInt(size, "version download size is "));
    }

    @Override
    public void DravaNo_OnVersionDownloadStart() {
        SingleWeFiApp.debugToast(true, "new version started downloading");
    }

    @Override
    public void UxtUploader_OnUxtFileUploaded(final String finalUxtFileName) {
        // The uploaded file name goes to the current mode first, then to the listener.
        new WeFiRunnable(PoolExecutor.ENGINE_CORE, WeFiUtil.getStackTraceStr()) {
            @Override
            public void onRun() {
                LOG.ds("In ");
                m_engnCtx.currConnMode().UxtUploader_OnUxtFileUploaded(finalUxtFileName);
                m_evntsLstnr.onUxtFileUploaded(finalUxtFileName);
            }
        }.submitOnThreadPool();
    }

    @Override
    public void doPollingActionsOnEngineCore(long calledTimeMillis) {

        // Kept outside the try, so the error report shows which timeout was in use when a failure
        // happened, or -1 if it failed earlier.
        long trafficMeasureTimeout = -1;
        try {
            //Info becomes available once enough time passed since the server talker stopped.
            if (!SingleServiceContext.getInstance().isInfoAvailable()) {
                if ((WeFiTimeType.currentTimeMillis() - SingleServiceContext.getInstance().getLastStopServerTalkTime()) > TIME_AFTER_SERVER_TALK_NOT_ALLOWED) {

                    SingleServiceContext.getInstance().setInfoAvailable(true);
                    m_engnCtx.cpBridge().notifyOnInfoInitialized();
                }
            }

            // Interface traffic is re-read when the time since the last read reaches the
            // screen-dependent timeout from the setting changer.
            if (m_engnCtx.osState().screenIsOn()) {
                trafficMeasureTimeout = SingleWeFiApp.settingChanger().getTrafficMeasureTimeoutScreenOn();
            } else {
                trafficMeasureTimeout = SingleWeFiApp.settingChanger().getTrafficMeasureTimeoutScreenOff();
            }

            if (calledTimeMillis - m_engnCtx.lastMeasurementCall() >= trafficMeasureTimeout) {
                m_engnCtx.readInterfaceTrafficInfo();
            }

            long lastKeepAliveEventTime = AnalyticsManager.getLastKeepAliveEventTime();

            // A last keep-alive time of -1 skips this step. Otherwise one is tracked once more
            // than 86,400,000 ms (24 hours) have passed, and both timestamps are updated only if
            // tracking reports it could send.
            if (lastKeepAliveEventTime != -1 &&
                    calledTimeMillis - lastKeepAliveEventTime > (1000L * 3600 * 24)) {
                boolean canSend = AnalyticsManager.getInstance().trackKeepAliveEvent(calledTimeMillis);
                if (canSend) {
                    EnginePrefs.getInstance().setKeepAliveEventSentMs(calledTimeMillis);
                    AnalyticsManager.setLastKeepAliveEventTime(calledTimeMillis);
                }
            }
            // The app-traffic timeout comes from engine prefs with the screen on, and from the
            // setting changer's screen-off value otherwise.
            if (m_engnCtx.osState().screenIsOn()) {
                trafficMeasureTimeout = EnginePrefs.getInstance().getAppTrafficMeasureTimeoutScreenOn();
            } else {
                trafficMeasureTimeout = SingleWeFiApp.settingChanger().getTrafficMeasureTimeoutScreenOff();
            }

            if (calledTimeMillis - m_engnCtx.lastAppMeasurementCall() >= trafficMeasureTimeout) {
                m_engnCtx.readApplicationsTrafficInfo();
            }
        } catch (Throwable e) {
            ErrorReportsMngr.errorReport(e, "TrafficMeasureInterval = ", trafficMeasureTimeout
                    , ", m_engnCtx=", m_engnCtx);
        }

        WiFiCommands wifi = OsObjects.factory().wifiCmds();
        // needScanOnScreen covers screen on without a Wi-Fi connection. wifiOffOffScreen covers
        // screen off with Wi-Fi disabled. alwaysUpdateLocation covers screen on or Wi-Fi disabled.
        boolean needScanOnScreen = (m_engnCtx.osState().screenIsOn() && !wifi.isConnected());
        boolean wifiOffOffScreen = !m_engnCtx.osState().screenIsOn() &&
                m_engnCtx.osState().wifiState() == WiFiState.DISABLED;
        boolean alwaysUpdateLocation = m_engnCtx.osState().screenIsOn() ||
                m_engnCtx.osState().wifiState() == WiFiState.DISABLED;

        boolean locationShouldBeUpdated = ((calledTimeMillis - m_lastLocationRequestedOrFoundTime) > MAX_TIME_BEWEEN_LOCATIONS) &&
                (needScanOnScreen || wifiOffOffScreen);
        boolean isAutomaticWifiOnEnabled = SingleServiceContext.getInstance().cmds().getSettingChanger().getWfAutomaticWiFiOnEnabled();
        boolean networkLocationStatusChanged = WeFiLocationDetector.isNetworkLocationServiceChangedToEnable();

        // At most one branch fires. A network-location provider that just became enabled always
        // triggers a request. For example, with the screen on, Wi-Fi unconnected, automatic Wi-Fi
        // on enabled and 150000 ms elapsed, the second branch fires because 150000 exceeds 120000.
        if (networkLocationStatusChanged) {
            m_lastLocationRequestedOrFoundTime = calledTimeMillis;
            m_engnCtx.locationDetector().acquireCurrentLocation();
        } else if (isAutomaticWifiOnEnabled && locationShouldBeUpdated) {
            m_lastLocationRequestedOrFoundTime = calledTimeMillis;
            m_engnCtx.locationDetector().acquireCurrentLocation();
        } else if (((calledTimeMillis - m_lastLocationRequestedOrFoundTime) > MAX_ABSOLUTE_TIME_BEWEEN_LOCATIONS) && alwaysUpdateLocation) {
            m_lastLocationRequestedOrFoundTime = calledTimeMillis;
            m_engnCtx.locationDetector().acquireCurrentLocation();
        }

        // The current mode polls last, outside the try, so an exception there reaches the caller.
        m_engnCtx.currConnMode().doPollingActionsOnEngineCore(calledTimeMillis);
    }

    public void getPreferncesList() {
        // Each preference node from the bridge is cloned into an SDK preference. With no context
        // or bridge, an empty list is still delivered through onPreferncesListUpdate.
        ArrayList<WeFiSpotPreference> weFiSpotPreference = new ArrayList<>();
        if (m_engnCtx != null && m_engnCtx.cpBridge() != null) {
            List engPref = m_engnCtx.cpBridge().GetAllPreferences();
            if (engPref != null) {
                int size = engPref.size();
                for (int i = 0; i < size; i++) {
                    weFiSpotPreference.add(General.cloneWfSpotPreferenceItf((ConfigNode) engPref.get(i)));
                }
            }
        }
        ConnectionSwitcher.this.onPreferncesListUpdate(weFiSpotPreference);
    }

    public void getProfilesList() {

        WiFiCommands wifi = OsObjects.factory().wifiCmds();
        // The configured networks are copied into a new list before conversion, and the result
        // goes straight to the listener.
        List<WeFiDetailedWiFiConf> weFiWiFiConfArr = getWeFiDetailedWiFiConf(new ArrayList<>(wifi.getConfiguredNets()));
        m_evntsLstnr.onGetProfilesList(weFiWiFiConfArr);
    }

    public void init(WeFiEngineContext engnCtx, EngineEventsLstnr evntsLstnr) {

        LOG.ds("In ");
        m_evntsLstnr = evntsLstnr;
        m_engnCtx = engnCtx;
        // The listener is initialized with the context before any event can reach it.
        evntsLstnr.init(engnCtx);
        OSState newState = m_engnCtx.osState();
        m_engnCtx.apMan().updateActiveAp(newState, m_engnCtx.engineState());
        // Seeds the battery snapshot. Because the previous values start unset, this call notifies
        // the bridge of power supply and status.
        setBatteryData(newState);
        // Seeds the cell caches so onCellServiceStateChanged reports only later changes.
        // Cell-around is false while service is off.
        m_cellIsOn = getCellServiceStateOn(newState);
        m_cellAround = m_cellIsOn ? getCellAround(newState) : false;
    }

    @Override
    public void onAirplaneModeChanged(OSState newState) {
        LOG.ds(newState.airplaneMode() + " ");

        boolean airPlaneModeIsOn = newState.airplaneMode();
        // The bridge is told the airplane flag before the mode and listener handle the change.
        m_engnCtx.cpBridge().notifyDeviceOperationMode(airPlaneModeIsOn);
        m_engnCtx.currConnMode().onAirplaneModeChanged(newState);
        m_evntsLstnr.onAirplaneModeChanged();
    }

    public void onAppChangeAction(WeFiAppChange weFiAppChangeAction, String appName, String pkgName) {

        // Package status is updated before the listener hears of the change.
        WeFiPackageInfoUtil.updatePackageStatus(weFiAppChangeAction, appName);

        m_evntsLstnr.onAppChangeAction(weFiAppChangeAction, appName, pkgName);
    }

    @Override
    public void onBatteryStateChanged(OSState newState) {
        LOG.ds("In ");
        // Battery changes reach the bridge through setBatteryData before the mode sees them.
        setBatteryData(newState);
        m_engnCtx.currConnMode().onBatteryStateChanged(newState);
        m_evntsLstnr.onBatteryStateChanged();
    }

    @Override
    public void onCallStateChange(WeFiCallState newState, WeFiCallState oldState) {
        LOG.d("onCallStateChange called, newState=", newState, ", oldState=", oldState);

        // Behavior and session data are notified only for the four recognised call transitions.
        // The mode and listener are called for every change.
        CallState callstateNotif = CreateCallStateNotif(newState, oldState);
        if (callstateNotif != null) {
            m_engnCtx.cpBridge().behaviorMgr().Notify(callstateNotif);
            m_engnCtx.cpBridge().sessionDataItf().Notify(callstateNotif);
        }
        m_engnCtx.currConnMode().onCallStateChange(newState, oldState);
        m_evntsLstnr.onCallStateChange();

    }

    @Override
    public void onCellDataActivityChanged(OSState newState) {
        LOG.ds(newState.cellInfo().getCellDataActivity(), " ");


        m_engnCtx.currConnMode().onCellDataActivityChanged(newState);
        m_evntsLstnr.onCellDataActivityChanged();
    }

    @Override
    public void onCellDataStateChanged(OSState newState) {
        LOG.ds(newState.cellInfo().getCellDataState(), " ");
        General.logMemoryState();
        WeFiCellDataState cellDataState = newState.cellInfo().getCellDataState();
        LOG.d("Cell state is: ", cellDataState);

        switch (cellDataState) {
            case CONNECTED: {
                // On cell connect, the host app's traffic is read now and passed with the cell
                // wrapper, so the cell manager has a traffic baseline.
                TrafficMeasurement tm = TrafficCounter.readHostAppTraffic();
                Traffic trf = CrossConversion.fromTrafficMeasurement(tm);
                AndroidCellImpl pair = getAndroidCellImpl();
                m_engnCtx.cpBridge().cellMngr().SetCellConnected(pair, trf);
                break;
            }
            case CONNECTING:
                break;
            // SUSPENDED and DISCONNECTED share handling. CONNECTING does nothing before the common
            // calls below.
            case SUSPENDED:
            case DISCONNECTED: {
                //If connection to cell is lost turning off staying on cell indicator.
                m_engnCtx.engineState().setStayingOnCell(false);
                m_engnCtx.cpBridge().cellMngr().SetCellDisconnected();

                break;
            }
            default:
                LOG.e("Got unknown cell data state: ", cellDataState);
                break;
        }
        m_engnCtx.currConnMode().onCellDataStateChanged(newState);
        m_evntsLstnr.onCellDataStateChanged();
        // An event record is stored with the current time, this class's tag and the state strings.
        // The second state string is read again from the OS state after the mode and listener have
        // run.
        EventsStorageRoom.INSTANCE.storeOldEvent(new OldEvents(
                0L,
                System.currentTimeMillis(),
                TAG,
                cellDataState.toString(),
                m_engnCtx.osState().cellInfo().getCellDataState().toString(),
                "Cell",
                false,
                false
        ));
        Log.d("Statuses", "timestamp: " + System.currentTimeMillis() + " source: "
                + TAG + " state: "
                + String.format("%-17s", cellDataState)
                + " oldState: " + String.format("%-17s", m_engnCtx.osState().cellInfo().getCellDataState().toString())
                + " Cell  " + "startIgnoreStatus: " + false + " endIgnoreStatus: " + false);
    }

    @Override
    public void onCellPhoneTypeChanged(OSState osState) {

        LOG.ds("In ");
        // Unlike the cell-type handler, the mode is told before the bridge's cell-tech
        // notification.
        m_engnCtx.currConnMode().onCellPhoneTypeChanged(osState);
        notifyCellChanged();
        m_evntsLstnr.onCellPhoneTypeChanged();
    }

    @Override
    public void onCellProviderChanged(boolean changed) {

        // Only the bridge learns of a provider change; the mode and listener are not called.
        AndroidCellImpl cellImpl = getAndroidCellImpl();
        m_engnCtx.cpBridge().notifyCellProviderChanged(cellImpl, changed);
    }

    @Override
    public void onCellServiceStateChanged(OSState newState) {
        LOG.ds("In ");
        boolean on = getCellServiceStateOn(newState);
        // Enabled or disabled status is sent only on change, with the last mobile traffic
        // measurement, or -1, -1 and 0 when there is none.
        if (on != m_cellIsOn) {
            TrafficMeasurement trafficMeasurement = null;
            long rxBytes = -1;
            long txBytes = -1;
            int usedApi = 0;
            TrafficData trafficData = m_engnCtx.engineState().getTrafficData(WeFiDataConnectionType.MOBILE);
            if (trafficData != null) {
                trafficMeasurement = trafficData.getLastMeasurement();
                if (trafficMeasurement != null) {
                    rxBytes = trafficMeasurement.getRxBytes();
                    txBytes = trafficMeasurement.getTxBytes();
                    usedApi = trafficMeasurement.getUsedApi();
                }
            }
            m_engnCtx.cpBridge().notifyCellEnabledStatus(on, rxBytes, txBytes, usedApi);
            m_cellIsOn = on;
        }
        // With service off, cell-around counts as false, so losing service while a cell was around
        // also sends a cell-around change.
        boolean isCellAround = on ? getCellAround(newState): false;
        if (isCellAround != m_cellAround) {
            AndroidCellImpl androidCellImpl = getAndroidCellImpl();
            m_engnCtx.cpBridge().notifyCellAroundChanged(androidCellImpl);
            m_cellAround = isCellAround;
        }

        m_engnCtx.currConnMode().onCellServiceStateChanged(newState);

        m_evntsLstnr.onCellServiceStateChanged();
    }

    @Override
    public void onCellSidChanged(OSState newState) {
        LOG.ds("Cell Sid changed: CdmaCellLocatio=", newState.cellInfo().getCdmaCellIdentity(),
                " GsmCellLocatio=", newState.cellInfo().getGsmCellIdentity());
        // A SID change is handled by the mode's LAC or NID handler; the listener gets its own SID
        // callback.
        m_engnCtx.currConnMode().onLacOrNidChanged(newState);
        m_evntsLstnr.onCellSidChanged();
    }

    @Override
    public void onCellSignalStrengthChanged(OSState newState) {
        LOG.ds(String.valueOf(newState.cellInfo().getRssi()), " ");


        // The bridge receives the signal wrapper with BER and Ec/Io from the same cell info
        // object.
        m_engnCtx.cpBridge().notifyCellRssiChanged(new AndroidCellImpl(newState.cellInfo()), newState.cellInfo().getBer(), newState.cellInfo().getEcio());
        EngineContext engineContext = m_engnCtx;
        if (engineContext != null) {
            engineContext.currConnMode().onCellSignalStrengthChanged(newState);
            m_evntsLstnr.onCellSignalStrengthChanged();
        } else {
            Exception e = new Exception("EngineContext is null in connection switcher!");
            ErrorReportsMngr.errorReport(e);
        }
    }

    @Override
    public void onCellTypeChanged(OSState newState) {
        LOG.ds("In ");
        // The mode sees the type change before the bridge's cell-tech notification and the
        // listener.
        m_engnCtx.currConnMode().onCellTypeChanged(newState);
        notifyCellChanged();
        m_evntsLstnr.onCellTypeChanged();
    }

    @Override
    public void onCidOrBsidChanged(OSState newState) {
        LOG.ds("Cell ID changed: CdmaCellLocatio=", newState.cellInfo().getCdmaCellIdentity(),
                " GsmCellLocatio=", newState.cellInfo().getGsmCellIdentity());
        AndroidCellImpl cell = getAndroidCellImpl();
        // The bridge hears of the cell id change before the mode and listener.
        m_engnCtx.cpBridge().notifyCellIdChanged(cell);
        m_engnCtx.currConnMode().onCidOrBsidChanged(newState);
        m_evntsLstnr.onCellIdChanged();
    }

    @Override
    public void onConnectRequest(WeFiAPInfo weFiAPInfo, String psw, boolean autoSession) {
        LOG.ds("In ");
        // Connect requests are passed to the current mode as given; the switcher keeps no state
        // for them.
        m_engnCtx.currConnMode().onConnectRequest(weFiAPInfo, psw, autoSession);
    }

    @Override
    public void onConnectionModeChanged(BaseConnectionMode oldMode
            , BaseConnectionMode newMode) {
        // Delivered to the outgoing mode with both old and new, then to the listener.
        oldMode.onConnectionModeChanged(oldMode, newMode);
        m_evntsLstnr.onConnectionModeChanged();
    }

    @Override
    public void onDataAvailableChanged(OSState newState) {
        boolean dataAvailable = newState.cellInfo().isDataAvailable();
        LOG.ds(dataAvailable, " ");
        // The mobile data availability flag goes to the bridge before the mode and listener.
        m_engnCtx.cpBridge().notifyMobileDataAvailable(dataAvailable);
        m_engnCtx.currConnMode().onDataAvailableChanged(newState);
        m_evntsLstnr.onDataAvailableChanged();
    }

    @Override
    public void onEngineInitComplete() {
        LOG.ds("onEngineInitComplete called, engine initialized=", m_engineIsInitialized,
                ", on change arrived=", m_onChangeEventArrivedAtLeastOnce, " ");
        // Second half of the init handshake. The event goes out now only if a comm-cache OnChange
        // has already arrived; otherwise CommCache_OnChange sends it.
        m_engineIsInitialized = true;
        if (m_onChangeEventArrivedAtLeastOnce)
            sendEngineInitCompleteEvent();
    }

    @Override
    public void onFirstRunAfterCrash() {

        m_engnCtx.currConnMode().onFirstRunAfterCrash();
        m_evntsLstnr.onFirstRunAfterCrash();
    }

    @Override
    public void onForeignConnectionAttemptDetected(Ssid ssid, Bssid bssid) {
        BaseConnectionMode crntMode = m_engnCtx.currConnMode();
        WiFiState st = m_engnCtx.osState().wifiState();
        // Foreign connection attempts are ignored while Wi-Fi is disabling, enabling or disabled.
        // In those states neither the mode nor the listener hears of them.
        if (st != WiFiState.DISABLING && st != WiFiState.ENABLING && st != WiFiState.DISABLED) {
            crntMode.onForeignConnectionAttemptDetected(ssid, bssid);
            m_evntsLstnr.onForeignConnectionAttemptDetected(ssid, bssid);
        }
    }

    @Override
    public void onInternetTestResults(AccessPointItf testedAp, ZennoViaInternetStatus inetRes) {
        new LogUseCase().log("ConnectivitySwitcher", "inetRes = " + inetRes);
        General.logMemoryState();
        // The disconnect counter is reset even when the result is discarded below, so the
        // scan-on-disconnect cycle restarts after any test.
        m_consequtiveDisconnectCount = 0;

        WiFiCommands wifi = OsObjects.factory().wifiCmds();
        BeaconItf activeAp = m_engnCtx.apMan().activeAp();
        boolean isWiFiOff = !wifi.isOn();

        // Results are discarded when there is no active AP, no tested AP, or Wi-Fi is off.
        if (activeAp != null && testedAp != null && !isWiFiOff) {

            if (null != m_offloadStateMgr) {
                m_offloadStateMgr.notifyInternetTestResults(testedAp);
            }

            // The offload manager has already been told by this point, so a result for a different
            // BSSID still reaches it even though the rest is skipped.
            if (!activeAp.GetBssid().equals(testedAp.GetBssid())) {

                return;
            }


            final ZennoViaInternetStatus previousInetRes = m_engnCtx.engineState().inetRes();
            final WiFiState wifiState = m_engnCtx.osState().wifiState();
            // A result that arrives after the connection left CONNECTED is dropped, leaving the
            // status set by actByWiFiState.
            if (wifiState != WiFiState.CONNECTED) {
                LOG.d("Internet test result is not relevant anymore, wifi state=", wifiState,
                        ", ignoring");
                return;
            }

            try {
                m_engnCtx.engineState().setInetRes(inetRes);

                switch (inetRes) {
                    // Captive, no-internet and verified all count as a finished connect attempt
                    // and trigger a location request. Only WF_INTERNET_UNKNOWN marks the end
                    // reason unknown.
                    case WF_CAPTIVE:
                    case WF_NO_INTERNET:
                    case WF_INTERNET_VERIFIED:
                        m_engnCtx.locationDetector().acquireCurrentLocation();
                        m_engnCtx.engineState().setConnectEndReason(WeFiConnectEndReason.SUCCESS);
                        break;
                    case WF_INTERNET_UNKNOWN:
                        m_engnCtx.engineState().setConnectEndReason(WeFiConnectEndReason.UNKNOWN);
                        LOG.w("Internet verification has failed. What could be the reason?");
                        break;
                    default :
                        LOG.w("ConnectionSwitcher.onInternetTestResults: no state found, default called");
                }
                m_engnCtx.currConnMode().onInternetTestResults(testedAp, inetRes);
                // The listener's Wi-Fi state callback fires only when the status changed from the
                // previous one. The test-result callback fires every time.
                if (inetRes != previousInetRes) {
                    m_evntsLstnr.onWiFiStateChanged();

                } else {
                    LOG.d("Internet verification already known: ", previousInetRes);
                }
                m_evntsLstnr.onInternetTestResult();
            } catch (Exception e) {
                ErrorReportsMngr.errorReport(e, "Ctx=", m_engnCtx);
            }
        } else {
            LOG.d(HashCombiner.appendBool("Internet test result is not relevant anymore: isWiFiOff=", isWiFiOff),
                    ", activeAp=", activeAp, ", currentAp=", testedAp);
        }
    }

    @Override
    public void onInternetTestStart(AccessPointItf currentAp) {
        // Only logs; no state changes when a test starts.
        if (currentAp != null && m_engnCtx != null)
            LOG.d("onInternetTestStart(), currentAp=" + currentAp.GetSsid() +
                    ", wifiIsOn=" + m_engnCtx.osState().wifiIsOn() +
                    ", isDataAvailable(cell)=" + m_engnCtx.osState().cellInfo().isDataAvailable());
        else
            LOG.d("onInternetTestStart()");

    }

    @Override
    public void onLacOrNidChanged(OSState newState) {

        LOG.ds("Cell Lac changed: CdmaCellLocatio=", newState.cellInfo().getCdmaCellIdentity(),
                " GsmCellLocatio=", newState.cellInfo().getGsmCellIdentity());
        // LAC or NID changes reach the mode, then the listener's LAC callback.
        m_engnCtx.currConnMode().onLacOrNidChanged(newState);
        m_evntsLstnr.onCellLacChanged();
    }

    @Override
    public void onLocationDetected(WeFiLocation location) {
        LOG.ds("In ");
        // Refreshing the timestamp on every detection makes polling wait a full interval before
        // requesting again.
        m_lastLocationRequestedOrFoundTime = WeFiTimeType.currentTimeMillis();

        if (null != m_offloadStateMgr) {
            m_offloadStateMgr.notifyLocation(location);
        }

        m_engnCtx.cpBridge().notifyLocationDetected(location);
        m_engnCtx.engineState().setLocation(location);

        m_engnCtx.currConnMode().onNewLocationFound(location);
        m_evntsLstnr.onNewLocationFound();
    }

    public void onLocationRequest() {
        LOG.i("Location requested");
        // Requests a fix directly, without touching the polling timestamp; the timestamp changes
        // only when the location is detected.
        m_engnCtx.locationDetector().acquireCurrentLocation();
    }

    public void onOpaNotifRemoved() {

        // Nothing happens when no notification is shown. The lookup uses the id of the
        // notification held inside the stored one.
        if (m_wfOpaNotif != null) {
            OpaNotification opaNotif = (OpaNotification) m_wfOpaNotif;
            NotifManager notifManager = opaNotif.manager;
            OpaNotification requested = opaNotif.notification;
            WfLog.Debug("NotifMgr",
                    new StringBuilder("Got clear notification request: ").append("id=").append(requested.id)
                            .append(" ,type=").append(requested.type).append(" ,text=").append(requested.text));
            Integer notifId = requested.id;
            OpaNotification stored;
            TNotifType storedType = null;
            // The manager's map is read under the manager's lock, and the stored type is copied
            // out for the check below.
            synchronized (notifManager) {
                stored = (OpaNotification) ((Map) notifManager.notifications).get(notifId);
                if (stored == null) {
                    WfLog.Debug("NotifMgr",
                            new StringBuilder("Notification: ").append("id=").append(requested.id).append(" ,text=")
                                    .append(requested.text).append(" was not found in notification manager."));
                } else {
                    storedType = stored.type;
                }
            }
            // only clearable notifications are removed from the manager
            if (storedType == TNotifType.NTP_CLEARABLE) {
                synchronized (notifManager) {
                    WfLog.Debug("NotifMgr",
                            new StringBuilder("Notification with id=").append(stored.id).append(" was removed"));
                    ((Map) notifManager.notifications).remove(notifId);
                }
            }
            // The local notification is cleared and the listener told, whether or not the manager
            // held it.
            NotifDisplayer_ClearNotification(null);
        }
    }

    @Override
    public void onPreferncesListUpdate(ArrayList<WeFiSpotPreference> weFiPreferences) {

        // The mode receives the list before the listener, as in onRealmListUpdate below.
        m_engnCtx.currConnMode().onPreferncesListUpdate(weFiPreferences);
        m_evntsLstnr.onPreferncesListUpdate(weFiPreferences);
    }

    @Override
    public void onRealmListUpdate(ArrayList<WeFiOpnRealmInfo> realms) {

        m_engnCtx.currConnMode().onRealmListUpdate(realms);
        m_evntsLstnr.onRealmListUpdate(realms);
    }

    @Override
    public void onScanReceived() {
        LOG.ds("In ");
        General.logMemoryState();

        // Scan results are read on the calling thread. Reporting to the bridge then runs on the
        // CROSS pool through ScanRunnable, which later hands off to ENGINE_CORE.
        ArrayList<BeaconItf> bcnLst = m_engnCtx.apMan().readScanResults();

        General.logMemoryState();

        m_scanRnbl.setScanRes(bcnLst);
        m_scanRnbl.submitOnThreadPool();
    }

    @Override
    public void onScreenLockChanged(boolean locked) {
        m_engnCtx.cpBridge().notifyScreenLockChanged(locked);
    }

    @Override
    public void onScreenStateChanged(OSState newState) {

        boolean screenOn = newState.screenIsOn();
        OSEventsLstnr currentMode = m_engnCtx.currConnMode();
        LOG.ds(HashCombiner.appendBool("screenOn=", screenOn), " ", ", Mode=", currentMode.getClass().getSimpleName());
        General.logMemoryState();

        if (screenOn) {
            // Turning the screen on always requests a location. The offload manager and bridge are
            // told before the mode and listener.
            m_engnCtx.locationDetector().acquireCurrentLocation();
        }
        if (null != m_offloadStateMgr) {
            m_offloadStateMgr.notifyIsScreenOn(screenOn);
        }

        m_engnCtx.cpBridge().notifyScreenStatus(screenOn);
        currentMode.onScreenStateChanged(newState);
        m_evntsLstnr.onScreenStateChanged();

    }

    @Override
    public void onSetUserPreference(WeFiSpotPreference weFiSpotPreference) {
        if (m_engnCtx != null && m_engnCtx.cpBridge() != null) {
            // Writes the preference through the bridge if available, then re-reads and broadcasts
            // the full list, even when no bridge was present.
            m_engnCtx.cpBridge().setUserPreference(weFiSpotPreference);
        }
        getPreferncesList();
    }

    @Override
    public void onSettingsChanged(SettingsProperties targetFile, WeFiSettingsData newSettings) {

        switch (targetFile) {

            // Only the CLIENT_MODE file triggers local work: a possible switch between monitor and
            // active modes. Every file then reaches the mode and listener.
            case CLIENT_MODE:
                switchToMonitorOrActiveMode(newSettings.getClientMode());
                break;
        }
        m_engnCtx.currConnMode().onSettingsChanged(targetFile, newSettings);
        m_evntsLstnr.onSettingChanged(targetFile, newSettings);
    }

    @Override
    public void onUGMUpdateFinished(final boolean success, final WeFiAPInfo activeAP, final ZennoViaApCategories newCat, final WeFiApAffinity affinity) {
        LOG.ds("In ");
        WeFiRunnable ugmUpdateRnbl = new WeFiRunnable(PoolExecutor.ENGINE_CORE, "ugmUpdateRnbl") {
            @Override
            public void onRun() {
                LOG.i("onUGMUpdateFinished:newCat=", newCat, ",aff=", affinity, ",succ=", success, ",ap=", activeAP);
                // The affinity goes to the offload manager even when null. Category and affinity
                // are stored, and the mode informed, only when both are non-null.
                final TAffinity affnty = CrossConversion.fromWeFiApAffinity(affinity);
                if (m_offloadStateMgr != null) {
                    m_offloadStateMgr.notifyApAffinityChanged(affnty);
                }
                if (newCat != null && affinity != null) {
                    m_engnCtx.apMan().setUgmCategory(activeAP, newCat);
                    m_engnCtx.apMan().setAffinity(activeAP, affinity);

                    m_engnCtx.currConnMode().onUGMUpdateFinished(success, activeAP, newCat, affinity);
                }
                // The listener is told the success flag in every case.
                m_evntsLstnr.onUGMUpdateFinished(success);
            }
        };

        // The thread name is compared with the pool name. On ENGINE_CORE the work runs inline;
        // otherwise it is submitted. An inline Throwable is only logged.
        if (!Thread.currentThread().getName().equals(PoolExecutor.ENGINE_CORE.name())) {
            ugmUpdateRnbl.submitOnThreadPool();
        } else {
            try {
                ugmUpdateRnbl.onRun();
            } catch (Throwable e) {
                LOG.e("Unable to run ugmUpdateRnbl: activeAp=", activeAP,
                        ",newCat=", newCat, ",aff=", affinity);
            }
        }
    }

    @Override
    public void onWeFiQuit() {
        LOG.ds("In ");
        BaseConnectionMode currMode = null;
        try {
            // Null context and null mode are both tolerated. An exception from the mode's quit
            // handling is reported instead of propagated.
            if (m_engnCtx != null) {
                currMode = m_engnCtx.currConnMode();
                if (currMode != null) {
                    currMode.onWeFiQuit();
                }

            }
        } catch (Exception e) {
            ErrorReportsMngr.errorReport(e, "m_engnCtx:", m_engnCtx
                    , " currMode", currMode);
        }
    }

    @Override
    public void onWiFiProfilesChanged(WeFiApProfile[] wePrfls) {
        // A null profile array is ignored entirely, so no listener or bridge call is made.
        if (null == wePrfls)
            return;

        m_engnCtx.currConnMode().onWiFiProfilesChanged(wePrfls);
        m_evntsLstnr.onProfilesChanged(wePrfls);

        WiFiCommands wifi = OsObjects.factory().wifiCmds();
        Ssid ssid = wifi.getConnectedSSID();
        Bssid bssid = wifi.getConnectedBSSID();
        // Each profile is reported with the SSID and BSSID connected at this moment, read once
        // before the loop.
        for (WeFiApProfile weprofile : wePrfls) {
            m_engnCtx.cpBridge().reportProfileChange(weprofile, ssid, bssid);
        }
    }

    @Override
    public void onWiFiRssiChanged() {
        LOG.ds("In ");
        // No RSSI is reported while the AP manager has a filter. Otherwise it is reported only in
        // the CONNECTED state.
        if (m_engnCtx.apMan().hasFilter()) {
            LOG.i("ConnectionSwitcher.onWiFiRssiChanged - not notify on rssi changed when the scan list is filtered");
            return;
        }

        if (m_engnCtx.osState().wifiState() == WiFiState.CONNECTED) {
            int rssi = getCurrApRssi();
            int linkSpeed = getCurrApLinkSpeed();
            m_engnCtx.cpBridge().notifyApRssiChanged(rssi, linkSpeed);
            m_engnCtx.currConnMode().onWiFiRssiChanged();
        }
    }

    @Override
    public void onWiFiStateChanged(OSState newState) {


        WiFiState wiFiState = newState.wifiState();
        Log.d(TAG, "onWiFiStateChanged: new state= " + wiFiState + "  " + WeFiUtil.getStackTraceStr(0));
        General.logMemoryState();

        // The state is handled first. After that the connect end reason is set for disabled or
        // disabling states, and the stay-connected flag is reset on disconnect or disable.
        actByWiFiState(newState);

        if (wiFiState == WiFiState.DISABLED || wiFiState == WiFiState.DISABLING) {
            m_engnCtx.engineState().setConnectEndReason(WeFiConnectEndReason.WIFI_DISABLED);
        }
        if (wiFiState == WiFiState.DISCONNECTED ||
                wiFiState == WiFiState.DISABLED) {
            updateStayConnectedStatus();
        }
        // The listener is told last, for every state.
        m_evntsLstnr.onWiFiStateChanged();
    }

    @Override
    public void refreshScanByUser() {

        new WeFiRunnable(PoolExecutor.ENGINE_CORE, "ConnectionSwitcher.refreshScanByUser") {
            @Override
            public void onRun() {

                // Set before scanning, so ScanRunnable tags the next scan report as user-requested
                // and then clears the flag.
                setScanRequestByUser(ConnectionSwitcher.this, true);

                WiFiCommands wifi = OsObjects.factory().wifiCmds();
                boolean scan = wifi.scan();

                LOG.i(HashCombiner.appendBool("GUI refresh requested, scanDone=", scan));
            }
        }.submitOnThreadPool();

    }

    public void removeAllowedProfiles() {

        // Profiles are not removed in monitor mode.
        if (m_engnCtx.currConnMode().type() != WeFiConnectionModeType.MONITOR) {
            WiFiCommands wifi = OsObjects.factory().wifiCmds();
            wifi.removeAllowedProfiles();
        }
    }

    public void removeProfiles(RemoveProfilesType type) {

        // Removal is skipped entirely, including the profile list refresh, when the current
        // activity's name contains the captive browser marker.
        if (SingleWeFiApp.getInstance().getCurrentActivity().contains("WeFiCaptiveBrowser")) {
            return;
        }

        switch (type) {
            // The two remove-all variants differ only in the first flag passed: true for every
            // network, false for open networks.
            case REMOVE_ALL:
                OsObjects.factory().wifiCmds().removeAllNetworks(true, true);
                break;
            case REMOVE_OPEN:
                OsObjects.factory().wifiCmds().removeAllNetworks(false, true);
                break;
            case REMOVE_WEFI:
                // Removes profiles one configured network at a time, with the quotes stripped from
                // the BSSID and the SSID converted to the engine type.
                for (final WifiConfiguration conf : OsObjects.factory().wifiCmds().getConfiguredNets()) {
                    OsObjects.factory().wifiCmds().removeWeFiProfile(TextUtil.removeDoubleQuotes(conf.BSSID),
                            GlobalExt.fromString(conf.SSID), OsObjects.factory().wifiCmds().getWifiConfigurationEncMode(conf), true);
                }
                break;

            case REMOVE_ALLOWED:
                removeAllowedProfiles();
                break;

            default:
                break;

        }

        // Every removal type ends by publishing the refreshed profile list to the listener.
        getProfilesList();
    }

    public void reportScanToCross(ArrayList<BeaconItf> bcnLst, boolean scanRequestByUser) {

        // The current cell wrapper is sent together with the scan, so the bridge gets the cell
        // context of that moment.
        AndroidCellImpl cellImpl = getAndroidCellImpl();
        m_engnCtx.cpBridge().reportScan(bcnLst, cellImpl, scanRequestByUser);
    }

    public void requestRealmsList() {

        // Realms from the bridge are cloned into SDK objects. With no bridge, an empty list is
        // still delivered.
        ArrayList<WeFiOpnRealmInfo> wifiOpnInfo = new ArrayList<WeFiOpnRealmInfo>();

        List opnInfo;
        if (m_engnCtx != null && m_engnCtx.cpBridge() != null) {
            opnInfo = m_engnCtx.cpBridge().getRealms();
            int size = opnInfo.size();
            for (int i = 0; i < size; i++) {
                wifiOpnInfo.add(General.cloneWfOpnRealmItf((WfOpnRealmItf) opnInfo.get(i)));
            }
        }
        onRealmListUpdate(wifiOpnInfo);
    }

    public void saveRealmCredentials(String realmName, String userName, String pswd, boolean saveRelm) {
        try {
            // A save failure is only logged. The realm list is republished either way, so the UI
            // reflects the bridge's current state.
            m_engnCtx.cpBridge().saveRealmCredentials(realmName, userName, pswd, saveRelm);
        } catch (WfException e) {
            LOG.w("Failed to saveRealmCredentials in CP for ", realmName);
        }
        requestRealmsList();
    }

    @Override
    public void sendStatisticsEvent(WeFiStatEventsITF event) {

        m_evntsLstnr.onStatisticEventSent(event);
    }

    public void setAcceptTermsAutoLogin(String realmName, boolean autoLogin) {
        try {
            // Same pattern: failures are logged and the realm list is republished.
            m_engnCtx.cpBridge().setAcceptTermsAutoLogin(realmName, autoLogin);
        } catch (WfException e) {
            LOG.w("Failed to setAcceptTermsAutoLogin in CP for ", realmName);
        }
        requestRealmsList();
    }

    public void setBarPressure(int barPressure) {
        LOG.d("setBarPressure=", barPressure);
        BarPressure pressure = new BarPressure(WeFiTimeType.localTimeInMillis(), barPressure);

        // The bridge and behavior manager are both null-checked, so pressure values before setup
        // are dropped.
        CrossPlatformBridge cpb = m_engnCtx.cpBridge();
        if (cpb != null) {
            BehaviorMgrItf bhMgr = cpb.behaviorMgr();
            if (bhMgr != null) {
                bhMgr.Notify(pressure);
            }
        }
    }

    public void setMotionActivity(WfMotionActivity motionAct) {

        LOG.v("setMotionType= ", motionAct.GetType());
        // Goes straight to the AP manager from CoreFactory, bypassing the connection mode.
        CoreFactory.GetApMgr().SetMotionActivity(motionAct);

    }

    public void setMotionType(WeFiMotionType motionType, int confidenceLvl) {
        LOG.v("setMotionType=[ ", motionType, ", ", confidenceLvl, " ]");

        // Types with no mapping convert to null and are dropped. The confidence is narrowed to a
        // byte, so only values from -128 to 127 pass unchanged.
        TMotionType tmType = CrossConversion.fromMotionType(motionType);
        if (tmType != null) {
            MotionType mt = new MotionType(WeFiTimeType.localTimeInMillis(), tmType, (byte) confidenceLvl);
            m_engnCtx.cpBridge().behaviorMgr().Notify(mt);
        }
    }

    @Override
    public void setNewConnectionMode(boolean back) {
        LOG.d("setNewConnectionMode: isAuto=", back);
        BaseConnectionMode newConnectionMode = null;
        WeFiConnectionModeType currtMod = m_engnCtx.currConnMode().type();
        // true switches to screen-on auto mode and starts a scan. false switches to the screen-off
        // variant. Neither happens when that mode is already current.
        if (back) {
            if (!currtMod.equals(WeFiConnectionModeType.AUTO_ON_SCRN_ON)) {
                newConnectionMode = new AutoOnScreenOnConnectionMode(m_engnCtx, true);
                m_engnCtx.setNextConnMode(newConnectionMode);
                WiFiCommands wifi = OsObjects.factory().wifiCmds();
                wifi.scan();
            }
        } else if (!currtMod.equals(WeFiConnectionModeType.AUTO_ON_SCRN_OFF)) {
            newConnectionMode = getAutoOnScreenOffConnectionMode(true);
            m_engnCtx.setNextConnMode(newConnectionMode);

        }
    }

    /**
     * These static helpers give the inner runnables access to this instance's private fields and
     * methods.
     */
    public static EngineContext engineContextOf(ConnectionSwitcher switcher) {
        return switcher.m_engnCtx;
    }

    public static boolean isScanRequestByUser(ConnectionSwitcher switcher) {
        return switcher.m_isScanRequestByUser;
    }

    public static void clearApMgrOnChangeInQueue(ConnectionSwitcher switcher) {
        switcher.m_apMgrOnChangeInQueue = false;
    }

    public static void setScanRequestByUser(ConnectionSwitcher switcher, boolean isScanRequestByUser) {
        switcher.m_isScanRequestByUser = isScanRequestByUser;
    }

    public static void notifyEngineInitComplete(ConnectionSwitcher switcher) {
        switcher.sendEngineInitCompleteEvent();
    }

    public static EngineEventsLstnr engineEventsListenerOf(ConnectionSwitcher switcher) {
        return switcher.m_evntsLstnr;
    }

    public static String commCacheDownloadResultToStr(ConnectionSwitcher switcher, TCommCacheDownloadResult result) {
        return switcher.TCommCacheDownloadResultToStr(result);
    }

    public static String wfHttpResultToStr(ConnectionSwitcher switcher, TWfHttpResult result) {
        return switcher.TWfHttpResultString(result);
    }

    public static WfOffloadStateMgr offloadStateMgrOf(ConnectionSwitcher switcher) {
        return switcher.m_offloadStateMgr;
    }

    public static Object getApMgrOnScanSync() {
        return APMGR_ONSCAN_SYNC;
    }

    /**
     * Runs the AP-manager change on ENGINE_CORE. It carries the next-connection choice stored by
     * ApMgr_OnChange.
     */
    public final class ApMgrOnChangeRnbl extends WeFiRunnable {
        private ConnPickerItemItf m_nextConn;

        public ApMgrOnChangeRnbl(PoolExecutor executor) {
            this(executor, "ApMgrOnChangeRnbl");
        }

        private ApMgrOnChangeRnbl(PoolExecutor executor, String onChangeRnbl) {
            super(executor, onChangeRnbl);
        }

        private void notifyNextConn(ConnPickerItemItf nextConn, AccessPointItf passActiveAp) {
            if (null != nextConn) {
                AccessPointItf nextAp;

                // A cellular choice means no next AP. An exhausted-options choice returns without
                // notifying.
                TConnPickerItemType itemType = nextConn.GetType();

                if (itemType == TConnPickerItemType.ITT_CELLULAR) {
                    nextAp = null;
                } else {
                    if (itemType == TConnPickerItemType.ITT_CONNECTION_OPTIONS_EXHAUSTED) {
                        return;
                    }
                    nextAp = nextConn.GetAccessPoint();
                }

                // The listener is notified when either the next AP or the active AP is non-null.
                // For example, a cellular choice while connected reports a null AP with the
                // converted reason.
                if (null != nextAp || null != passActiveAp || null != nextAp && !nextAp.equals(passActiveAp)) {
                    WefiReconnectReason wfReason = CrossConversion.fromTReconnectReson(nextConn.GetReconnectReason());
                    m_evntsLstnr.onNewConnectionSelected(nextAp, wfReason);
                }
            }
        }

        @Override
        public void onRun() {

            // The pending flag is cleared first, under the shared lock, so changes arriving during
            // this run schedule another one.
            synchronized (getApMgrOnScanSync()) {
                clearApMgrOnChangeInQueue(ConnectionSwitcher.this);
            }

            LOG.i("^: ", ApMgrOnChangeRnbl.class.getName(), ".onRun: m_nextConn= {", m_nextConn, "}");
            General.logMemoryState();

            m_engnCtx.apMan().updateActiveAp(m_engnCtx.osState(), m_engnCtx.engineState());

            WeFiCellInfoGetter wifyCellInfo = m_engnCtx.osState().cellInfo();
            // Cell quality from the cell manager is written into the OS cell info before the AP
            // manager processes the scan change.
            int quality = m_engnCtx.cpBridge().cellMngr().GetCellQuality();
            wifyCellInfo.setQuality(quality);
            LOG.d("Cell quality set to: ", String.valueOf(quality));
            m_engnCtx.apMan().onScanChanged();


            AccessPointItf activeAp = m_engnCtx.apMan().activeAp();
            // Compared against the active AP just refreshed above.
            notifyNextConn(m_nextConn, activeAp);

            m_engnCtx.currConnMode().ApMgr_OnChange(m_nextConn);
            m_evntsLstnr.onScanReceived();
            // Set last, after the mode and listener have handled the change. ENABLING resets it.
            m_engnCtx.setFirstScanArrivedAfterWiFiOn(true);
            General.logMemoryState();
        }

        public void setNextConn(ConnPickerItemItf nextConn) {
            LOG.i("NextConn: {", nextConn, "} <- {", m_nextConn, "}");
            // Overwrites any earlier choice. The last value set before onRun executes is the one
            // used.
            m_nextConn = nextConn;
        }
    }

    /**
     * Runs on the CROSS pool to report scans to the bridge, then hands the mode notification back
     * to ENGINE_CORE.
     */
    public class ScanRunnable extends WeFiRunnable {
        ArrayList<BeaconItf> m_bcnLst;
        /**
         * Separate runnable so the mode's onScanReceived runs on ENGINE_CORE after the bridge
         * report.
         */
        WeFiRunnable m_onScanRnbl = new WeFiRunnable(PoolExecutor.ENGINE_CORE, "onScanRnbl") {
            @Override
            public void onRun() {
                m_engnCtx.currConnMode().onScanReceived();
            }
        };

        public ScanRunnable() {
            super(PoolExecutor.CROSS, "ScanRunnable");
        }

        @Override
        public void onRun() {
            // The user flag is read for this report and then cleared, so later automatic scans are
            // not tagged as user-requested.
            reportScanToCross(m_bcnLst, isScanRequestByUser(ConnectionSwitcher.this));
            setScanRequestByUser(ConnectionSwitcher.this, false);
            m_onScanRnbl.submitOnThreadPool();
        }

        public void setScanRes(ArrayList<BeaconItf> bcnLst) {
            m_bcnLst = bcnLst;
        }
    }

    public final class CommCacheActionComplete extends WeFiRunnable {
        private final TCommCacheDownloadResult m_result;
        private ArrayList<DownloadRecordItf> m_rnblFileLst;

        /**
         * The notify count is accepted but not stored; only the result and the file list are kept.
         */
        public CommCacheActionComplete(PoolExecutor executor, String onChangeRnbl, TCommCacheDownloadResult result, ArrayList filenamesList, int notify) {
            this(executor, onChangeRnbl, result, filenamesList);
        }

        private CommCacheActionComplete(PoolExecutor executor, String onChangeRnbl, TCommCacheDownloadResult result, ArrayList<DownloadRecordItf> filenamesList) {
            super(executor, onChangeRnbl);
            m_result = result;
            m_rnblFileLst = filenamesList;
        }

        public void reportCommCache_OnDowloadComplete(DownloadRecordItf fileInfo) {
            DownloadRecord downloadRecord = (DownloadRecord) fileInfo;

            // Records not marked complete are skipped without any notification.
            if (!downloadRecord.complete) {
                LOG.d("OnDowloadComplete: Not handling file since WasDownLoadedNow=false ", fileInfo);
                return; //the file was not updated
            }

            LOG.ds("In ");

            TWfHttpResult downloadResult = downloadRecord.result;

            String path = downloadRecord.fileName;

            // A temporary-extension path is reported as an error, but handling continues.
            if (path.endsWith(".tmp")) {
                Exception exception = new Exception("Error - OnDowloadComplete: cache file with .tmp extention");
                ErrorReportsMngr.errorReport(exception, fileInfo);
            }

            //Download was a success and it is a provision file.
            if (downloadResult == TWfHttpResult.WF_HTTP_OK && downloadRecord.fileName.toLowerCase(Locale.US).indexOf("prov_") != -1) {
                LOG.i("OnDowloadComplete: Download new provision file");
                m_engnCtx.OnProvisionFileChange(path);
            }

            File file = new File(path);
            String downloadResultString = wfHttpResultToStr(ConnectionSwitcher.this, downloadResult);
            // The mode and listener hear of the download only if the file exists on disk; a
            // missing file is reported as an error instead.
            if (file.exists()) {
                SingleWeFiApp.customerInfoToast(false, "comm-cache download:\n\n", file.getName(), "\n\n", downloadResultString);
                m_engnCtx.currConnMode().CommCache_OnDowloadComplete(downloadRecord.url, path, downloadResult);
                m_evntsLstnr.CommCache_OnDowloadComplete(file.getName(), path, downloadResultString);
            } else {

                Exception exception = new Exception("Error - OnDowloadComplete: could not find cache file");
                ErrorReportsMngr.errorReport(exception, fileInfo);
            }
        }

        @Override
        public void onRun() {

            LOG.ds("In ");
            // Clears the in-progress flag set by CommCache_OnDownloadStart before per-file
            // handling.
            m_engnCtx.setCommCacheDwnldInPrgrs(false);

            for (DownloadRecordItf fileInfo : m_rnblFileLst) {
                reportCommCache_OnDowloadComplete(fileInfo);
            }

            SingleWeFiApp.debugToast(false, "comm-cache files:\n\nDOWNLOAD DONE: \n\n" + commCacheDownloadResultToStr(ConnectionSwitcher.this, m_result));

            BaseConnectionMode crntMode = engineContextOf(ConnectionSwitcher.this).currConnMode();

            // Traffic is read after all files are handled, before the mode and listener get the
            // overall result.
            engineContextOf(ConnectionSwitcher.this).readInterfaceTrafficInfo();
            crntMode.CommCache_OnAllDownloadsComplete(m_result);
            engineEventsListenerOf(ConnectionSwitcher.this).onCommCacheAllDowloadComplete(m_result);
            // On overall success the complete settings are re-read and broadcast as ALL_SETTINGS,
            // so the listener picks up values from the downloaded files.
            if (m_result == TCommCacheDownloadResult.CCDR_SUCCESS) {
                WeFiSettingsData settingsData = General.getWefiSettings();
                engineEventsListenerOf(ConnectionSwitcher.this).onSettingChanged(SettingsProperties.ALL_SETTINGS, settingsData);
            }
        }
    }
}
