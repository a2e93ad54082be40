package com.bratenor.infra.os.factories;

import android.net.wifi.WifiConfiguration;

import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiOpnInfo;
import com.bratenor.sdk.common.WeFiOpnRealmInfo;

/**
 * Fills and compares the EAP part of a Wi-Fi configuration (engine/wifi WiFiEapConfigHandler and
 * its older-API variant), from WiFiCommands.getEapConfigHandler().
 */
public interface WiFiEapConfigHandlerItf {
    void configEapParams(WifiConfiguration wifiConfig, WeFiAPInfo.EapConfig eapConfig, String password);
    boolean isSameEapConfig(WifiConfiguration wifiConfig, WeFiAPInfo.EapConfig eapConfig);
    WeFiAPInfo.EapConfig eapConfigForOPN(WeFiOpnInfo opnInfo, WeFiOpnRealmInfo realmInfo);
}
