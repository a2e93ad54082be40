/*
 * Adds API 30 handling of Wi-Fi network suggestions on top of the API 29 implementation, using
 * WifiManager.getNetworkSuggestions. disableNetworkAndDisconnect runs the parent's step first and
 * then logs the SSID of every suggestion still registered. getNetworkSuggestionForCurrentAP
 * searches the same list for the SSID of the current connection. Both methods fetch the
 * WifiManager again from the application context held by SingleWeFiApp.
 */
package com.bratenor.engine.wifi

import android.content.Context
import android.net.wifi.WifiManager
import android.util.Log
import com.bratenor.infra.SingleWeFiApp
import com.bratenor.infra.os.factories.WiFiCoreMethods
import app.dotsindicator.StringFormatter

/**
 * Implementation for Android API >= 30
 */
class WiFiCmdsImplApi30p(wifiMethods: WiFiCoreMethods) : WiFiCmdsImplApi29p(wifiMethods) {
    override fun disableNetworkAndDisconnect() {
        super.disableNetworkAndDisconnect()
        Log.d(TAG, "List of remaining networkSuggestions - start")
        val wifiManager = SingleWeFiApp.getInstance().App().applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        val list: List<android.net.wifi.WifiNetworkSuggestion> = wifiManager.networkSuggestions
        for (networkSuggestion: android.net.wifi.WifiNetworkSuggestion in list) {
            StringFormatter.logWithTag("Ssid: ", networkSuggestion.ssid, TAG)
        }
        Log.d(TAG, "List of remaining networkSuggestions - end         ")
    }

    override fun getNetworkSuggestionForCurrentAP(): List<android.net.wifi.WifiNetworkSuggestion> {
        val wifiManager = SingleWeFiApp.getInstance().App().applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        val list: List<android.net.wifi.WifiNetworkSuggestion> = wifiManager.networkSuggestions
        for (networkSuggestion: android.net.wifi.WifiNetworkSuggestion in list) {
            Log.d(TAG, "Ssid: ${networkSuggestion.ssid}")
            // WifiInfo reports a UTF-8 SSID wrapped in double quotes, so the quotes are stripped
            // before comparing, e.g. "\"Home\"" becomes "Home". The connection info is read again
            // on each pass through the loop.
            if (networkSuggestion.ssid == wifiManager.connectionInfo.ssid.removeSurrounding("\"")) {
                // Only the first matching suggestion is returned, as a one-element list.
                return java.util.Collections.singletonList(networkSuggestion)
            }
        }
        // Reached when no suggestion matches, including when the list is empty.
        return super.getNetworkSuggestionForCurrentAP()
    }

    companion object {
        private const val TAG = "WiFiCmdsImplApi30p"
    }
}
