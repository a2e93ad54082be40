/*
 * Wraps the base connect and disconnect with the network suggestion calls of Android 10 and later.
 * connect registers a suggestion for the SSID and password before delegating to the inherited
 * connect. disableNetworkAndDisconnect withdraws the app's suggestions and, on a non-success
 * status, passes the connected SSID to PartitionListRequestor for removal. On Android 11 and
 * later, each change is bracketed by a log of the current suggestions.
 */
package com.bratenor.engine.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;
import android.util.Log;

import com.bratenor.engine.profiles.PartitionListRequestor;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.os.factories.WiFiCoreMethods;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.types.Bssid;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.util.infra.TextUtil;
import com.bratenor.util.types.Ssid;

import java.util.ArrayList;
import java.util.List;

/*
   Extends WiFiCmdsImpl to add and remove network suggestions on Android API 29 and above
   when connecting and disconnecting.
 */

public class WiFiCmdsImplApi29p extends WiFiCmdsImpl {

    public WiFiCmdsImplApi29p(WiFiCoreMethods wiFiCoreMethods) {
        super(wiFiCoreMethods);
    }

    @Override
    public boolean connect(Ssid ssid, Bssid bssid, TEncMode encMode, String password, boolean useEncryption, WeFiAPInfo.EapConfig eapConfig, boolean iSaveConfiguration) {
        Log.d("WiFiCmdsImplApi29P", "WiFiCmdsImplApi29P - Adding network - connect " + ssid.toString());

        WifiManager wifiManager = (WifiManager) SingleWeFiApp.getInstance().App().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // Suggestions exist only from API 29, so on older releases connect goes straight to the
        // base implementation.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            logNetworkSuggestions("Add " + ssid + " - Before ");
            List chunkList = NetworkSuggestionsCreator.createWiFiNetworkSuggestion(ssid.toString(), password);
            ArrayList<WifiNetworkSuggestion> arrayList = new ArrayList();
            arrayList.addAll(chunkList);

            // The result is a WifiManager status code where 0 means success; it is only logged,
            // and the base connect runs either way.
            int result = wifiManager.addNetworkSuggestions(arrayList);
            logNetworkSuggestions("Add " + ssid + " - After . Result:  " + result);
            Log.d("WiFiCmdsImplApi29P", "Add Network Suggestions for ssid: " + ssid + " result = " + result);
        }
        return super.connect(ssid, bssid, encMode, password, useEncryption, eapConfig, iSaveConfiguration);
    }


    @Override
    public void disableNetworkAndDisconnect() {
        Log.d("WiFiCmdsImplApi29P", "No Connection - called disableNetworkAndDisconnect ");
        WifiManager wifiManager = (WifiManager) SingleWeFiApp.getInstance().App().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The reported SSID comes wrapped in double quotes, which are stripped before it is logged
        // and used for removal.
        String connectedSsid = TextUtil.removeDoubleQuotes(wifiManager.getConnectionInfo().getSSID());

        Log.e("WiFiCmdsImplApi29P", "WiFiCmdsImplApi29P - Disconnect - calling removeNetworkSuggestions for ssid: " + connectedSsid);
        logNetworkSuggestions("Remove " + connectedSsid + " - Before ");

        // On API 30 and later the app's suggestions are read back and removed; before that
        // getNetworkSuggestions is unavailable, and an empty list removes all suggestions this app
        // added.
        int result = wifiManager.removeNetworkSuggestions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? wifiManager.getNetworkSuggestions() : new ArrayList<WifiNetworkSuggestion>());
        Log.d("WiFiCmdsImplApi29P", "Remove Network Suggestions for ssid: " + connectedSsid + " result = " + result);

        logNetworkSuggestions("Remove " + connectedSsid + " - After. Result:  " + result);

        // Zero is the success status, so the SSID is passed on for removal only when withdrawing
        // the suggestions did not succeed.
        if (result != 0)
            PartitionListRequestor.getInstance().removeNetworks(new String[] {connectedSsid}, null);
    }

    private void logNetworkSuggestions(String messageText) {
        // getNetworkSuggestions needs API 30, so on API 29 this logs nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Log.d("Development", "---- Network Suggestions - " + messageText + " -----");
            WifiManager wifiManager = (WifiManager) SingleWeFiApp.getInstance().App().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            List<WifiNetworkSuggestion> list = wifiManager.getNetworkSuggestions();
            for (WifiNetworkSuggestion suggestion : list) {
                Log.d("Development", "Network Suggestions = " + suggestion.toString());
            }

            Log.d("Development", "---- Network Suggestions - " + messageText + " -----");
        }
    }

}
