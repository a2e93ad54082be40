/*
 * Lists the seven reading methods of WiFiCoreMethods with the same signatures, so a holder of this
 * type cannot add, remove or enable networks, switch Wi-Fi or scan through it.
 */
package com.bratenor.infra.os.factories;

import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

import com.bratenor.infra.wifi.WiFiData;
import com.bratenor.types.sys.TMobileHotspotState;

import java.util.List;

/**
 * Read-only view of the Wi-Fi state (WeFiWiFiObserver), from OsObjectsItf.wifiObsrvr().
 */
public interface WiFiObserverMethods {
    List<WifiConfiguration> getConfiguredNetworks();
    WiFiData getConnectionInfo();
    DhcpInfo getDhcpInfo();
    List<ScanResult> getScanResults();
    TMobileHotspotState getWiFiHotspotStatus();
    int getWifiState();
    boolean isWifiEnabled();
}
