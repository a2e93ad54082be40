/*
 * Pairs the calls that change Wi-Fi setup (adding, removing, enabling and disabling networks,
 * switching Wi-Fi, scanning) with the reading calls that WiFiObserverMethods also lists.
 */
package com.bratenor.infra.os.factories;

import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

import com.bratenor.engine.profiles.accesspoints.BaseConnection;
import com.bratenor.infra.wifi.WiFiData;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.types.Bssid;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.types.sys.TMobileHotspotState;
import com.bratenor.util.types.Ssid;

import java.util.List;

/**
 * The Wi-Fi manager operations the SDK uses, wrapped for the API level (WeFiWiFiMgr,
 * WeFiWiFiMgrApi29p; built by WiFiImplBuilder).
 */
public interface WiFiCoreMethods {
    /**
     * Takes the SDK's own SSID, encryption mode, EAP config and BSSID types plus a password,
     * instead of a platform WifiConfiguration.
     */
    int addNetwork(Ssid ssid, TEncMode enc, WeFiAPInfo.EapConfig eapConfig, String password, Bssid bssid);
    boolean removeNetwork(int netId);
    /**
     * Batch forms over a list of the engine's connection objects.
     */
    void addNetworks(List<BaseConnection> list);
    void removeNetworks(List<BaseConnection> list);
    boolean disableNetwork(int netId);
    void disconnect();
    boolean enableNetwork(int netId, boolean disableOthers);
    List<WifiConfiguration> getConfiguredNetworks();
    List<ScanResult> getScanResults();
    boolean reconnect();
    boolean saveConfiguration();
    boolean setWifiEnabled(boolean enabled);
    /**
     * Returns the SDK's WiFiData rather than the platform WifiInfo.
     */
    WiFiData getConnectionInfo();
    DhcpInfo getDhcpInfo();
    TMobileHotspotState getWiFiHotspotStatus();
    int getWifiState();
    boolean isWifiEnabled();
    boolean startScan();
}
