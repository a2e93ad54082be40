/*
 * Bridges the Android Wi-Fi layer and the core access-point manager returned by
 * CoreFactory.GetApMgr(). Scan results are turned into beacons, optionally narrowed by a
 * caller-supplied filter list. Association, DHCP and disconnect outcomes are forwarded to the
 * core. After most reports the local active AP is replaced with the core's own object for that
 * BSSID. The active AP, the last active AP and the last reported state are shared across calls,
 * and the DHCP path reports a successful association first when one was not the last state sent.
 */
package com.bratenor.engine;

import android.net.wifi.ScanResult;
import android.util.Log;

import com.bratenor.behave.Traffic;
import com.bratenor.core.CoreFactory;
import com.bratenor.core.impl.AccessPoint;
import com.bratenor.core.impl.AccessPointShared;
import com.bratenor.engine.logic.ApListManItf;
import com.bratenor.engine.os.events.OSState;
import com.bratenor.engine.statistics.TrafficCounter;
import com.bratenor.engine.util.CrossConversion;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.os.factories.WiFiCommands;
import com.bratenor.infra.wifi.WiFiState;
import com.bratenor.sdk.common.ZennoViaApCategories;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiApAffinity;
import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.types.Beacon;
import com.bratenor.types.BeaconItf;
import com.bratenor.types.Bssid;
import com.bratenor.types.TAffinity;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.types.core.TUserPreference;
import com.bratenor.types.hes.TBeaconType;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.types.hes.TProfileStatus;
import com.bratenor.types.opn.WfOpnWifiItf;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.Global;
import com.bratenor.util.infra.WeFiUtil;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.types.Ssid;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateful adapter: m_activeAp, m_lastActiveAp and m_lastStateSent persist between calls, so the
 * order in which the engine calls these methods changes what is reported to the core.
 */
public class ApListManImpl implements ApListManItf {
    private static final String TAG = "ApListManImpl";
    private static final LoggerWrapper LOG = LoggerWrapper
            .getLogger(LogSection.ApListMan);
    /**
     * Substring searched for in ScanResult.capabilities; when present the beacon is typed ad hoc
     * instead of infrastructure.
     */
    private static final String ADHOC_CAPABILITY = "[IBSS]";


    // Fields
    //-------

    /**
     * Our list. Clone of cross platform core's list.
     */
    private ArrayList<AccessPointItf> m_apLst = new ArrayList<AccessPointItf>();

    /**
     * Changed only through setActiveAp; set to null by updateActiveAp when the Wi-Fi state is not
     * ASSOCIATING, OBTAINING_IPADDR or CONNECTED.
     */
    private AccessPointItf m_activeAp;

    /**
     * Last active beacon. Kept whenever the active AP is replaced, so it is
     * still known after a disconnect.
     */
    private AccessPointItf m_lastActiveAp;


    /**
     * When non-null and non-empty, readScanResults keeps only scan results whose BSSID string
     * equals an entry's, and overwrites their level with that entry's RSSI.
     */
    private List<WeFiAPInfo> m_filterScanList = null;
    /**
     * Toggles between 0 and 1 on every filter match and is added to the reported RSSI.
     */
    private int m_filterRssiDelta = 0;
    /**
     * Set to ASSOCIATING by SetAssociateResult and to DISCONNECTED by SetDisconnected; callCpDhcp
     * reads it to decide whether an association report must come first.
     */
    private WiFiState m_lastStateSent = WiFiState.UNKNOWN;

    @Override
    public boolean forgetAP(WeFiAPInfo ap, boolean isOpen) {
        // The BSSID is rebuilt from the raw byte array using its full length, and the SDK
        // encryption type is converted to the core enum before delegating.
        byte[] ssidArray = ap.getBSSID();

        Bssid bssid = Bssid.fromByteArray(ssidArray, ssidArray.length);
        TEncMode encType = CrossConversion.fromZennoViaEncryptionType(ap
                .getEncType());
        return forgetAP(bssid,
                Ssid.FromString(ap.getSSID()), encType, isOpen);
    }

