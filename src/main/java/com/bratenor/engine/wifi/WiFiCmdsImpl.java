/*
 * Implements the SDK's Wi-Fi commands over the inherited Wi-Fi manager wrapper (m_wifiMngr), with
 * the configured network list as the source for profile lookups. Profiles are matched by quoted
 * SSID and, when one is given, by the encryption mode derived from the profile. A profile counts
 * as the SDK's when its creator name equals this app's package name. Removals mark
 * m_profilesChanged and save the configuration through profilesTouched; connect also informs the
 * profile tracker and the OS-request listener. Connection facts are read from getConnectionInfo on
 * each call, and a null info reads as no BSSID or SSID, net id NO_NETID, and 0 for numbers.
 */
package com.bratenor.engine.wifi;

import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiNetworkSuggestion;

import com.bratenor.engine.profiles.accesspoints.BaseConnection;
import com.bratenor.engine.profiles.accesspoints.OpenAP;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.os.factories.BaseCmdsIMpl;
import com.bratenor.infra.os.factories.OsRequestLstnr;
import com.bratenor.infra.os.factories.WiFiCoreMethods;
import com.bratenor.infra.os.factories.WiFiEapConfigHandlerItf;
import com.bratenor.infra.wifi.WiFiData;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiApProfile;
import com.bratenor.types.Bssid;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.types.hes.TProfileStatus;
import com.bratenor.types.sys.TMobileHotspotState;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.TextUtil;
import com.bratenor.util.types.Ssid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The SDK's Wi-Fi commands on top of the platform's Wi-Fi manager (WiFiCoreMethods): profiles the
 * SDK creates and removes, the prohibited SSIDs, connect and disconnect, and what the connected
 * network is. The API 29+ subclasses add network suggestions.
 */
public class WiFiCmdsImpl extends BaseCmdsIMpl
{
    public WiFiCmdsImpl(WiFiCoreMethods wiFiCoreMethods)
    {
        super(wiFiCoreMethods);
    }

    /**
     * conf.SSID holds the name in quotes (removeProhibitedProfiles strips them before checking),
     * so lookups compare against the quoted form.
     */
    private static String quoted(Ssid ssid)
    {
        return TextUtil.convertToQuotedString(ssid.toString());
    }

    /**
     * Returns the first profile with the same quoted SSID. A null encMode matches any mode;
     * otherwise the mode derived from the profile must be equal. For example, findConfig(Home,
     * null) returns a WPA2 "Home" profile, while findConfig(Home, ENC_WEP) skips it.
     */
    private WifiConfiguration findConfig(Ssid ssid, TEncMode encMode)
    {
        String quotedSsid = quoted(ssid);
        for (WifiConfiguration conf : getConfiguredNets())
        {
            if (quotedSsid.equals(conf.SSID) && (encMode == null || encMode == getWifiConfigurationEncMode(conf)))
            {
                return conf;
            }
        }
        return null;
    }

    /**
     * Maps the connected net id back to its profile. Returns null when not connected or when no
     * configured profile has that id.
     */
    private WifiConfiguration currentConfig()
    {
        int netId = getConnectedNetID();
        if (netId == NO_NETID)
        {
            return null;
        }
        for (WifiConfiguration conf : getConfiguredNets())
        {
            if (conf.networkId == netId)
            {
                return conf;
            }
        }
        return null;
    }

    /**
     * Marks the profile list as changed and persists the manager's configuration.
     */
    private void profilesTouched()
    {
        m_profilesChanged = true;
        m_wifiMngr.saveConfiguration();
    }

    @Override
    public void initProfileTracking()
    {
        // The tracker is seeded from the current profile list. The listener is told only when the
        // tracker hands back a non-empty array.
        WeFiApProfile[] profiles = m_profsTrckr.init(getConfiguredNets());
        // The field is copied to a local so that the null check and the call use the same listener
        // even if registerOsRequestLstnr replaces it in between.
        OsRequestLstnr lstnr = m_osReqLstnr;
        if (lstnr != null && profiles != null && profiles.length > 0)
        {
            lstnr.onWiFiProfilesChanged(profiles);
        }
    }

