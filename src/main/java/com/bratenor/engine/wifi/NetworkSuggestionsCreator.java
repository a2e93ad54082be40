/*
 * Wraps one SSID, and optionally a WPA2 passphrase, into the single-element list that
 * WifiManager's network suggestion calls take.
 */
package com.bratenor.engine.wifi;

import android.net.wifi.WifiNetworkSuggestion;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class NetworkSuggestionsCreator {

    public static List<WifiNetworkSuggestion> createWiFiNetworkSuggestion(String SSID) {
        return createWiFiNetworkSuggestion(SSID, null);
    }

    public static List<WifiNetworkSuggestion> createWiFiNetworkSuggestion(String SSID, String pass) {
        WifiNetworkSuggestion suggestion;
        // A null or empty passphrase gives an open-network suggestion; otherwise it becomes a
        // WPA2-Personal suggestion, and the builder throws IllegalArgumentException if the
        // platform rejects the passphrase.
        if (TextUtils.isEmpty(pass)) {
            suggestion =
                    new WifiNetworkSuggestion.Builder()
                            .setSsid(SSID)
                            .build();
        } else {
            suggestion =
                    new WifiNetworkSuggestion.Builder()
                            .setSsid(SSID)
                            .setWpa2Passphrase(pass)
                            .build();
        }

        List<WifiNetworkSuggestion> list = new ArrayList<>();
        list.add(suggestion);

        return list;
    }
}