    /**
     * The core records are reset only when the OS profile removal succeeds. A null BSSID reaches
     * removeProfile as an empty string.
     */
    private boolean forgetAP(Bssid bssid, Ssid ssid,
                             TEncMode encryptionMethod, boolean isOpen) {
        String bssidStr = (bssid != null) ? bssid.toString() : "";
        WiFiCommands wifiCmds = OsObjects.factory().wifiCmds();
        boolean result = wifiCmds.removeProfile(bssidStr, ssid, encryptionMethod,
                isOpen);
        if (result) {
            // Profile status, user preference and affinity are all cleared, so the core no longer
            // treats this BSSID as having a saved profile or a user choice.
            CoreFactory.GetApMgr().SetProfileStatus(bssid,
                    TProfileStatus.PFS_NO_PROFILE);
            CoreFactory.GetApMgr().SetUserPreference(bssid,
                    TUserPreference.UPRF_NONE, true);
            CoreFactory.GetApMgr().SetAffinity(bssid, TAffinity.APA_NONE);

            // Queried again after the removal so the OS configured-network list is read once the
            // profile is gone.
            wifiCmds.getConfiguredNets();
        }

        LOG.d("forgetAP returning " + result, ", bssid=", bssid, ", ssid=",
                ssid, ", enc=", encryptionMethod);
        return result;
    }


    /**
     * Samples the Wi-Fi interface and host-app traffic counters at the moment of the DHCP result
     * and passes them to the core with it.
     */
    private void callCpDhcp(boolean success, AccessPointItf ap) {
        Traffic wifiTraffic = CrossConversion.fromTrafficMeasurement(TrafficCounter
                .readInterfaceTraffic(WeFiDataConnectionType.WIFI));
        Traffic hostAppTraffic = CrossConversion.fromTrafficMeasurement(TrafficCounter
                .readHostAppTraffic());

        // A successful DHCP with no association sent just before it is preceded by
        // SetAssociateResult(ap, true). For example, after SetDisconnected sets DISCONNECTED, a
        // successful DHCP first reports association. A failed DHCP skips this step.
        if (success && (m_lastStateSent != WiFiState.ASSOCIATING)) {
            LOG.d("SetAssociateResult was not called before SetDhcpResult - calling it now");
            SetAssociateResult(ap, true);
        }

        CoreFactory.GetApMgr().SetDhcpResult(ap, success,
                wifiTraffic,
                hostAppTraffic);

        // The active AP becomes the core's object for this BSSID, not the ap argument. It is null
        // if the core does not know the BSSID.
        AccessPointItf coreAp = CoreFactory.GetApMgr().GetAccessPointByBssid(
                ap.GetBssid());
        setActiveAp(coreAp);
    }

    /**
     * Any exception while converting is logged and yields null, which readScanResults skips.
     * Encryption mode and profile existence come from the OS wifi command object, not from the
     * ScanResult fields directly.
     */
    private BeaconItf createBeacon(ScanResult netInfo) {
        try {
            final TBeaconType bcnType = isAdhoc(netInfo) ? TBeaconType.WF_BEACON_AD_HOC
                    : TBeaconType.WF_BEACON_INFRASTRUCTRE;

            String ssid = netInfo.SSID;

            Ssid zSsid = Ssid.FromString(ssid);
            Bssid zBssid = Bssid.FromString(netInfo.BSSID);
            WiFiCommands wifiChecker = OsObjects.factory().wifiCmds();

            TEncMode encType = wifiChecker.getScanResultEncMode(netInfo);
            int rssi = netInfo.level;
            boolean exists = wifiChecker.getScanResultProfileExists(netInfo);
            int frequency = netInfo.frequency;
            String venueName = String.valueOf(netInfo.venueName);
            String operatorFriendlyName = String.valueOf(netInfo.operatorFriendlyName);

            BeaconItf newBeacon = Beacon.Create(bcnType, zBssid, zSsid, "",
                    encType, rssi, exists, frequency, venueName, operatorFriendlyName);

            LOG.d("+{", ssid, " ", netInfo.BSSID, " ", encType, // enc
                    ",caps=", netInfo.capabilities, // caps
                    ",exst=", exists, // exists
                    ",wifisignal=", netInfo.level, ",freq=", frequency,
                    ",venue name=", venueName,
                    ",operator friendly name=", operatorFriendlyName, "}");
            return newBeacon;
        } catch (Exception e) {
            LOG.e("Could not create beacon: ", Log.getStackTraceString(e));

            return null;
        }
    }