    /** True when the SSID contains one of the prohibited substrings, ignoring case. */
    @Override
    public boolean isProhibitedSsid(String ssid)
    {
        // Read once into a local because setSubstringsOfProhibitedSsids can swap the array. A null
        // list (never set, or cleared) prohibits nothing.
        String[] substrings = m_substringsOfProhibitedSsids;
        if (ssid == null || substrings == null)
        {
            return false;
        }
        // The stored substrings are already lower-cased, so lower-casing the SSID makes the match
        // case-insensitive. For example, "Guest-5G" with the list ["guest"] becomes "guest-5g",
        // which contains "guest", so the result is true.
        String lower = ssid.toLowerCase(Locale.ROOT);
        for (String sub : substrings)
        {
            if (lower.contains(sub))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasProhibitedSsidsData()
    {
        return m_substringsOfProhibitedSsids != null && m_substringsOfProhibitedSsids.length > 0;
    }

    /** The names are separated by ';'; empty names are dropped and null or "" clears the list. */
    @Override
    public void setSubstringsOfProhibitedSsids(String names)
    {
        List<String> subs = new ArrayList<String>();
        if (names != null)
        {
            // Example with ';' as in the method comment: " Cafe ; ;Guest" splits into " Cafe ", "
            // ", "Guest" and is stored as ["cafe", "guest"].
            for (String name : names.split(PROHIBITED_SSIDS_SEPARATOR))
            {
                String trimmed = name.trim();
                if (trimmed.length() > 0)
                {
                    subs.add(trimmed.toLowerCase(Locale.ROOT));
                }
            }
        }
        // An empty result is stored as null, so "no list" has a single form for
        // hasProhibitedSsidsData and isProhibitedSsid.
        m_substringsOfProhibitedSsids = subs.isEmpty() ? null : subs.toArray(new String[0]);
    }

    @Override
    public void removeAllowedProfiles()
    {
        // The tracker decides which profiles to remove. The configuration is saved only when it
        // reports a removal.
        if (m_profsTrckr.removeAllowedProfiles(getConfiguredNets()))
        {
            profilesTouched();
        }
    }

    /** Removes the SDK's own profiles of prohibited networks. */
    @Override
    public void removeProhibitedProfiles()
    {
        boolean removed = false;
        // Iterates over a copy so that removals do not disturb the list being walked. A profile is
        // removed only if it is both prohibited and created by the SDK; removed becomes true once
        // any single removal succeeds.
        for (WifiConfiguration conf : new ArrayList<WifiConfiguration>(getConfiguredNets()))
        {
            if (isProhibitedSsid(TextUtil.removeDoubleQuotes(conf.SSID)) && isProfileCreatedByWeFi(conf))
            {
                removed |= m_wifiMngr.removeNetwork(conf.networkId);
            }
        }
        if (removed)
        {
            profilesTouched();
        }
    }

    @Override
    public void disableAllNetworks()
    {
        // Every configured profile is disabled, whoever created it, before the listener hears of
        // the request.
        for (WifiConfiguration conf : getConfiguredNets())
        {
            m_wifiMngr.disableNetwork(conf.networkId);
        }
        OsRequestLstnr lstnr = m_osReqLstnr;
        if (lstnr != null)
        {
            lstnr.onDisableAllNetworksRequested();
        }
    }

    @Override
    public void enableAllNetworks()
    {
        for (WifiConfiguration conf : getConfiguredNets())
        {
            // Passes false as the second argument, where connect passes true for the network it
            // joins.
            m_wifiMngr.enableNetwork(conf.networkId, false);
        }
    }

    @Override
    public void disableAllNetworksExceptCurrent()
    {
        // The connected profile is spared. The time of the call is kept for
        // disableAllProfilesExceptCurrTime.
        int current = getConnectedNetID();
        for (WifiConfiguration conf : getConfiguredNets())
        {
            if (conf.networkId != current)
            {
                m_wifiMngr.disableNetwork(conf.networkId);
            }
        }
        m_lastDisableAllProfilesExceptCurrent = WeFiTimeType.currentTimeMillis();
    }

    @Override
    public long disableAllProfilesExceptCurrTime()
    {
        return m_lastDisableAllProfilesExceptCurrent;
    }

    /** The scan result of the connected access point, or null. */
    @Override
    public ScanResult resolveCurrentSpotByList()
    {
        // Matches the connected BSSID against the latest scan results without regard to letter
        // case. Returns null when not connected, when there are no results, or when nothing
        // matches.
        WiFiData info = m_wifiMngr.getConnectionInfo();
        String bssid = (info != null) ? info.getBSSID() : null;
        if (bssid == null)
        {
            return null;
        }
        List<ScanResult> results = getScanResults();
        if (results != null)
        {
            for (ScanResult result : results)
            {
                if (bssid.equalsIgnoreCase(result.BSSID))
                {
                    return result;
                }
            }
        }
        return null;
    }

    /** The SDK ships no predefined profiles of its own; this marks them as done once. */
    @Override
    public void createPredefinedWiFiProfiles()
    {
        sPredefinedProfilesCreated = true;
    }

    /**
     * Each SSID becomes an OpenAP, so addNetworks and removeNetworks handle every name as an open
     * network.
     */
    private static List<BaseConnection> openConnections(List<String> ssids)
    {
        List<BaseConnection> list = new ArrayList<BaseConnection>();
        for (String ssid : ssids)
        {
            list.add(new OpenAP(ssid, 1));
        }
        return list;
    }

    @Override
    public void addNetworks(List<String> ssids)
    {
        m_wifiMngr.addNetworks(openConnections(ssids));
        // Marks the change but does not save the configuration, unlike profilesTouched.
        m_profilesChanged = true;
    }

    @Override
    public void removeNetworks(List<String> ssids)
    {
        m_wifiMngr.removeNetworks(openConnections(ssids));
        m_profilesChanged = true;
    }

    @Override
    public void disableNetBySsid(Ssid ssid)
    {
        // Any encryption mode matches. The listener is told of the SSID even when no profile was
        // found.
        WifiConfiguration conf = findConfig(ssid, null);
        if (conf != null)
        {
            m_wifiMngr.disableNetwork(conf.networkId);
        }
        OsRequestLstnr lstnr = m_osReqLstnr;
        if (lstnr != null)
        {
            lstnr.disabledNetwork(ssid);
        }
    }

    /** The platform records which app created a profile. */
    @Override
    public boolean isProfileCreatedByWeFi(WifiConfiguration profile)
    {
        // A profile with no recorded creator counts as not the SDK's.
        return profile != null && profile.creatorName != null
                && profile.creatorName.equals(SingleWeFiApp.getInstance().App().getPackageName());
    }

    /** Removes the profile of the network; without force only one that the SDK created. */
    @Override
    public boolean removeProfile(String reason, Ssid ssid, TEncMode encMode, boolean bForce)
    {
        WifiConfiguration conf = findConfig(ssid, encMode);
        // A missing profile is never removed, with or without force. Without force, a profile the
        // SDK did not create is left alone.
        if (conf == null || (!bForce && !isProfileCreatedByWeFi(conf)))
        {
            LOG.d("removeProfile: not removed, reason=", reason, ", ssid=", ssid, ", found=", conf != null);
            return false;
        }
        boolean removed = m_wifiMngr.removeNetwork(conf.networkId);
        LOG.i("removeProfile: reason=", reason, ", ssid=", ssid, ", removed=", removed);
        if (removed)
        {
            profilesTouched();
        }
        return removed;
    }

    /** Removes the SDK's own profile of the network; with force also while it is connected. */
    @Override
    public boolean removeWeFiProfile(String reason, Ssid ssid, TEncMode encMode, boolean bForce)
    {
        WifiConfiguration conf = findConfig(ssid, encMode);
        // Beyond ownership, the connected profile is kept unless bForce is set. The removal then
        // calls removeProfile with force, since ownership has already been checked.
        if (conf == null || !isProfileCreatedByWeFi(conf) || (!bForce && conf.networkId == getConnectedNetID()))
        {
            return false;
        }
        return removeProfile(reason, ssid, encMode, true);
    }

    @Override
    public boolean isConnected()
    {
        WiFiData info = m_wifiMngr.getConnectionInfo();
        return info != null && info.isConnected();
    }

    /** Wi-Fi is on and not in the middle of joining a network. */
    @Override
    public boolean readyToConnect()
    {
        // Wi-Fi being off means not ready.
        if (!isOn())
        {
            return false;
        }
        SupplicantState state = getSupplicantState();
        // Ready unless the supplicant is associating, authenticating or in one of the two
        // handshakes. States such as DISCONNECTED, SCANNING or COMPLETED all count as ready.
        return state != SupplicantState.ASSOCIATING && state != SupplicantState.AUTHENTICATING
                && state != SupplicantState.FOUR_WAY_HANDSHAKE && state != SupplicantState.GROUP_HANDSHAKE;
    }

    @Override
    public boolean isAssociated()
    {
        SupplicantState state = getSupplicantState();
        return state == SupplicantState.ASSOCIATED || state == SupplicantState.COMPLETED;
    }

    @Override
    public TMobileHotspotState getWiFiHotspotStatus()
    {
        return m_wifiMngr.getWiFiHotspotStatus();
    }

    @Override
    public void registerOsRequestLstnr(OsRequestLstnr lstnr)
    {
        m_osReqLstnr = lstnr;
    }

    /** Removes every profile (bAll) or the SDK's own; bCacheInfo also drops the cached list. */
    @Override
    public boolean removeAllNetworks(boolean bCacheInfo, boolean bAll)
    {
        // allRemoved starts true and is ANDed with each result, so one failed removal makes it
        // false; with nothing to remove it stays true.
        boolean allRemoved = true;
        for (WifiConfiguration conf : new ArrayList<WifiConfiguration>(getConfiguredNets()))
        {
            if (bAll || isProfileCreatedByWeFi(conf))
            {
                allRemoved &= m_wifiMngr.removeNetwork(conf.networkId);
            }
        }
        if (bCacheInfo)
        {
            // Replaces the cached profile list with an empty one.
            m_lastApProfiles = new ArrayList<WifiConfiguration>();
        }
        // Saves even when nothing was removed.
        profilesTouched();
        return allRemoved;
    }

    @Override
    public boolean reconnect()
    {
        return m_wifiMngr.reconnect();
    }

    @Override
    public boolean turnOff()
    {
        return m_wifiMngr.setWifiEnabled(false);
    }

    @Override
    public boolean turnOn()
    {
        return m_wifiMngr.setWifiEnabled(true);
    }

    @Override
    public boolean isOn()
    {
        return m_wifiMngr.isWifiEnabled();
    }

    @Override
    public Bssid getConnectedBSSID()
    {
        WiFiData info = m_wifiMngr.getConnectionInfo();
        String bssid = (info != null) ? info.getBSSID() : null;
        return (bssid != null) ? Bssid.FromString(bssid) : null;
    }

    @Override
    public Ssid getConnectedSSID()
    {
        WiFiData info = m_wifiMngr.getConnectionInfo();
        return (info != null) ? info.getSSID() : null;
    }

    @Override
    public int getConnectedRssi()
    {
        WiFiData info = m_wifiMngr.getConnectionInfo();
        // 0 when not connected.
        return (info != null) ? info.getRssi() : 0;
    }

    /** The frequency of the connected access point as last scanned, 0 when it was not. */
    @Override
    public int getConnectedFrequency()
    {
        // Comes from the scan list rather than from the connection info, so an access point
        // missing from the last scan gives 0.
        ScanResult spot = resolveCurrentSpotByList();
        return (spot != null) ? spot.frequency : 0;
    }

    @Override
    public TEncMode getConnectedEncMode()
    {
        // The profile's own mode is preferred. Without a profile, the scan result's capabilities
        // decide; with neither, the result is ENC_UNKNOWN.
        WifiConfiguration conf = currentConfig();
        if (conf != null)
        {
            return getWifiConfigurationEncMode(conf);
        }
        ScanResult spot = resolveCurrentSpotByList();
        return (spot != null) ? getScanResultEncMode(spot) : TEncMode.ENC_UNKNOWN;
    }

    @Override
    public TProfileStatus getConnectedProfileStatus()
    {
        return getProfileStatus(currentConfig());
    }

    /**
     * Adds (or updates) the profile of the network and, with bConnect, connects to it alone. The
     * listener hears of the attempt first and the profile tracker of a new SDK profile.
     */
    @Override
    public boolean connect(Ssid ssid, Bssid bssid, TEncMode encMode, String password, boolean bConnect, WeFiAPInfo.EapConfig eapConfig, boolean bForce)
    {
        // Held across the whole add-and-connect sequence, so other code synchronizing on
        // SCAN_CONNECT_LOCK cannot interleave with it.
        synchronized (SCAN_CONNECT_LOCK)
        {
            String bssidStr = (bssid != null) ? bssid.toString() : null;
            OsRequestLstnr lstnr = m_osReqLstnr;
            if (lstnr != null)
            {
                // The listener hears of the attempt before the profile is added, so it is told
                // even when addNetwork then fails.
                lstnr.onStartingConnect(ssid, bssidStr, encMode, password, true, eapConfig);
            }
            int netId = m_wifiMngr.addNetwork(ssid, encMode, eapConfig, password, bssid);
            // On failure, neither the tracker nor the changed flag is touched and nothing is
            // saved.
            if (netId == NO_NETID)
            {
                LOG.w("connect: addNetwork failed for ", ssid);
                return false;
            }
            // Recorded as an SDK profile even when bConnect is false.
            m_profsTrckr.onProfileAddedByWeFi(ssid, encMode, bssidStr);
            m_profilesChanged = true;
            boolean result = true;
            if (bConnect)
            {
                // reconnect runs only if enableNetwork succeeded (short-circuit &&). Without
                // bConnect, the result stays true.
                result = m_wifiMngr.enableNetwork(netId, true) && m_wifiMngr.reconnect();
            }
            // Saved whether or not the connection attempt succeeded.
            m_wifiMngr.saveConfiguration();
            return result;
        }
    }

    /** The platform takes an EAP-SIM profile only where the device supports it. */
    @Override
    public boolean checkEapSimSupport()
    {
        // Probes support by adding a throwaway EAP-SIM profile built from the tracker's dummy
        // SSID, mode and MAC. A returned net id means the platform accepted it.
        WeFiAPInfo.EapConfig eapSim = new WeFiAPInfo.EapConfig(android.net.wifi.WifiEnterpriseConfig.Eap.SIM,
                android.net.wifi.WifiEnterpriseConfig.Phase2.NONE, null, null, null, null, null, null, null, null);
        int netId = m_wifiMngr.addNetwork(com.bratenor.engine.ProfilesTracker.DUMMY_SSID_FOR_EAPSIM_TEST,
                com.bratenor.engine.ProfilesTracker.DUMMY_ENC_MODE_FOR_EAPSIM_TEST, eapSim, null,
                Bssid.FromString(com.bratenor.engine.ProfilesTracker.DUMMY_MAC_FOR_EAPSIM_TEST));
        if (netId == NO_NETID)
        {
            return false;
        }
        // The probe profile is removed at once, and the removal result does not affect the answer.
        m_wifiMngr.removeNetwork(netId);
        return true;
    }

    @Override
    public String getDeviceMacAddress()
    {
        WiFiData info = m_wifiMngr.getConnectionInfo();
        return (info != null) ? info.getMacAddress() : null;
    }

    @Override
    public int getIp()
    {
        WiFiData info = m_wifiMngr.getConnectionInfo();
        return (info != null) ? info.getIpAddress() : 0;
    }

    /** The address in dotted form; the platform keeps its first byte in the low bits. */
    @Override
    public String getIpAsStr()
    {
        int ip = getIp();
        return String.format(Locale.ROOT, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }

    @Override
    public int getConnectedNetID()
    {
        WiFiData info = m_wifiMngr.getConnectionInfo();
        // NO_NETID when there is no connection info, the same value currentConfig and
        // disableNetworkAndDisconnect test for.
        return (info != null) ? info.getNetworkId() : NO_NETID;
    }

    @Override
    public int getLinkSpeed()
    {
        WiFiData info = m_wifiMngr.getConnectionInfo();
        return (info != null) ? info.getLinkSpeed() : 0;
    }

    @Override
    public WiFiEapConfigHandlerItf getEapConfigHandler()
    {
        return m_eapConfigHandler;
    }

    @Override
    public void disableNetworkAndDisconnect()
    {
        // Disables the network only when connected, but disconnects in every case.
        int netId = getConnectedNetID();
        if (netId != NO_NETID)
        {
            m_wifiMngr.disableNetwork(netId);
        }
        m_wifiMngr.disconnect();
    }

    @Override
    public TEncMode getWifiConfigurationEncMode(WifiConfiguration wifiConfig)
    {
        // Enterprise key management is checked first, then PSK, then a WEP key in slot 0. For
        // example, a profile with WPA_PSK and the RSN protocol gives ENC_WPA2, and WPA_PSK without
        // RSN gives ENC_WPA.
        if (wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X))
        {
            return TEncMode.ENC_WPA2_ENTERPRISE;
        }
        if (wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK))
        {
            return wifiConfig.allowedProtocols.get(WifiConfiguration.Protocol.RSN) ? TEncMode.ENC_WPA2 : TEncMode.ENC_WPA;
        }
        if (wifiConfig.wepKeys != null && wifiConfig.wepKeys[0] != null)
        {
            return TEncMode.ENC_WEP;
        }
        return TEncMode.ENC_NONE;
    }

    @Override
    public TEncMode getScanResultEncMode(ScanResult scanResult)
    {
        // A null capabilities string reads as empty, which gives ENC_NONE.
        String caps = (scanResult.capabilities != null) ? scanResult.capabilities : "";
        // Checked from strongest to weakest. "[WPA2-EAP-CCMP][ESS]" contains "EAP" and gives
        // enterprise; "[WPA-PSK-TKIP][WPA2-PSK-CCMP]" skips EAP, contains "WPA2" and gives
        // ENC_WPA2.
        if (caps.contains("EAP"))
        {
            return TEncMode.ENC_WPA2_ENTERPRISE;
        }
        if (caps.contains("WPA2") || caps.contains("RSN"))
        {
            return TEncMode.ENC_WPA2;
        }
        if (caps.contains("WPA"))
        {
            return TEncMode.ENC_WPA;
        }
        if (caps.contains("WEP"))
        {
            return TEncMode.ENC_WEP;
        }
        return TEncMode.ENC_NONE;
    }

    @Override
    public TProfileStatus getProfileStatus(WifiConfiguration wifiConfig)
    {
        // Null stands for no profile, which is what getConnectedProfileStatus passes when nothing
        // is connected.
        if (wifiConfig == null)
        {
            return TProfileStatus.PFS_NO_PROFILE;
        }
        return isProfileCreatedByWeFi(wifiConfig) ? TProfileStatus.PFS_HAS_PROFILE_CREATED_BY_WEFI
                : TProfileStatus.PFS_HAS_PROFILE_NOT_CREATED_BY_WEFI;
    }

    @Override
    public boolean getScanResultProfileExists(ScanResult scanResult)
    {
        // Both the SSID and the mode derived from the scan must match, and findConfig compares
        // that mode with the one derived from each profile.
        return findConfig(Ssid.FromString(scanResult.SSID), getScanResultEncMode(scanResult)) != null;
    }

    /** The SDK's suggestion for the connected network, as an open one. */
    public List<WifiNetworkSuggestion> getNetworkSuggestionForCurrentAP()
    {
        // Returns an empty list when not connected; otherwise the suggestion is built from the
        // plain SSID string.
        Ssid ssid = getConnectedSSID();
        if (ssid == null)
        {
            return Collections.emptyList();
        }
        return NetworkSuggestionsCreator.createWiFiNetworkSuggestion(ssid.toString());
    }
}
