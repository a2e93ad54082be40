/*
 * Declares the Wi-Fi operations the rest of the program calls, expressed over Android's platform
 * types (ScanResult, WifiConfiguration, SupplicantState, DhcpInfo) and the program's own Ssid,
 * Bssid and encryption-mode types. Its methods cover filtering of prohibited SSIDs, bulk enabling,
 * disabling and removal of saved networks, scan requests and results, creating and removing saved
 * profiles, reading the current connection, and switching the radio on or off. The interface holds
 * no state of its own, and any order between calls is left to the implementing class.
 */
package com.bratenor.infra.os.factories;

import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;

import com.bratenor.infra.wifi.WiFiState;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.types.Bssid;
import com.bratenor.types.core.WfProfileItf;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.types.hes.TProfileStatus;
import com.bratenor.types.sys.TMobileHotspotState;
import com.bratenor.util.types.Ssid;

import java.util.List;

public interface WiFiCommands
{    
    void initProfileTracking();
    
    // connection
    boolean isProhibitedSsid(String ssid);
    boolean hasProhibitedSsidsData();
    void setSubstringsOfProhibitedSsids(String names);  
    void removeAllowedProfiles();
    void removeProhibitedProfiles();
    void disableAllNetworks();
    void enableAllNetworks();
    void disableAllNetworksExceptCurrent();
    long disableAllProfilesExceptCurrTime();
    ScanResult resolveCurrentSpotByList();

    // WiFi Scan 
    boolean scan();
    List<ScanResult> getScanResults();
    
    // WiFi Communicator
    void createPredefinedWiFiProfiles();
    void addNetworks(List<String> ssids);
    void removeNetworks(List<String> ssids);
    void disableNetBySsid(Ssid ssid);
    boolean isProfileCreatedByWeFi(WifiConfiguration profile);
    boolean removeProfile(String reason, Ssid ssid, TEncMode encMode, boolean bForce);
    boolean removeWeFiProfile(String reason, Ssid ssid, TEncMode encMode, boolean bForce);
    
    // WiFi Status
    boolean isConnected();
    boolean readyToConnect();
    boolean isAssociated();
    WiFiState getWiFiState();
    /**
     * Overload that maps a SupplicantState passed in by the caller, such as one returned by
     * getSupplicantState, to a WiFiState.
     */
    WiFiState getWiFiState(SupplicantState supps);
    TMobileHotspotState getWiFiHotspotStatus();
    SupplicantState getSupplicantState();
    /**
     * Returns a StringBuilder rather than a String, so the caller can append more text before
     * converting it.
     */
    StringBuilder wifiConfigToStr(WifiConfiguration conf);

    void registerOsRequestLstnr( OsRequestLstnr lstnr);

    // WiFi Commander
        
    boolean removeAllNetworks(boolean bCacheInfo, boolean bAll);
    boolean reconnect();
    boolean turnOff();
    Bssid getConnectedBSSID();
    Ssid getConnectedSSID();
    int getConnectedRssi();
    int getConnectedFrequency();
    TEncMode getConnectedEncMode();
    TProfileStatus getConnectedProfileStatus();
    boolean connect(Ssid ssid, Bssid bssid, TEncMode encMode, String password, boolean bConnect, WeFiAPInfo.EapConfig eapConfig, boolean bForce);
    List<WifiConfiguration> getConfiguredNets();
    boolean checkEapSimSupport();
    String getDeviceMacAddress();
    DhcpInfo getDhcpInfo();
    int getIp();
    String getIpAsStr();

    // Wifi Info
    int getConnectedNetID();
    int getLinkSpeed();

    WiFiEapConfigHandlerItf getEapConfigHandler();

    void disableNetworkAndDisconnect();
    boolean turnOn();
    boolean isOn();
    /**
     * These methods translate platform objects (WifiConfiguration, ScanResult) into the program's
     * own encryption-mode, profile-status and profile-info types, so callers need not read
     * platform fields directly.
     */
    TEncMode getWifiConfigurationEncMode(WifiConfiguration wifiConfig);
    TEncMode getScanResultEncMode(ScanResult scanResult);
    TProfileStatus getProfileStatus(WifiConfiguration wifiConfig);
    WfProfileItf getWiFiConfExtraInfo(WifiConfiguration wifiConfig);
    boolean getScanResultProfileExists(ScanResult scanResult);
}