    /**
     * Builds a standalone AccessPoint outside the core's list, always typed infrastructure, with
     * its RSSI stamped at the current time.
     */
    private AccessPointItf createNewBeacon(Bssid bssid, Ssid zSsid, int rssi,
                                           TEncMode encType, TProfileStatus profileExists, int frequency, String apIpAddress) {
        AccessPoint ap = AccessPoint.Create(bssid);
        AccessPointShared sd = AccessPointShared.Create();
        sd.mSsid = zSsid;
        sd.mType = TBeaconType.WF_BEACON_INFRASTRUCTRE;
        ap.SetSharedData(sd);
        ap.SetRssi_dBm(rssi, WeFiTimeType.currentTimeMillis(), false);
        ap.SetProfileStatus(profileExists);
        ap.SetEncMode(encType);
        ap.SetWiFiFrequency(frequency);
        ap.setApIpAddress(apIpAddress);

        return ap;
    }

    /**
     * Reads the current connection straight from the OS. The result is null when not connected, or
     * when an exception occurs, which is sent to the error reporter.
     */
    private AccessPointItf getConnectedApItf(Bssid possibleActiveBssid) {
        AccessPointItf apItf = null;
        try {
            WiFiCommands wifiCheck = OsObjects.factory().wifiCmds();
            wifiCheck.getConnectedNetID();
            boolean isConnected = OsObjects.factory().wifiCmds().isConnected();
            if (isConnected) {

                Bssid bssidObj = wifiCheck.getConnectedBSSID();
                // A missing connected BSSID is replaced by NULL_BSSID so an AP object can still be
                // built from the other connection details.
                if (bssidObj == null) {
                    bssidObj = Bssid.NULL_BSSID;
                }
                Ssid ssid = wifiCheck.getConnectedSSID();
                int rssi = wifiCheck.getConnectedRssi();
                TEncMode encType = wifiCheck.getConnectedEncMode();
                TEncMode.ENC_UNKNOWN.equals(encType);
                TProfileStatus profileExists = wifiCheck
                        .getConnectedProfileStatus();

                LOG.i("getConnectedBeacon: got BSSID=", bssidObj, ", ssid=",
                        ssid, ", rssi=", rssi, " encMode=", encType);

                int frequency = wifiCheck.getConnectedFrequency();
                // An empty SSID is replaced by Global.EMPTY_SSID before the AP is created.
                if (Global.isEmpty(ssid)) {
                    ssid = Global.EMPTY_SSID;
                }
                if (bssidObj != null) {
                    apItf = createNewBeacon(bssidObj, ssid, rssi, encType,
                            profileExists, frequency, "");
                } else if (wifiCheck.isAssociated()) {
                    bssidObj = Bssid.FromString("00:00:00:00:00:00");
                    apItf = createNewBeacon(bssidObj, ssid, rssi, encType, profileExists, frequency, "");
                }
            } else {
                LOG.w("getConnectedBeacon: not connected");
            }
        } catch (Exception e) {
            ErrorReportsMngr.errorReport(e);
        }
        return apItf;
    }

    private static boolean isAdhoc(ScanResult netInfo) {
        return netInfo.capabilities.contains(ADHOC_CAPABILITY);
    }

    /**
     * Set the active Ap we're now connected to.
     *
     * @param activeAp The active Ap or null if no connection.
     */
    private void setActiveAp(AccessPointItf activeAp) {
        Log.d(TAG, "setActiveAp - m_activeAp: " + m_activeAp + " activeAp: " + activeAp +
                "  " + WeFiUtil.getStackTraceStr(6, 1));
        // A non-null previous value is saved before overwriting. A later setActiveAp(null)
        // therefore leaves m_lastActiveAp intact for the null-ap fallbacks in SetAssociateResult
        // and SetDhcpResult and for setWifiDisconnected.
        if (null != m_activeAp) {
            m_lastActiveAp = m_activeAp;
        }
        if (activeAp != null) {
            WfOpnWifiItf opnDetails = activeAp.GetOpnDetails();
            if (null != opnDetails) {
                LOG.ds("ApListManImpl.setActiveAp: RealmId=", opnDetails.GetRealmId());
            }
        }
        m_activeAp = activeAp;
    }

