/*
 * Shared base for OS event receivers that turn raw supplicant and WiFi readings into one WiFi
 * state plus an active BSSID, both kept in the shared OsContext. getWiFiParams builds a
 * BroadcastWiFiData from the supplicant state. setStateIfNew filters that data against the last
 * resolved data and starts foreign-connection detection. setExtraData smooths the state, inserts a
 * skipped ENABLING step, commits state and BSSID, and then notifies the listener. getAndNotifyScan
 * reports scans and uses an empty-scan counter in OsContext to hold back early empty scans;
 * because every step reads and writes the same OsContext state, the order of calls matters.
 */
package com.bratenor.engine.os.events;

import app.dotsindicator.StringFormatter;

import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.text.TextUtils;
import android.util.Log;

import com.bratenor.engine.BroadcastWiFiData;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.ext.util.infra.GlobalExt;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.WeFiBroadcastReceiver;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.os.factories.BaseCmdsIMpl;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.os.factories.WiFiCommands;
import com.bratenor.infra.wifi.WiFiState;
import com.bratenor.types.Bssid;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.TextUtil;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.types.Ssid;

import java.nio.ByteBuffer;
import java.util.List;

abstract class EventReceiver extends WeFiBroadcastReceiver {

    protected final static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.WiFi);

    OsContext m_osCtx;
    /**
     * Obtained once from the OS object factory in the constructor; it is used for all live WiFi
     * queries and for triggering scans.
     */
    WiFiCommands m_Cmds;


    public BroadcastWiFiData getWiFiParams() {
        SupplicantState supStt = m_Cmds.getSupplicantState();

        return getWiFiParams(supStt);
    }

    /**
     * If the supplicant says DISCONNECTED while the WiFi layer says CONNECTED, the last resolved
     * state and BSSID are reused instead of picking a side. Otherwise the decision goes to the
     * private overload.
     */
    public BroadcastWiFiData getWiFiParams(SupplicantState supStt) {
        Bssid currBssid = m_Cmds.getConnectedBSSID();
        Ssid lastConnectRequest = m_osCtx.lastConnectRequest();
        String lastKnownAttemptedMac = m_osCtx.lastKnownAttemptedMac();

        WiFiState initialWiFiState = m_Cmds.getWiFiState();

        String wiFiParamsLog = BaseUtilExt.buildStr("getWiFiParams: SSID=", m_Cmds.getConnectedSSID(),
                ", supStt=", supStt, ", currBssid=", currBssid, ", lastConnectRequest=", lastConnectRequest,
                ", lastKnownAttemptedMac=", lastKnownAttemptedMac, ", initialWiFiState=", initialWiFiState);

        //supplicant and network states conflict - use last reported state
        if (SupplicantState.DISCONNECTED.equals(supStt) && initialWiFiState == WiFiState.CONNECTED
                && m_osCtx.getLastResolvedWiFiData() != null) {
            BroadcastWiFiData lastResolvedWiFiData = m_osCtx.getLastResolvedWiFiData();
            return new BroadcastWiFiData(lastResolvedWiFiData.bssid(), lastResolvedWiFiData.wifiState(),
                    StringFormatter.concat("Conflict between supplicant and network! ", wiFiParamsLog), true);
        }

        return getWiFiParams(supStt, m_Cmds, currBssid, lastKnownAttemptedMac, initialWiFiState, wiFiParamsLog);
    }


    /**
     * Maps the supplicant state to a WiFiState and BSSID. DISCONNECTED and DORMANT both clear the
     * BSSID; every other supplicant state goes through extractWiFiResult and extractBssid.
     */
    private BroadcastWiFiData getWiFiParams(SupplicantState supStt, WiFiCommands cmds, Bssid currBssid,
                                            String lastKnownAttemptedMac, WiFiState initialWiFiState, String wiFiParamsLog) {
        WiFiState wifiState;
        Bssid bssid;

        //now using supplicant
        if (SupplicantState.DISCONNECTED.equals(supStt)) {
            bssid = null;   //***Connection has just been broken

            // An ENABLING WiFi layer is kept as is, so the enabling phase is not cut short by a
            // disconnect report.
            if (!WiFiState.ENABLING.equals(initialWiFiState)) {

                wifiState = WiFiState.DISCONNECTED; //we must say we are disconnected
            } else {
                wifiState = initialWiFiState; //we must say we are enabling
            }
        } else if (SupplicantState.DORMANT.equals(supStt)) {

            bssid = null;
            // DORMANT keeps only DISABLED or DISABLING from the live query; any other live state
            // is reported as DISCONNECTED.
            WiFiState wiFiState = cmds.getWiFiState(null);
            if (!WiFiState.DISABLED.equals(wiFiState) && !WiFiState.DISABLING.equals(wiFiState)) {
                wiFiState = WiFiState.DISCONNECTED;
            }

            wifiState = wiFiState;  // try and rely on native interface
        } else {
            wifiState = extractWiFiResult(supStt, initialWiFiState);
            bssid = extractBssid(cmds, currBssid, lastKnownAttemptedMac, wifiState);
        }
        // These states mean a fresh association is under way, so the stored attempted MAC is
        // dropped. This runs after extractBssid, so the MAC could still serve as this call's BSSID
        // fallback.
        if (wifiState == WiFiState.ASSOCIATING || wifiState == WiFiState.OBTAINING_IPADDR) {
            //clear the last known Mac, since this might be a failed attempt to reconnect
            m_osCtx.setLastKnownAttemptedMac(null);
        }

        return new BroadcastWiFiData(bssid, wifiState, wiFiParamsLog);
    }

    public EventReceiver(OsContext osCtx, String tag, PoolExecutor exectr) {
        super(tag, exectr);
        m_osCtx = osCtx;
        m_Cmds = OsObjects.factory().wifiCmds();
    }

    /**
     * Returns true when a foreign profile was found and a ForeignConnectionRnbl was queued.
     * prevConnectRequest is read before the profile check because that check overwrites the last
     * connect request.
     */
    private boolean checkForeignConnection() {
        Ssid currSsid = m_Cmds.getConnectedSSID();
        Ssid prevConnectRequest = m_osCtx.lastConnectRequest();
        LOG.ds("checkForeignConnection: currSsid=", currSsid, ", m_lastConnectRequest=", prevConnectRequest, ", m_lastKnownAttemptedMac=", m_osCtx.lastKnownAttemptedMac(), " ");


        if (checkForeignConnectionByProfile() == null) {

            return false;
        }

        try {
            // This now holds the foreign profile's SSID, which checkForeignConnectionByProfile
            // just stored.
            Ssid fSsid = m_osCtx.lastConnectRequest();

            SingleWeFiApp.debugToast(true, "Foreign: ", prevConnectRequest, " -> ", fSsid);

            Bssid fMac = null;
            if (m_osCtx.lastKnownAttemptedMac() != null) {
                fMac = Bssid.FromString(m_osCtx.lastKnownAttemptedMac());
            }
            // The listener is notified from the ENGINE_CORE pool rather than on the caller's
            // thread.
            ForeignConnectionRnbl runable = new ForeignConnectionRnbl(m_osCtx, fSsid, fMac);
            runable.submitOnThreadPool();

        } catch (Exception e) {
            ErrorReportsMngr.errorReport(e, currSsid, ", ", m_osCtx.lastKnownAttemptedMac());
        }

        return true;
    }

    /**
     * Decides whether the active or preferred saved network differs from the last network this
     * code requested. SSIDs are wrapped in quotes because WifiConfiguration.SSID holds them
     * quoted.
     */
    private WifiConfiguration checkForeignConnectionByProfile() {

        Ssid lastConnectRequest = m_osCtx.lastConnectRequest();
        String qLastConnectRequest = null;
        if (lastConnectRequest != null) {
            qLastConnectRequest = TextUtil.convertToQuotedString(lastConnectRequest.toString());
        }

        Ssid currSsid = m_Cmds.getConnectedSSID();
        String qConnected = null;

        if (currSsid != null) {
            qConnected = TextUtil.convertToQuotedString(currSsid.toString());
        }

        int enabledCount = 0;
        WifiConfiguration maxPriority = null;
        WifiConfiguration currProfile = null;
        String currProfileStr = null;
        String maxPriorityStr = null;
        String lastConnectedStr = null;

        List<WifiConfiguration> profiles = m_Cmds.getConfiguredNets();

        // For each profile, the loop counts enabled profiles, tracks the highest-priority enabled
        // one, and records the profile matching the connected SSID. A profile with CURRENT status
        // wins outright and ends the loop.
        for (WifiConfiguration conf : profiles) {

            if (conf.status == WifiConfiguration.Status.ENABLED) {
                ++enabledCount;
                if (maxPriority == null || conf.priority > maxPriority.priority) {
                    maxPriority = conf;
                }
                maxPriorityStr = maxPriority.SSID;
            }

            if (conf.status == WifiConfiguration.Status.ENABLED && TextUtils.equals(conf.SSID, qLastConnectRequest)) {
                lastConnectedStr = conf.SSID;
            }

            if (conf.status == WifiConfiguration.Status.ENABLED && TextUtils.equals(conf.SSID, qConnected)) {
                currProfile = conf;
                currProfileStr = conf.SSID;
            }
            if (conf.status == WifiConfiguration.Status.CURRENT) {
                currProfile = conf;
                currProfileStr = conf.SSID;
                break;
            }

        }

        LOG.d("checkForeignConnectionByProfile: curr=", currProfileStr, ", high=", maxPriorityStr, ", last=", lastConnectedStr, ", enabledCount=", enabledCount);

        WifiConfiguration foreignProfile = null;
        // A foreign profile is either the current profile when its SSID is not the requested one,
        // or, with no current profile, the highest-priority enabled profile when it is not the
        // requested one. Example: if the request was "Home" and the CURRENT profile is "Cafe",
        // then "Cafe" is foreign.
        if (currProfile != null && !TextUtils.equals(currProfile.SSID, qLastConnectRequest)) {

            foreignProfile = currProfile;

        } else if (currProfile == null && enabledCount > 0 &&
                !TextUtils.equals(maxPriority.SSID, qLastConnectRequest)) {

            foreignProfile = maxPriority;
        }


        if (foreignProfile != null) {
            LOG.d("checkForeignConnectionByProfile: found foreign profile=" + foreignProfile.SSID,
                    ", status=" + BaseCmdsIMpl.statusToString(foreignProfile),
                    ", quted last Connect Request=", qLastConnectRequest);

            // Overwrites the request and MAC so the caller, and later lookups, treat the foreign
            // network as the last attempted one.
            m_osCtx.setLastConnectRequest(GlobalExt.fromString(foreignProfile.SSID));
            m_osCtx.setLastKnownAttemptedMac(foreignProfile.BSSID);
            return foreignProfile;

        } else {
            LOG.d("checkForeignConnectionByProfile: didn't find foreign profile, quted last Connect Request=", qLastConnectRequest);
            return foreignProfile;
        }
    }

    /**
     * Used only when no BSSID is known for a connecting or connected state. It first looks the
     * network up in the scan list, then falls back to the last attempted MAC; otherwise the result
     * stays null.
     */
    private Bssid extractBssid(WiFiCommands cmds, Bssid currBssid, String lastKnownAttemptedMac, WiFiState wifiState) {
        if (null == currBssid &&
                (wifiState == WiFiState.ASSOCIATING
                        || wifiState == WiFiState.OBTAINING_IPADDR
                        || wifiState == WiFiState.CONNECTED
                )) {
            ScanResult scanRes = cmds.resolveCurrentSpotByList();
            if (scanRes != null)
                currBssid = Bssid.FromString(scanRes.BSSID);
        }

        if (null == currBssid &&
                (wifiState == WiFiState.ASSOCIATING
                        || wifiState == WiFiState.OBTAINING_IPADDR
                        || wifiState == WiFiState.CONNECTED

                ) && lastKnownAttemptedMac != null) {
            currBssid = Bssid.FromString(lastKnownAttemptedMac);
        }
        return currBssid;
    }

    /**
     * An associating or associated supplicant counts as CONNECTED once an IP is assigned (getIp is
     * non-zero), and as ASSOCIATING before that.
     */
    private WiFiState extractWiFiResult(SupplicantState supStt, WiFiState wifiState) {
        if (SupplicantState.ASSOCIATING.equals(supStt)  //either suppllicant state associating or
                || SupplicantState.ASSOCIATED.equals(supStt)) {
            if (m_Cmds.getIp() != 0) { //we have an address
                wifiState = WiFiState.CONNECTED;
            } else {
                wifiState = WiFiState.ASSOCIATING;
            }
        } else if (wifiState == WiFiState.CONNECTED && null != m_osCtx.getLastResolvedWiFiData() && m_osCtx.getLastResolvedWiFiData().wifiState() == WiFiState.DISCONNECTED) {
            //connected again after the last resolved state was disconnected - treat as a new association
            wifiState = WiFiState.ASSOCIATING;
        }

        // A drop back to OBTAINING_IPADDR from a CONNECTED last state is reported as the start of
        // a new association.
        if (null != m_osCtx.getLastResolvedWiFiData() && WiFiState.CONNECTED.equals(m_osCtx.getLastResolvedWiFiData().wifiState()) && WiFiState.OBTAINING_IPADDR.equals(wifiState)) {
            //if we were connected and now get obtaining IP, report it as associating
            wifiState = WiFiState.ASSOCIATING;
        }

        LOG.d("extractWiFiResult=", wifiState);
        return wifiState;
    }

    /**
     * If the stored state is DISABLED or DISABLING and the new state is past enabling (for example
     * CONNECTED), an ENABLING step is committed first. That way listeners always see WiFi pass
     * through ENABLING.
     */
    private void notifyEnablingIfSkipped(WiFiState wifiState) {
        //wifi state needs to go through the ENABLING
        boolean needToNoteStateChange = (m_osCtx.osState().wifiState() == WiFiState.DISABLED ||
                m_osCtx.osState().wifiState() == WiFiState.DISABLING);
        boolean stateChanged = !(wifiState == WiFiState.DISABLED || wifiState == WiFiState.DISABLING
                || wifiState == WiFiState.ENABLING);
        if (needToNoteStateChange && stateChanged) {
            setBssidAndWiFiState(WiFiState.ENABLING, null);
        }
    }

    /**
     * Called only after state or BSSID changed and a listener exists; it publishes the state,
     * notifies the listener and refreshes cell state.
     */
    private void notifyNewState() {

        WiFiState newState = m_osCtx.osState().m_wifiState;
        if (newState == WiFiState.ENABLING) {
            // A counter of -1 marks that no scan has come in since WiFi was turned on;
            // getAndNotifyScan and the check below rely on it.
            m_osCtx.setEmptyScanCount(-1);
        }
        if (newState == WiFiState.ASSOCIATING || newState == WiFiState.OBTAINING_IPADDR) {
            if (m_osCtx.emptyScanCount() == -1) {
                //we did not get scan after wifi turn on so we want to call it
                LOG.i("newState=", newState, " and we didn't get scan after turn wifi on, call getAndNotifyScan");
                getAndNotifyScan();
            }
        }

        // The state is published before any listener callback, so callbacks read the committed
        // state.
        m_osCtx.getOsSetter().setOsState(m_osCtx.osState());

        if (m_osCtx.getOsLstnr() != null) {
            m_osCtx.getOsLstnr().onWiFiStateChanged(m_osCtx.osState());
        }

        //we always notify the disabled event
        if (m_osCtx.osState().m_wifiState == WiFiState.DISABLED) {
            // A DISABLED state also triggers a scan callback, so scan consumers see the change.
            if (m_osCtx.getOsLstnr() != null) {
                m_osCtx.getOsLstnr().onScanReceived();
            }
        }

        m_osCtx.extractCellState();
    }

    /**
     * Connecting states always end with a non-null BSSID. It is taken from the given value, else
     * the stored active BSSID, else a scan-list lookup, else NULL_BSSID. Idle and off states clear
     * it.
     */
    private Bssid resolveBssid(WiFiState wifiState, Bssid bssid) {
        Bssid activeBssid = null;
        switch (wifiState) {
            case ASSOCIATING:
            case OBTAINING_IPADDR:
            case CONNECTED:
                if (bssid == null) {                 //resolve CONNECT with NULL to actual Bssid
                    activeBssid = m_osCtx.osState().m_activeBssid;
                } else {
                    activeBssid = bssid;
                }

                if (activeBssid == null) {
                    ScanResult scanRes = m_Cmds.resolveCurrentSpotByList();
                    if (scanRes != null)
                        activeBssid = Bssid.FromString(scanRes.BSSID);
                }

                if (activeBssid == null) {
                    activeBssid = Bssid.NULL_BSSID; // until we can resolve bssid
                }

                break;
            case DISABLED:
            case DISABLING:
            case DISCONNECTED:
            case DISCONNECTING:
            case ENABLING:
            case UNKNOWN:
                activeBssid = null;
                break;
            default:
                LOG.e("Unhandaled wifi state: ", m_osCtx.osState().wifiState());
                activeBssid = bssid;
                break;
        }
        LOG.d("resolveBssid returning ", activeBssid, " given=", wifiState, " ", bssid);
        return activeBssid;
    }

    /**
     * Smooths transitions against the stored state. UNKNOWN repeats the previous state,
     * OBTAINING_IPADDR with no prior ASSOCIATING or OBTAINING_IPADDR becomes ASSOCIATING, and
     * ASSOCIATING right after OBTAINING_IPADDR stays OBTAINING_IPADDR.
     */
    private WiFiState resolveWiFiState(WiFiState wifiState) {

        if (wifiState == WiFiState.UNKNOWN) { //previous state - use previous
            wifiState = m_osCtx.osState().wifiState();
        }

        if (wifiState == WiFiState.OBTAINING_IPADDR) {
            if (m_osCtx.osState().wifiState() != WiFiState.ASSOCIATING &&
                    m_osCtx.osState().wifiState() != WiFiState.OBTAINING_IPADDR) {
                // override new state to ASSOCIATING from OBTAINING_IPADDR only if there was no preceding assosiating\obtaining stateinfo.
                //this is done in order to start the spot connection report with ASSOCIATING state
                LOG.d("WiFiState was intentialy converted to ASSOCIATING from OBTAINING_IPADDR in order to start the spot connection report with ASSOCIATING state");
                wifiState = WiFiState.ASSOCIATING;
            }
        }

        if (wifiState == WiFiState.ASSOCIATING) {
            if (m_osCtx.osState().wifiState() == WiFiState.OBTAINING_IPADDR) {
                LOG.d("WiFiState was intentialy converted to OBTAINING_IPADDR from ASSOCIATING in order not to go back a phase in the connectivity.");
                //override new state from ASSOCIATING to OBTAINING_IPADDR only if there was a preceding obtaining stateinfo.
                wifiState = WiFiState.OBTAINING_IPADDR;
            }
        }
        return wifiState;

    }

    /**
     * Commits state and BSSID into the shared OS state only if one of them changed, and notifies
     * only when a listener is set. A CONNECTED state is committed only when the last resolved data
     * also says CONNECTED.
     */
    private void setBssidAndWiFiState(WiFiState wifiState, Bssid bssid) {
        if (WiFiState.CONNECTED.equals(wifiState)
                && !WiFiState.CONNECTED.equals(m_osCtx.getLastResolvedWiFiData().wifiState())) {
            //we do not want to add a CONNECTED state if the last resolved state is not CONNECTED.
            LOG.i("Current real state is: ", m_osCtx.getLastResolvedWiFiData().wifiState(), " aborting CONNECTED event");
            return;
        }

        WiFiState prevWiFiState = m_osCtx.osState().wifiState();
        Bssid prevBssid = m_osCtx.osState().activeBssid();

        boolean stateChanged = (wifiState != null && !wifiState.equals(m_osCtx.osState().wifiState()));

        // With an unchanged or null state, the stored state is kept so the BSSID can still be
        // re-resolved. Example: stored CONNECTED/A and new CONNECTED/B keeps CONNECTED, resolves
        // B, and counts as a change.
        if (!stateChanged) { //if state not changed - we still need to resolve the bssid
            wifiState = prevWiFiState;
        }

        Bssid activeBssid = resolveBssid(wifiState, bssid);

        // If either BSSID is null, the BSSID comparison is skipped and only a state change counts.
        boolean bssidChanged = (null == activeBssid || null == prevBssid) ? stateChanged :

                !WfStringUtils.Equals(activeBssid.toString(), prevBssid.toString());

        if (stateChanged || bssidChanged) {
            m_osCtx.osState().m_wifiState = wifiState;

            m_osCtx.osState().m_activeBssid = activeBssid;

            //notify callback only if there is a callback to notify
            if (m_osCtx.getOsLstnr() != null) {
                notifyNewState();
            }

        }
    }

    /**
     * Reports scan results through an empty-scan counter. From -1 or 0, an empty scan is ignored
     * and a new scan is requested; at exactly 1 it is reported; above 1 it is ignored. Any
     * non-empty result resets the counter to 0.
     */
    public void getAndNotifyScan() {
        // Receiving a scan while still ENABLING implies the radio is up, so a DISCONNECTED state
        // is committed first.
        if (m_osCtx.osState().m_wifiState == WiFiState.ENABLING) {
            LOG.i("getAndNotifyScan called and WiFI state is Enabling - creating DISCONNECTED event");
            setExtraData(new BroadcastWiFiData(null, WiFiState.DISCONNECTED));

        }

        List<ScanResult> lst = m_Cmds.getScanResults();
        boolean notifyScan = false;

        if (lst == null || lst.size() == 0) {

            if (m_osCtx.emptyScanCount() <= 0) {
                LOG.d("Ignoring first empty scan");
                m_Cmds.scan();

            } else if (m_osCtx.emptyScanCount() > 1) {
                LOG.d("Ignoring empty scan number " + m_osCtx.emptyScanCount());
            } else {
                notifyScan = true;
            }

            // The counter is incremented after the decision. Starting at -1, the third consecutive
            // empty scan (counter 1) is the one that gets reported.
            m_osCtx.incrementEmptyScanCount();

        } else {
            m_osCtx.setEmptyScanCount(0);
            notifyScan = true;
        }

        m_osCtx.getOsSetter().setOsState(m_osCtx.osState());

        if (notifyScan) {
            if (m_osCtx.getOsLstnr() != null) {
                m_osCtx.getOsLstnr().onScanReceived();
            }
        }
    }


    public String getTag() {
        return "EventReceiver";
    }

    /**
     * Turns a packed int address into its bytes in reversed order. For example, 0x01020304 becomes
     * {4,3,2,1} after ByteBuffer writes {1,2,3,4} big-endian.
     */
    public byte[] intToGwAddressArray(int hostAddress) {
        ByteBuffer b = ByteBuffer.allocate(4);
        b.putInt(hostAddress);
        byte[] result = b.array();
        //reverse array
        for (int i = 0; i < result.length / 2; i++) {
            byte temp = result[i];
            result[i] = result[result.length - i - 1];
            result[result.length - i - 1] = temp;
        }
        return result;
    }

    /**
     * The pipeline is resolveWiFiState, then the ENABLING insertion, then the commit. Any
     * Throwable is caught and logged, so a failure never reaches the caller.
     */
    public void setExtraData(BroadcastWiFiData bwd) {

        try {
            WiFiState wifiState = resolveWiFiState(bwd.wifiState());

            notifyEnablingIfSkipped(wifiState);

            setBssidAndWiFiState(wifiState, bwd.bssid()); //handles null

        } catch (Throwable e) {
            SingleWeFiApp.debugToast(false, e.getMessage());
            LOG.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Returns true when the data is a new event. Duplicates of the last resolved data, or data
     * already flagged as ignored, are marked ignored and return false. The event time is recorded
     * in both cases.
     */
    public boolean setStateIfNew(BroadcastWiFiData data) {
        LOG.d("setStateIfNew: got currData=", data);
        WiFiState wifiState = m_Cmds.getWiFiState();
        // A live DISABLED or DISABLING WiFi state overrides whatever state the incoming data
        // carried.
        if (wifiState == WiFiState.DISABLED || wifiState == WiFiState.DISABLING)
            data.setWifiState(wifiState);

        //check if data is different from last report.
        BroadcastWiFiData lastResolveData = m_osCtx.getLastResolvedWiFiData();
        if (lastResolveData != null && (data.ignoreThisEvent() || lastResolveData.equals(data))) {
            data.ignoreThisEvent(true);
        } else if (!data.ignoreThisEvent()) {
            // if the last state is disabled and a connecting state arrives, report enabling first
            if (lastResolveData != null) {
                WiFiState lastWiFiState = lastResolveData.wifiState();
                WiFiState newStateOfEvent = data.wifiState();

                if (lastWiFiState == WiFiState.DISABLED && (newStateOfEvent == WiFiState.ASSOCIATING
                        || newStateOfEvent == WiFiState.OBTAINING_IPADDR
                        || newStateOfEvent == WiFiState.CONNECTED)) {

                    LOG.d("EventReceiver.setStateIfNew: received WiFiState=", data.wifiState(), " but set it to ENABLING");
                    //enabled state in this case
                    data.setWifiState(WiFiState.ENABLING);
                }
            }

            // Only non-ignored data becomes the new last resolved data that the later checks
            // compare against.
            m_osCtx.setLastResolvedWiFiData(data);

            if (data.wifiState() == WiFiState.CONNECTED)
                m_osCtx.setLastConnectResolvedTime(WeFiTimeType.currentTimeMillis());

            if (data.wifiState() == WiFiState.ASSOCIATING
                    || data.wifiState() == WiFiState.OBTAINING_IPADDR
                    || data.wifiState() == WiFiState.CONNECTED) {
                //check in each assosiation for a foreign connect
                checkForeignConnection();
            }
        }
        // The resolved event time is recorded for every call, including ignored ones.
        m_osCtx.setLastResolvedEventTime(WeFiTimeType.currentTimeMillis());

        return !data.ignoreThisEvent();
    }
}
