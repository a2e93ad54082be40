/*
 * Callbacks for Wi-Fi profile changes, disabling networks, profile-creation results and connection
 * starts. didProfilesChanged is the only one that returns a value.
 */
package com.bratenor.infra.os.factories;

import android.net.wifi.WifiConfiguration;

import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiApProfile;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.util.types.Ssid;

public interface OsRequestLstnr {
    void onWiFiProfilesChanged(WeFiApProfile[] profiles);
    boolean didProfilesChanged();
    void onDisableAllNetworksRequested();
    void disabledNetwork(Ssid ssid);
    void onProfileCreatedResult(boolean added, Ssid ssid, String password, WifiConfiguration config, boolean hidden);

    void profilesReadDone();

    public void onStartingConnect(Ssid ssid, String bssid, TEncMode encMode ,String password,boolean nonPasspoint, WeFiAPInfo.EapConfig eapConfig);
}