    /**
     * Resolution order: the core's entry for the BSSID, then an AP built from the live OS
     * connection. If both are null, m_activeAp is left unchanged.
     */
    private void setActiveApByBssid(Bssid possibleActiveBssid,
                                    WiFiState lastKnownState) {
        AccessPointItf activeAp = GetAccessPointByBssid(possibleActiveBssid);
        if (activeAp != null) {
            setActiveAp(activeAp);
        } else {
            activeAp = getConnectedApItf(possibleActiveBssid);
            if (activeAp != null) {
                LOG.i("Extracted active apItf: ", activeAp.GetBssid(), ", ",
                        activeAp.GetSsid());
                setActiveAp(activeAp);
            } else {
                LOG.w("Could not resolve activeAp");
            }
        }
    }


    // Implementation of the interface
    //--------------------------------

    @Override
    public AccessPointItf GetAccessPointByBssid(Bssid bssid) {
        // Pure delegation to the core lookup. The returned object is the core's own, and the
        // result is logged.
        AccessPointItf value = CoreFactory.GetApMgr().GetAccessPointByBssid(
                bssid);
        LOG.d("Calling CoreFactory.GetApMgr().GetAccessPointByBssid with bssid=",
                bssid, ", returning ", value);
        return value;
    }

    @Override
    public void RestartIteration(String fromSsid) {
    }

    @Override
    public void SetAssociateResult(AccessPointItf ap, boolean success) {
        // A null ap, as when called after the active AP was cleared, falls back to the last active
        // AP. If that is also null, nothing is reported and the state is unchanged.
        if (ap == null) {
            LOG.d("SetAssociateResult: activeAp is null - setting instead m_lastActiveAp=", m_lastActiveAp);
            ap = m_lastActiveAp;
        }
        if (ap == null) {
            LOG.e("SetAssociateResult: Not reporting " + success,
                    " to cross platform since ap is null ", WeFiUtil.getStackTraceStr());
            return;
        }
        // Recorded before the core call so a following DHCP success does not repeat the
        // association report.
        m_lastStateSent = WiFiState.ASSOCIATING;

        CoreFactory.GetApMgr().SetAssociateResult(ap, success);

        // As in callCpDhcp, the active AP is replaced with the core's object for the reported
        // BSSID.
        AccessPointItf coreAp = CoreFactory.GetApMgr().GetAccessPointByBssid(
                ap.GetBssid());
        setActiveAp(coreAp);
    }

    @Override
    public void SetDhcpResult(AccessPointItf ap, boolean success) {
        LOG.d("SetDhcpResult: success=" + success, " calling core with ", ap);
        // Same null fallback to m_lastActiveAp as SetAssociateResult. The traffic sampling and the
        // possible association report happen in callCpDhcp.
        if (ap == null) {
            LOG.d("SetDhcpResult: activeAp is null - setting instead m_lastActiveAp=", m_lastActiveAp);
            ap = m_lastActiveAp;
        }
        if (ap == null) {
            LOG.e("SetDhcpResult: Not reporting " + success,
                    " to cross platform since ap is null ", WeFiUtil.getStackTraceStr());
            return;
        }

        callCpDhcp(success, ap);
    }

    @Override
    public void SetDisconnected() {
        // Only the core and m_lastStateSent are updated; m_activeAp is cleared separately by
        // updateActiveAp.
        m_lastStateSent = WiFiState.DISCONNECTED;
        CoreFactory.GetApMgr().SetWiFiDisconnected();
    }

    @Override
    public void SetInvalidRssiParams(int noMeasureRssiThreshold, int noMeasureRssiTimeout) {
        CoreFactory.GetApMgr().SetInvalidRssiParams(noMeasureRssiThreshold,
                noMeasureRssiTimeout);
    }

    @Override
    public boolean SetNonPublicDisclaimerResponse(Bssid bssid, boolean val) {
        boolean result = CoreFactory.GetApMgr().SetNonPublicDisclaimerResponse(
                bssid, val);
        return result;
    }

    @Override
    public boolean SetPremiumCredentials(String name, String algId, String password) {
        boolean result = CoreFactory.GetApMgr().SetPremiumCredentials(name, algId,
                password);
        return result;
    }

    @Override
    public boolean SetPremiumDisclaimerResponse(Bssid bssid, boolean val) {
        boolean result = CoreFactory.GetApMgr().SetPremiumDisclaimerResponse(
                bssid, val);
        return result;
    }

    @Override
    public boolean SetUserPreference(Bssid bssid, TUserPreference connect) {
        // Forwards to the core with the third argument fixed at true, as forgetAP and
        // updateApState also do.
        boolean result = CoreFactory.GetApMgr().SetUserPreference(
                bssid, connect, true);
        return result;
    }

