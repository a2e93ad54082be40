/*
 * Declares the contract only, with no state and no required call order of its own. Its methods
 * fall into reading and filtering the scan results, reporting the steps of a Wi-Fi connection as
 * they happen (start, association, DHCP, disconnection), storing per-network user choices such as
 * preferences, disclaimer answers, affinity and category, and looking up the active or a given
 * access point.
 */
package com.bratenor.engine.logic;

import com.bratenor.engine.EngineState;
import com.bratenor.engine.os.events.OSState;
import com.bratenor.infra.wifi.WiFiState;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiApAffinity;
import com.bratenor.sdk.common.ZennoViaApCategories;
import com.bratenor.types.BeaconItf;
import com.bratenor.types.Bssid;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.types.core.TUserPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine's list of access points, built from the scans; ApListManImpl implements it.
 */
public interface ApListManItf {

    /**
     * Takes the SDK's WeFiAPInfo plus an open flag, while most per-network setters here key on a
     * Bssid or an AccessPointItf.
     */
    boolean forgetAP(WeFiAPInfo ap, boolean isOpen);

    AccessPointItf GetAccessPointByBssid(Bssid bssid);

    void RestartIteration(String fromSsid);

    void SetAssociateResult(AccessPointItf ap, boolean success);

    void SetDhcpResult(AccessPointItf ap, boolean success);

    void SetDisconnected();

    void SetInvalidRssiParams(int noMeasureRssiThreshold, int noMeasureRssiTimeout);

    boolean SetNonPublicDisclaimerResponse(Bssid bssid, boolean val);

    boolean SetPremiumCredentials(String name, String algId, String password);

    boolean SetPremiumDisclaimerResponse(Bssid bssid, boolean val);

    boolean SetUserPreference(Bssid bssid, TUserPreference connect);

    AccessPointItf activeAp();

    ArrayList<AccessPointItf> apList();

    long cnrId();

    Bssid getLastActiveBssid();

    boolean hasFilter();

    void initiatingWifiConnection(BeaconItf beacon);

    void markAsAbandoned(AccessPointItf ap);

    void onScanChanged();

    ArrayList<BeaconItf> readScanResults();

    /**
     * Like forgetAP and setUgmCategory, this takes the SDK-side WeFiAPInfo rather than a core
     * access point.
     */
    void setAffinity(WeFiAPInfo ap, WeFiApAffinity aff);

    void setFilterScanList(List<WeFiAPInfo> filterList);

    void setUgmCategory(WeFiAPInfo ap, ZennoViaApCategories ugmCategory);

    void setWifiDisconnected(WiFiState lastKnownState);

    void updateActiveAp(OSState osState, EngineState engState);

    void updateApState(Bssid bssid, TUserPreference prefs);
}
