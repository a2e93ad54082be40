/*
 * Declares the queries an access point answers on top of the beacon contract: connection and
 * internet state, captive and WISPr login details, category and profile status, quality scores,
 * RSSI thresholds, opaque attachments and cloning. Every method is abstract except
 * getSharedAccessPoint, so implementers need only supply that one if they have a shared object.
 */
package com.bratenor.types.core;

import com.bratenor.core.impl.AccessPointShared;
import com.bratenor.types.BeaconItf;
import com.bratenor.types.TAffinity;
import com.bratenor.types.cache.TCacheType;
import com.bratenor.types.conf.TSpotHandling;
import com.bratenor.types.dtct.TServiceDetectorResult;
import com.bratenor.types.hes.TCaptiveLoginType;
import com.bratenor.types.hes.TCategory;
import com.bratenor.types.hes.TProfileStatus;
import com.bratenor.types.loc.WfAddressItf;
import com.bratenor.types.loc.WfLocationItf;
import com.bratenor.types.opn.WfOpnWifiItf;
import com.bratenor.util.lang.lang.WfUnknownItf;

// Represents a generic AccessPoint
public interface AccessPointItf extends BeaconItf {

    /**
     * Redeclaring toString adds no real obligation, since every class already inherits one from
     * Object.
     */
    String toString();

    //
    // AccessPointItf specific methods
    //

    default AccessPointShared getSharedAccessPoint() {
        // Null means no shared object, so callers must check for it unless the implementation
        // overrides this default.
        return null;
    }

    public boolean LostAlternativeConnectionStatus();
    public boolean IsFromCache(TCacheType cacheTp);

    public long GetCnr();
    public boolean IsConnected();
    public boolean IsInWhiteList();
    public WfOpnWifiItf GetOpnDetails();
    public TInternetStatus InternetStatus();
    public TCategory GetCategory();
    public boolean IsCaptive();
    public TUserPreference GetUserPreference();
    public TUgmStatus GetUgmStatus();
    public TCaptiveLoginType GetLoginType();
    public boolean IsConnectionCandidate();
    public boolean IsWispr();
    AccessPointWisprItf GetWisprDetails();
    public boolean HasInternet();
    public boolean IsPremium();
    public boolean IsOpenCaptive();
    public boolean IsSpoc();
    TSpotHandling GetPremiumDisclaimerStatus();
    TSpotHandling GetNonPublicDisclaimerStatus();
    WfAddressItf GetAddress();
    int GetWiFiQuality();
    int GetCellQuality();
    TWeFiOpnBypassStatus GetWeFiOpnBypassStatus();
    TProfileStatus GetProfileStatus();

    public TAffinity        GetAffinity();

    public boolean          HasTopology();
    public TGuiGroup        GetGuiGroup();
    public WfLocationItf    GetLocation();
    public TServiceDetectorResult GetLastServiceDetectorResult();
    public int              GetNaturalPositionInList();

    // Selection threshold support
    public int              GetMinRssiForConnecting();
    public int              GetMinRssiToRemainConnected();

    /**
     * NaiveAccessPoint returns null for both opaque attachments, so callers must handle null.
     */
    public WfUnknownItf     GetSharedOpaque();
    public WfUnknownItf     GetBssidSpecificOpaque();

    /**
     * NaiveAccessPoint's copy holds only its Create fields plus category and captive flag.
     */
    public AccessPointItf CloneAccessPoint();

    public WfPublicDataItf GetPublic();
}