    @Override
    public AccessPointItf activeAp() {
        return m_activeAp;
    }


    /**
     * Returns the field's list object itself, which is the one last assigned by onScanChanged.
     */
    @Override
    public ArrayList<AccessPointItf> apList() {
        return m_apLst;
    }

    @Override
    public long cnrId() {
        // Returns 0 when there is no active AP.
        long cnrId = 0;
        AccessPointItf activeAp = activeAp();
        if (activeAp != null) {
            cnrId = activeAp.GetCnr();
        }
        return cnrId;
    }

    @Override
    public Bssid getLastActiveBssid()
    {
        // Stays null until setActiveAp has replaced a non-null active AP at least once.
        Bssid bssid = null;
        if (null != m_lastActiveAp)
        {
            bssid = m_lastActiveAp.GetBssid();
        }

        return bssid;
    }

    @Override
    public boolean hasFilter() {
        // An empty list counts as no filter, matching the check in readScanResults.
        return (m_filterScanList != null) && (!m_filterScanList.isEmpty());
    }

    @Override
    public void initiatingWifiConnection(BeaconItf beacon) {
        CoreFactory.GetApMgr().InitiatingWifiConnection(beacon);
    }

    @Override
    public void markAsAbandoned(AccessPointItf ap) {
        // Reported as a failed association, so a null ap falls back to m_lastActiveAp and the
        // active AP is refreshed from the core.
        SetAssociateResult(ap, false);
    }

    @Override
    public void onScanChanged() {
        // Replaces the list reference with the core's current list rather than merging into it.
        m_apLst = CoreFactory.GetApMgr().GetAccessPoints();
    }

    @Override
    public ArrayList<BeaconItf> readScanResults() {
        ArrayList<BeaconItf> beaconList = new ArrayList<BeaconItf>();

        // The app-wide sync object is held for the whole read. An off Wi-Fi radio or null scan
        // results return an empty list. An exception is reported and returns whatever beacons were
        // collected before it.
        synchronized (SingleWeFiApp.getInstance().syncObj()) {
            try {
                WiFiCommands wifiMngr = OsObjects.factory().wifiCmds();
                if (!wifiMngr.isOn()) {
                    return beaconList;
                }

                List<ScanResult> scanResults = wifiMngr.getScanResults();
                LOG.i("readScanResults: Total spots in scan=",
                        scanResults == null ? "null" : String.valueOf(scanResults
                                .size()));
                if (scanResults == null) {
                    return beaconList;
                }

                for (int i = 0; i < scanResults.size(); i++) {
                    ScanResult netInfo = scanResults.get(i);
                    // -- optimizing list --
                    if (m_filterScanList != null && m_filterScanList.size() > 0) {
                        String scanResultInfoBSSID = netInfo.BSSID;
                        Boolean founded = false;
                        // check BSSID
                        for (WeFiAPInfo apFromList : m_filterScanList) {
                            if (apFromList
                                    .getBSSIDAsString()
                                    .equals(scanResultInfoBSSID)) {
                                founded = true;
                                // Example: two matches whose filter RSSI is -60 report -60 and
                                // then -59, because the delta flips 0, 1, 0 on each match across
                                // the whole scan and across calls.
                                netInfo.level = (apFromList.getRssi() + m_filterRssiDelta);
                                m_filterRssiDelta = (m_filterRssiDelta == 0) ? 1
                                        : 0;
                                break;
                            }
                        }
                        if (!founded) {
                            netInfo = null;
                        }
                        // -- end of optimizing list --
                    }

                    if (netInfo != null) {

                        BeaconItf bcn = createBeacon(netInfo);
                        // Beacons that failed to build or have an empty SSID are left out of the
                        // returned list.
                        if ((bcn != null) && (!Global.isEmpty(bcn.GetSsid()))) {

                            beaconList.add(bcn);
                        }
                    }
                }

            } catch (Exception e) {
                ErrorReportsMngr.errorReport(e);
            }

        }

        return beaconList;
    }

