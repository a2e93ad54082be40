/*
 * A read-only view of Wi-Fi state: configured networks, connection and DHCP info, scan results,
 * hotspot status and the enabled flag. Each query is forwarded unchanged to the WiFiCoreMethods
 * implementation that WiFiImplBuilder returned for the context at construction.
 */
package com.bratenor.infra.os.factories;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

import com.bratenor.infra.wifi.WiFiData;
import com.bratenor.types.sys.TMobileHotspotState;

import java.util.List;

public class WeFiWiFiObserver implements WiFiObserverMethods {

    /**
     * Set once in the constructor and the only state the observer keeps.
     */
    private WiFiCoreMethods m_wCmd;

    public WeFiWiFiObserver(Context ctx) {
        m_wCmd = WiFiImplBuilder.getWiFiCoreMethods(ctx);
    }

    @Override
    public List<WifiConfiguration> getConfiguredNetworks() {

        return m_wCmd.getConfiguredNetworks();

    }

    @Override
    public WiFiData getConnectionInfo() {
        return m_wCmd.getConnectionInfo();
    }

    @Override
    public DhcpInfo getDhcpInfo() {
        return m_wCmd.getDhcpInfo();
    }

    @Override
    public List<ScanResult> getScanResults() {
        return m_wCmd.getScanResults();
    }

    @Override
    public TMobileHotspotState getWiFiHotspotStatus() {
        return m_wCmd.getWiFiHotspotStatus();
    }

    @Override
    public int getWifiState() {
        return m_wCmd.getWifiState();
    }

    @Override
    public boolean isWifiEnabled() {
        return m_wCmd.isWifiEnabled();
    }
}