    @Override
    public void setAffinity(WeFiAPInfo ap, WeFiApAffinity aff) {
        // The SDK object's affinity is updated only if the core accepts the change. The active AP
        // is then refreshed from the core's connected AP whatever the outcome, and kept as is when
        // the core reports none.
        TAffinity affinity = CrossConversion.fromWeFiApAffinity(aff);

        Bssid bssid = Bssid.fromByteArray(ap.getBSSID(),
                ap.getBSSID().length);
        if (CoreFactory.GetApMgr().SetAffinity(
                bssid, affinity)) {
            ap.setAffinity(aff);
        }

        // refresh active ap after update core ap with affinity
        AccessPointItf activeAp = CoreFactory.GetApMgr().GetConnectedAccessPoint();
        if (activeAp != null) {
            setActiveAp(activeAp);
        }
    }

    @Override
    public void setFilterScanList(List<WeFiAPInfo> filterList) {
        m_filterScanList = filterList;
    }

    @Override
    public void setUgmCategory(WeFiAPInfo ap, ZennoViaApCategories ugmCategory) {
        Bssid bssid = Bssid.fromByteArray(ap.getBSSID(),
                ap.getBSSID().length);
        // Same pattern as setAffinity: the category is written to the SDK object only on core
        // success, then the active AP is refreshed from the core's connected AP.
        if (CoreFactory.GetApMgr().SetUgmCategory(
                bssid, CrossConversion.fromZennoViaApCategories(ugmCategory))) {

            ap.setCategory(ugmCategory);
        }

        // refresh active ap after update core ap with category
        AccessPointItf activeAp = CoreFactory.GetApMgr().GetConnectedAccessPoint();
        if (activeAp != null) {
            setActiveAp(activeAp);
        }
    }

    @Override
    public void setWifiDisconnected(WiFiState lastKnownState) {
        // Uses m_lastActiveAp because the active AP may already be null by the time the disconnect
        // is seen.
        LOG.d("setWifiDisconnected: lastKnownState=", lastKnownState,
                " activeAp=", m_activeAp, " last activeAp=", m_lastActiveAp);

        // Give one call to the cross platform with lastActiveAp and then reset
        // state to disconnected.
        switch (lastKnownState) {
            case DISCONNECTED:
                break;
            case SCANNING_NOT_ASSOCIATED:
                break;
            case UNKNOWN:
                break;
            case ASSOCIATING:
                SetAssociateResult(m_lastActiveAp, false);
                break;
            case OBTAINING_IPADDR:
                SetDhcpResult(m_lastActiveAp, false);
                break;
            case CONNECTED:
                break;
            default:
                break;
        }

        SetDisconnected();
    }

    @Override
    public void updateActiveAp(OSState osState, EngineState engState) {
        // Derives the active AP from the OS state snapshot, using the engine state to fill in a
        // missing BSSID during an attempt.
        WiFiState lastKnownState = osState.wifiState();

        Bssid activeBssid = osState.activeBssid();

        boolean idle = ((lastKnownState == WiFiState.ASSOCIATING) ||
                (lastKnownState == WiFiState.OBTAINING_IPADDR) ||
                (lastKnownState == WiFiState.CONNECTED));

        // Example: CONNECTED with a null BSSID uses NULL_BSSID. ASSOCIATING or OBTAINING_IPADDR
        // with a null BSSID use the engine's last connect-attempt BSSID, which may itself be null.
        if (activeBssid == null && idle) {
            // Resolve if null
            if (lastKnownState == WiFiState.CONNECTED)
                activeBssid = Bssid.NULL_BSSID;
            else
                activeBssid = engState.lastConnectAttemptBssid();
        }

        boolean isActiveApValid = idle && activeBssid != null;

        // Outside the three listed states the active AP is cleared. If the BSSID is still
        // unresolved it is left as before. Otherwise it is resolved through setActiveApByBssid.
        if (!idle) {
            setActiveAp(null);
        } else if (!isActiveApValid) {
            LOG.w("BSSID is empty while WiFi state is ", lastKnownState
                    , " activeAp remains old one: ", m_activeAp);

        } else {
            // The resolved BSSID is saved as the last connect attempt so a later call with a null
            // BSSID can fall back to it.
            engState.setLastConnectAttemptBssid(activeBssid);
            setActiveApByBssid(activeBssid, lastKnownState);
        }

        LOG.i("updateActiveAp - new ap is: ", m_activeAp);
    }

    @Override
    public void updateApState(Bssid bssid, TUserPreference prefs) {
        // Same core call as SetUserPreference, with the third argument fixed at true, but returns
        // no result.
        CoreFactory.GetApMgr().SetUserPreference(bssid, prefs, true);
    }
}
